/*
 * Starts a scan limited to EAN-13 bar codes with the app's own capture screen and a beep, tagged
 * with a request code taken from config at construction. When the scan comes back successful and
 * with text, the text is passed to the page's _android_on_isbn_code function as a JavaScript
 * string literal.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.lib_scan.CustomCaptureActivity;

/**
 * getISBNCode: scans a book's bar code (EAN-13, the ISBN) with the app's scanner and passes the
 * number to the page.
 */
public class ScanResultHandler implements ActivityResultHandler {

    private final int requestCode;
    private final Config config;

    public ScanResultHandler(Config config) {
        this.config = config;
        this.requestCode = config.genRequestCode();
    }

    public void trigger() {
        new IntentIntegrator(config.getCtx())
                .setCaptureActivity(CustomCaptureActivity.class)
                .setDesiredBarcodeFormats(IntentIntegrator.EAN_13)
                .setRequestCode(requestCode)
                .setBeepEnabled(true)
                .initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed scan ends here, and the page is not called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
        // No parsed result or no scanned text: the page gets no callback.
        if (result == null || result.getContents() == null) {
            return;
        }
        config.getWebView().loadUrl("javascript:_android_on_isbn_code(" + JSON.toJSONString(result.getContents()).replace("%", "\\u0025") + ");");
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
