package com.garlerel.h5frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.h5frame.barqrcode.BarOrQrCodeManger;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.media.MediaManager;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.host.Host;
import com.garlerel.lib_scan.CustomCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera and scanner services of the bridge: what they started, and what reached the page and the server. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobTest {

    @Test
    public void aPhotoTakenForThePageIsUploadedToTheFileService() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);
        int files = Host.server().table("files").size();

        ((MediaManager) bridge.getService("mediaManager")).captureImage("{\"upload\":true,\"token\":\"photo-1\",\"maxPixel\":800}");
        ShadowActivity.IntentForResult started = startedForResult(h5);
        Intent camera = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the photo into the app's image folder file the content Uri names
        File photo = new File(StorageUtils.getConfigDirPath(RuntimeEnvironment.getApplication(), "image/"), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(h5).receiveResult(started.intent, Activity.RESULT_OK, new Intent());

        Host.waitFor(() -> "javascript:_android_ajax_complete('photo-1')".equals(H5Jobs.lastUrl(h5)), 10000);
        String content = JSON.parseObject(((NetworkManager) bridge.getService("ajaxClient")).getData("photo-1")).getString("content");
        String fileUuid = JSON.parseObject(content).getJSONArray("data").getJSONObject(0).getString("fileUuid");
        assertEquals(files + 1, Host.server().table("files").size());
        assertNotNull(Host.server().find("files", "fileUuid", fileUuid));
    }

    @Test
    public void aScannedCodeReachesThePage() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        BarOrQrCodeManger scanner = (BarOrQrCodeManger) H5Jobs.bridge(h5).getService("barOrQrManager");
        scanner.getBarOrQrCode("{}");
        ShadowActivity.IntentForResult started = startedForResult(h5);
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(h5).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "9787107123456").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));

        Host.waitFor(() -> H5Jobs.lastUrl(h5).startsWith("javascript:_android_on_bar_qr_code("), 5000);
        String token = H5Jobs.lastUrl(h5).replaceAll(".*\\(\"(.*)\"\\);", "$1");
        assertTrue(scanner.getData(token).contains("9787107123456"));
    }

    private static ShadowActivity.IntentForResult startedForResult(H5Activity h5) throws InterruptedException {
        Host.waitFor(() -> shadowOf(h5).peekNextStartedActivityForResult() != null, 5000);
        return shadowOf(h5).getNextStartedActivityForResult();
    }
}
