package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.app.Activity;
import android.content.Intent;

import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.OrganizationManager;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 page's side of the selectors: a school app opened as the home tab opens it, its bridge
 * (_android_context.getService("OrganizationManager")), and a selector's answer handed back to it.
 */
public final class Bridge {

    public final H5Activity page;
    public final OrganizationManager organization;

    private Bridge(H5Activity page, OrganizationManager organization) {
        this.page = page;
        this.organization = organization;
    }

    /** Logs in and, once the home tab installed it (before, the page closes with a toast), opens the school app as the home tab does; returns the page's bridge. */
    public static Bridge open(String mobile) throws Exception {
        Activity main = com.garlerel.h5frame.H5Jobs.logInAndInstall(mobile);
        CommonUtils.startH5Activity(main, "YX_WISDOM-TEACHER_CLASSNOTICE_APP", null);
        H5Activity page = Host.next(H5Activity.class);
        Field cfg = H5Activity.class.getDeclaredField("cfg");
        cfg.setAccessible(true);
        Host.waitFor(() -> {
            try {
                return cfg.get(page) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10000);
        Config config = (Config) cfg.get(page);
        return new Bridge(page, (OrganizationManager) config.getService("OrganizationManager"));
    }

    /** Hands the finished selector's result back to the page, as the system does. */
    public void answer(Activity selector) {
        ShadowActivity shadow = shadowOf(selector);
        if (!selector.isFinishing()) throw new AssertionError("selector still open");
        shadowOf(page).receiveResult(selector.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** What the page reads with getData(token) after the selector answered. */
    public String data(Intent request) {
        return organization.getData(request.getStringExtra("token"));
    }
}
