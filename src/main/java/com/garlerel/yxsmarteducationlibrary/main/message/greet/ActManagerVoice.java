/*
 * Manages a server-side list of voice greetings. It can play an entry, rename or delete it, and
 * record a new one by holding a button. The list first shows entries passed in the starting
 * intent, then is replaced by page 1 from the server and grows by further pages on bottom pulls.
 * Recording writes a temp MP3, and a main-thread handler ticks once a second, stopping after 60
 * ticks. Saving uploads the file, then creates the entry from the returned file uuid. After any
 * create, rename or delete succeeds, page 1 is reloaded and a change event is posted. One
 * MediaPlayer, one backing list and the recording flags are shared by all these paths.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.permission.runtime.Permission;
import com.yuexun.recorder.MP3Recorder;
import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.adapter.CommonRecyclerAdapter;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestUploadCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestUploadResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UploadResult;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.ItemVoiceBless;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.OperationCode;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.VoiceBlessNetResult;
import com.garlerel.yxsmarteducationlibrary.view.DeleteVoiceDialog;
import com.garlerel.yxsmarteducationlibrary.view.RenameVoiceDialog;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Acts as its own MediaPlayer prepared and completion listener: playback of a chosen item begins
 * only when the asynchronous prepare from playUrl finishes, and completion clears currentPlayUrl.
 */
public class ActManagerVoice extends BaseActYx implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    CommonTitleView commonTitleView;
    RecyclerView recyclerView;

    SwipyRefreshLayout refreshLayout;

    //加载中
    ProgressBar progressBar;
    //列表空的情况下显示
    private TextView unContent;

    /**
     * URL last handed to playUrl. It is emptied on completion and compared in delete's success
     * handler to stop playback of the item just removed.
     */
    private String currentPlayUrl;
    /**
     * Backing list shared with the adapter. The intent fills it first, a page-1 response replaces
     * its contents, and load-more pages are appended. Click handlers index into it by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    private List<ItemVoiceBless> itemVoiceBlessList;
    ManageVoiceAdapter manageVoiceAdapter;

    /**
     * Id read from the intent that marks which entry is flagged as selected; it is -1000 when the
     * extra is absent.
     */
    private Long voiceBlessId;

    public MediaPlayer mediaPlayer;

    /**
     * Last page merged into the list. It is set back to 1 on each page-1 response and raised by
     * one after each appended page.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server; parseEntity also uses it to decide whether another page may
     * exist.
     */
    private final static long PAGE_SIZE = 20L;

    private final static String TAG = "ActManagerVoice>>>>>>>>>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_voice_manage);
        // Views are looked up first because initData's adapter, callbacks and recordVisible use
        // them; the player is built before any play click can reach playUrl.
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

        // Dropping the pending tick stops the timer chain from rescheduling after teardown. Then
        // the recorder is stopped and the player is released and nulled.
        myHandler.removeMessages(RECORD_HANDLER);
        if (null != mRecorder) {
            mRecorder.stop();
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initView() {
        initTitle();

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Starts with only the bottom pull enabled; parseEntity switches the direction after each
        // response, based on the page size.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        recyclerView = findViewById(R.id.rv_voice);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressBar = findViewById(R.id.progress_bar);

        // Hidden until a request's onBefore shows it.
        progressBar.setVisibility(View.GONE);

        unContent = findViewById(R.id.uncontent);
        unContent.setVisibility(View.GONE);

        imgRecord = findViewById(R.id.img_record);

        timeLayout = findViewById(R.id.ll_time);
        txtTime = findViewById(R.id.txt_time);
        txtTime.setText("00:00");
        txtRecordTip = findViewById(R.id.txt_tip);

        // Hold-to-record. Pressing stops any playback and asks for the microphone permission.
        // Lifting or cancelling resets the button image and calls stopRecord, which opens the
        // naming dialog only if at least one tick was counted.
        imgRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                        }
                        // Set before the permission request, because the grant may arrive after
                        // the finger is lifted; hasRecordAudioPermission checks this flag and
                        // starts nothing if the press already ended.
                        isTouching = true;
                        checkPermission(() -> hasRecordAudioPermission(), Permission.Group.MICROPHONE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isTouching = false;
                        imgRecord.setImageResource(R.drawable.greet_btn_record);
                        stopRecord();
                        break;
                    default:
                        // Other actions go to the activity's own touch handling.
                        return ActManagerVoice.super.onTouchEvent(event);
                }
                return true;
            }
        });
        // Recording controls stay hidden until operation() finds the record operation code for the
        // account.
        recordVisible(View.GONE);
    }

    /**
     * Runs once the microphone permission is granted. It records into a fixed temp.mp3 under the
     * config "image/" directory, deleting any earlier file so no old audio remains. imgDir is kept
     * because upload reads the same path.
     */
    private void hasRecordAudioPermission() {
        if (!isTouching) {
            return;
        }
        imgDir = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        File mp3 = new File(imgDir + MP3);
        if (mp3.exists()) {
            mp3.delete();
        }
        File voice = new File(imgDir + MP3);

        mRecorder = new MP3Recorder(voice);
        try {
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showLong(getApplicationContext(), getString(R.string.greet_create_voice_error));
            return;
        }
        // Clearing isStop lets the handler keep ticking. The tick is restarted from scratch and
        // the counter and display are zeroed.
        isStop = false;
        myHandler.removeMessages(RECORD_HANDLER);
        myHandler.sendEmptyMessageDelayed(RECORD_HANDLER, RECORD_INTERVER);
        txtTime.setText("00:00");
        recordTime = 0;
        imgRecord.setImageResource(R.drawable.greet_btn_record_selected);
    }

    private void initTitleData() {
    }

    /**
     * operation() is sent first so its response can reveal the record controls. The list is filled
     * from the intent before the adapter is built, so cached entries show while
     * getVoiceBlessList(false) fetches page 1.
     */
    private void initData() {

        operation();

        itemVoiceBlessList = new ArrayList<>();
        itemVoiceBlessList.clear();
        getDataFromDb();
        manageVoiceAdapter = new ManageVoiceAdapter(itemVoiceBlessList);
        manageVoiceAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View anchor, int position) {
            }
        });
        manageVoiceAdapter.setOnClickListener(new ManageVoiceAdapter.OnClickListener() {
            @Override
            public void onPlayClick(View anchor, int position) {
                final ItemVoiceBless itemVoiceBless = itemVoiceBlessList.get(position);
                // playUrl prepares asynchronously; playback starts in onPrepared.
                playUrl(RequestConfig.buildDownloadUrl(itemVoiceBless.getVoiceUuid()));
            }

            @Override
            public void onEditClick(View anchor, int position) {
                // Rename flow. A blank name gets an error toast. A trimmed name equal to the
                // current one just closes the dialog without a request. Otherwise edit sends the
                // trimmed name, and the dialog stays open until that request succeeds.
                final ItemVoiceBless itemVoiceBless = itemVoiceBlessList.get(position);
                final RenameVoiceDialog dialog = new RenameVoiceDialog(ActManagerVoice.this);
                dialog.setItemClick(new RenameVoiceDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        if (dialog.getContent() == null || dialog.getContent().trim().length() <= 0) {
                            ToastUtil.showShort(getApplicationContext(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                            return;
                        }
                        if (dialog.getContent().trim().equals(itemVoiceBless.getName().trim())) {
                            dialog.cancel();
                            return;
                        }
                        edit(dialog, itemVoiceBless.getVoiceBlessId(), dialog.getContent().trim());
                    }

                    @Override
                    public void cancelClick() {
                        dialog.cancel();
                    }
                });
                // The dialog is shown first and then given its title, the current name as starting
                // text, and its button labels.
                dialog.show();
                dialog.setTitle(getString(R.string.greet_edit_voice));
                dialog.setContent(itemVoiceBless.getName());
                dialog.setLeftRightBtnTxt(getString(R.string.greet_confirm), getString(R.string.greet_cancel));
            }

            @Override
            public void onDeleteClick(View anchor, int position) {
                // The delete dialog's confirm passes the id, which the request needs, and the
                // voice uuid, which is used on success to stop playback if that item is the one
                // playing.
                final ItemVoiceBless itemVoiceBless = itemVoiceBlessList.get(position);
                final DeleteVoiceDialog dialog = new DeleteVoiceDialog(ActManagerVoice.this);
                dialog.setItemClick(new DeleteVoiceDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        delete(dialog, itemVoiceBless.getVoiceBlessId(), itemVoiceBless.getVoiceUuid());
                    }

                    @Override
                    public void cancelClick() {
                        dialog.cancel();
                    }
                });
                dialog.show();
                dialog.setContent(getString(R.string.greet_delete_voice, itemVoiceBless.getName()));
            }
        });
        recyclerView.setAdapter(manageVoiceAdapter);

        getVoiceBlessList(false);
        initTitleData();
    }

    private void initTitle() {
        commonTitleView = findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.greet_manager_voice);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setTitleRightTxt(getString(R.string.greet_manager_voice));
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // Back arrow closes the screen; the right button has no action.
                finish();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * One player serves every item. Stream type and both listeners are set once here, and playUrl
     * resets the player before each new source. Construction errors are only printed.
     */
    public void initPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        mediaPlayer.start();
    }

    /**
     * reset() returns the player to the idle state that setDataSource requires, whatever it was
     * doing. Any exception is only printed, so the chosen item simply does not play.
     * currentPlayUrl is stored before the attempt.
     */
    public void playUrl(String videoUrl) {
        currentPlayUrl = videoUrl;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();// 缓冲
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

    ImageView imgRecord;
    LinearLayout timeLayout;
    TextView txtTime;
    private TextView txtRecordTip;

    /**
     * Fixed name appended to imgDir, so each recording overwrites the previous one. FORMAT is the
     * extension sent to the server when the entry is created.
     */
    private final String MP3 = "/temp.mp3";
    private final String FORMAT = ".mp3";
    String imgDir;
    /**
     * 自定义录音器
     */
    MP3Recorder mRecorder;
    /**
     * The tick message is posted every RECORD_INTERVER ms (1000); recording stops when recordTime
     * reaches MAX (60).
     */
    private final static int RECORD_HANDLER = 1000;
    private final static int RECORD_INTERVER = 1000;
    private final static int MAX = 60;
    /**
     * Tags passed to parseEntity to tell a page-1 replace from an appended page.
     */
    private final int TOP_REFRESH = 1;
    private final int BOTTOM_REFRESH = 2;
    /**
     * True while no recording is running. The tick handler returns early when it is set, which
     * ends the timer chain.
     */
    boolean isStop = true;
    boolean isTouching = false;
    /**
     * Called on finger release and by the timer at the limit. With zero ticks, the recording is
     * dropped silently. Otherwise a naming dialog opens pre-filled with a default name, and a
     * non-blank confirm uploads the temp file. When the timer stops at 60, recordTime is zeroed,
     * so the later finger release returns early and no second dialog appears.
     */
    private void stopRecord() {
        if (null != mRecorder) {
            mRecorder.stop();
        }

        isStop = true;
        txtTime.setText("00:00");
        if (recordTime < 1) {
            recordTime = 0;
            return;
        }
        recordTime = 0;
        final RenameVoiceDialog dialog = new RenameVoiceDialog(this);
        dialog.setItemClick(new RenameVoiceDialog.OnItemClick() {
            @Override
            public void okClick() {
                if (dialog.getContent() == null || dialog.getContent().trim().length() <= 0) {
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                    return;
                }
                upload(dialog);
            }

            @Override
            public void cancelClick() {
                dialog.cancel();
            }
        });
        dialog.show();
        dialog.setTitle(getString(R.string.greet_crete_voice));
        dialog.setContent(getString(R.string.greet_new_gra));
    }

    /**
     * Drives the record timer on the main thread. Each tick posts the next one before
     * incrementing, so the display runs 00:01, 00:02 and so on. Values below 10 get a padding
     * zero, while 42, for example, shows as 00:42.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECORD_HANDLER) {
                //录音计时
                if (isFinishing()) {
                    return;
                }

                if (isStop) {
                    return;
                }
                // For example, after the increment to 60, the next tick finds recordTime >= MAX
                // and stops the recording instead of posting again.
                if (recordTime >= MAX) {
                    stopRecord();
                    return;
                }
                myHandler.sendEmptyMessageDelayed(RECORD_HANDLER, RECORD_INTERVER);
                recordTime ++;
                if (recordTime < 10) {
                    txtTime.setText("00:0" + recordTime);
                } else {
                    txtTime.setText("00:" + recordTime);
                }

            }
        }
    };

    private int recordTime = 0;

    /**
     * A pull from the top reloads page 1; a pull from the bottom fetches the next page.
     */
    SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(int direction) {
            getVoiceBlessList(false);
        }

        @Override
        public void onLoad(int direction) {
            getVoiceBlessList(true);
        }
    };

    /**
     * Reads the initial list and the selected id from the starting intent. The list extra goes
     * straight into addAll, so the caller must supply it.
     */
    private void getDataFromDb() {
        List<ItemVoiceBless> list = (List<ItemVoiceBless>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_GRATITUDEBACK_VOICE_LIST);
        voiceBlessId = getIntent().getLongExtra("voiceBlessId", -1000L);
        itemVoiceBlessList.addAll(list);
    }

    private void getVoiceBlessList(final boolean getMore) {
        // Refresh always asks for page 1; load-more asks for the page after pageIndex.
        RequestHttp.inquireVoiceBlessListTenant(PAGE_SIZE, getMore ? pageIndex + 1 : 1, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress bar is shown only when no pull spinner is already visible. onAfter
                // and onFailed both hide the bar and end the pull spinner.
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // The getMore value captured when the request was sent decides between append and
                // replace, whatever gesture is on screen now.
                if (getMore) {
                    //加载更多
                    parseEntity(result.datas, false, BOTTOM_REFRESH);
                } else {
                    //下拉刷新
                    parseEntity(result.datas, true, TOP_REFRESH);
                }

            }
        });
    }

    /**
     * Page 1 replaces the list and sets pageIndex to 1, while a later page is appended and
     * pageIndex advances. With PAGE_SIZE 20, a 20-item response allows pulling from both ends. A
     * 7-item response leaves only top refresh, so load-more is offered only after a full page.
     */
    private void parseEntity(String data, boolean isTopFresh, int fresh) {
        List<VoiceBlessNetResult> list = JsonUtil.getList(data, VoiceBlessNetResult.class);
        if (fresh == TOP_REFRESH) {
            pageIndex = 1;
            topRefresh(list, data, isTopFresh);
        } else {
            bottomRefresh(list);
            pageIndex ++;
        }
        //可以下拉
        if (list.size() < PAGE_SIZE) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }
    }

    /**
     * Maps each server entity into a list item and flags as selected the one whose id compares
     * equal to voiceBlessId. It then swaps the whole list contents and shows the empty-text view
     * when nothing came back.
     */
    private void topRefresh(List<VoiceBlessNetResult> list, String data, boolean isTopFresh) {
        List<ItemVoiceBless> itemList = new ArrayList<>();
        for (VoiceBlessNetResult entity : list) {
            ItemVoiceBless item = new ItemVoiceBless();
            item.setFormat(entity.getFormat());
            item.setName(entity.getName());
            item.setVoiceBlessId(entity.getVoiceBlessId());
            item.setVoiceUuid(entity.getVoiceUuid());
            if (entity.getVoiceBlessId() == voiceBlessId) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            itemList.add(item);
        }

        // Clearing, refilling, notifying the adapter and updating the empty view happen together
        // while holding the list's monitor.
        synchronized (itemVoiceBlessList) {
            itemVoiceBlessList.clear();
            itemVoiceBlessList.addAll(itemList);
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
     * Same mapping as topRefresh, but the items are appended so earlier pages stay. The empty view
     * shows only if the list is still empty after the append.
     */
    private void bottomRefresh(List<VoiceBlessNetResult> list) {
        List<ItemVoiceBless> itemList = new ArrayList<>();
        for (VoiceBlessNetResult entity : list) {
            ItemVoiceBless item = new ItemVoiceBless();
            item.setFormat(entity.getFormat());
            item.setName(entity.getName());
            item.setSelected(false);
            item.setVoiceBlessId(entity.getVoiceBlessId());
            item.setVoiceUuid(entity.getVoiceUuid());
            if (entity.getVoiceBlessId() == voiceBlessId) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            itemList.add(item);
        }

        synchronized (itemVoiceBlessList) {
            itemVoiceBlessList.addAll(itemList);
            updatePlateData();
            Logger.unwritesdd(TAG, "parsePlateEntity plateEntityList.size():" + itemVoiceBlessList.size());
            if (itemVoiceBlessList.size() <= 0) {
                unContent.setVisibility(View.VISIBLE);
            } else {
                unContent.setVisibility(View.GONE);
            }
        }

    }

    private void updatePlateData() {
        // The adapter is handed the same list instance this activity edits.
        manageVoiceAdapter.updateDataChanged(itemVoiceBlessList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen here and still passes the key on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Reached after playUrl's prepareAsync completes, so playback starts only once the source
        // is ready.
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing the URL means a later delete of the finished item does not try to stop the
        // player.
        currentPlayUrl = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 16387 with RESULT_OK reloads page 1.
        if (requestCode == 16387 && RESULT_OK == resultCode) {
            getVoiceBlessList(false);
        }
    }

    /**
     * Blocks a second upload while one is in flight. The upload callback sets it in onBefore and
     * clears it in onAfter.
     */
    boolean isUpload = false;

    /**
     * First step of creating an entry. The temp MP3 from the last recording is uploaded. The first
     * element of the returned file list supplies the uuid passed to create, together with the
     * dialog text and the .mp3 format. If the file is missing, the user gets a toast and no
     * request is sent.
     */
    private void upload(final RenameVoiceDialog dialog) {
        if (isUpload) {
            return;
        }
        File mp3 = new File(imgDir + MP3);
        if (!mp3.exists()) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.greet_create_voice_error));
            return;
        }

        RequestUploadCallback upLoadImageCallBack = new RequestUploadCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
                dialog.setProgressBarVisible(View.VISIBLE);
                isUpload = true;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                dialog.setProgressBarVisible(View.GONE);
                isUpload = false;
            }

            @Override
            public void onSuccess(RequestUploadResult result, int id) {

                List<UploadResult> uploadResults = JsonUtil.getList(result.data, UploadResult.class);
                UploadResult uploadResult = uploadResults.get(0);
                create(dialog, dialog.getContent(), FORMAT, uploadResult.fileUuid);
            }

            @Override
            public void onFailed(RequestUploadResult result, int id) {
                ToastUtil.showLong(getApplicationContext(), getString(R.string.greet_create_voice_error));
            }
        };
        RequestHttp.uploadEmployeeHead(RequestConfig.buildUploadUrl(), mp3, upLoadImageCallBack);
    }

    /**
     * The request receives altext as the format, content as the uploaded file uuid, and name as
     * the entry name. On success the dialog closes, page 1 reloads and a change event is posted.
     * On failure only a toast appears and the dialog stays open for another try.
     */
    private void create(final RenameVoiceDialog dialog, String name, String altext, String content) {
        RequestHttp.createVoiceBlessListTenant(altext, content, name, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                progressBar.setVisibility(View.VISIBLE);
                dialog.setProgressBarVisible(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                progressBar.setVisibility(View.GONE);
                dialog.setProgressBarVisible(View.GONE);

            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ToastUtil.showLong(getApplicationContext(), getString(R.string.greet_create_voice_error));
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {

                dialog.cancel();
                getVoiceBlessList(false);
                change();
            }
        });
    }

    /**
     * Sends the new name for one id. Only success closes the dialog, reloads page 1 and posts the
     * change event; failure leaves the dialog open with a toast.
     */
    private void edit(final RenameVoiceDialog dialog, final Long voiceBlessId, final String name) {
        RequestHttp.updateVoiceBlessListTenant(voiceBlessId, name, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ToastUtil.showLong(getApplicationContext(), getString(R.string.greet_update_voice_error));
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                getVoiceBlessList(false);
                change();
                dialog.cancel();
            }
        });
    }

    /**
     * Deletes by id. On success, if the deleted item's download URL equals the last-played URL and
     * the player is running, playback stops before the list reloads and the change event is
     * posted.
     */
    private void delete(final DeleteVoiceDialog dialog, final Long voiceBlessId, final String voiceUuid) {
        RequestHttp.deleteVoiceBlessTenant(voiceBlessId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ToastUtil.showLong(getApplicationContext(), getString(R.string.greet_delete_voice_error));
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                if (!StringUtils.isEmpty(currentPlayUrl) && currentPlayUrl.equals(RequestConfig.buildDownloadUrl(voiceUuid)) && mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                }
                getVoiceBlessList(false);
                change();
                dialog.cancel();
            }
        });
    }

    /**
     * Fetches the account's operation codes. The first record's operationCode field is itself a
     * JSON array of strings, and the recording controls appear only if it contains
     * YX_BLESSING_RECORD. A failure or an empty result leaves them hidden.
     */
    private void operation() {
        RequestHttp.inquireOperationCodeListAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                List<OperationCode> list = JsonUtil.getList(result.datas, OperationCode.class);
                if (list.size() > 0) {
                    OperationCode operationCode = list.get(0);
                    List<String> operationList = JsonUtil.getList(operationCode.getOperationCode(), String.class);
                    //录音操作码
                    for (String item : operationList) {
                        if ("YX_BLESSING_RECORD".equals(item)) {
                            recordVisible(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the timer row, the record button and the tip together.
     */
    private void recordVisible(int visible) {
        timeLayout.setVisibility(visible);
        imgRecord.setVisibility(visible);
        txtRecordTip.setVisibility(visible);
    }

    /**
     * Posts a bundle with key_event set to event_greet_voice_change on the app event bus, so
     * screens listening for it can refresh after a create, rename or delete.
     */
    private void change() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_greet_voice_change");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

}
