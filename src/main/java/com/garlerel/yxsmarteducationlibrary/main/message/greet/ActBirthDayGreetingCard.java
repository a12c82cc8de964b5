/*
 * Shows a birthday greeting card in an embedded web view, with voice playback, saving or sharing a
 * screenshot of the card, and a gratitude reply. onCreate builds the views and the player, then
 * initData reads the intent extras, loads the page and looks for a cached blessing record in the
 * local database keyed by birthdayUuid, asking the server when none is found. A successful server
 * reply updates the voice icon and gratitude label and writes the raw reply back into the
 * database. Voice playback runs as a chain: a tap calls playUrl, prepareAsync later fires
 * onPrepared, which calls play, and onCompletion resets the icon. The shared state is
 * historyBlessingResult, which every button handler reads, and the isPlay, isShare and isInitPlay
 * flags.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.h5frame.ParentActivity;
import com.garlerel.h5frame.view.MyWebView;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.dao.GratitudeBackDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.GratitudeBack;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.HistoryBlessingResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.view.BirthDayGreetingCardDialog;
import com.garlerel.yxteacher.jj.R;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Request;

/**
 * 生日寄语信卡
 */
@SlideToClose(enable = false)
public class ActBirthDayGreetingCard extends ParentActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = ActBirthDayGreetingCard.class.getSimpleName();
    /**
     * Delay in milliseconds before a save captures the card, and after a share before the buttons
     * are re-enabled.
     */
    private static final int SAVE_BTIMAP_TIME = 500;
    /**
     * 纸张背景
     */
    RelativeLayout rlBg;
    RelativeLayout rlBottom;
    /**
     * 装载H5的容器
     */
    MyWebView myWebView;
    /**
     * 语音
     */
    public MediaPlayer mediaPlayer;
    ImageView imgVoice;
    /**
     * 取消
     */
    ImageView imgCacel;
    /**
     * 保存
     */
    ImageView imgSave;
    /**
     * 感恩回复
     */
    TextView txtGratitudeBack;
    /**
     * 分享
     */
    ImageView imgShare;
    ProgressBar progressBar;

    /**
     * Intent extra that keys both the local cache lookup and the anonymous server request.
     */
    String birthdayUuid = "";
    String pakageName;
    String url;

    /**
     * Current blessing record, set from the database or from the first item of a server reply; the
     * voice, share and gratitude handlers all read it.
     */
    HistoryBlessingResult historyBlessingResult;

    private BirthDayGreetingCardDialog.OnItemClick onItemClick;

    /**
     * isPlay drives the voice icon and the play/stop toggle; isShare blocks overlapping shares;
     * isInitPlay blocks re-entry into the voice tap handler.
     */
    boolean isPlay = false;
    boolean isShare = false;
    boolean isInitPlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_birthday_greeting_card);

        initUI();
        // The voice button stays hidden until a record with a voice uuid arrives; setIsPlay shows
        // the not-playing icon because isPlay starts false.
        imgVoice.setVisibility(View.INVISIBLE);
        setIsPlay();
        initPlayer();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initData reads the new extras instead of those from
        // the first launch.
        setIntent(intent);
        initData();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        myWebView = (MyWebView) findViewById(R.id.rl_content);
        imgVoice = (ImageView) findViewById(R.id.img_voice);
        imgCacel = (ImageView) findViewById(R.id.img_cancel);
        imgSave = (ImageView) findViewById(R.id.img_save);
        txtGratitudeBack = (TextView) findViewById(R.id.txt_gratitude_back);
        imgShare = (ImageView) findViewById(R.id.img_share);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps while a start or stop is in progress. Both branches clear it
                // once playUrl or stopPlay returns.
                if (isInitPlay) {
                    return;
                }
                isInitPlay = true;
                // A record without a voice uuid hides the button, and the tap does nothing else.
                if (StringUtils.isEmpty(historyBlessingResult.getCardVoiceUuid())) {
                    imgVoice.setVisibility(View.INVISIBLE);
                } else {
                    imgVoice.setVisibility(View.VISIBLE);
                    // Toggle: while playing, reset the player; otherwise start loading the voice
                    // file from its download url.
                    if (isPlay) {
                        isPlay = false;
                        stopPlay();
                        isInitPlay = false;
                    } else {
                        isPlay = true;
                        // playUrl prepares asynchronously; playback itself starts from onPrepared
                        // via play().
                        String voiceUrl = RequestConfig.buildDownloadUrl(historyBlessingResult.getCardVoiceUuid());
                        playUrl(voiceUrl);
                        isInitPlay = false;

                    }
                    // The icon follows isPlay at once, so it shows playing before the asynchronous
                    // prepare has finished.
                    setIsPlay();
                }
            }
        });
        imgCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save is disabled before the isShare check, so a repeat tap during a share also
                // leaves save disabled until the delayed runnable restores it.
                imgSave.setClickable(false);
                if (isShare)
                    return;
                isShare = true;
                progressBar.setVisibility(View.VISIBLE);
                // Posting defers the capture to a later turn of the main loop; saveBitmap returns
                // an empty string on failure, and that string is passed to shareSdk unchanged.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.shareSdk(ActBirthDayGreetingCard.this, saveBitmap());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                isShare = false;
                                imgSave.setClickable(true);
                            }
                        }, SAVE_BTIMAP_TIME);
                    }
                });

            }
        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 on, write access to external storage is checked at run time before
                // saving to the gallery.
                if (Build.VERSION.SDK_INT >= 23) {
                    int REQUEST_CODE_CONTACT = 101;
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    for (String str : permissions) {
                        // With a single permission in the array, the loop returns on its first
                        // pass whether or not the permission is granted, so the statement after
                        // the loop is never reached.
                        if (ActivityCompat.checkSelfPermission(ActBirthDayGreetingCard.this, str) != PackageManager.PERMISSION_GRANTED) {
                            //申请权限
                            ActivityCompat.requestPermissions(ActBirthDayGreetingCard.this, permissions, REQUEST_CODE_CONTACT);
                            return;
                        } else {
                            //这里就是权限打开之后自己要操作的逻辑
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (saveBitmapToPhotoSystem() != null) {
                                        ToastUtil.showShort(getApplicationContext(), getApplicationContext().getString(R.string.greet_save_photo_success));
                                    }
                                }
                            }, SAVE_BTIMAP_TIME);
                            return;
                        }
                    }

                    return;
                }

                // Below API 23 the permission is granted at install, so the save is scheduled
                // directly.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (saveBitmapToPhotoSystem() != null) {
                            ToastUtil.showShort(getApplicationContext(), getApplicationContext().getString(R.string.greet_save_photo_success));
                        }
                    }
                }, SAVE_BTIMAP_TIME);

            }
        });
        txtGratitudeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the gratitude text and both blessing history identifiers to the reply
                // screen.
                Intent intent = new Intent(ActBirthDayGreetingCard.this, ActGratitudeBack.class);
                intent.putExtra("gratitude_back_content", historyBlessingResult.getGratitudeBackContent());
                intent.putExtra("gratitude_back_blessing_history_id", historyBlessingResult.getBlessingHistoryId());
                intent.putExtra("gratitude_back_blessing_history_uuid", historyBlessingResult.getBlessingHistoryUuid());
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the package name, url and birthdayUuid extras, then loads the page. A cached record
     * with no gratitude text still triggers a refresh from the server. Without a cached record,
     * the server reply is also allowed to set the voice button.
     */
    private void initData() {
        pakageName = getIntent().getStringExtra("package");
        url = getIntent().getStringExtra("url");
        birthdayUuid = getIntent().getStringExtra("birthdayUuid");
        myWebView.initData(this, pakageName, url);
        historyBlessingResult = getBlessinInfoFromDb(birthdayUuid);
        if (null != historyBlessingResult) {
            if (StringUtils.isEmpty(historyBlessingResult.getGratitudeBackContent())) {
                setTxtGratitudeBack(R.string.gratitude_back);
                // Passing false leaves the voice button as set below from the cached record.
                getBlessinInfoFromNet(false);
            } else {
                setTxtGratitudeBack(R.string.look_gratitude);
            }

            if (!StringUtils.isEmpty(historyBlessingResult.getCardVoiceUuid())) {
                // A cached record with voice starts in the stopped state with the button visible.
                isPlay = false;
                setIsPlay();
                imgVoice.setVisibility(View.VISIBLE);
            } else {
                imgVoice.setVisibility(View.INVISIBLE);
            }
        } else {
            // Passing true lets the server reply decide the voice button's visibility and icon.
            getBlessinInfoFromNet(true);
        }
    }

    /**
     * Maps isPlay to one of two drawables; call it after every change to isPlay.
     */
    private void setIsPlay() {
        if (isPlay) {
            imgVoice.setImageResource(R.drawable.greet_btn_play_voice);
        } else {
            imgVoice.setImageResource(R.drawable.greet_btn_un_play_voice);
        }
    }

    /**
     * Draws the web view into an ARGB_8888 bitmap of its current size, so the view must already be
     * laid out, because createBitmap throws on a width or height of zero. Writes the bitmap as
     * birthday_greeting.png in the app's image directory, replacing the previous capture each
     * time. Returns the absolute path, or an empty string when no directory is available, the file
     * cannot be opened, compression fails or memory runs out.
     */
    private String saveBitmap() {
        View view = myWebView.findViewById(R.id.webview);
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);

        String bitmapPath = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        if (bitmapPath != null && bitmapPath.length() > 0) {
            bitmapPath += "/birthday_greeting" + ".png";
            File destFile = new File(bitmapPath);
            try {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(destFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (null != fos) {
                    try {
                        // PNG is lossless, so Android ignores the quality value of 50.
                        if (bmp.compress(Bitmap.CompressFormat.PNG, 50, fos)) {
                            return destFile.getAbsolutePath();
                        }
                    } finally {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Turns a content uri into a file path through the MediaStore DATA column. A null uri returns
     * null, a null cursor throws IllegalArgumentException, and a result with anything other than
     * exactly one row returns null. The cursor is closed on every path after the query.
     */
    public static String getFilePathByContentResolver(Context context, Uri uri) {
        String filePath = null;
        if (null == uri) {
            return null;
        }
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (null == c) {
            throw new IllegalArgumentException(
                    "Query on " + uri + " returns null result.");
        }
        try {
            if ((c.getCount() != 1) || !c.moveToFirst()) {
            } else {
                filePath = c.getString(
                        c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }

    /**
     * Created with the activity when the instance is built. Connecting triggers a scan of the file
     * behind systemPhoto as image/png, and the client disconnects once the scan completes, so
     * systemPhoto must be set before connect is called.
     */
    final MediaScannerConnection msc = new MediaScannerConnection(ActBirthDayGreetingCard.this, new MediaScannerConnection.MediaScannerConnectionClient() {
        @Override
        public void onMediaScannerConnected() {
            msc.scanFile(getFilePathByContentResolver(getApplicationContext(), Uri.parse(systemPhoto)), "image/png");
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            msc.disconnect();
        }
    });

    /**
     * Content uri string from the last gallery insert, or null when that insert failed; the
     * scanner callback reads it.
     */
    String systemPhoto;

    /**
     * Inserts the capture into the system gallery and then asks the media scanner to index it.
     * Returns the new content uri string, or null when the insert failed.
     */
    final String saveBitmapToPhotoSystem() {
        View view = myWebView.findViewById(R.id.webview);
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        // Title and description are passed as empty strings.
        systemPhoto = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                bmp, "", "");
        if (systemPhoto != null) {
            // The scan is requested only after a successful insert, because the scanner callback
            // resolves systemPhoto into a path.
            msc.connect();
        }
        return systemPhoto;
    }

    /**
     * Looks up the cached row for the given uuid and parses its stored JSON message as a list.
     * Returns the first blessing in that list, or null when there is no row or the list is empty.
     */
    public HistoryBlessingResult getBlessinInfoFromDb(String birthdayUuid) {
        GratitudeBack gratitudeBack = gratitudeBack(birthdayUuid);
        if (null != gratitudeBack) {
            List<HistoryBlessingResult> historyBlessingResultList = JsonUtil.getList(gratitudeBack.getMessage(), HistoryBlessingResult.class);
            if (historyBlessingResultList.size() > 0) {
                return historyBlessingResultList.get(0);
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Queries rows whose BlessingUuid equals the argument and returns the first match. Returns
     * null when the database helper gives no query builder or no row matches.
     */
    public GratitudeBack gratitudeBack(String blessingUuid) {
        QueryBuilder<GratitudeBack> builder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new GratitudeBack());
        if (null == builder) {
            return null;
        }
        List<GratitudeBack> gratitudeBackList = builder.where(GratitudeBackDao.Properties.BlessingUuid.eq(blessingUuid)).list();
        if (gratitudeBackList.size() > 0) {
            return gratitudeBackList.get(0);
        }
        return null;
    }

    /**
     * Asks the server for the blessing history of birthdayUuid. Failures are ignored, and any UI
     * state already shown stays unchanged.
     */
    public void getBlessinInfoFromNet(final boolean isPlayVoice) {

        RequestHttp.inquireBlessingHistoryAnony(birthdayUuid, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onFailed(RequestStringResult result, int errorCode) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // Only the first blessing in the reply is used; a null or empty list leaves the
                // current record, the UI and the database unchanged.
                List<HistoryBlessingResult> historyBlessingResultList = JsonUtil.getList(result.datas, HistoryBlessingResult.class);
                if (null != historyBlessingResultList && historyBlessingResultList.size() > 0) {
                    historyBlessingResult = historyBlessingResultList.get(0);
                    // The voice button is updated only on first loads with no cached record;
                    // refreshes keep the current playback state.
                    if (isPlayVoice) {
                        if (!StringUtils.isEmpty(historyBlessingResult.getCardVoiceUuid())) {
                            isPlay = false;
                            imgVoice.setVisibility(View.VISIBLE);
                            setIsPlay();
                        } else {
                            imgVoice.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (StringUtils.isEmpty(historyBlessingResult.getGratitudeBackContent())) {
                        setTxtGratitudeBack(R.string.gratitude_back);
                    } else {
                        setTxtGratitudeBack(R.string.look_gratitude);
                    }
                    // Upserts the cache row keyed by the blessing history uuid and stores the raw
                    // reply, so getBlessinInfoFromDb can parse it again as a list.
                    GratitudeBack gratitudeBack = gratitudeBack(historyBlessingResult.getBlessingHistoryUuid());
                    if (null != gratitudeBack) {
                        gratitudeBack.setMessage(result.datas);
                        YxDbUtils.getYxEducationDbHelper(getApplicationContext()).update(gratitudeBack);
                    } else {
                        gratitudeBack = new GratitudeBack();
                        gratitudeBack.setBlessingUuid(historyBlessingResult.getBlessingHistoryUuid());
                        gratitudeBack.setMessage(result.datas);
                        YxDbUtils.getYxEducationDbHelper(getApplicationContext()).insert(gratitudeBack);
                    }
                }
            }
        });
    }

    public void setTxtGratitudeBack(int resId) {
        txtGratitudeBack.setText(resId);
    }

    /**
     * Sets the voice icon directly, without changing isPlay.
     */
    public void setVoicPlay(int resId) {
        imgVoice.setImageResource(resId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The web view handles activity results first; any exception it throws is logged so
            // that the base class still receives the result.
            myWebView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.e(TAG, "onActivityResult", e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        // A gratitude-back event reloads the record from the server with false, which updates the
        // gratitude label and cache but leaves the voice button alone.
        if (myEvent.getBundle().get("key_event").equals("event_greet_gratitude_back")) {
            getBlessinInfoFromNet(false);
        }
    }

    @Override
    public void onEvent(String id, String data) {
        try {
            // Bridge events go to the web view first; exceptions are logged, and the event is then
            // passed to the base class.
            myWebView.onEvent(id, data);
        } catch (Exception e) {
            Logger.e(TAG, "onEvent", e);
        }
        super.onEvent(id, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        myWebView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        myWebView.onResume();
    }

    @Override
    protected void onPause() {
        myWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped if it is playing, then released and set to null so that no
        // callback or later call reuses it.
        super.onDestroy();
        myWebView.onDestroy();
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web view's history first and closes the card only at the first
        // page. Every key returns false without calling super.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
            } else {
                finishActivity();
            }
        }
        return false;
    }

    /**
     * @param onItemClick 接受事件
     */
    public void setItemClick(BirthDayGreetingCardDialog.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Callbacks for the card's actions; share receives the path of the saved image.
     */
    public interface OnItemClick {
        /**
         * 关闭
         */
        void cancel();

        /**
         * 保存
         */
        void save();

        /**
         * 分享
         *
         * @param path 图片路径
         */
        void share(String path);

        void txtGratitudeBack();

        void voice();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the voice ends, the flag and icon return to not playing, so the next tap starts it
        // again.
        isPlay = false;
        setIsPlay();
    }

    /**
     * onPrepared is the sole path that starts playback; onCompletion sets the icon back when the
     * voice ends.
     */
    public void initPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            //设置声音效果，选择的是扬声器播放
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

    public void playUrl(String videoUrl) {
        try {
            // reset returns the player to the idle state, which setDataSource requires no matter
            // what state the previous play left it in.
            mediaPlayer.reset();
            //设置声音文件的URL
            mediaPlayer.setDataSource(videoUrl);
            // Buffers in the background; a failure here is only printed and the player stays
            // unprepared.
            mediaPlayer.prepareAsync();//缓冲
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
     * Uses reset rather than stop, so the player is idle and ready for the next setDataSource
     * call.
     */
    public void stopPlay() {
        mediaPlayer.reset();
    }

    private void finishActivity() {
        finish();
        // The exit uses the scale_out animation, and the activity shown underneath gets no enter
        // animation.
        overridePendingTransition(0, R.anim.scale_out);
    }
}
