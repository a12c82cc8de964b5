package com.garlerel.lib_scan;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The app's barcode/QR scanner screen (set on IntentIntegrator by the home page); scanning and the
 * result delivery are those of zxing-android-embedded's CaptureActivity.
 */
public class CustomCaptureActivity extends CaptureActivity {
}
