/*
 * Shows one shared, custom-laid-out Toast centred on screen, with a message and an optional image.
 * The first show call creates the Toast from the application context and inflates tost_layout into
 * it. Later calls reuse that Toast and view, only changing the duration, text and image. cancel
 * hides whichever toast is current.
 */
package com.garlerel.h5frame.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.yxteacher.jj.R;

/**
 * Toast工具类
 */
public class ToastUtil {
    /**
     * This is created lazily on the first show call and kept for the life of the process.
     */
    private static Toast toast;

    public static void showShort(Context content, String msg) {
        // -1 is passed as the image id, but it is never used because isShow is false.
        show(content, msg, Toast.LENGTH_SHORT, -1, false);
    }

    public static void showLong(Context content, String msg) {
        show(content, msg, Toast.LENGTH_LONG, -1, false);
    }

    public static void showShort(Context content, String msg, int imgid) {
        show(content, msg, Toast.LENGTH_SHORT, imgid, true);
    }

    public static void showLong(Context content, String msg, int imgid) {
        show(content, msg, Toast.LENGTH_LONG, imgid, true);
    }

    public static void show(Context content, String msg, int tigger,
                            int imgid, boolean isShow) {
        View view;
        if (toast == null) {
            // The application context is used so the cached Toast does not hold on to the caller's
            // context.
            toast = new Toast(content.getApplicationContext());
            view = LayoutInflater.from(content.getApplicationContext())
                    .inflate(R.layout.tost_layout, null);
            toast.setView(view);
            toast.setDuration(tigger);
        } else {
            // This reuses the view inflated on the first call, so the layout is inflated only
            // once.
            view = toast.getView();
            toast.setDuration(tigger);
        }
        TextView tv = (TextView) view.findViewById(R.id.toast_tip_txt);
        ImageView img = (ImageView) view.findViewById(R.id.toast_top_img);
        // The image is set only for the imgid overloads; otherwise it is hidden with GONE so it
        // takes no space.
        if (isShow) {
            img.setImageResource(imgid);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        tv.setText(msg);
        // The toast is centred on every call, whatever its state before.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
