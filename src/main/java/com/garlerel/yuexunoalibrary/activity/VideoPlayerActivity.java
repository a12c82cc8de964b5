/*
 * Plays a video from a URI passed in the launching intent on a SurfaceView, with a play/pause
 * button, a 0–100 seek bar, elapsed and total time labels, and a button that switches between
 * portrait and landscape. onCreate builds the views and the MediaPlayer and sets its source.
 * Preparation starts asynchronously once the surface exists. onPrepared starts playback and a
 * one-second Handler tick that refreshes the time label and seek bar while playback is on and no
 * drag is in progress. Two accelerometer listeners share sensor_flag (physical orientation) and
 * stretch_flag (requested screen orientation): one records the physical orientation and
 * re-registers the other, which asks the handler to rotate the screen while the two flags differ.
 */
package com.garlerel.yuexunoalibrary.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlerel.application.BaseActYx;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxteacher.jj.R;

import java.io.IOException;

/**
 * If the url extra is missing, onCreate returns before any view, sensor or player is created,
 * which is why the lifecycle callbacks below null-check sm, sm1 and player.
 */
public class VideoPlayerActivity extends BaseActYx implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        View.OnTouchListener{
    private static final  String TAG=  "VideoPlayerActivity";
    /**
     * Message what-code for orientation angles that OrientationSensorListener sends to myHandler
     * in arg1; it differs from VEDIO_HANDLER so handleMessage can tell the two message kinds
     * apart.
     */
    private static final  int SENSER=  888;

    /**
     * 地址
     */
    public static final String URL = "url";
    /**
     * 标题
     */
    public static final String TITLE = "title";
    private MediaPlayer player;
    /**
     * Whether playback is meant to be running; when false, the next progress tick returns without
     * rescheduling, which ends the refresh chain until something sends VEDIO_HANDLER again.
     */
    private boolean isPalyer = true;
    private static final int VEDIO_HANDLER =1000;
    /**
     * Delay in milliseconds between progress ticks.
     */
    private static final int VEDIO_INTERVER =1000;
    /**
     * True while the user drags the seek bar, so ticks stop overwriting the thumb position
     * mid-drag.
     */
    private boolean isSeek = false;
    private ImageView packUpImg;
    private ImageView startPauseImg;
    private TextView currentTimeTxt;
    private TextView totalTimeTxt;
    private CommonTitleView commonTitleView;
    private RelativeLayout bottomLayout;
    private SurfaceHolder holder;
    private SurfaceView surfaceView;
    private SeekBar seekBar;

    private boolean isShowTitleBottom = true;

    /**
     * After either layout method runs, these hold the computed surface size, not the raw video
     * size.
     */
    private int vWidth;
    private int vHeight;

    /**
     * sm and sensor serve the rotating listener, which is unregistered and re-registered as
     * orientation control passes between the button and the sensor; sm1 serves listener1, which
     * runs whenever the activity is resumed.
     */
    private SensorManager sm;
    private Sensor sensor;
    private  SensorManager sm1;
    private Sensor sensor1;

    private OrientationSensorListener listener;
    private OrientationSensorListener2 listener1;

    /**
     * Set by landSrceen and potraitScreen; it picks the pack-up icon and decides whether taps on
     * the video toggle the bars.
     */
    private boolean isFull = false;

    /**
     * Marks a pause made with the button, so showPlayStop hides the spinner once instead of
     * showing it.
     */
    private  boolean isClick = false;

    private ProgressBar progressBar;

    /**
     * Written from raw angles by OrientationSensorListener2 and by the rotation branch of
     * myHandler; comparing it with stretch_flag decides whether rotation messages are sent.
     */
    private boolean sensor_flag = true;//true为竖屏，false为横屏 , 重力感应

    /**
     * Also flipped by the pack-up button; onConfigurationChanged reads this flag instead of the
     * new Configuration to choose the layout.
     */
    private boolean stretch_flag = true;//true为竖屏，false为横屏 ，正常变化

    String url;
    String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        url = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);
        // With no URL, nothing else is set up and the screen stays empty.
        if(url == null)
        {
            return;
        }
        // inintData uses both the views from initUI and the player from inintPlayer, so these
        // three calls must run in this order.
        initUI();
        inintPlayer();
        inintData();
    }

    private void initUI() {
        initTitle();
        surfaceView = (SurfaceView) findViewById(R.id.videoview);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        startPauseImg = (ImageView) findViewById(R.id.play_stop_img);
        currentTimeTxt = (TextView) findViewById(R.id.left_time_txt);
        totalTimeTxt = (TextView) findViewById(R.id.right_time_txt);
        packUpImg = (ImageView) findViewById(R.id.pack_up_img);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        startPauseImg.setOnClickListener(onclick);
        packUpImg.setOnClickListener(onclick);
        seekBar.setOnSeekBarChangeListener(onSeekBarChange);
        surfaceView.setOnTouchListener(this);

        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // This listener only posts angles to myHandler while sensor_flag and stretch_flag differ,
        // so it rotates the screen to follow the device.
        listener = new OrientationSensorListener(myHandler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

        sm1 = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The second listener keeps sensor_flag current and re-registers the first listener when
        // device and screen orientation agree again.
        listener1 = new OrientationSensorListener2();
        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);
    }

    private void inintPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    private void inintData() {
        Uri uri = Uri.parse(url);
        try {
            // A failed setDataSource is only printed; prepareAsync later throws
            // IllegalStateException, which is also caught, so isPrepare stays false and the
            // spinner stays up.
            player.setDataSource(this,uri);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //是否全屏
        showIsFull();

        // 是否显示底部
        isShowTitleBottom = true;
        isTittleBottomShow();

        bottomLayout.setBackgroundColor(ResourceUtil.getColor(
                YxOaApplication.getInstance(), R.color.vedio_title_bottom_bg));

        // The spinner stays visible until onPrepared hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setVisibility(View.VISIBLE);
        commonTitleView.setLfetRight(true, false);
        commonTitleView
                .setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setTiteText(title);
        commonTitleView.setBackgroundColor(ResourceUtil.getColor(
                YxOaApplication.getInstance(), R.color.vedio_title_bottom_bg));
        commonTitleView
                .setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onLeftClick() {
                        // The left title button releases the player through the same path as the
                        // back key.
                        backPressed();
                    }

                    @Override
                    public void onCenterClick() {

                    }
                });
    }

    private void backPressed() {
        finishActivity();
    }

    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            // The button does nothing before preparation finishes, since start and pause need a
            // prepared player.
            if (view.getId() == R.id.play_stop_img && isPrepare) {
                if (isPalyer) {
                    isPalyer = false;
                    // isClick lets showPlayStop hide the spinner for a user pause, as opposed to a
                    // stall.
                    isClick = true;
                    if (player != null) {
                        player.pause();
                    }
                } else {
                    isPalyer = true;
                    if (player != null) {
                        player.start();
                    }
                    // The tick chain stopped when isPalyer went false, so resuming has to send a
                    // fresh tick.
                    myHandler.sendEmptyMessageDelayed(VEDIO_HANDLER,
                            VEDIO_INTERVER);
                }
                showPlayStop();

            } else if (view.getId() == R.id.pack_up_img) {
                // Manual rotation stops the gravity listener so it cannot undo the choice;
                // listener1 re-registers it once the device is held in the orientation chosen
                // here.
                sm.unregisterListener(listener);//取消listener 的监听
                if ( stretch_flag ) {
                    stretch_flag = false;
                    // 0 and 1 are the platform's landscape and portrait orientation values; the
                    // resulting configuration change applies the matching layout.
                    VideoPlayerActivity.this.setRequestedOrientation(0);
                } else {
                    stretch_flag = true;
                    VideoPlayerActivity.this.setRequestedOrientation(1);
                }
            }

        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ( stretch_flag  ) {
            //竖屏
            potraitScreen();
            poinTraitLayoutparams();
            if (!isShowTitleBottom) {
                isShowTitleBottom = true;
                isTittleBottomShow();
            }
        } else {
            //横屏
            landSrceen();
            landLayoutParams();
            if (isShowTitleBottom) {
                isShowTitleBottom = false;
                isTittleBottomShow();
            }
        }
    }

    SeekBar.OnSeekBarChangeListener onSeekBarChange = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player != null && isPrepare) {

                long totalTime = player.getDuration();
                // The seek bar runs 0–100, so progress is a percentage of the duration: progress
                // 25 on a 200000 ms video seeks to 50000 ms.
                float percent = (float) seekBar.getProgress() * totalTime / 100.0f;
                player.seekTo((int) percent);

                long currentTime = player.getCurrentPosition();
                currentTimeTxt.setText(getTime(currentTime));
            }

            // Ticks stopped during the drag because isSeek was true, so a new tick restarts the
            // refresh.
            isSeek = false;
            myHandler.sendEmptyMessageDelayed(VEDIO_HANDLER, VEDIO_INTERVER);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeek = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Logger.unwritesdd(TAG,"Surface Change:::surfaceChanged called");
        // The holder is passed again on every surface change so the player keeps drawing to the
        // current surface.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);//设置显示
        // Preparation starts only once the surface exists and only if the player is not yet
        // prepared, so a surface re-creation does not prepare twice.
        if(player != null && !isPrepare)
        {
            try {
                player.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {


    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.unwritesdd(TAG,"Seek CompletiononSeekComplete called");
    }

    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //重力感应
            if (msg.what == SENSER) {
                // Angles run from 0 to 359, or -1 for unknown. Only 226–314 (landscape) and 1–44
                // or 316–359 (portrait) act, so -1 and the exact edge values 0, 45, 135, 225 and
                // 315 change nothing. Example: a device turned so the angle reads 270 gets
                // landscape.
                int orientation = msg.arg1;
                if ((orientation > 45)&&( orientation <135 )  ) {
                }else if( (orientation > 135) && ( orientation < 225 ) ) {

                }
                else if ( (orientation > 225) && (orientation < 315) ){
                    System.out.println("\u5207\u6362\u6210\u6a2a\u5c4f");
                    VideoPlayerActivity.this.setRequestedOrientation(0);
                    sensor_flag = false;
                    stretch_flag = false;
                } else if( (orientation>315 && orientation<360) || (orientation>0 && orientation<45 ) ) {
                    System.out.println("\u5207\u6362\u6210\u7ad6\u5c4f");
                    VideoPlayerActivity.this.setRequestedOrientation(1);
                    sensor_flag = true;
                    stretch_flag = true;
                }
                // Rotation messages never reach the progress code below.
                return;
            }

            // Any of these early returns ends the tick chain, because the reschedule below is
            // skipped.
            if (isFinishing()) {
                return;
            }

            if (isPalyer == false) {
                return;
            }

            if (isSeek) {
                return;
            }

            if (msg.what == VEDIO_HANDLER) {
                // Only progress ticks reschedule themselves, one second later.
                myHandler.sendEmptyMessageDelayed(VEDIO_HANDLER,VEDIO_INTERVER);
            }
            if (player != null) {
                long currentTime = player.getCurrentPosition();
                currentTimeTxt.setText(getTime(currentTime));

                long totalTime = player.getDuration();
                if (totalTime != 0) {
                    // Example: 30000 ms played of 120000 ms gives progress 25; a zero duration is
                    // skipped to avoid dividing by zero.
                    int pro = (int) ((float) currentTime / totalTime * 100.0f);
                    seekBar.setProgress(pro);
                }
            }
        }

    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepare = true;
        vWidth = mp.getVideoWidth();
        vHeight = mp.getVideoHeight();
        // Videos that fit the screen keep the surface's current layout size; only larger ones are
        // scaled down.
        if(vWidth > ScreenUtil.screenWidth|| vHeight > ScreenUtil.screenHeight )
        {
            //如果视频大小比屏幕还大，我们就按照最小比例进行缩放
            //竖屏加宽
            poinTraitLayoutparams();
        }
        // If preparation finishes while the activity is paused, playback does not start; onResume
        // starts it later because isPrepare is then true.
        if (isForeground) {
            mp.start();
        }
        myHandler.sendEmptyMessageDelayed(VEDIO_HANDLER,VEDIO_INTERVER);
        long totalTime = mp.getDuration();
        totalTimeTxt.setText(getTime(totalTime));
        currentTimeTxt.setText(getTime(0L));
        seekBar.setProgress(0);
        // Reads the real state, so the icon shows start when isForeground blocked playback, and
        // the first tick then ends the chain.
        isPalyer = mp.isPlaying();
        showPlayStop();

        //等播放的时候，让遮罩消除
        //并且播放按钮后者暂停按钮
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Scales by the larger of the two size ratios so both sides fit the screen. Example: 1920x1080
     * video on a 1080x1920 screen gives ratios 1.78 and 0.56; dividing by 1.78 yields about
     * 1080x608, centred. Smaller videos get a ratio below 1 and are scaled up.
     */
    private void poinTraitLayoutparams(){

        if (player == null )
            return;
        vWidth = player.getVideoWidth();
        vHeight = player.getVideoHeight();

        float ratio = 1.0f;
        float wRatio = (float) vWidth / (float) ScreenUtil.screenWidth;
        float hRatio = (float) vHeight / (float) ScreenUtil.screenHeight;

        // 选择大的一个进行缩放
        ratio = Math.max(wRatio, hRatio);

        vWidth = (int) Math.ceil((float) vWidth / ratio);
        vHeight = (int) Math.ceil((float) vHeight / ratio);//进行适屏


        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(vWidth, vHeight);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        //低版本竖屏显示
        surfaceView.setLayoutParams(layout);
    }

    private void landLayoutParams(){

        if (player == null )
            return;
        vWidth = player.getVideoWidth();
        vHeight = player.getVideoHeight();

        // The screen size was taken upright at start, so in landscape the width is screenHeight
        // and the height screenWidth; the larger ratio makes the video fit both.
        float ratio = Math.max((float) vWidth / (float) ScreenUtil.screenHeight,
                (float) vHeight / (float) ScreenUtil.screenWidth);
        // Example: 1920x1080 video with screenWidth 1080 and screenHeight 1920 gives both ratios
        // 1, so the surface is 1920x1080.
        vWidth = (int) Math.ceil((float) vWidth / ratio);
        vHeight = (int) Math.ceil((float) vHeight / ratio);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(vWidth, vHeight);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        //低版本竖屏显示
        surfaceView.setLayoutParams(layout);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.unwritesdd(TAG, "Play onInfo:::MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.unwritesdd(TAG, "Play onInfo:::MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.unwritesdd(TAG, "Play onInfo:::MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.unwritesdd(TAG, "Play onInfo:::MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.unwritesdd(TAG, "Play Error:::onError called");
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.unwritesdd(TAG, "Play Error:::MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.unwritesdd(TAG, "Play Error:::MEDIA_ERROR_UNKNOWN");
                break;
        }
        return false;

    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        isPalyer = false;
        showPlayStop();
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the pause icon while playing. When stopped, it shows the start icon and the spinner,
     * unless the stop came from the button; isClick is cleared after that one use.
     */
    private void showPlayStop() {
        if (isPalyer) {
            startPauseImg.setImageResource(R.drawable.icon_pause);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            startPauseImg.setImageResource(R.drawable.icon_start);
            if (isClick)
            {
                progressBar.setVisibility(View.INVISIBLE);
                isClick = false;
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Set in onPrepared and cleared in finishActivity; it gates the play button, seeking,
     * prepareAsync and start in onResume.
     */
    private boolean isPrepare = false;

    /**
     * True between onResume and onPause; onPrepared only starts playback when it is set.
     */
    private boolean isForeground = false;

    private void showIsFull() {
        if (isFull) {
            packUpImg.setImageResource(R.drawable.icon_pack_up);
        } else {
            packUpImg.setImageResource(R.drawable.icon_large);
        }
    }

    private void isTittleBottomShow() {
        if (isShowTitleBottom) {
            commonTitleView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            commonTitleView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Stops the player if it is playing, releases it and drops the reference, so the null checks
     * elsewhere skip player work after this.
     */
    private void finishActivity() {
        if (player != null)
        {
            if (player.isPlaying())
            {
                player.stop();
            }
            player.release();
            player = null;
        }
        isPrepare = false;
        finish();
    }

    /**
     * Formats milliseconds as mm:ss with no hours part. Example: 125000 gives 2 minutes ("02:")
     * and 5 seconds ("05"), so "02:05"; 6000000 gives "100:00".
     */
    private String getTime(long time) {
        String sstring = "";
        long second = 1000;
        long minute = 60 * second;
        long tempTime = time / minute;
        if (tempTime < 10) {
            sstring = "0" + tempTime + ":";
        } else {
            sstring = tempTime + ":";
        }
        tempTime = (time - minute * tempTime) / second;
        if (tempTime < 10) {
            sstring += "0" + tempTime;
        } else {
            sstring += tempTime;
        }
        return sstring;
    }

    private void landSrceen(){
        isFull = true;
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        //全屏显示
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        showIsFull();
    }

    private void potraitScreen() {
        isFull = false;
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears exactly the fullscreen bit and the no-limits flag set by landSrceen, leaving
        // other window flags as they were.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        showIsFull();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        if (sm != null) {
            sm.unregisterListener(listener);
            sm1.unregisterListener(listener1);
        }
        if (player != null && player.isPlaying()) {
            player.pause();
            isPalyer = false;
            showPlayStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        if (sm1 != null) {
            sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);
        }
        if(player != null && !isPrepare)
        {
            return;
        }
        if (player != null && player.isPlaying() == false) {
            player.start();
            isPalyer = true;
            showPlayStop();
            myHandler.sendEmptyMessageDelayed(VEDIO_HANDLER,VEDIO_INTERVER);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isFull) {
                return true;
            }
            if (isShowTitleBottom) {
                isShowTitleBottom = false;
            } else {
                isShowTitleBottom = true;
            }
            isTittleBottomShow();
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * An inner class so it can read sensor_flag and stretch_flag. It posts an angle only while the
     * two differ, that is while the device is held differently from the current screen.
     */
    public class OrientationSensorListener implements SensorEventListener{

        private Handler rotateHandler;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;
        public static final int ORIENTATION_UNKNOWN = -1;

        public OrientationSensorListener(Handler handler){
            rotateHandler = handler;
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public void onSensorChanged(SensorEvent event) {
            if( sensor_flag == stretch_flag)
                return;


            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            float magnitude = X*X + Y*Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z*Z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                // Example: held upright, the values are about (0, 9.8, 0), so X = 0 and Y = -9.8;
                // atan2(9.8, 0) is 90 degrees and the orientation is 0. Values of (9.8, 0, 0) give
                // an angle of 180, so -90, normalized to 270.
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            //把orientation发送出去
            if ( rotateHandler != null )
                rotateHandler.obtainMessage(SENSER,orientation,0).sendToTarget();
        }

    }

    /**
     * Runs the same angle calculation on every event, with no gate, and keeps sensor_flag current
     * from it.
     */
    public class OrientationSensorListener2 implements SensorEventListener {

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;
        public static final int ORIENTATION_UNKNOWN = -1;


        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            float magnitude = X*X + Y*Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z*Z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }

            }


            // Angles outside both ranges, and -1 for flat, leave sensor_flag unchanged, so it
            // keeps the last clear landscape or portrait reading.
            if ( orientation > 225 && orientation < 315 ) {
                sensor_flag = false;
            } else if( orientation>315 && orientation<360|| ( orientation>0 && orientation<45)) {
                sensor_flag = true;
            }

            // 手机方向与当前屏幕方向一致时，重新激活重力感应监听
            if (stretch_flag  == sensor_flag) {
                System.out.println("\u6fc0\u6d3b");
                // This call repeats on each sensor event for as long as the two flags agree.
                sm.registerListener(listener,sensor,SensorManager.SENSOR_DELAY_UI);
            }
        }
    }
}
