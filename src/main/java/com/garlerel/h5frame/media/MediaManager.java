/*
 * Exposes media actions to the web page as a JavaScript bridge service named "mediaManager":
 * picking images and files, the camera, code scanning, gallery preview, sharing, screenshots, and
 * audio recording and playback. Most bridge methods only record a pending operation (currentOpt
 * plus paramJson) and ask ParentActivity for storage or camera permission. The answer later
 * arrives through onEvent, which dispatches to the matching result handler created in init and
 * then clears the pending operation. Watermark photos and recordings are stored in the inherited
 * DataPool under a random token. The page is told only the token and fetches the JSON through
 * getData. init must run before any bridge method, since all of them read config.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;
import com.garlerel.baseprojectframelibrary.utils.YxLog;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.ParentActivity;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.recorder.RecordResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class MediaManager extends DataPool<ResultDataDto> implements NativeService {

    /**
     * Created in init with the shared Config and null before that; also returned by
     * getActivityResultHandler so activity results reach them.
     */
    private ImageSelectResultHandler imageSelectResultHandler = null;
    private FileSelectResultHandler fileSelectResultHandler = null;
    private ImageCaptureResultHandler imageCaptureResultHandler = null;
    private CloudFileSelectResultHandler mCloudFileSelectResultHandler = null;
    private ScanResultHandler mScanResultHandler = null;
    /**
     * Created lazily the first time record permission is reported as granted, then reused for
     * later recordings.
     */
    private AudioManager mAudioManager;
    private static final String TAG = MediaManager.class.getSimpleName();
    /**
     * Operation names stored in currentOpt by the bridge methods and compared in onEvent to decide
     * what a permission grant should start.
     */
    private static final String GALLERY = "gallery";
    private static final String SELECTIMG = "select_img";
    private static final String SELECTFILE = "select_file";
    private static final String TAKE_PHOTO = "take_photo";
    private static final String SCAN_CODE = "scan_code";
    private static final String TAKE_PHOTO_WATER_MASK = "take_photo_water_mask";
    private static final String SELECTFILEANDCLOUD = "select_file_cloud";
    /**
     * Pending operation and its JSON argument shared between a bridge call and the later
     * permission event. Only one can be pending, so a second call before the grant replaces the
     * first. Both are reset to "" after each storage, camera or record event.
     */
    private String currentOpt ="";
    private String paramJson = "";
    private Config config;
    private MediaPlayer mediaPlayer;
    /**
     * Guards shareScreenShot against overlapping shares; set on entry and cleared SAVE_BTIMAP_TIME
     * ms after the share starts.
     */
    private boolean isShare = false;
    /**
     * Delay in milliseconds before another screenshot share is allowed.
     */
    private static final int SAVE_BTIMAP_TIME = 500;
    /**
     *  图片轮播
     * @param paramJson
     */
    @JavascriptInterface
    public void gallery(String paramJson){
        // Only records the request; if the context is a ParentActivity, storage permission is
        // requested and onEvent opens the preview once it is granted.
        currentOpt = GALLERY;
        this.paramJson = paramJson;
        if(config.getCtx() instanceof ParentActivity){
            ((ParentActivity) config.getCtx()).getStorage();
        }
    }

    /**
     * js 弹出图片文件选框
     * @param paramJson
     */
    @JavascriptInterface
    public void selectImageFile(final String paramJson){
        // Marks an image pick as pending; the picker opens from onEvent after storage permission
        // is granted.
        Logger.e(TAG,"selectImageFile");
        currentOpt = SELECTIMG;
        this.paramJson = paramJson;
        if(config.getCtx() instanceof ParentActivity){
            ((ParentActivity) config.getCtx()).getStorage();
        }
    }

    /**
     * js 弹出文件选框
     * @param paramJson
     */
    @JavascriptInterface
    public void selectFile(final String paramJson){
        // Marks a plain file pick as pending, handled by fileSelectResultHandler after storage
        // permission.
        currentOpt = SELECTFILE;
        this.paramJson = paramJson;
        if(config.getCtx() instanceof ParentActivity){
            ((ParentActivity) config.getCtx()).getStorage();
        }
    }

    /**
     * js 弹出文件+云空间选择框
     * @param paramJson
     */
    @JavascriptInterface
    public void selectFileAndCloud(final String paramJson){
        // Marks a file-or-cloud pick as pending, handled by the cloud handler after storage
        // permission.
        currentOpt = SELECTFILEANDCLOUD;
        this.paramJson = paramJson;
        if(config.getCtx() instanceof ParentActivity){
            ((ParentActivity) config.getCtx()).getStorage();
        }
    }

    /**
     * 相机拍摄
     * @param paramJson
     */
    @JavascriptInterface
    public void captureImage(String paramJson){
        // Marks a plain photo capture as pending; camera permission is requested and onEvent
        // triggers the capture handler.
        Logger.e(TAG,"captureImage");
        currentOpt = TAKE_PHOTO;
        this.paramJson = paramJson;
        if(config.getCtx() instanceof ParentActivity){
            ((ParentActivity) config.getCtx()).getCamera();
        }
    }

    /**
     * 扫码获取ISBN书本Code
     */
    @JavascriptInterface
    public void getISBNCode(){
        // Takes no JSON; the scan handler is started from onEvent once camera permission is
        // granted.
        currentOpt = SCAN_CODE;
        if(config.getCtx() instanceof ParentActivity){
            ((ParentActivity) config.getCtx()).getCamera();
        }
    }

    /**
     * 相机拍摄带水印
     * @param paramJson
     */
    @JavascriptInterface
    public void waterMarkCamera(final String paramJson){
        // Marks a watermark capture as pending; its result is delivered through the data pool
        // rather than directly.
        currentOpt = TAKE_PHOTO_WATER_MASK;
        this.paramJson = paramJson;
        if(config.getCtx() instanceof ParentActivity){
            ((ParentActivity) config.getCtx()).getCamera();
        }
    }

    /**
     * 分享请假条
     * @param paramJSON
     */
    @JavascriptInterface
    public void shareLeave(String paramJSON){
        Logger.e(TAG,"share Leave paramJSON:"+paramJSON);
        // Unparseable JSON yields null and nothing is shared; the image URL is built from the file
        // uuid.
        ShareOption shareOption = JsonUtil.getObject(paramJSON,ShareOption.class);
        if(shareOption != null){
            CommonUtils.shareSdkByImgUrl(config.getCtx(),shareOption.getShareTitle(), RequestConfig.buildHeadImgUrl(shareOption.getFileUuid()));
        }
    }

    /**
     * shareTitle: '通用分享标题',
     * subTitle:'通用分享详情描述',
     * fileUuid:'00b0e70257e1485090cf6ccf45c24957',
     * shareUrl: 分享链接地址
     * @param paramSON
     */
    @JavascriptInterface
    public void umShare(String paramSON){
        Logger.e(TAG,"share Leave paramJSON:"+paramSON);
        // Shares a link with title, subtitle, a thumbnail built from the file uuid, and the target
        // URL.
        ShareOption shareOption = JsonUtil.getObject(paramSON,ShareOption.class);
        if(shareOption != null){
            CommonUtils.shareLinek(config.getCtx(), shareOption.getShareTitle(), shareOption.subTitle, RequestConfig.buildHeadImgUrl(shareOption.getFileUuid()), shareOption.getShareUrl());
        }
    }

    @JavascriptInterface
    public void getMicrophonePermissions(){
        YxLog.e("getMicrophonePermissions-");
        BaseActYx.PermissionSuccessListener listener = ()->config.getCtx().runOnUiThread(()->config.getWebView().loadUrl("javascript:_android_on_microphone_permissions(\"1\");"));
        Activity activity = config.getCtx();
        // The outcome is reported to the page as _android_on_microphone_permissions with "1" when
        // granted and "0" when refused. Each report is posted to the UI thread because
        // WebView.loadUrl must run there.
        PermissionUtils.getInstance().checkPermission(activity, Arrays.asList(Permission.Group.MICROPHONE), new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                YxLog.e("getMicrophonePermissions-onSuccess");
                config.getCtx().runOnUiThread(()->config.getWebView().loadUrl("javascript:_android_on_microphone_permissions(\"1\");"));
            }
            @Override
            public void onFail() {
                YxLog.e("getMicrophonePermissions-onFail");
                config.getCtx().runOnUiThread(()->config.getWebView().loadUrl("javascript:_android_on_microphone_permissions(\"0\");"));
            }
        });
    }

    @JavascriptInterface
    public void share(String title,String description){
    }

    /**
     * 截屏分享
     */
    @JavascriptInterface
    public void shareScreenShot(){
        // Returns at once while a previous share is still in progress.
        if(isShare) return;
        isShare = true;
        // Bridge methods run off the main thread, so capture and share are posted to the main
        // looper, where the views can be read.
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String imgPath= screenshot();
                CommonUtils.shareSdk(config.getCtx(),imgPath);
                // Created inside a main-looper runnable, so this handler is also bound to the main
                // thread and clears the flag there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShare = false;
                    }
                },SAVE_BTIMAP_TIME);
            }
        });
    }

    /**
     * Turning the drawing cache off and on forces a fresh capture of the whole window. The bitmap
     * is written as PNG at quality 100 to a fixed screenshot.png under the app's image config
     * directory, replacing any earlier one. Returns the path, or null when no bitmap is available
     * or writing fails.
     */
    private String screenshot(){
        View view = config.getCtx().getWindow().getDecorView();
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cacheBmp = view.getDrawingCache();
        if (cacheBmp != null) {
            try {
                String imgPath = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/") + "screenshot.png";
                File imgFile = new File(imgPath);
                FileOutputStream fos = new FileOutputStream(imgFile);
                try {
                    cacheBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                cacheBmp.recycle();
                return imgPath;
            } catch (Exception e) {
                Logger.e("tga",e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }



    /**
     * 开始录制
     *
     */
    @JavascriptInterface
    public void startRecord(){
        Logger.e(TAG,"startRecord:   ");
        // Does not start recording itself: it raises the record-permission event with the success
        // value, which onEvent's record branch uses to create the recorder and start it.
        HandlerCenter.createEvent("event_check_record_permission","permission_sucess");

    }

    /**
     * 暂停录制
     *
     */
    @JavascriptInterface
    public void pauseRecord(){
        // Does nothing before the first recording has created the recorder.
        if(mAudioManager != null){
            mAudioManager.pauseRecord();
        }

    }


    /**
     * 停止录制
     *
     */
    @JavascriptInterface
    public void endRecord(){
        Logger.e(TAG,"endRecord:   ");
        if(mAudioManager != null){
            mAudioManager.stopRecorder();
        }
    }

    /**
     * 播放录制的音频
     * @param url 本地音频地址
     */
    @JavascriptInterface
    public void playAuido(String url){
        // One player is reused: reset returns an existing player to the idle state so a new data
        // source can be set. prepare blocks until the source is ready.
        if(mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }else{
            mediaPlayer.reset();
        }
        try{
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放音频
     */
    @JavascriptInterface
    public void stopAuido() {
        // After stop the player must be reset before it can play again, which playAuido does.
        if(mediaPlayer != null){
            mediaPlayer.stop();
        }
    }

    @JavascriptInterface
    public void startPlayRecord() {
    }

    @JavascriptInterface
    public void endPlayRecord() {
    }

    @Override
    public String getName() {
        // Service name under which this object is registered with the framework.
        return "mediaManager";
    }

    @Override
    public void init(Config config) {
        // Each handler gets the same Config and generates its own request code from it.
        this.config = config;
        imageSelectResultHandler = new ImageSelectResultHandler(config);
        fileSelectResultHandler = new FileSelectResultHandler(config);
        imageCaptureResultHandler = new ImageCaptureResultHandler(config);
        mCloudFileSelectResultHandler = new CloudFileSelectResultHandler(config);
        mScanResultHandler = new ScanResultHandler(config);
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // All five handlers are non-null only after init has run.
        return Arrays.asList(imageSelectResultHandler, fileSelectResultHandler, imageCaptureResultHandler, mScanResultHandler, mCloudFileSelectResultHandler);
    }

    @Override
    public void onEvent(String eventName, String data) {
        try {
            // Each branch acts only when data equals "permission_sucess"; any other value drops
            // the pending operation through the reset after the branches.
            if (eventName.equals("event_get_stroage_permission")) {
                if (currentOpt.equals(SELECTIMG) && data != null && data.length() > 0) {
                    if(data.equals("permission_sucess")) {
                        FileSelectOption opt = new FileSelectOption();
                        if (StringUtils.isNotBlank(paramJson)) {
                            // The image option is parsed with Gson while the other options use
                            // fastjson; a blank paramJson keeps the default option.
                            opt = new Gson().fromJson(paramJson, FileSelectOption.class);
                        }
                        imageSelectResultHandler.trigger(opt);
                    }
                }else if (currentOpt.equals(SELECTFILE) && data != null && data.length() > 0){
                    if(data.equals("permission_sucess")){
                        FileSelectOption opt = new FileSelectOption();
                        if (StringUtils.isNotBlank(paramJson)) {
                            opt = JSON.parseObject(paramJson, FileSelectOption.class);
                        }
                        fileSelectResultHandler.trigger(opt);
                    }
                }else if (currentOpt.equals(SELECTFILEANDCLOUD) && data != null && data.length() > 0){
                    if(data.equals("permission_sucess")){
                        FileSelectOption opt = new FileSelectOption();
                        if (StringUtils.isNotBlank(paramJson)) {
                            opt = JSON.parseObject(paramJson, FileSelectOption.class);
                        }
                        mCloudFileSelectResultHandler.trigger(opt);
                    }
                }else if (currentOpt.equals(GALLERY) && data != null && data.length() > 0){
                    if(data.equals("permission_sucess")){
                        // Gallery needs paramJson. With no file uuids it returns before the reset
                        // below, so currentOpt and paramJson keep their gallery values.
                        GalleryInputDto opt = JSON.parseObject(paramJson, GalleryInputDto.class);
                        if(opt.getFileUUid() == null || opt.getFileUUid().isEmpty()){
                            return;
                        }
                        // The uuid list is copied into an ArrayList for the preview, which opens
                        // at the requested index.
                        PicturePreviewActivity.IntentBuilder intentBuilder = PicturePreviewActivity.IntentBuilder.newInstance(config.getCtx(),
                                new ArrayList<>(opt.getFileUUid()));
                        intentBuilder.setIndex(opt.getIndex());
                        intentBuilder.start();

                    }
                }
                // Clears the pending operation whatever the branch did.
                currentOpt = "";
                paramJson = "";
            } else if (eventName.equals("event_get_camara_permission")) {
                //拍照
                if (currentOpt.equals(TAKE_PHOTO) && data != null && data.length() > 0) {
                    if(data.equals("permission_sucess")) {
                        FileSelectOption opt = new FileSelectOption();
                        if (StringUtils.isNotBlank(paramJson)) {
                            opt = JSON.parseObject(paramJson, FileSelectOption.class);
                        }
                        imageCaptureResultHandler.trigger(opt);
                    }
                }else if (currentOpt.equals(TAKE_PHOTO_WATER_MASK) && data != null && data.length() > 0){
                    if(data.equals("permission_sucess")){
                        FileSelectOption opt = new FileSelectOption();
                        if (StringUtils.isNotBlank(paramJson)) {
                            opt = JSON.parseObject(paramJson, FileSelectOption.class);
                        }
                        // The watermark result (path and file uuid) is stored in the pool under a
                        // random token. The page receives only that token as the single argument
                        // of _android_on_file_select, unlike the two-argument call used by the
                        // image handler.
                        imageCaptureResultHandler.triggers(opt, (filePath, fileUuid) -> {
                            String token = UUID.randomUUID().toString();
                            List<HashMap<String, Object>> dataList = new ArrayList<>(1);
                            HashMap<String, Object> item = new HashMap<String, Object>(3);
                            item.put("filePath",filePath);
                            item.put("fileUuid",fileUuid);
                            dataList.add(item);
                            ResultDataDto resultDataDto = new ResultDataDto();
                            resultDataDto.setToken(token);
                            resultDataDto.setData(dataList);
                            addToPool(resultDataDto);
                            config.getWebView().loadUrl("javascript:_android_on_file_select(\"" + token + "\");");
                        });
                    }
                }else if (currentOpt.equals(SCAN_CODE) && data != null && data.length() > 0){
                    if(data.equals("permission_sucess")){
                        mScanResultHandler.trigger();
                    }
                }
                // Clears the camera-side pending operation whatever the branch did.
                currentOpt = "";
                paramJson = "";
            } else if (eventName.equals("event_check_record_permission")) {
                // The recorder is created once. Its stored PCM is cleared only at creation, and
                // one listener is attached for all later recordings.
                if (data != null && data.length() > 0) {
                    if(data.equals("permission_sucess")) {
                        if (mAudioManager == null) {
                            mAudioManager = new AudioManager();
                            mAudioManager.clearAllPcm();
                            mAudioManager.setResultListener(new AudioManager.ResultListener() {
                                @Override
                                public void resutl(@NotNull RecordResult recordResult) {
                                    // Each recording result gets a new token. A null result stores
                                    // an empty data list, while a normal one stores path, size,
                                    // duration and error.
                                    final String token = UUID.randomUUID().toString();
                                    List<HashMap<String, Object>> dataList = new ArrayList<>(1);
                                    if (recordResult != null) {
                                        HashMap<String, Object> item = new HashMap<String, Object>(3);
                                        item.put("filePath", recordResult.getFilePath());
                                        item.put("fileSize", recordResult.getFileSize());
                                        item.put("duration", recordResult.getDuration());
                                        item.put("error", recordResult.getError());
                                        dataList.add(item);
                                    }
                                    ResultDataDto resultDataDto = new ResultDataDto();
                                    resultDataDto.setToken(token);
                                    resultDataDto.setData(dataList);
                                    addToPool(resultDataDto);
                                    Logger.e(TAG, "resutl:   " + recordResult.getError());
                                    // The page is notified on the UI thread only while the WebView
                                    // exists and the activity is not finishing; the pooled data
                                    // stays available either way.
                                    if (config.getWebView() != null && !config.getCtx().isFinishing()) {
                                        try {
                                            config.getCtx().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    config.getWebView().loadUrl("javascript:_android_on_record_complete(\"" + token + "\");");
                                                    Logger.e(TAG, "run:   " + "javascript:_android_on_record_complete(\"" + token + "\");");
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                        // Called on every granted record event, reusing the recorder after the
                        // first one.
                        mAudioManager.startRecord();
                    }
                }
                currentOpt = "";
                paramJson = "";
            }else if(eventName.equals("event_h5_pause")){
                //页面不可见
                if(mediaPlayer !=null) {
                    mediaPlayer.stop();
                }
            }
        }catch (Exception e){
            // Any exception from the dispatch is logged and swallowed, so the event source never
            // sees it.
            Logger.i(TAG,"handler msg error",e);
        }
    }


    @Override
    public void onFinish(Config config) {
        // Stops recording and releases the player; nulling the player makes the next playAuido
        // create a fresh one.
        if(mAudioManager != null){
            mAudioManager.stopRecorder();
        }
        if(mediaPlayer!=null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @JavascriptInterface
    public String getData(String token){
        Logger.e(TAG,"getData:token:"+token);
        // Looks up the result stored under the token; an unknown token returns an empty string,
        // otherwise the whole DTO with token and data is serialized by fastjson.
        ResultDataDto resultDataDto = popData(token);
        if(resultDataDto == null){
            return "";
        }
        return JSON.toJSONString(resultDataDto);
    }
}
