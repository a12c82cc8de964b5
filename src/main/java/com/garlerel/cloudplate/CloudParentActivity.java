package com.garlerel.cloudplate;

import android.Manifest;

import com.garlerel.application.BaseActYx;

/**
 * 网盘界面的基类：先检查存储或相机权限，得到后再调用 {@link #hasStorage} / {@link #canTakePhoto}，
 * 并让对话框和子界面控制页面的进度条。
 */
public abstract class CloudParentActivity extends BaseActYx {

    /**
     * 显示或隐藏页面的进度条
     */
    public abstract void setProgressBar(boolean show);

    /**
     * 检查存储读写权限，得到后以同样的参数调用 {@link #hasStorage}。
     *
     * @param actionTag 调用方的动作（1 上传，2 下载）
     * @param obj       动作的对象，如要下载的文件
     */
    public void verifyStorage(final int actionTag, final Object obj) {
        checkPermission(new PermissionSuccessListener() {
            @Override
            public void onSuccess() {
                hasStorage(actionTag, obj);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 已有存储权限，执行 {@link #verifyStorage} 请求的动作
     */
    public void hasStorage(int actionTag, Object obj) {
    }

    /**
     * 检查相机权限，得到后调用 {@link #canTakePhoto}。
     */
    public void verifyCamera() {
        checkPermission(new PermissionSuccessListener() {
            @Override
            public void onSuccess() {
                canTakePhoto();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 已有相机权限，可以拍照
     */
    public void canTakePhoto() {
    }
}
