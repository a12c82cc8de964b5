/*
 * Starts the app once, the way a user does, and reports its first screen. Permissions and the
 * server settings are set through Host before the launcher intent is built, so the app reads them
 * from its first activity on. The splash is set up, the clock advanced past its delay, and the
 * next started activity must be the log-in page; its visible texts are printed and its decor view
 * is drawn into a bitmap saved as PNG. Native graphics mode makes that drawing produce real
 * pixels.
 */
package com.garlerel.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garlerel.env.EnvEnum;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.launch.splash.view.ActSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the app as a user would: the launcher activity of the manifest through the real
 * Application, past the splash, then prints what the screen shows and saves a PNG of it
 * (system property launch.png, default target/launcher.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Host.grantPermissions();
        Host.pointAppAtServer(EnvEnum.ENV_DEVELOP);
        System.out.println("server stand-in: " + Host.server().address());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Unlike Host.startApp, no closeScreens or freshProcess runs first.
        Robolectric.buildActivity(ActSplash.class, intent).setup();
        Host.pass(3500);
        Activity screen = Host.next(LoginActivity.class);
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Host.visibleTexts(root, texts);
        System.out.println("screen: " + screen.getClass().getName());
        texts.forEach(text -> System.out.println("  " + text));
        // A view with no size would give createBitmap a zero side, which it rejects; Math.max
        // turns width 0 into a 1-pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory of the test run.
        String png = System.getProperty("launch.png", "target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }
}
