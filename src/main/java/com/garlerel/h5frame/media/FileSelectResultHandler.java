/*
 * Opens the system content picker under a request code taken from Config. When a result comes
 * back, it turns the chosen URI into a file path and rejects files that are missing or larger than
 * the option's maxSize. An accepted file is either uploaded through the "ajaxClient" service or
 * handed to the page's JavaScript function _android_on_file_select. trigger must run before the
 * result arrives, because the result reads the options that trigger stores.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;

import java.io.File;

public class FileSelectResultHandler implements ActivityResultHandler {


    private int requestCode;
    private Config config;
    private PathConfigure pathConfigure;
    private FileSelectOption opt;

    public FileSelectResultHandler(Config config){
        // The code is fixed at construction, so each instance owns one code, and Config routes
        // results to it by that code.
        this.requestCode = config.genRequestCode();
        this.config = config;
        this.pathConfigure = new PathConfigure(config.getCtx());
    }

    public void trigger(FileSelectOption opt){
        this.opt = opt;

        this.opt = opt;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed, but CATEGORY_OPENABLE limits the choice to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        config.getCtx().startActivityForResult(Intent.createChooser(intent, "选择文件"),
                this.requestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.getRequestCode()) {
            return;
        }

        // A cancelled pick ends silently, with no toast and no JavaScript call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = data.getData();
        // A URI that cannot be mapped to a path yields null, which leads to the "file does not
        // exist" toast below.
        String path = PlateCommonUtil.getPath(config.getCtx(), uri);
        final File targetFile = path == null ? null : new File(path);
        if (targetFile == null || !targetFile.exists()) {
            Toast.makeText(config.getCtx(), "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, with maxSize 1048576 a 2 MB file is rejected and the user is asked to pick
        // again.
        if (this.opt.getMaxSize() > 0) {
            if (targetFile.length() > this.opt.getMaxSize()) {
                Toast.makeText(config.getCtx(), "文件过大，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if(opt!=null && this.opt.isUpload()){
            // getService returns Object, so the service registered as "ajaxClient" must be a
            // NetworkManager.
            NetworkManager nm =  (NetworkManager)config.getService("ajaxClient");
            nm.uploadFile(targetFile.getAbsolutePath(), this.opt.getToken(),null);
        }else{
            // 转义路径，避免文件名中的引号破坏JS语句
            String jsPath = targetFile.getAbsolutePath().replace("\\", "\\\\").replace("\"", "\\\"");
            config.getWebView().loadUrl("javascript:_android_on_file_select(\"" + jsPath + "\");");
        }

    }


    /**
     * 根据Uri获取文件的绝对路径
     */
    private String getRealPathFromURI(Uri uri) {
        // A file URI yields its path directly. Any other URI is queried for the "_data" column,
        // and an empty string comes back when there is no cursor or no row.
        if (uri.getScheme().equals("file")) {
            return uri.getPath();
        }
        String res = "";
        Cursor cursor = config.getCtx().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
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
