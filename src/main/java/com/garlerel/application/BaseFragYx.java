/*
 * Base fragment that gathers RxJava subscriptions and disposes them in onDestroy, and routes
 * permission checks and activity results through PermissionUtils using the host activity.
 */
package com.garlerel.application;

import android.content.Intent;

import com.garlerel.baseprojectframelibrary.activity.BaseProjectFrag;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;

public class BaseFragYx extends BaseProjectFrag {
    private CompositeDisposable compositeDisposable;
    protected static final int REQUEST_CODE_PERMISSION_SINGLE = 100;
    protected static final int REQUEST_CODE_PERMISSION_MULTI = 101;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // getActivity() returns null once the fragment is detached, and that null is passed on as
        // it is.
        PermissionUtils.getInstance().reCheckPermission(getActivity(), requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void checkPermission(BaseFragYx.PermissionSuccessListener listener, String... permission) {

        // The varargs are copied into a mutable ArrayList. A denial is ignored, so the listener
        // only hears about success.
        PermissionUtils.getInstance().checkPermission(getActivity(), new ArrayList<>(Arrays.asList(permission)), new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {

                listener.onSuccess();
            }

            @Override
            public void onFail() {
            }
        });

    }

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions are released before the superclass tears the fragment down.
        dispose();
        super.onDestroy();
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void hasStorage(int requestCode, Object per) {
    }

    public interface PermissionSuccessListener {
        void onSuccess();
    }
}
