/*
 * Tests the bridge's media services the way a page calls them. Each test opens the installed app
 * page and calls a service on the bridge. It then answers, through Robolectric shadows, whatever
 * screen that call started: camera, scanner, picture picker, file chooser or share chooser. After
 * that it waits for the javascript: URL the page last received and checks the data the service
 * keeps under a token, or the server's files table. Some tokens are passed in by the caller;
 * others are cut out of the callback URL.
 */
package com.garlerel.h5frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import android.content.ContentValues;


import android.os.Environment;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.imagelibrary.ImageLibrary;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.imagelibrary.view.PictureSeeView;
import com.garlerel.picturepicker.activity.ActPictureMultiSelect;
import com.garlerel.picturepicker.activity.ActPictureSingleSelect;
import com.garlerel.yxteacher.jj.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.h5frame.barqrcode.BarOrQrCodeManger;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.media.MediaManager;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.host.Host;
import com.garlerel.lib_scan.CustomCaptureActivity;
import com.garlerel.picturepicker.PicturePickerJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera, gallery, audio, image viewer and scanner services of the bridge: what they started, and what reached the page and the server. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobTest {

    @Test
    public void aPhotoTakenForThePageIsUploadedToTheFileService() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);
        // The number of file rows before the upload, so the test can expect exactly one new row.
        int files = Host.server().table("files").size();

        ((MediaManager) bridge.getService("mediaManager")).captureImage("{\"upload\":true,\"token\":\"photo-1\",\"maxPixel\":800}");
        // The activity started for a result wraps the camera intent in its EXTRA_INTENT extra.
        ShadowActivity.IntentForResult started = startedForResult(h5);
        Intent camera = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri's last path segment is the name of the file in the image folder that the
        // camera must fill.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the photo into the app's image folder file the content Uri names
        File photo = new File(StorageUtils.getConfigDirPath(RuntimeEnvironment.getApplication(), "image/"), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 64x48 JPEG stands in for the camera writing its photo.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo is already at the output location, so an empty RESULT_OK intent is all the
        // camera returns.
        shadowOf(h5).receiveResult(started.intent, Activity.RESULT_OK, new Intent());

        // The upload is done when the page is told _android_ajax_complete with the token passed in
        // the options, here photo-1.
        Host.waitFor(() -> "javascript:_android_ajax_complete('photo-1')".equals(H5Jobs.lastUrl(h5)), 10000);
        String content = JSON.parseObject(((NetworkManager) bridge.getService("ajaxClient")).getData("photo-1")).getString("content");
        // The content field is a JSON string; its data array's first entry holds the fileUuid the
        // file service assigned.
        String fileUuid = JSON.parseObject(content).getJSONArray("data").getJSONObject(0).getString("fileUuid");
        assertEquals(files + 1, Host.server().table("files").size());
        assertNotNull(Host.server().find("files", "fileUuid", fileUuid));
    }

    @Test
    public void scannedCodesReachThePage() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        BarOrQrCodeManger scanner = (BarOrQrCodeManger) H5Jobs.bridge(h5).getService("barOrQrManager");
        // Empty options JSON: the scanner is started with no settings of its own.
        scanner.getBarOrQrCode("{}");
        ShadowActivity.IntentForResult started = startedForResult(h5);
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // The capture screen returns the code and its format in the SCAN_RESULT and
        // SCAN_RESULT_FORMAT extras.
        shadowOf(h5).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "9787107123456").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));

        Host.waitFor(() -> H5Jobs.lastUrl(h5).startsWith("javascript:_android_on_bar_qr_code("), 5000);
        // Takes the text between (" and "); from javascript:_android_on_bar_qr_code("t1"); the
        // regex keeps t1.
        String token = H5Jobs.lastUrl(h5).replaceAll(".*\\(\"(.*)\"\\);", "$1");
        assertTrue(scanner.getData(token).contains("9787107123456"));

        // a book's ISBN for the page
        ((MediaManager) H5Jobs.bridge(h5).getService("mediaManager")).getISBNCode();
        started = startedForResult(h5);
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(h5).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "9787020002207").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        // Unlike the code scan, the ISBN is passed inside the callback itself, with no token.
        Host.waitFor(() -> "javascript:_android_on_isbn_code(\"9787020002207\");".equals(H5Jobs.lastUrl(h5)), 5000);
    }

    @Test
    public void galleryPicturesReachThePageOrAreUploadedForIt() throws Exception {
        // The provider's row list is static and shared, so it is cleared to keep other tests'
        // pictures out of the grid.
        PicturePickerJobTest.MediaStoreProvider.pictures.clear();
        jpeg(21, "IMG_0021.jpg");
        jpeg(22, "IMG_0022.jpg");
        // Registers the provider under the authority "media", so the pickers' media store queries
        // read these rows.
        Robolectric.setupContentProvider(PicturePickerJobTest.MediaStoreProvider.class, "media");
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);

        // one picture, scaled down to the page's size, handed over as a file
        ((MediaManager) bridge.getService("mediaManager")).selectImageFile("{\"maxPixel\":32}");
        ActPictureSingleSelect single = Host.next(ActPictureSingleSelect.class);
        // In single-select mode, tapping a picture picks it at once.
        pictures(single).getChildAt(0).findViewById(R.id.picture_img).performClick();
        Host.waitFor(() -> H5Jobs.lastUrl(h5).startsWith("javascript:_android_on_file_select("), 10000);
        // The callback passes the path and the name as two quoted arguments; the regex joins them
        // as "path,name" and the split turns that into two parts.
        String[] picked = H5Jobs.lastUrl(h5).replaceAll(".*\\(\"(.*)\",\"(.*)\"\\);", "$1,$2").split(",");
        assertEquals("IMG_0021.jpg", picked[1]);
        Bitmap scaled = BitmapFactory.decodeFile(picked[0]);
        // maxPixel 32 scales the 64x48 picture so its longer side becomes 32, keeping the ratio:
        // 48 × 32 / 64 = 24.
        assertEquals(32, scaled.getWidth());
        assertEquals(24, scaled.getHeight());

        // upload: the page's choice dialog, 从相册, two pictures go to the file service
        NetworkManager ajax = (NetworkManager) bridge.getService("ajaxClient");
        // Opens the page's upload choice dialog and returns the token of the pending upload;
        // maxcount caps the selection at 9.
        String token = ajax.selectImageFileAndCaptureImage("{\"maxcount\":9}");
        ShadowDialog.getLatestDialog().findViewById(R.id.get_img).performClick();
        ActPictureMultiSelect multi = Host.next(ActPictureMultiSelect.class);
        RecyclerView grid = pictures(multi);
        grid.getChildAt(0).findViewById(R.id.check_img).performClick();
        grid.getChildAt(1).findViewById(R.id.check_img).performClick();
        ((ViewGroup) multi.findViewById(R.id.picture_common_title_view)).getChildAt(2).performClick();
        Host.waitFor(() -> ("javascript:_android_ajax_complete('" + token + "')").equals(H5Jobs.lastUrl(h5)), 20000);
        JSONArray uploaded = JSON.parseObject(JSON.parseObject(ajax.getData(token)).getString("content")).getJSONArray("data");
        assertEquals(2, uploaded.size());
        for (int i = 0; i < 2; i++) {
            // Uploads come back in the order of selection: entry 0 is IMG_0021.jpg and entry 1 is
            // IMG_0022.jpg.
            assertEquals("IMG_002" + (1 + i) + ".jpg", Host.server().find("files", "fileUuid", uploaded.getJSONObject(i).getString("fileUuid")).getString("fileName"));
        }
    }

    @Test
    public void aRecordingIsMadeForThePageAndPlayedBack() throws Exception {
        // the microphone: each read waits for 20 ms of sound, as on a device
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Filling the whole span and returning size tells the recorder every requested
                // byte was read.
                SystemClock.sleep(20);
                Arrays.fill(buffer, offset, offset + size, (byte) 9);
                return size;
            }
        });
        MediaPlayer[] player = new MediaPlayer[1];
        // Keeps the MediaPlayer the app creates, so playback can be checked through its shadow.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        File wav = new File(StorageUtils.getConfigDirPath(RuntimeEnvironment.getApplication(), "image/"), "record_wav.wav");
        // the player knows a WAV's length from its size: 8000 16-bit samples a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) ((wav.length() - 44) / 16), 0));
        MediaManager media = (MediaManager) H5Jobs.bridge(h5).getService("mediaManager");

        media.getMicrophonePermissions();
        // The page is told "1" once microphone access has been granted.
        Host.waitFor(() -> "javascript:_android_on_microphone_permissions(\"1\");".equals(H5Jobs.lastUrl(h5)), 10000);
        media.startRecord();
        File pcm = new File(wav.getParentFile(), "record_pcm1.pcm");
        // The raw PCM file must pass 8000 bytes before the test stops, so the recording is about
        // half a second or longer.
        Host.waitFor(() -> pcm.length() > 8000, 20000);
        media.endRecord();
        // endRecord writes the WAV and calls the page back with a token for its details.
        Host.waitFor(() -> H5Jobs.lastUrl(h5).startsWith("javascript:_android_on_record_complete("), 20000);
        String token = H5Jobs.lastUrl(h5).replaceAll(".*\\(\"(.*)\"\\);", "$1");
        JSONObject record = JSON.parseObject(media.getData(token)).getJSONArray("data").getJSONObject(0);
        assertEquals(wav.getPath(), new File(record.getString("filePath")).getPath());
        assertEquals(String.valueOf(wav.length()), record.getString("fileSize"));
        // The reported duration must follow the same byte arithmetic the player's media info uses.
        assertEquals(String.valueOf((wav.length() - 44) / 16), record.getString("duration"));
        assertEquals("", record.getString("error"));
        // A WAV starts with RIFF in bytes 0–3 and WAVE in bytes 8–11.
        byte[] header = Arrays.copyOf(Files.readAllBytes(wav.toPath()), 12);
        assertEquals("RIFF", new String(header, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(header, 8, 4, StandardCharsets.US_ASCII));

        // The method names are spelled as the service declares them.
        media.playAuido(record.getString("filePath"));
        assertEquals(DataSource.toDataSource(record.getString("filePath")), shadowOf(player[0]).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        media.stopAuido();
        // stopAuido must stop the same player that playAuido started.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player[0]).getState());
    }

    @Test
    public void thePagesPicturesOpenInTheImageViewerAndOneIsSavedToTheGallery() throws Exception {
        byte[][] pictures = new byte[2][];
        for (int i = 0; i < 2; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The two PNGs differ in height (30 and 31) so that their bytes differ.
            ImageIO.write(new BufferedImage(40, 30 + i, BufferedImage.TYPE_INT_RGB), "png", png);
            pictures[i] = png.toByteArray();
            // Each picture is stored in the server's file directory under the UUID the page
            // passes.
            Files.write(new File(Host.server().fileDir, "notice-pic-" + i).toPath(), pictures[i]);
        }
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);
        ((MediaManager) bridge.getService("mediaManager")).gallery("{\"fileUUid\":[\"notice-pic-0\",\"notice-pic-1\"],\"index\":1}");

        PicturePreviewActivity viewer = Host.next(PicturePreviewActivity.class);
        PictureSeeView shown = viewer.findViewById(R.id.view_picture_see);
        // The viewer loads its bitmap asynchronously, so the test waits for it to appear.
        Host.waitFor(() -> shown.getCurrentShowBitmap() != null, 10000);
        // The page's zero-based index 1 is shown as "2/2".
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.show_current_img)).getText().toString());

        // the page saves its second picture: into the app's picture folder and the system gallery
        ((NetworkManager) bridge.getService("ajaxClient")).savePictureToSDCard("notice-pic-1");
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        Host.waitFor(() -> !inserts.isEmpty(), 20000);
        // The latest insert is the gallery entry; its DATA column holds the path of the saved
        // file.
        ContentValues entry = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
        File saved = new File(entry.getAsString(MediaStore.Images.Media.DATA));
        // The saved file must be inside the image library's save folder.
        assertEquals(new File(ImageLibrary.getInstance().getSaveDir()).getAbsolutePath(), saved.getParent());
        // The saved bytes must equal the server's bytes unchanged.
        assertArrayEquals(pictures[1], Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aChosenFileIsUploadedForThePageUnlessItIsTooLarge() throws Exception {
        File plan = new File(Environment.getExternalStorageDirectory(), "Download/plan.txt");
        plan.getParentFile().mkdirs();
        // The UTF-8 bytes are kept so the uploaded copy can be compared byte for byte.
        byte[] bytes = "第一周 家长会".getBytes(StandardCharsets.UTF_8);
        Files.write(plan.toPath(), bytes);
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);

        ((MediaManager) bridge.getService("mediaManager")).selectFile("{\"maxSize\":10}");
        choose(h5, plan);
        assertEquals("文件过大，请重新选择", ShadowToast.getTextOfLatestToast());

        // 本地上传 in the page's upload choice
        NetworkManager ajax = (NetworkManager) bridge.getService("ajaxClient");
        String token = ajax.selectImageFileAndCaptureImage("{\"maxcount\":9}");
        // Chooses the local-file option of the upload dialog, which opens the system file chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.get_file).performClick();
        choose(h5, plan);
        Host.waitFor(() -> ("javascript:_android_ajax_complete('" + token + "')").equals(H5Jobs.lastUrl(h5)), 20000);
        String uuid = JSON.parseObject(JSON.parseObject(ajax.getData(token)).getString("content")).getJSONArray("data").getJSONObject(0).getString("fileUuid");
        assertEquals("plan.txt", Host.server().find("files", "fileUuid", uuid).getString("fileName"));
        // The server stores an upload under its UUID, and its bytes must equal the local file's.
        assertArrayEquals(bytes, Files.readAllBytes(new File(Host.server().fileDir, uuid).toPath()));
    }

    @Test
    public void thePageSharesALinkALeaveNoteAndItsScreenThroughTheShareSheet() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        // The leave note's picture is stored under the UUID leave-note for the share to fetch.
        Files.write(new File(Host.server().fileDir, "leave-note").toPath(), png.toByteArray());
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);
        MediaManager media = (MediaManager) bridge.getService("mediaManager");

        // The shared link is built from the bridge's API path.
        String link = bridge.getApiPath() + "notice/1";
        media.umShare("{\"shareTitle\":\"班级通知\",\"subTitle\":\"周五家长会\",\"fileUuid\":\"leave-note\",\"shareUrl\":\"" + link + "\"}");
        Intent text = shared(h5);
        assertEquals("班级通知", text.getStringExtra(Intent.EXTRA_SUBJECT));
        // The SEND text joins the title, the subtitle and the link with newlines.
        assertEquals("班级通知\n周五家长会\n" + link, text.getStringExtra(Intent.EXTRA_TEXT));

        // the leave note's picture is fetched from the file service and shared as a file
        media.shareLeave("{\"shareTitle\":\"请假条\",\"fileUuid\":\"leave-note\"}");
        Intent note = shared(h5);
        // The shared stream must carry the server's picture bytes unchanged.
        assertArrayEquals(png.toByteArray(), readAll(note.getParcelableExtra(Intent.EXTRA_STREAM)));

        // the page's bridge calls come on the WebView's own thread, which has no looper
        Thread bridgeThread = new Thread(media::shareScreenShot);
        bridgeThread.start();
        // join waits until shareScreenShot returns before the test looks for the chooser.
        bridgeThread.join();
        Intent screen = shared(h5);
        byte[] bytes = readAll(screen.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap shot = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The screenshot covers the whole window, so its width matches the decor view's width.
        assertEquals(h5.getWindow().getDecorView().getWidth(), shot.getWidth());
    }

    /** The share the page started last: the system share sheet's chooser around the SEND intent. */
    private static Intent shared(H5Activity h5) throws InterruptedException {
        Intent[] started = new Intent[1];
        // Polls the activities h5 started, for up to 20 s; each poll consumes one.
        Host.waitFor(() -> (started[0] = shadowOf(h5).getNextStartedActivity()) != null, 20000);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT, which the caller inspects.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** The app's image folder file a shared content Uri names. */
    private static byte[] readAll(Uri uri) throws Exception {
        // A shared Uri's last path segment names a file in the app's image folder.
        return Files.readAllBytes(new File(StorageUtils.getConfigDirPath(RuntimeEnvironment.getApplication(), "image/"), uri.getLastPathSegment()).toPath());
    }

    /** The system's file chooser the page started answers with the file the user picked. */
    private static void choose(H5Activity h5, File file) throws InterruptedException {
        ShadowActivity.IntentForResult chooser = startedForResult(h5);
        // The chooser intent wraps a GET_CONTENT intent; the reply carries the picked file as a
        // file Uri.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(h5).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A camera picture of 64x48 on the device, entered in its media store. */
    private static void jpeg(int id, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        // The DCIM/Camera folder may not exist in a fresh environment, so it is created first.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Adds one row to the provider's shared list, which the pickers read.
        PicturePickerJobTest.MediaStoreProvider.pictures.add(new Object[]{id, 10, "DCIM/Camera", file.getPath(), 1700000000000L - id, 0});
    }

    private static RecyclerView pictures(android.app.Activity picker) throws InterruptedException {
        RecyclerView grid = PicturePickerJobTest.grid(picker);
        // Waits until both pictures are bound as grid children; 2 matches the two rows added by
        // jpeg.
        Host.waitFor(() -> grid.getChildCount() == 2, 20000);
        return grid;
    }

    private static ShadowActivity.IntentForResult startedForResult(H5Activity h5) throws InterruptedException {
        // Peeking does not consume, so the wait does not lose the intent that the next line takes.
        Host.waitFor(() -> shadowOf(h5).peekNextStartedActivityForResult() != null, 5000);
        return shadowOf(h5).getNextStartedActivityForResult();
    }
}
