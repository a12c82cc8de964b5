/*
 * Lets the page pick files from the user's cloud drive. trigger opens SelectFileForCloudActivity
 * for a result under a request code from Config, passing an optional maximum count.
 * onActivityResult receives the chosen PlateEntity list, turns each file into a map of four
 * fields, and calls the page's JS function with the list directly as an argument; no data pool or
 * token is involved.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.garlerel.cloudplate.SelectFileForCloudActivity;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * selectFileAndCloud: lets the user pick files of his cloud drive (SelectFileForCloudActivity, "select
 * files" mode) and passes them to the page as a JSON list of fileId, panId, fileName, fileSize.
 */
public class CloudFileSelectResultHandler implements ActivityResultHandler {

    private final int requestCode;
    private final Config config;

    public CloudFileSelectResultHandler(Config config) {
        this.config = config;
        this.requestCode = config.genRequestCode();
    }

    public void trigger(FileSelectOption opt) {
        Intent intent = new Intent(config.getCtx(), SelectFileForCloudActivity.class);
        intent.putExtra("intent_select_file_for_cloud_from", 0);
        intent.putExtra("intent_select_file_for_cloud_mode", 0);
        // The maximum is sent only when positive; a null option or a count of 0 leaves the extra
        // out.
        if (opt != null && opt.getMaxcount() > 0) {
            intent.putExtra("intent_select_file_for_cloud_max_count", opt.getMaxcount());
        }
        config.getCtx().startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The picker returns its choice as a serializable list under "list"; the cast is
        // unchecked.
        List<PlateEntity> files = (List<PlateEntity>) data.getSerializableExtra("list");
        // An empty or missing choice does not call the page.
        if (files == null || files.isEmpty()) {
            return;
        }
        List<HashMap<String, Object>> list = new ArrayList<>(files.size());
        for (PlateEntity file : files) {
            HashMap<String, Object> item = new HashMap<>(4);
            item.put("fileId", file.getFileId());
            item.put("panId", file.getPanId());
            item.put("fileName", file.getFileName());
            item.put("fileSize", file.getFileSize());
            list.add(item);
        }
        // The JSON text goes to the page as one string literal.
        String literal = JSON.toJSONString(JSON.toJSONString(list)).replace("%", "\\u0025");
        config.getWebView().loadUrl("javascript:_android_on_cloud_file_select(" + literal + ");");
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
