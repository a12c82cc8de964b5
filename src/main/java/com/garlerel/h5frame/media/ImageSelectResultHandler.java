/*
 * Lets the web page pick images through a picker library and hands each result either to an upload
 * service or back to JavaScript. trigger stores the caller's option and opens a single- or
 * multi-select picker. The picker callback compresses each chosen image into the cache directory,
 * bounded by the option's max pixel size at quality 50. It then uploads through the "ajaxClient"
 * NetworkManager or calls the page's _android_on_file_select with the escaped path and original
 * name. onActivityResult handles Intent-based results for the same request code, and it too reads
 * the option stored by trigger.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.picturepicker.base.PictureConfig;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageSelectResultHandler implements ActivityResultHandler{
    /**
     * Generated once per instance by Config; both result paths compare incoming codes against it
     * so results meant for other handlers are ignored.
     */
    private int requestCode;
    private Config config;
    private PathConfigure pathConfigure;
    /**
     * Option from the most recent trigger call, null before the first call; read later by both the
     * picker callback and onActivityResult.
     */
    private FileSelectOption opt;

    public ImageSelectResultHandler(Config config){
        this.requestCode = config.genRequestCode();
        this.config = config;
        this.pathConfigure = new PathConfigure(config.getCtx());
    }

    /**
     * Only the success callback acts; failures from the picker are silently dropped.
     */
    private PicturePickerFinal.OnHanlderResultCallback mOnHanlderResultCallback = new PicturePickerFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PictureInfo> resultList) {
            // The picker reports all requests through this callback, so results for other request
            // codes are skipped.
            if (reqeustCode == getRequestCode()) {
                if (resultList != null && resultList.size() > 0){
                    //进行图片压缩
                    if(resultList.size() == 1){
                        // Single selection: one file is either uploaded or reported to the page,
                        // depending on the option.
                        String filePath = resultList.get(0).getPicturePath();
                        if(filePath!=null){
                            File file = new File(filePath);
                            try {
                                // With an option the image is scaled so neither side exceeds
                                // getMaxPixel and saved at quality 50 into the cache path; with no
                                // option the original file is passed on as-is.
                                File newfile = opt != null ? MediaUtil.compressImage(config.getCtx(), file.getAbsolutePath(), pathConfigure.getCachePath(), opt.getMaxPixel(), opt.getMaxPixel(), 50) : file;
                                // Upload uses the name from getFileName, so "IMG_1.png" is sent as
                                // "IMG_1.jpg".
                                if(opt!=null && opt.isUpload()){
                                    ((NetworkManager)config.getService("ajaxClient")).uploadFile(newfile.getAbsolutePath(),opt.getToken(),getFileName(file));
                                }else {
                                    // The page gets the compressed file's path first and the
                                    // original file name second, both quoted and escaped by
                                    // toJsString.
                                    config.getWebView().loadUrl("javascript:_android_on_file_select(" + toJsString(newfile.getAbsolutePath()) + "," + toJsString(file.getName()) + ");");
                                }
                            }catch (Exception e){
                                // Failures, including running out of memory while decoding a large
                                // bitmap, are only printed; the page receives no call in that
                                // case.
                                e.printStackTrace();
                            }catch (OutOfMemoryError e){
                                e.printStackTrace();
                            }
                        }
                    }else {
                        //多图上传
                        List<String> filePathList = new ArrayList<>();
                        List<String> fileNameList = new ArrayList<>();
                        for(int i=0;i<resultList.size();i++){
                            String filePath = resultList.get(i).getPicturePath();
                            if(filePath!=null){
                                File file = new File(filePath);
                                try {
                                    File newfile = MediaUtil.compressImage(config.getCtx(), file.getAbsolutePath(), pathConfigure.getCachePath(), opt.getMaxPixel(), opt.getMaxPixel(), 50);
                                    filePathList.add(newfile.getAbsolutePath());
                                    fileNameList.add(getFileName(file));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }catch (OutOfMemoryError e){}
                            }
                        }
                        //分开上传
                        if(opt!=null && opt.isUpload()){
                            ((NetworkManager)config.getService("ajaxClient")).uploadFileListIndividually(filePathList,opt.getToken(),fileNameList);
                        }
                    }
                }
            }
        }


        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Stores the option for the result paths, then opens the picker; a max count of 0 is treated
     * as 500, and the edit-type-0 config is used only by the single picker.
     */
    public void trigger(FileSelectOption opt){
        this.opt = opt;
        PictureConfig pictureConfig = new PictureConfig.Builder()
                .setPictureEditType(0)
                .build();
        if(opt!=null && opt.isUpload()){
            if(opt.getMaxcount() ==0){
                opt.setMaxcount(500);
            }

            //多选图片
            PicturePickerFinal.startMulti(config.getCtx(), opt.getMaxcount(), requestCode, mOnHanlderResultCallback);
        }else{
            //单选
            PicturePickerFinal.startSingle(config.getCtx(), pictureConfig, requestCode, mOnHanlderResultCallback);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Results for other request codes and cancelled or failed picks are ignored before data is
        // touched.
        if(reqCode!=requestCode){return;}
        if(resultCode != Activity.RESULT_OK){return;}
        Uri _uri = data.getData();
        String filePath = null;
        // Content URIs must report an image MIME type, otherwise a toast is shown and nothing is
        // sent; the real path is then looked up in MediaStore.
        if(_uri.getScheme().equals("content")){
            String fileType = config.getCtx().getContentResolver().getType(_uri);
            if(fileType == null || !fileType.startsWith("image")){
                Toast.makeText(config.getCtx(),"非法图片文件，请重新选择",Toast.LENGTH_SHORT).show();
                return;
            }
            filePath = getRealPathFromURI(_uri);
        }else if(_uri.getScheme().equals("file")){
            // File URIs already carry the path; other schemes leave filePath null.
            filePath = _uri.getPath();
        }

        File file = new File(filePath);
        try {
            // Same compression as the picker path: both dimensions bounded by the stored option's
            // max pixel, quality 50.
            File newfile = MediaUtil.compressImage(config.getCtx(), file.getAbsolutePath(), pathConfigure.getCachePath(), this.opt.getMaxPixel(), opt.getMaxPixel(), 50);
            config.getWebView().loadUrl("javascript:_android_on_file_select(" + toJsString(newfile.getAbsolutePath()) + "," + toJsString(file.getName()) + ");");
        }catch (Exception e){
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the MediaStore DATA column from the first row of the query; returns an empty string
     * when the cursor is null or has no rows.
     */
    private String getRealPathFromURI(Uri contentUri){
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = config.getCtx().getContentResolver().query(contentUri, proj, null, null, null);
        String re = "";
        if(cursor != null ){
            if(cursor.moveToFirst()){
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                re = cursor.getString(column_index);
            }
            cursor.close();
        }
        return re;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    private static String toJsString(String value){
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '/' || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }

    private String getFileName(File file){
        String name = file.getName();
        // Replaces the extension after the last dot with ".jpg", matching the compressed output,
        // e.g. "photo.jpeg" becomes "photo.jpg".
        name = name.substring(0,name.lastIndexOf("."))+".jpg";
        return name;
    }
}
