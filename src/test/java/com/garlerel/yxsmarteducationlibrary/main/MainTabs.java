package com.garlerel.yxsmarteducationlibrary.main;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.home.HomeAdapter;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxteacher.jj.R;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the main-tab tests: the shown fragments, the home grid, the pull gesture, toasts. */
final class MainTabs {

    private MainTabs() {
    }

    static <T extends Fragment> T fragment(ActMainTab main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The fragment the user now sees in the tab host. */
    static Fragment shown(ActMainTab main) {
        Fragment seen = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                if (seen != null) throw new AssertionError("two tabs shown: " + seen + ", " + f);
                seen = f;
            }
        }
        return seen;
    }

    static RecyclerView grid(ActMainTab main) {
        return main.findViewById(R.id.recy);
    }

    /** The app names of the home grid's app cells, in order (section heads as "[name]"). */
    static List<String> gridNames(ActMainTab main) {
        List<String> names = new ArrayList<>();
        HomeAdapter adapter = (HomeAdapter) grid(main).getAdapter();
        for (PluginsBean p : adapter.getData()) {
            if (p.getType() == 2) names.add(p.getAppName());
            else if (p.getType() == 1) names.add("[" + p.getTagNmae() + "]");
        }
        return names;
    }

    /** The app's grid entry is not updating its bundle (a tap would only say "wait"). */
    static boolean settled(ActMainTab main, String appKey) {
        for (PluginsBean p : ((HomeAdapter) grid(main).getAdapter()).getData()) {
            if (p.getType() == 2 && appKey.equals(p.getAppKey())) return !p.isDowning();
        }
        return false;
    }

    /** The grid cell of the app, laid out as the user sees it. */
    static View cell(ActMainTab main, String appKey) {
        RecyclerView grid = grid(main);
        HomeAdapter adapter = (HomeAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            PluginsBean p = adapter.getData().get(i);
            if (p.getType() == 2 && appKey.equals(p.getAppKey())) {
                int position = i + adapter.getHeaderLayoutCount();
                grid.scrollToPosition(position);
                layout(grid);
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
                if (holder == null) throw new AssertionError("cell of " + appKey + " not laid out");
                return holder.itemView;
            }
        }
        throw new AssertionError("no cell for " + appKey + " in " + gridNames(main));
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    /** The user's pull-down gesture on a SwipeRefreshLayout: its refresh listener runs. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Whether a toast with this text was shown, plain or with an icon. */
    static boolean toasted(String message) {
        if (org.robolectric.shadows.ShadowToast.showedToast(message)) return true;
        for (Toast toast : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView text = firstText(toast.getView());
            if (text != null && message.contentEquals(text.getText())) return true;
        }
        return false;
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView text = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        Host.waitFor(condition, 40000);
    }

    /** A school app installed on the phone as its bundle deploys: package meta, title and message page. */
    static void deploy(String appKey, String title, String messageUrl) throws Exception {
        java.io.File dir = new com.garlerel.h5frame.config.PathConfigure(org.robolectric.RuntimeEnvironment.getApplication()).getDeployFileDir(appKey);
        new java.io.File(dir, "iconAndTitle").mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "package_meta.json").toPath(), ("{\"appKey\":\"" + appKey + "\",\"version\":\"1.0.0\"}").getBytes("UTF-8"));
        java.nio.file.Files.write(new java.io.File(dir, "iconAndTitle/title.json").toPath(),
                ("{\"title\":\"" + title + "\",\"messageUrl\":\"" + messageUrl + "\"}").getBytes("UTF-8"));
    }

    /** The next activity the app started: its intent, checked to be for the given screen. */
    static android.content.Intent started(Class<?> type) throws InterruptedException {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> (next[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        android.content.Intent intent = next[0];
        if (type == null && android.content.Intent.ACTION_CHOOSER.equals(intent.getAction())) return intent;
        if (type == null || intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + type);
        }
        return intent;
    }

    /** Forgets the activities started so far. */
    static void clearStarted() {
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Row views of a list, laid out as the user sees them. */
    static List<View> rows(RecyclerView list) {
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) rows.add(holder.itemView);
        }
        return rows;
    }

    /** The row of a list showing the text under the given id. */
    static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            TextView view = row.findViewById(id);
            if (view != null && text.contentEquals(view.getText())) return row;
        }
        return null;
    }
}
