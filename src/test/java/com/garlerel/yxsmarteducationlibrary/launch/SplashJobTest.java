/*
 * Checks that the splash screen fetches, keeps and later shows the server's splash picture, and
 * shows a kept picture that has only an end date. Each splash is launched with the package's
 * launch intent. The kept picture is read back from SharePreferencesManagers as JSON holding a
 * uuid, a file path and dates. The default-picture layout is visible when no picture is shown and
 * gone when one is.
 */
package com.garlerel.yxsmarteducationlibrary.launch;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.AccountJob;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.launch.splash.view.ActSplash;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashJobTest extends AccountJob {

    /**
     * The launch intent from the package manager is used so the splash receives what the launcher
     * would send.
     */
    private static ActSplash splash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(ActSplash.class, launch).setup().get();
    }

    /** The first start fetches the server's splash picture and keeps it; skip opens the log-in page; the next start shows it. */
    @Test
    public void splashFetchesItsPictureAndSkipOpensTheLogIn() throws Exception {
        // Permissions are granted and the app is pointed at the test server before the splash
        // starts, because the splash reads both as it starts.
        Host.grantPermissions();
        Host.pointAppAtServer(EnvEnum.ENV_DEVELOP);
        ActSplash first = splash();
        // On a first start nothing is kept yet, so the default picture is visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_splash_default_picture).getVisibility());
        Host.waitFor(() -> !SharePreferencesManagers.INSTANCE.getSplashPictureData().isEmpty(), 10000);
        JSONObject saved = JSON.parseObject(SharePreferencesManagers.INSTANCE.getSplashPictureData());
        // The kept uuid must match the first entry of the server's "splashPictures".
        String uuid = Host.server().state.getJSONArray("splashPictures").getJSONObject(0).getString("uuid");
        assertEquals(uuid, saved.getString("uuid"));
        File picture = new File(saved.getString("filePath"));
        // The picture is stored under the config directory's "image/" folder as the uuid followed
        // by ".jpg".
        assertEquals(new File(StorageUtils.getConfigDirPath(RuntimeEnvironment.getApplication(), "image/"), uuid + ".jpg"), picture);
        assertTrue(picture.length() > 0);

        first.findViewById(R.id.tv_skip).performClick();
        Host.next(LoginActivity.class);

        // A second start finds the kept picture and hides the default layout.
        ActSplash second = splash();
        assertEquals(View.GONE, second.findViewById(R.id.ll_splash_default_picture).getVisibility());
    }

    /** A kept picture with an end date alone is shown until that date. */
    @Test
    public void aKeptPictureWithOnlyAnEndDateIsShown() throws Exception {
        Host.grantPermissions();
        Host.pointAppAtServer(EnvEnum.ENV_DEVELOP);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kept.jpg");
        // A one-byte file is enough for the splash to find a picture at the kept path.
        Files.write(picture.toPath(), new byte[]{1});
        // The kept JSON has only "endDate" and "filePath", with no start date and no uuid.
        SharePreferencesManagers.INSTANCE.setSplashPictureData("{\"endDate\":\"2099-12-31\",\"filePath\":\"" + picture + "\"}");
        assertEquals(View.GONE, splash().findViewById(R.id.ll_splash_default_picture).getVisibility());
    }
}
