/*
 * Shows messages through one shared, lazily created Toast whose custom layout holds text and an
 * optional top image, always centred on screen. The showShort and showLong overloads only choose
 * the duration and whether the image is shown. show rebinds the text, image and duration on the
 * reused Toast at each call, and cancel hides it if it exists.
 */
package com.garlerel.imagelibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.image.R;

public class ToastUtil {

    /**
     * Built from the application context on first use and then kept, so every later call reuses
     * the same Toast and its inflated view.
     */
    private static Toast toast;

    public static void showShort(Context context, String desc) {
        show(context, desc, Toast.LENGTH_SHORT, -1, false);
    }

    public static void showLong(Context context, String desc) {
        show(context, desc, Toast.LENGTH_LONG, -1, false);
    }

    public static void showShort(Context context, String desc, int resId) {
        show(context, desc, Toast.LENGTH_SHORT, resId, true);
    }

    public static void showLong(Context context, String desc, int resId) {
        show(context, desc, Toast.LENGTH_LONG, resId, true);
    }

    /**
     * date is the Toast duration. When isShowImage is false, resId is ignored, which is why the
     * text-only overloads pass -1.
     */
    public static void show(Context context, String desc, int date, int resId, boolean isShowImage) {
        View layout = null;
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            layout = inflater.inflate(R.layout.tost_layout, null);

            toast.setView(layout);
        } else {
            layout = toast.getView();
        }
        toast.setDuration(date);
        TextView descTxtView = layout.findViewById(R.id.toast_tip_txt);
        ImageView topImageView = layout.findViewById(R.id.toast_top_img);
        if (isShowImage) {
            topImageView.setImageResource(resId);
            topImageView.setVisibility(View.VISIBLE);
        } else {
            topImageView.setVisibility(View.GONE);
        }
        descTxtView.setText(desc);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
