package com.garlerel.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.env.EnvEnum;
import com.garlerel.env.EnvUtils;
import com.garlerel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start command and the tests: the server stand-in, the app pointed at it
 * through its own settings, and the activities the app itself starts.
 */
public final class Host {

    private static StubServer server;
    /** The screens built so far, closed before the next start (the app keeps them in statics). */
    private static final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    private Host() {
    }

    /** The server stand-in, started once on a free port of 127.0.0.1. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start(0);
        }
        return server;
    }

    /** The user's yes to every permission the app asks for. */
    public static void grantPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * Points the app at the stand-in the way its own settings do: the environment (what the log-in
     * page's environment choice calls), then the server address of the settings (`api`, and the
     * log-in server address that the non-triple modes use).
     */
    public static void pointAppAtServer(EnvEnum env) throws Exception {
        String address = server().address();
        SharePreferencesManagers.INSTANCE.setServiceApi(address);
        EnvUtils.INSTANCE.setEnv(env);
        SharePreferencesManagers.INSTANCE.setServerAddressValue(address);
    }

    /** Runs the main looper until the condition holds, letting network threads answer meanwhile. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on, as the time a user waits (the splash's delay, say). */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The next activity the app started, created and shown. */
    public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]);
        screens.add(controller);
        return controller.setup().get();
    }

    /**
     * A fresh start as a user makes it: permissions granted, the app pointed at the stand-in in the
     * given environment, the launcher activity, the wait past the splash; returns the log-in page.
     */
    public static com.garlerel.mvp.view.LoginActivity startApp(EnvEnum env) throws Exception {
        closeScreens();
        freshProcess();
        grantPermissions();
        pointAppAtServer(env);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        screens.add(Robolectric.buildActivity(com.garlerel.yxsmarteducationlibrary.launch.splash.view.ActSplash.class, launch).setup());
        pass(3500);
        return next(com.garlerel.mvp.view.LoginActivity.class);
    }

    /** Closes the screens an earlier test left open, as the system would end them. */
    public static void closeScreens() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        screens.clear();
    }

    /**
     * Tests share one JVM, so the app's statics outlive a test; a new process has none of them. The
     * windows of earlier screens leave the window manager, the event bus, the screen list and the H5
     * event centre forget them, the bundle queue and the databases kept in statics (user DB, H5 DB,
     * the LitePal stand-in's store, the path helper's context, the storage card's folders) start
     * again on this run's files, and animations are off as with the developer option, so list
     * animations end at once.
     */
    public static void freshProcess() throws Exception {
        Class<?> windows = Class.forName("android.view.WindowManagerGlobal");
        Object global = windows.getMethod("getInstance").invoke(null);
        for (Object view : new java.util.ArrayList<>((List<?>) field(windows, "mViews", global))) {
            windows.getMethod("removeView", View.class, boolean.class).invoke(global, view, true);
        }
        ((List<?>) field(com.garlerel.baseframe.eventbusutil.MyEventBusUtil.class, "listeners", null)).clear();
        com.garlerel.baseframe.base.ActManager.getInstance().getBaseActivties().clear();
        ((java.util.Set<?>) field(com.garlerel.h5frame.event.HandlerCenter.class, "handlers", null)).clear();
        com.garlerel.application.YxDbUtils.closeAll();
        com.garlerel.h5frame.storage.DbHelper.release();
        forget(com.garlerel.h5frame.storage.DbHelper.class, "openHelper");
        forget(com.garlerel.yxsmarteducationlibrary.main.homepage.AppBundleManager.class, "appBundleManager");
        forget(com.garlerel.h5frame.config.PathConfigure.class, "appContext");
        forget(com.garlerel.baseframe.storagecard.StorageCard.class, "instance");
        ((java.util.Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache", null)).clear();
        // the update check of a screen an earlier run left may never have answered
        java.lang.reflect.Field checking = com.garlerel.baseprojectframelibrary.update.CheckUpdateManager.class.getDeclaredField("isCheck");
        checking.setAccessible(true);
        checking.setBoolean(com.garlerel.baseprojectframelibrary.update.CheckUpdateManager.getInstance(), false);
        Class<?> store = Class.forName("org.litepal.crud.LitePalStore");
        forget(store, "database");
        ((java.util.Set<?>) field(store, "READY", null)).clear();
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void forget(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Types the account and password on the log-in page and taps 登录. */
    public static void logIn(Activity login, String mobile, String password) {
        ((TextView) login.findViewById(com.garlerel.yxteacher.jj.R.id.account)).setText(mobile);
        ((TextView) login.findViewById(com.garlerel.yxteacher.jj.R.id.et_login_pwd)).setText(password);
        login.findViewById(com.garlerel.yxteacher.jj.R.id.login).performClick();
    }

    /** Starts the app in the direct log-in environment and logs in; returns the main tabs. */
    public static com.garlerel.yxsmarteducationlibrary.main.ActMainTab logInToMain(String mobile, String password) throws Exception {
        logIn(startApp(EnvEnum.ENV_DEVELOP), mobile, password);
        return next(com.garlerel.yxsmarteducationlibrary.main.ActMainTab.class);
    }

    /** The texts a user sees in a view tree, in order. */
    public static void visibleTexts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) into.add(text.toString());
            else if (hint != null && hint.length() > 0) into.add("(" + hint + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
