package com.garlerel.cloudplate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The cloud tests' way in: log in, tap the home tab's cloud app, and find what the screens show. */
final class Cloud {

    private Cloud() {
    }

    /** Logs in and opens the cloud from the home tab's 云盘 app. */
    static CloudMainActivity open(String mobile) throws Exception {
        return open(Host.logInToMain(mobile, "123456"));
    }

    /** Opens the cloud from the home tab's 云盘 app of the main tabs shown. */
    static CloudMainActivity open(ActMainTab main) throws Exception {
        RecyclerView apps = main.findViewById(R.id.recy);
        Host.waitFor(() -> indexOf(apps, item -> item instanceof PluginsBean && "YX_DISK_APP".equals(((PluginsBean) item).getAppKey())) >= 0, 10000);
        int position = indexOf(apps, item -> item instanceof PluginsBean && "YX_DISK_APP".equals(((PluginsBean) item).getAppKey()));
        click(apps, position);
        return Host.next(CloudMainActivity.class);
    }

    /** Waits until the view shows the text (the clock running on, so that lists lay out). */
    static void waitForText(View root, String text) throws InterruptedException {
        try {
            Host.waitFor(() -> {
                Host.pass(50);
                return find(root, text) != null;
            }, 20000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in " + texts(root));
        }
    }

    /** Taps the text shown, as a finger does: the nearest view that takes the click. */
    static void tap(View root, String text) throws InterruptedException {
        waitForText(root, text);
        for (View at = find(root, text); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.hasOnClickListeners()) {
                at.performClick();
                Host.pass(50);
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" takes no tap");
    }

    static android.widget.TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return (android.widget.TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of the cloud's tab (0 my files, 1 common files, 2 shares). */
    static View tab(CloudMainActivity cloud, int index) {
        return cloud.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Taps the view with the id inside the list row that shows the text (the row's own button). */
    static void tapInRow(View root, String text, int id) throws InterruptedException {
        waitForText(root, text);
        View at = find(root, text);
        while (!(at.getParent() instanceof RecyclerView)) at = (View) at.getParent();
        at.findViewById(id).performClick();
        Host.pass(50);
    }

    /** Shares 课程表.txt (file 2) from its row in the list to the colleague picked in the selector, and waits for the server's share. */
    static void shareToColleague(Activity screen, View list, int accountId, String name) throws InterruptedException {
        tapInRow(list, "课程表.txt", R.id.up_down_img);
        tap(dialog().getWindow().getDecorView(), "分享");
        dialog().findViewById(R.id.share_btn).performClick();
        android.content.Intent selector = startedForResult(screen, com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn.class);
        String picked = "[{\"accountId\":" + accountId + ",\"name\":\"" + name + "\",\"tenantId\":11,\"companyName\":\"九江第一中学\"}]";
        org.robolectric.Shadows.shadowOf(screen).receiveResult(selector, Activity.RESULT_OK, new android.content.Intent().putExtra("data", picked));
        org.robolectric.Shadows.shadowOf(screen).clearNextStartedActivities();
        Host.waitFor(() -> row("shares", "receiverId", accountId) != null, 10000);
        org.junit.Assert.assertEquals(2L, row("shares", "receiverId", accountId).getLongValue("fileId"));
    }

    /** The dialog now showing. */
    static android.app.Dialog dialog() throws InterruptedException {
        Host.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 10000);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Types into the first text field of the view tree. */
    static void type(View view, String text) {
        android.widget.EditText field = field(view);
        if (field == null) throw new AssertionError("no text field");
        field.setText(text);
    }

    private static android.widget.EditText field(View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** As Host.next, keeping the controller: the next activity the app started, created and shown. */
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> nextController(Class<T> type) throws InterruptedException {
        android.content.Intent[] started = new android.content.Intent[1];
        Host.waitFor(() -> (started[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        if (!type.getName().equals(started[0].getComponent().getClassName())) throw new AssertionError("started " + started[0].getComponent());
        return org.robolectric.Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Waits for the app's toast showing the text. */
    static void waitForToast(String text) throws InterruptedException {
        Host.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getLatestToast().getView() != null
                && find(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), text) != null, 10000);
    }

    /** Waits until the app has stored its drives (mine, created on first use, and the school's) and my list shows. */
    static void waitForMyDrive(CloudMainActivity cloud) throws InterruptedException {
        Host.waitFor(() -> java.util.stream.LongStream.of(1, 4, 5, 11).allMatch(type ->
                com.garlerel.cloudplate.db.helper.MyPlateListDbHelper.getInstance().getMyPanListByType(type) != null), 20000);
        waitForText(tab(cloud, 0), "搜索");
    }

    /** The intent the activity started for a result to the given screen (earlier ones passed over). */
    static android.content.Intent startedForResult(Activity activity, Class<?> type) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        Host.waitFor(() -> {
            while (shadow.peekNextStartedActivityForResult() != null) {
                if (type.getName().equals(shadow.peekNextStartedActivityForResult().intent.getComponent() == null ? null
                        : shadow.peekNextStartedActivityForResult().intent.getComponent().getClassName())) return true;
                shadow.getNextStartedActivityForResult();
            }
            return false;
        }, 10000);
        return shadow.getNextStartedActivityForResult().intent;
    }

    /** A row the server now holds (table, field = value), or null. */
    static com.alibaba.fastjson.JSONObject row(String table, String field, Object value) {
        try {
            return Host.server().find(table, field, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int indexOf(RecyclerView list, Predicate<Object> test) {
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) if (test.test(data.get(i))) return i;
        return -1;
    }

    /** Taps the row of the adapter's data index (laid out first). */
    static void click(RecyclerView list, int index) {
        int position = index + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " not shown");
        holder.itemView.performClick();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        Host.visibleTexts(view, texts);
        return texts;
    }
}
