/*
 * A single shared instance holds at most one request that is waiting on the settings page.
 * checkPermission answers at once when every permission is held, and otherwise asks through
 * AndPermission. From an Activity, a permanent denial shows SettingPermissionDialog, whose confirm
 * button stores the request and opens settings with REQUEST_CODE_SETTING. The Activity must pass
 * the returned request code to reCheckPermission, which clears the stored request and reports the
 * outcome. installApk hands an apk to the system installer.
 */
package com.garlerel.baseprojectframelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garlerel.baseframe.utils.FileUtils;
import com.garlerel.baseprojectframelibrary.R;
import com.garlerel.baseprojectframelibrary.view.SettingPermissionDialog;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * Runtime permissions over AndPermission. A request the user refused for good offers the app's
 * settings page; on the way back reCheckPermission (called from onActivityResult) tells the
 * waiting callback whether the permissions are now granted.
 */
public class PermissionUtils {

    /** Request code of the app settings page opened for refused permissions. */
    public static final int REQUEST_CODE_SETTING = 0x3E8;

    /**
     * Created eagerly, so the pending fields below are shared by every caller.
     */
    private static final PermissionUtils instance = new PermissionUtils();

    /**
     * Set only when the user agrees to open settings, and cleared by reCheckPermission. A second
     * such request made before then replaces the first, and the first callback is then never
     * called.
     */
    private String[] pendingPermissions;
    private PermissionCallback pendingCallback;

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        return instance;
    }

    public void checkPermission(final Context context, List<String> permissions, final PermissionCallback callback) {
        final String[] perms = permissions.toArray(new String[0]);
        // When everything is already granted, success is reported synchronously and no prompt is
        // shown.
        if (AndPermission.hasPermissions(context, perms)) {
            callback.onSuccess();
            return;
        }
        AndPermission.with(context)
                .runtime()
                .permission(perms)
                .onGranted(granted -> callback.onSuccess())
                .onDenied(denied -> {
                    // Only an Activity context gets the settings offer. Any other context, or a
                    // denial the user can still be asked about again, reports failure.
                    if (context instanceof Activity && AndPermission.hasAlwaysDeniedPermission(context, denied)) {
                        showSettingDialog(context, perms, callback);
                    } else {
                        callback.onFail();
                    }
                })
                .start();
    }

    private void showSettingDialog(final Context context, final String[] perms, final PermissionCallback callback) {
        final SettingPermissionDialog dialog = new SettingPermissionDialog(context);
        dialog.setItemClick(new SettingPermissionDialog.OnItemClick() {
            @Override
            public void okClick() {
                // The request is stored before the settings page starts, so reCheckPermission
                // finds it on the way back.
                dialog.cancel();
                pendingPermissions = perms;
                pendingCallback = callback;
                AndPermission.with(context).runtime().setting().start(REQUEST_CODE_SETTING);
            }

            @Override
            public void cancelClick() {
                dialog.cancel();
                callback.onFail();
            }
        });
        dialog.show();
        dialog.setTitle(context.getString(R.string.base_permission_title));
        dialog.setContent(context.getString(R.string.base_permission_content));
        dialog.setLeftTxt(context.getString(R.string.base_permission_go_setting));
        dialog.setRightTxt(context.getString(R.string.base_permission_cancel));
    }

    /** After the settings page: reports the waiting request's outcome; other request codes are ignored. */
    public void reCheckPermission(Context context, int requestCode) {
        // A different request code, no waiting request or a null context leaves any stored request
        // in place.
        if (requestCode != REQUEST_CODE_SETTING || pendingCallback == null || context == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        String[] perms = pendingPermissions;
        // Cleared before the callback runs, so a callback that starts a new settings request can
        // store it without it being wiped.
        pendingCallback = null;
        pendingPermissions = null;
        // Re-checks the whole original set; if only some permissions were granted, this still
        // reports failure.
        if (AndPermission.hasPermissions(context, perms)) {
            callback.onSuccess();
        } else {
            callback.onFail();
        }
    }

    /** Opens the system installer for the apk. */
    public void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when context is not an Activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later a file Uri cannot be shared, so the installer needs this
            // grant to read the Uri from FileUtils.getUriFromFile.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(FileUtils.getUriFromFile(context, apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public interface PermissionCallback {
        void onSuccess();

        void onFail();
    }
}
