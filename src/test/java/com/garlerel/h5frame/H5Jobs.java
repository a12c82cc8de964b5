package com.garlerel.h5frame;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the H5 tests share: the server's bundle app, its files on disk, the page's view of the bridge. */
public final class H5Jobs {

    /** The seed plugin whose bundle from the server stand-in the H5 tests install and open. */
    static final String APP = "YX_WISDOM-TEACHER_CLASSNOTICE_APP";

    private static ActivityController<H5Activity> page;

    private H5Jobs() {
    }

    static File deployed(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "deploy/" + APP + "/" + name);
    }

    /** Logs in as 张老师 and waits until the home tab has installed the server's bundle. */
    public static ActMainTab logInAndInstall() throws Exception {
        return logInAndInstall("13800000001");
    }

    /** Logs in with the mobile given and waits until the home tab has installed the server's bundle. */
    public static ActMainTab logInAndInstall(String mobile) throws Exception {
        ActMainTab main = Host.logInToMain(mobile, "123456");
        String version = Host.server().find("plugins", "appKey", APP).getString("latestVersion");
        // the home tab may check the app twice (my apps, platform apps): the user waits until it no longer shows as updating
        Host.waitFor(() -> version.equals(installedVersion()) && deployed("index.html").exists() && appItem(main) != null && !updating(main), 60000);
        return main;
    }

    /**
     * The version of the deployed bundle, as the app's own update check reads it (the package_meta.json on
     * disk; the version row of the database may briefly read "0.0" while another check runs during a deploy).
     */
    static String installedVersion() {
        return new com.garlerel.h5frame.bundle.BundleManager(RuntimeEnvironment.getApplication()).getAppKeyAndVersion(APP)[1];
    }

    /** Taps the app in the home grid and returns the H5 page the app opened, once its page is loaded. */
    public static H5Activity openApp(ActMainTab main) throws Exception {
        appItem(main).performClick();
        return page();
    }

    /** The H5 page the app started last, built and shown (as Host.next does), once its page is loaded. */
    public static H5Activity page() throws Exception {
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(H5Activity.class.getName(), started[0].getComponent().getClassName());
        page = Robolectric.buildActivity(H5Activity.class, started[0]).setup();
        H5Activity h5 = page.get();
        Host.waitFor(() -> h5.cfg != null, 10000);
        return h5;
    }

    /** The last H5 page's lifecycle, as the system drives it. */
    static ActivityController<H5Activity> controller() {
        return page;
    }

    /** Closes the last H5 page as the system does once it finished. */
    static void closePage() {
        page.pause().stop().destroy();
    }

    /** The system WebView under the app's X5 WebView. */
    static android.webkit.WebView webView(H5Activity h5) {
        return (android.webkit.WebView) h5.webView.getView();
    }

    /** The bridge object the page reaches as window._android_context. */
    static Config bridge(H5Activity h5) {
        return (Config) shadowOf(webView(h5)).getJavascriptInterface("_android_context");
    }

    public static String lastUrl(H5Activity h5) {
        return shadowOf(webView(h5)).getLastLoadedUrl();
    }

    private static boolean updating(ActMainTab main) {
        RecyclerView grid = (RecyclerView) appItem(main).getParent();
        for (Object item : ((com.garlerel.yxsmarteducationlibrary.main.home.HomeAdapter) grid.getAdapter()).getData()) {
            com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean app =
                    (com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean) item;
            if (app.getType() == 2 && APP.equals(app.getAppKey()) && app.isDowning()) return true;
        }
        return false;
    }

    /** The home grid's item of the app, or null while it is not shown. */
    private static View appItem(ActMainTab main) {
        TextView name = find(main.getWindow().getDecorView(), "班级通知");
        View item = name;
        while (item != null && !(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.getId() == R.id.app_name_txt && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
