/*
 * Shows toasts through the application context, so the toast holds no reference to an Activity.
 * The icon variants inflate base_toast, fill its icon and text, and centre the custom toast; the
 * plain ones use the system layout at its default position.
 */
package com.garlerel.baseprojectframelibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.baseprojectframelibrary.R;

/** Toasts: plain text, or text under an icon (success/error marks) in the middle of the screen. */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String msg, int iconRes) {
        show(context, msg, iconRes, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg, int iconRes) {
        show(context, msg, iconRes, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int iconRes, int duration) {
        Context app = context.getApplicationContext();
        // With no parent, the root's layout params from the XML are not applied, and the Toast
        // sizes the view itself.
        View view = LayoutInflater.from(app).inflate(R.layout.base_toast, null);
        ((ImageView) view.findViewById(R.id.base_toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.base_toast_text)).setText(msg);
        Toast toast = new Toast(app);
        toast.setView(view);
        toast.setDuration(duration);
        // Zero offsets place the toast exactly in the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
