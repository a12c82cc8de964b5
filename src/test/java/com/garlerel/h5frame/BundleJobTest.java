/*
 * Runs the app in Robolectric to check how it installs, updates and repairs its H5 bundles and
 * opens their pages. Each test logs in or starts the app through Host and H5Jobs. It then polls
 * with Host.waitFor until the files under the app's files/deploy folder and the plugin records
 * reach the expected state. Finally it inspects the URL the WebView loaded last and the bridge
 * object registered as _android_context. H5Jobs keeps the controller of the page it opened last,
 * so closePage acts on the page opened just before it.
 */
package com.garlerel.h5frame;

import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.host.Host;
import com.garlerel.stubserver.H5Endpoints;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.env.EnvEnum;
import com.garlerel.setting.SettingActivity;
import com.garlerel.yxsmarteducationlibrary.main.home.UnzipService;
import com.garlerel.yxsmarteducationlibrary.db.entity.PluginDb;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BundleJobTest {

    @Test
    public void theHomeTabInstallsTheServersBundleAndTheAppOpensItsPage() throws Exception {
        ActMainTab main = H5Jobs.logInAndInstall();
        // installedVersion reads the deployed package_meta.json, so this proves the bundle on disk
        // is the newest version the server's plugins row lists for APP.
        assertEquals(Host.server().find("plugins", "appKey", H5Jobs.APP).getString("latestVersion"), H5Jobs.installedVersion());
        // A file outside index.html is checked so that a partly unpacked archive would fail here.
        assertTrue(H5Jobs.deployed("iconAndTitle/title.json").exists());

        H5Activity h5 = H5Jobs.openApp(main);
        assertEquals("file://" + H5Jobs.deployed("index.html").getAbsolutePath() + "#", H5Jobs.lastUrl(h5));
        // The bridge names the app key it serves, so the page's calls act for APP and not for
        // another bundle.
        assertEquals(H5Jobs.APP, H5Jobs.bridge(h5).getPackgeName());
        // the page, holding the bridge, reads no other local file
        assertFalse(H5Jobs.webView(h5).getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(H5Jobs.webView(h5).getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void aNewVersionOnTheServerIsDownloadedAndDeployedAfterTheAppCloses() throws Exception {
        ActMainTab main = H5Jobs.logInAndInstall();
        H5Jobs.openApp(main);
        // Builds a version name that changes between runs: the clock in milliseconds mod 1000,
        // plus 1, gives 1.0.1 to 1.0.1000; a clock ending in 456 gives "1.0.457".
        String next = "1.0." + (System.currentTimeMillis() % 1000 + 1);
        H5Endpoints.publish(Host.server(), H5Jobs.APP, next);
        // The page is paused, stopped and destroyed; the new version is expected to arrive only
        // after this, within 60 s.
        H5Jobs.closePage();
        Host.waitFor(() -> next.equals(H5Jobs.installedVersion()), 60000);
        // Reads the raw meta file to confirm that the deployed package_meta.json itself carries
        // the new version string.
        assertTrue(FileUtil.readAll(new FileInputStream(H5Jobs.deployed("package_meta.json")), "utf-8").contains(next));
    }

    @Test
    public void theFirstStartDeploysTheBuiltInBundles() throws Exception {
        // Starts the app fresh in the develop environment without logging in, so only the built-in
        // bundles can be deployed.
        Host.startApp(EnvEnum.ENV_DEVELOP);
        Intent[] unzip = new Intent[1];
        // Each poll consumes the next started service; intents for other services are passed over
        // until one targets UnzipService, within 10 s.
        Host.waitFor(() -> (unzip[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && UnzipService.class.getName().equals(unzip[0].getComponent().getClassName()), 10000);
        // Robolectric only records started services, so the test builds UnzipService with the
        // captured intent and delivers one start command itself.
        Robolectric.buildService(UnzipService.class, unzip[0]).create().startCommand(0, 1);
        // Unpacking is treated as done once the plugin table holds one row per built-in key, here
        // 2.
        Host.waitFor(() -> DataSupport.count(PluginDb.class) == BUILT_IN.length, 20000);
        for (String appKey : BUILT_IN) assertTrue(appKey, builtIn(appKey).exists());
    }

    @Test
    public void repairFromTheSettingsRedeploysTheBundlesAndTheScreenIsUsableAgain() throws Exception {
        ActMainTab main = H5Jobs.logInAndInstall();
        main.findViewById(R.id.my_layout).performClick();
        // The settings row appears only after the tab switch, so the test waits before clicking
        // it.
        Host.waitFor(() -> main.findViewById(R.id.setting_layout) != null, 5000);
        main.findViewById(R.id.setting_layout).performClick();
        SettingActivity settings = Host.next(SettingActivity.class);
        File stale = H5Jobs.deployed("stale.txt");
        // createNewFile returns true only when the file did not exist, which proves the stray file
        // was planted before the repair.
        assertTrue(stale.createNewFile());

        settings.findViewById(R.id.repair_layout).performClick();
        // The repair counts as finished when its progress bar becomes GONE.
        Host.waitFor(() -> settings.findViewById(R.id.progress_bar).getVisibility() == View.GONE, 60000);
        // The stray file is gone only if the repair wiped APP's deploy folder rather than
        // overwriting files in place.
        assertFalse(stale.exists());
        for (String appKey : BUILT_IN) assertTrue(appKey, builtIn(appKey).exists());
        // APP's own bundle is redeployed apart from the built-in ones and may arrive later, so the
        // test waits for it separately.
        Host.waitFor(() -> H5Jobs.deployed("index.html").exists(), 60000);
        // A back key press must finish the settings screen, showing that the screen responds again
        // after the repair.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }

    /** The platform apps the app ships in its assets. */
    private static final String[] BUILT_IN = {"YX_FILE-PREVIEW_APP", "YX_PLATFORM_APP"};

    /**
     * Maps an app key to its deployed page, e.g. YX_PLATFORM_APP gives
     * files/deploy/YX_PLATFORM_APP/index.html.
     */
    private static File builtIn(String appKey) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "deploy/" + appKey + "/index.html");
    }

    @Test
    public void theCloudsPreviewOpensTheFileInThePreviewBundle() throws Exception {
        H5Jobs.logInAndInstall();
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "deploy/YX_FILE-PREVIEW_APP/index.html");
        // The preview bundle is deployed along with the login install, possibly later, so the test
        // waits for its page.
        Host.waitFor(page::exists, 60000);
        PlateEntity file = new PlateEntity();
        file.setFileId(2);
        file.setFileName("课程表.docx");
        // the intent the cloud's file list sends for a file not yet downloaded
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PreviewActivity.class)
                .putExtra("package", "YX_FILE-PREVIEW_APP").putExtra("comeForm", 0)
                .putExtra("url", "index.html#?fileUuid=f-2&fileName=" + URLEncoder.encode("课程表.docx", "utf-8"))
                .putExtra("pantype", 5).putExtra("plateentity", file);
        // setup() drives create, start and resume so the page has been loaded before the asserts.
        H5PreviewActivity preview = Robolectric.buildActivity(H5PreviewActivity.class, intent).setup().get();

        // The layout holds a wrapper WebView; getView returns the system WebView that
        // Robolectric's shadow can inspect.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) preview.findViewById(R.id.webview)).getView();
        // The relative url extra is resolved against the preview bundle's deploy folder, and the
        // fragment with the URL-encoded file name is kept.
        assertEquals("file://" + page.getAbsolutePath() + "#?fileUuid=f-2&fileName=" + URLEncoder.encode("课程表.docx", "utf-8"),
                shadowOf(web).getLastLoadedUrl());
        assertEquals("YX_FILE-PREVIEW_APP", ((Config) shadowOf(web).getJavascriptInterface("_android_context")).getPackgeName());
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        // The title shows the decoded file name taken from the PlateEntity extra.
        assertEquals("课程表.docx", ((CommonTitleView) preview.findViewById(R.id.common_title_view)).getTiteText());
    }
}
