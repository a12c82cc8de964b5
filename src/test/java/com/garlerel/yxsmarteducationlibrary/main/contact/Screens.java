package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/** The contacts area's test helpers: the contacts tab, what a view shows, tapping a list row. */
public final class Screens {

    private Screens() {
    }

    /** Logs in as the given account and opens the contacts tab; returns its list once staff rows show. */
    public static RecyclerView contactTab(ActMainTab main) throws Exception {
        main.findViewById(R.id.contact_layout).performClick();
        Host.waitFor(() -> main.findViewById(R.id.contact_rv) != null, 10000);
        RecyclerView list = main.findViewById(R.id.contact_rv);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4, 10000);
        return list;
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

    /** The shown list with the id (the top crumb's, where several are stacked). */
    public static RecyclerView shownList(Activity activity, int id) throws InterruptedException {
        RecyclerView[] found = new RecyclerView[1];
        Host.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), id)) != null, 10000);
        return found[0];
    }

    private static RecyclerView find(View view, int id) {
        if (!view.isShown()) return null;
        RecyclerView found = view.getId() == id && view instanceof RecyclerView ? (RecyclerView) view : null;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView inner = find(((android.view.ViewGroup) view).getChildAt(i), id);
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    /** Waits for the row of the list that shows the text, scrolling the list down to it. */
    public static View row(RecyclerView list, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                Host.pass(16);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
                }
            }
            Host.waitFor(() -> true, 100);
            Thread.sleep(50);
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list) + " (" + (list.getAdapter() == null ? "no adapter" : list.getAdapter().getItemCount() + " rows") + ", " + list.getWidth() + "x" + list.getHeight() + ")");
    }

    /** Taps the row that shows the text. */
    public static void tap(RecyclerView list, String text) throws InterruptedException {
        row(list, text).performClick();
        Host.pass(10);
    }

    /** The next intent the app sent to another app (dial, SMS ...). */
    public static android.content.Intent nextIntent() {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return intent;
    }

    /** Waits until a view under the root shows the text. */
    public static void waitForText(View root, String text) throws InterruptedException {
        try {
            Host.waitFor(() -> texts(root).contains(text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
    }

    /** Waits for the app's toast that shows the text. */
    public static void waitForToast(String text) throws InterruptedException {
        Host.waitFor(() -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            return toast != null && (text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                    || toast.getView() != null && texts(toast.getView()).contains(text));
        }, 20000);
    }

    /** Taps the view under the root that shows the text. */
    public static void tapText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        if (views.isEmpty()) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        views.get(0).performClick();
        Host.pass(10);
    }
}
