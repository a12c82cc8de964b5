package com.garlerel.h5frame;

import android.content.Intent;

/**
 * Receives the result of an activity a JS service started. Config routes each result to the
 * handler registered under its request code.
 */
public interface ActivityResultHandler {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    int getRequestCode();
}
