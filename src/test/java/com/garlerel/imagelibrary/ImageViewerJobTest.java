/*
 * Checks that a user's avatar kept on the test server opens full-screen and can be saved to the
 * gallery. Before the log-in, a PNG is written to the server's file folder, listed in its files
 * table and tied to employee 2001 through photoId. The user then goes Mine → header → profile,
 * taps the avatar, picks the look-photo action in the dialog, and waits for the viewer to decode
 * the picture. Saving must leave exactly one yxexport*.jpg file in the library's save folder and
 * end with a media-scanner broadcast for that file.
 */
package com.garlerel.imagelibrary;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.host.Host;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.imagelibrary.view.PictureSeeView;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActMineInfo;
import com.garlerel.yxteacher.jj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My avatar in the full-screen viewer, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerJobTest {

    @Before
    public void newProcess() throws Exception {
        // Host.startApp, reached through logInToMain, runs this again after closing screens; this
        // earlier call resets the app's statics before the test touches anything.
        Host.freshProcess();
    }

    @Test
    public void avatarOpensFullScreenAndIsSavedToTheGallery() throws Exception {
        // my avatar on the server: a picture in its file service
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        // A blank 40×40 RGB image encoded as PNG; the bytes go into fileDir under the uuid as file
        // name, as the server keeps uploaded files.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String uuid = "avatar2001";
        Files.write(new File(Host.server().fileDir, uuid).toPath(), png.toByteArray());
        JSONObject file = new JSONObject();
        file.put("fileUuid", uuid);
        file.put("fileName", "avatar.png");
        Host.server().table("files").add(file);
        Host.server().find("employees", "employeeId", 2001).put("photoId", uuid);

        ActMainTab main = Host.logInToMain("13800000001", "123456");
        main.findViewById(R.id.my_layout).performClick();
        // The Mine tab's content is built after the tap, so its header row may not exist yet.
        Host.waitFor(() -> main.findViewById(R.id.my_head_name_layout) != null, 5000);
        main.findViewById(R.id.my_head_name_layout).performClick();
        ActMineInfo info = Host.next(ActMineInfo.class);
        // Waits until the profile has loaded the name from the server, so the avatar tap acts on a
        // filled page.
        Host.waitFor(() -> "张老师".contentEquals(((TextView) info.findViewById(R.id.name_txt)).getText()), 10000);
        info.findViewById(R.id.head_img).performClick();
        // Tapping the avatar opens a choice dialog; its look-photo entry starts the viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.look_photo).performClick();

        PicturePreviewActivity viewer = Host.next(PicturePreviewActivity.class);
        PictureSeeView pictures = viewer.findViewById(R.id.view_picture_see);
        // The picture loads in the background; the viewer has no bitmap until it is decoded.
        Host.waitFor(() -> pictures.getCurrentShowBitmap() != null, 10000);
        // The counter reads current/total, so one picture shows 1/1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.show_current_img)).getText().toString());

        viewer.findViewById(R.id.save_btn).performClick();
        File dir = new File(ImageLibrary.getInstance().getSaveDir());
        File[] saved = dir.listFiles((d, name) -> name.startsWith("yxexport") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the scan request for the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
    }
}
