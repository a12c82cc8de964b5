package com.garlerel.yxsmarteducationlibrary.main.mine.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.host.Host;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helpers of the greeting, favourite-link and class-management jobs. */
public final class Steps {

    private Steps() {
    }

    /** A copy of server tables, to put back after a test that changes them. */
    public static String keep(String... tables) throws Exception {
        JSONObject copy = new JSONObject();
        for (String table : tables) copy.put(table, Host.server().table(table));
        return JSON.toJSONString(copy);
    }

    public static void putBack(String kept) throws Exception {
        Host.server().state.putAll(JSON.parseObject(kept));
    }

    /** The row at the adapter position, laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        try {
            Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 10000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " not shown");
        return holder.itemView;
    }

    /** The shown row of the list with a text that holds the given words. */
    public static View rowWith(RecyclerView list, String words) throws InterruptedException {
        View[] found = new View[1];
        Host.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 3000);
            for (int i = 0; i < list.getChildCount(); i++) {
                for (String text : texts(list.getChildAt(i))) if (text.contains(words)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** The texts a user sees under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        Host.visibleTexts(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or in its own view. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) return String.join(" ", texts(toast.getView()));
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The dialog last shown, of the given type, once it shows. */
    public static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        Host.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return type.cast(ShadowDialog.getLatestDialog());
    }
}
