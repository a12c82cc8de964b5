/*
 * Checks the share-in path, where another app sends a text file to CloudMainActivity with
 * ACTION_SEND and the drive asks where to keep it. When logged in, the upload-target picker opens,
 * the user drills into the unit's shared 教学资料 folder and confirms, and the picker's result is fed
 * back to the main activity, which uploads the file there. When not logged in, the log-in page
 * opens first. The send helper writes a real file under the app's external files dir, so the
 * stream Uri points at readable bytes.
 */
package com.garlerel.cloudplate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudShareInTest {

    /**
     * Builds the intent as a sharing app would, but with an explicit class so Robolectric can
     * start CloudMainActivity from it; the action, type and stream extra stay as a real share sets
     * them.
     */
    private static Intent send(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(file.toPath(), "家长会通知".getBytes(StandardCharsets.UTF_8));
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                .setClass(RuntimeEnvironment.getApplication(), CloudMainActivity.class);
    }

    /** Job 7: a file sent from another app: pick the school's 教学资料 folder, the file is uploaded there. */
    @Test
    public void fileSentFromAnotherAppIsSavedIntoTheChosenFolder() throws Exception {
        Host.logInToMain("13800000001", "123456");
        CloudMainActivity cloud = Robolectric.buildActivity(CloudMainActivity.class, send("通知.txt")).setup().get();
        ActUploadToComponent picker = Host.next(ActUploadToComponent.class);
        View screen = picker.getWindow().getDecorView();
        Cloud.tap(screen, "单位共享文件");
        Cloud.tap(screen, "教学资料");
        // Waiting for the empty-folder text makes sure the folder's contents have loaded before
        // the upload-here button is tapped.
        Cloud.waitForText(screen, "此目录下没有文件夹");
        Cloud.tap(screen, picker.getString(com.garlerel.yxteacher.jj.R.string.cloud_upload_here));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not pass results between activities by itself, so the picker's code and
        // data are handed back under the request intent the main activity started.
        shadowOf(cloud).receiveResult(Cloud.startedForResult(cloud, ActUploadToComponent.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Host.waitFor(() -> Cloud.row("panFiles", "fileName", "通知.txt") != null, 30000);
        // A parent id and drive id of 1 tie the uploaded file to the folder picked in the picker
        // and to its drive.
        assertEquals(1L, Cloud.row("panFiles", "fileName", "通知.txt").getLongValue("parentId"));
        assertEquals(1L, Cloud.row("panFiles", "fileName", "通知.txt").getLongValue("panId"));
    }

    /** Not logged in: the file sent in leads to the log-in page first. */
    @Test
    public void notLoggedInGoesToLogInFirst() throws Exception {
        Host.startApp(com.garlerel.env.EnvEnum.ENV_DEVELOP);
        Robolectric.buildActivity(CloudMainActivity.class, send("通知.txt")).setup();
        Host.next(LoginActivity.class);
    }
}
