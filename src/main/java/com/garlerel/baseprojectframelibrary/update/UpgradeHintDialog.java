package com.garlerel.baseprojectframelibrary.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garlerel.baseprojectframelibrary.R;

/**
 * Told while the new apk downloads in the background; dismissed by the screen when the download
 * finishes.
 */
public class UpgradeHintDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.upgrade_hint_title)
                .setMessage(R.string.upgrade_hint_content)
                .setPositiveButton(R.string.upgrade_hint_ok, null)
                .create();
    }

    /** Does nothing when the dialog is not showing (the download may end after it was closed). */
    @Override
    public void dismiss() {
        if (isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }
}
