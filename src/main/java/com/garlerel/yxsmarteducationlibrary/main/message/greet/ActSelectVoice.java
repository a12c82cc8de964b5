/*
 * Shows a paged, single-select list of voice blessings fetched from the server and plays the
 * tapped one. The first page is loaded on create and on pull-to-refresh, and further pages are
 * appended on load-more. A synthetic "none" entry with DEFAULT_BLESS_ID is kept at index 0
 * whenever the list is non-empty. voiceBlessId holds the current choice; it starts from the
 * Intent, marks the selected row on every load, and is returned as JSON when the screen closes by
 * the title's left button or Back. One MediaPlayer is reused for every preview: playUrl prepares
 * it asynchronously, onPrepared starts it, and onDestroy releases it.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.adapter.CommonRecyclerAdapter;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.ItemVoiceBless;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.VoiceBlessEntity;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.VoiceBlessNetResult;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;
import com.garlerel.yxteacher.jj.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 选择语音祝福页面
 */
public class ActSelectVoice extends BaseActYx implements MediaPlayer.OnPreparedListener {
    private static final String TAG = "ActSelectVoice>>>>>>>>>";
    /**
     * Id of the synthetic "none" entry. It is also the starting selection when the Intent carries
     * no voiceBlessId, so "none" is then pre-selected.
     */
    public static final long DEFAULT_BLESS_ID = -1000;
    CommonTitleView commonTitleView;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    private List<ItemVoiceBless> itemVoiceBlessList;
    SelectVoiceAdapter selectVoiceAdapter;
    /**
     * Passed to parseEntity to choose between replacing the list (TOP_REFRESH) and appending to it
     * (BOTTOM_REFRESH).
     */
    private final int TOP_REFRESH = 0X01;
    private final int BOTTOM_REFRESH = 0X02;
    /**
     * Page size requested from the server; a page shorter than this is treated as the last one.
     */
    private static final long PAGE_SIZE = 20;
    /**
     * A top refresh resets this to 1. Load-more requests the next page and increments this after
     * each page is appended.
     */
    private int pageIndex = 1;
    /**
     * Id of the selected entry. It changes on every tap and is written into the result by
     * finishThis.
     */
    public long voiceBlessId;
    /**
     * Single player reused across previews; it is reset before each new URL and released in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_voice_select);
        initView();
        initPlayer();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any preview still playing and releases the native player so it is not held after
        // the screen is gone.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        // A voice-change event reloads page 1, rebuilding the list so the current voiceBlessId is
        // marked again.
        if (myEvent.getBundle().get("key_event").equals("event_greet_voice_change")) {
            getVoiceBlessList(false);
        }
    }

    private void initView() {
        initTitle();
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        refreshLayout.setOnRefreshListener(refreshListener);
        // This is only the initial direction; parseEntity sets TOP or BOTH after each successful
        // load, depending on page fullness.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        recyclerView = (RecyclerView) findViewById(R.id.rv_voice);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(ms);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        unContent = (TextView) findViewById(R.id.uncontent);
        unContent.setVisibility(View.GONE);
    }

    SwipyRefreshLayout refreshLayout;
    /**
     * Pull at the top reloads from page 1; pull at the bottom requests pageIndex + 1.
     */
    SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(int requestCode) {
            getVoiceBlessList(false);
        }

        @Override
        public void onLoad(int requestCode) {
            getVoiceBlessList(true);
        }
    };

    private void initData() {
        token = getIntent().getStringExtra("token");
        // Selection passed in by the caller; topRefresh, bottomRefresh and addFirstVoice compare
        // each row against it.
        voiceBlessId = getIntent().getLongExtra("voiceBlessId", DEFAULT_BLESS_ID);
        itemVoiceBlessList = new ArrayList<>();
        itemVoiceBlessList.clear();
        getDataFromDb();
        // The adapter is built on the same list instance that the refresh methods clear and refill
        // in place.
        selectVoiceAdapter = new SelectVoiceAdapter(itemVoiceBlessList);
        selectVoiceAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                System.out.println("ddddddddddddddddddddddddddddddddddddddddddy");
                // Single selection: when the tapped row is not yet selected, all rows are cleared
                // and only the tapped one is marked. The adapter is refreshed only in that case.
                if (!itemVoiceBlessList.get(pos).isSelected()) {
                    for (ItemVoiceBless voiceBlessEntity : itemVoiceBlessList) {
                        voiceBlessEntity.setSelected(false);
                    }
                    itemVoiceBlessList.get(pos).setSelected(true);
                    updatePlateData();
                }
                // The "none" entry stops playback instead of playing. Other entries are prepared
                // asynchronously by playUrl and start playing in onPrepared.
                if (itemVoiceBlessList.get(pos).getVoiceBlessId() != DEFAULT_BLESS_ID) {
                    playUrl(RequestConfig.buildDownloadUrl(itemVoiceBlessList.get(pos).getVoiceUuid()));

                } else {
                    stopPlay();
                }
                // Recorded even when the tapped row was already selected, so re-tapping replays it
                // but keeps the same result.
                voiceBlessId = itemVoiceBlessList.get(pos).getVoiceBlessId();
            }
        });
        recyclerView.setAdapter(selectVoiceAdapter);
        getVoiceBlessList(false);
        initTitleData();
    }

    private void getDataFromDb() {

    }

    private void initTitleData() {

    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.greet_select_voice);
        commonTitleView.setLfetRight(true, true);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setTitleRightTxt(getString(R.string.greet_manager_voice));
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finishThis();
            }

            @Override
            public void onRightClick() {
                // Playback is stopped before leaving, since the player is not paused on
                // navigation.
                stopPlay();
                Intent intent = new Intent(ActSelectVoice.this, ActManagerVoice.class);
                Bundle bundle = new Bundle();
                // The copy drops index 0, which is the synthetic "none" entry whenever the list is
                // non-empty, so only server voices are passed on.
                List<ItemVoiceBless> tempList = new ArrayList<>();
                tempList.addAll(itemVoiceBlessList);
                if (tempList.size() > 0) {
                    tempList.remove(0);
                }
                // ArrayList is Serializable, so the cast lets the list travel in the Bundle.
                bundle.putSerializable(AppConfig.PARAM_ACT_GRATITUDEBACK_VOICE_LIST, (Serializable) tempList);
                bundle.putLong("voiceBlessId", voiceBlessId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 16387);
            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    public void initPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置类型为音乐播放
            // Registers this activity, so every successful prepareAsync ends in onPrepared, which
            // starts playback.
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        mediaPlayer.start();
    }

    public void playUrl(String videoUrl) {

        try {

            // reset() returns the player to its idle state whatever it was doing, which
            // setDataSource requires before a new URL can be set.
            mediaPlayer.reset();// 重置状态

            mediaPlayer.setDataSource(videoUrl);// 设置数据源

            // Returns at once; playback begins later in onPrepared. Any exception in these three
            // calls is only printed, and nothing plays.
            mediaPlayer.prepareAsync(); // 预处理

        } catch (IllegalArgumentException e) {

            e.printStackTrace();

        } catch (SecurityException e) {

            e.printStackTrace();

        } catch (IllegalStateException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

    }

    /**
     * Stops only a player that is currently playing; a player still preparing is left as is.
     */
    public void stopPlay() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    private void getVoiceBlessList(final boolean isLoadMore) {
        // Load-more asks for the page after the last appended one; a refresh always asks for page
        // 1. Example: after two pages, pageIndex is 2 and load-more requests 3.
        int pageIndexTemp = isLoadMore ? pageIndex + 1 : 1;
        RequestHttp.inquireVoiceBlessListTenant(PAGE_SIZE, pageIndexTemp, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
                // The progress bar is shown only when the swipe spinner is not already visible, so
                // at most one indicator appears.
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int requestCode) {
                super.onAfter(requestCode);
                // Runs after every request and clears both indicators, whichever one was shown.
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int requestCode) {
                // On failure the list and pageIndex are left untouched, so the same page is
                // requested again on the next pull.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(RequestStringResult result, int tag) {
                if (isLoadMore) {
                    parseEntity(result.datas, false, BOTTOM_REFRESH);
                } else {
                    parseEntity(result.datas, true, TOP_REFRESH);
                }

            }
        });
    }

    private void parseEntity(String result, boolean isShow, int requestCode) {
        List<VoiceBlessNetResult> list = JsonUtil.getList(result, VoiceBlessNetResult.class);
        // Refresh resets pageIndex to 1; load-more increments it only after the page has been
        // appended.
        if (requestCode == TOP_REFRESH) {
            pageIndex = 1;
            topRefresh(list, result, isShow);
        } else {
            bottomRefresh(list);
            ++pageIndex;
        }
        // A short page means the server has no more data, so only pull-to-refresh stays enabled.
        // Example: 20 rows allows load-more (BOTH), while 7 rows allows refresh only (TOP).
        if (list.size() < PAGE_SIZE) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }
    }

    private void topRefresh(List<VoiceBlessNetResult> list, String result, boolean isShow) {

        // Converts each server record into a list row and marks it selected exactly when its id
        // equals voiceBlessId.
        List<ItemVoiceBless> plateEntityList = new ArrayList<>();
        for (VoiceBlessNetResult voiceBlessNetResult : list) {
            ItemVoiceBless itemVoiceBless = new ItemVoiceBless();
            itemVoiceBless.setFormat(voiceBlessNetResult.getFormat());
            itemVoiceBless.setName(voiceBlessNetResult.getName());
            itemVoiceBless.setVoiceBlessId(voiceBlessNetResult.getVoiceBlessId());
            itemVoiceBless.setVoiceUuid(voiceBlessNetResult.getVoiceUuid());
            if (itemVoiceBless.getVoiceBlessId() == voiceBlessId) {
                itemVoiceBless.setSelected(true);
            } else {
                itemVoiceBless.setSelected(false);
            }
            plateEntityList.add(itemVoiceBless);
        }
        // The "none" entry is added only when the server returned rows, so an empty result leaves
        // the list empty and shows the empty view.
        if (plateEntityList.size() > 0) {
            addFirstVoice(plateEntityList);
        }
        synchronized (itemVoiceBlessList) {
            // Clearing and refilling the existing list keeps the instance that the adapter and
            // click listener share.
            itemVoiceBlessList.clear();
            itemVoiceBlessList.addAll(plateEntityList);
            updatePlateData();
            Logger.unwritesdd(TAG, "parsePlateEntity plateEntityList.size():" + itemVoiceBlessList.size());
            // The empty-state view is shown only when nothing, not even "none", is in the list.
            if (itemVoiceBlessList.size() <= 0) {
                unContent.setVisibility(View.VISIBLE);
            } else {
                unContent.setVisibility(View.GONE);
            }
        }
    }

    private TextView unContent;

    private void bottomRefresh(List<VoiceBlessNetResult> list) {
        List<ItemVoiceBless> plateEntityList = new ArrayList<>();
        for (VoiceBlessNetResult voiceBlessNetResult : list) {
            ItemVoiceBless itemVoiceBless = new ItemVoiceBless();
            itemVoiceBless.setFormat(voiceBlessNetResult.getFormat());
            itemVoiceBless.setName(voiceBlessNetResult.getName());
            itemVoiceBless.setVoiceBlessId(voiceBlessNetResult.getVoiceBlessId());
            itemVoiceBless.setVoiceUuid(voiceBlessNetResult.getVoiceUuid());
            if (itemVoiceBless.getVoiceBlessId() == voiceBlessId) {
                itemVoiceBless.setSelected(true);
            } else {
                itemVoiceBless.setSelected(false);
            }
            plateEntityList.add(itemVoiceBless);
        }
        synchronized (itemVoiceBlessList) {
            // Appending never adds a second "none" entry; one is prepended only if the list was
            // still empty before this page.
            if (itemVoiceBlessList.size() <= 0 && plateEntityList.size() > 0) {
                addFirstVoice(plateEntityList);
            }
            itemVoiceBlessList.addAll(plateEntityList);
            updatePlateData();
            Logger.unwritesdd(TAG, "parsePlateEntity plateEntityList.size():" + itemVoiceBlessList.size());
            if (itemVoiceBlessList.size() <= 0) {
                unContent.setVisibility(View.VISIBLE);
            } else {
                unContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the "none" row with no uuid or format, selected when voiceBlessId is
     * DEFAULT_BLESS_ID, and inserts it at index 0 of the given list.
     */
    private void addFirstVoice(List<ItemVoiceBless> plateEntityList) {
        ItemVoiceBless itemVoiceBless = new ItemVoiceBless();
        itemVoiceBless.setName(getString(R.string.greet_none));
        itemVoiceBless.setVoiceBlessId(DEFAULT_BLESS_ID);
        if (itemVoiceBless.getVoiceBlessId() == voiceBlessId) {
            itemVoiceBless.setSelected(true);
        } else {
            itemVoiceBless.setSelected(false);
        }
        plateEntityList.add(0, itemVoiceBless);
    }

    private void updatePlateData() {
        selectVoiceAdapter.updateDataChanged(itemVoiceBlessList);
    }

    /**
     * Token received from the caller and returned unchanged in the result Intent.
     */
    private String token;

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the preview that playUrl prepared.
        play();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishThis, so the selection is returned just as with the title's left
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishThis();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishThis() {
        stopPlay();
        Intent intent = new Intent();
        // The result is a JSON array with one entity holding only voiceBlessId; choosing "none"
        // returns -1000.
        List<VoiceBlessEntity> voiceBlessEntities = new ArrayList<>();
        VoiceBlessEntity voiceBlessEntity = new VoiceBlessEntity();
        voiceBlessEntity.setVoiceBlessId(voiceBlessId);
        voiceBlessEntities.add(voiceBlessEntity);
        String data = JsonUtil.toJSON(voiceBlessEntities);
        // When serialization gives null or blank text, the "data" extra is set to an empty string
        // instead.
        if (data == null || data.trim().length() <= 0){
            data = "";
        }
        intent.putExtra("data", data);
        Logger.unwritesdd(TAG, "ActSelectVoice-data：" + data);
        intent.putExtra("token", token);
        setResult(RESULT_OK, intent);
        finish();
    }
}
