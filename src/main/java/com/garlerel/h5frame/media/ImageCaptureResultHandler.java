/*
 * Starts a camera app that writes the photo to a file chosen here. When the result comes back, the
 * photo is compressed into the cache path, and a watermark is drawn on it when the capture was
 * started by triggers. The compressed photo is then uploaded through "ajaxClient", uploaded with
 * the watermark routine, or passed to JavaScript. targetFile and currentTake are set by trigger or
 * triggers and read by onActivityResult, so only the latest capture's state is kept. After
 * handling, the original capture file is deleted.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.network.UploadTask;
import com.garlerel.h5frame.util.ImageUtil;
import com.garlerel.h5frame.util.ThreadLocalFileUtil;
import com.garlerel.h5frame.util.WaterMask;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ImageCaptureResultHandler implements ActivityResultHandler {

    private static final String TAKE_PHOTO = "take_photo";
    private static final String TAKE_PHOTO_WATER_MASK = "take_photo_water_mask";

    private int requestCode;
    private Config config;
    private PathConfigure pathConfigure;
    private FileSelectOption opt;
    /**
     * The file the camera writes to. A new trigger before the previous result arrives replaces it.
     */
    File targetFile = null;
    /**
     * Records which trigger started the capture, and onActivityResult branches on it.
     */
    private String currentTake;

    private OnUploadSuccessListener mWaterMaskListener;

    public ImageCaptureResultHandler(Config config){
        this.requestCode = config.genRequestCode();
        this.config = config;
        this.pathConfigure = new PathConfigure(config.getCtx());
    }

    public void trigger(FileSelectOption opt){
        this.opt = opt;
        currentTake = TAKE_PHOTO;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // createTmpFile still runs and aborts the capture on IOException, but its file is
            // deleted and a date-named file in the image directory is used instead. Two captures
            // formatted to the same timestamp share one file.
            ThreadLocalFileUtil.createTmpFile(config.getCtx(), ".jpg").delete();
            String mMediaPath = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(),"image/");
            String suffix ="img"+ DateUtil.convertDate2Str(new Date(), DateUtil.PATTERN_4)+".jpg";
            targetFile = new File(mMediaPath+suffix);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The camera writes the full image to this URI, so the result reads targetFile rather than
        // the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                CommonUtils.getUriFromFile(config.getCtx(), targetFile));
        config.getCtx().startActivityForResult(Intent.createChooser(intent, "选择拍照程序"),
                this.requestCode);

    }

    /**
     * 拍照并添加水印
     */
    public void triggers(FileSelectOption opt,OnUploadSuccessListener mWaterMaskListener){
        this.opt = opt;
        this.mWaterMaskListener = mWaterMaskListener;
        currentTake = TAKE_PHOTO_WATER_MASK;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Unlike trigger, the temp file is used directly as the capture target.
            targetFile = ThreadLocalFileUtil.createTmpFile(config.getCtx(), ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                CommonUtils.getUriFromFile(config.getCtx(), targetFile));
        config.getCtx().startActivityForResult(Intent.createChooser(intent, "选择拍照程序"),
                this.requestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.getRequestCode()) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            // 压缩图片并生成新文件
            File picFile = MediaUtil.compressImage(config.getCtx(), targetFile.getAbsolutePath(), pathConfigure.getCachePath(), opt.getMaxPixel(), opt.getMaxPixel(), 70);
            if(currentTake.equals(TAKE_PHOTO_WATER_MASK)){
            /*添加水印功能*/
                Bitmap bitmap = ImageUtil.getBitmap(String.valueOf(picFile));
                WaterMask.draw(this.config.getCtx(), bitmap, String.valueOf(picFile));
            }
            // The upload flag is checked first even in watermark mode. The plain upload then runs,
            // and the watermark listener is never called.
            if(opt!=null && this.opt.isUpload()){
                NetworkManager nm =  (NetworkManager)config.getService("ajaxClient");
                // Keeps the name up to its last dot and appends ".jpg", so "img123.jpg" stays
                // "img123.jpg". A name with no dot throws, and the catch below ends handling.
                String suffix =targetFile.getName().substring(0,targetFile.getName().lastIndexOf("."))+".jpg";
                nm.uploadFile(picFile.getAbsolutePath(),this.opt.getToken(),suffix);

            }else if (currentTake.equals(TAKE_PHOTO_WATER_MASK)){
                NetworkManager nm =  (NetworkManager)config.getService("ajaxClient");
                // Expects a reply shaped like {"data":[{"fileUuid":...}]}. The listener receives
                // the compressed file's path and that id. A failure is ignored.
                nm.uploadFileByWaterMask(picFile.getAbsolutePath(), this.opt.getToken(), new UploadTask.OnUploadListener() {
                    @Override
                    public void onSuccess(String json) {
                        /*json解析  获取fileUuid */
                        JSONObject header =JSON.parseObject(json);
                        JSONArray array  = header.getJSONArray("data");
                        JSONObject obje  = JSONObject.parseObject(array.get(0).toString());
                        String str =obje.getString("fileUuid");
                        if(mWaterMaskListener!=null){
                            mWaterMaskListener.onUploadSuccess(picFile.getAbsolutePath(),str);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                    }
                });
            }else{

                config.getWebView().loadUrl("javascript:_android_on_file_select(\"" + picFile.getAbsolutePath() + "\");");
            }
            // Deletes only the camera's original file. The compressed file is kept because it was
            // passed on. Any exception earlier skips this delete.
            targetFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }


    }

    interface OnUploadSuccessListener{
        void onUploadSuccess(String picFile, String fileID);
    }


    /**
     * 根据Uri获取文件的绝对路径
     */
    private String getRealPathFromURI(Uri uri) {
        // Queries the MediaStore DATA column. It returns an empty string when there is no cursor
        // or the cursor has no row.
        Uri localUrl = uri;
        String[] proj = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = config.getCtx().getContentResolver().query(localUrl, proj, null,  null, null);
        String res = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return res;
    }


    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
