/*
 * Reuses the rename dialog's layout and behavior; the constructor only passes the context through.
 */
package com.garlerel.cloudplate.view;

import android.content.Context;

/**
 * 新建文件夹对话框：与重命名对话框相同的输入框和按钮，标题和提示由调用方设置。
 */
public class CreateFolderDialog extends RenameDialog {

    public CreateFolderDialog(Context context) {
        super(context);
    }
}
