/*
 * Exercises voice blessings as reached from an H5 page: the page's blessingManager, taken from the
 * WebView's "_android_context" JavaScript interface, opens ActSelectVoice. From there
 * ActManagerVoice records, renames and deletes voices, and the chosen voice is handed back to the
 * page. The helpers locate the WebView, wait for list sizes, read a row's selection mark and send
 * raw touch events for press-and-hold recording. A second test removes the user's operation-code
 * row and checks that the record button stays hidden. The voiceBlessings and operationCodes tables
 * are taken with Steps.keep before each test and restored with Steps.putBack after it.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.H5Jobs;
import com.garlerel.h5frame.blessing.BlessingManager;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.host.Host;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.Steps;
import com.garlerel.yxsmarteducationlibrary.view.DeleteVoiceDialog;
import com.garlerel.yxsmarteducationlibrary.view.RenameVoiceDialog;
import com.garlerel.yxteacher.jj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.File;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceBlessingJobTest {

    private String kept;

    @Before
    public void keep() throws Exception {
        kept = Steps.keep("voiceBlessings", "operationCodes");
    }

    @After
    public void putBack() throws Exception {
        Steps.putBack(kept);
    }

    /** Logs in as 张老师 and opens a school app's page (班级通知) once its bundle is installed. */
    private static H5Activity page() throws Exception {
        // logInAndInstall's result is passed straight to openApp, so login and install finish
        // before the page opens.
        return H5Jobs.openApp(H5Jobs.logInAndInstall());
    }

    /** The page's blessingManager, as its script reaches it through window._android_context. */
    private static BlessingManager blessingManager(Activity page) throws Exception {
        // A one-element array lets the waitFor lambda store the found WebView, since a lambda can
        // only read effectively final locals.
        android.webkit.WebView[] web = new android.webkit.WebView[1];
        // The WebView and its injected interface can both appear after the activity starts, so the
        // test waits for both before casting the interface to Config.
        Host.waitFor(() -> (web[0] = webView(page.getWindow().getDecorView())) != null
                && shadowOf(web[0]).getJavascriptInterface("_android_context") != null, 10000);
        return (BlessingManager) ((Config) shadowOf(web[0]).getJavascriptInterface("_android_context")).getService("blessingManager");
    }

    /**
     * Depth-first search from the given view that returns the first WebView met, or null if the
     * tree has none.
     */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView voices(Activity screen, int count) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.rv_voice);
        // A null adapter counts as not ready. The method returns only once the row count equals
        // count, and otherwise fails through waitFor.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 10000);
        return list;
    }

    private static boolean selected(View row) {
        ImageView mark = row.findViewById(R.id.img_select);
        // A row counts as selected only if its mark has a drawable created from
        // greet_btn_voice_selected. A null drawable or any other resource means not selected.
        return mark.getDrawable() != null && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.greet_btn_voice_selected;
    }

    private static void touch(View view, int action) {
        // The event is placed at (10, 10) inside the view, with the same uptime as both down time
        // and event time. It is recycled after dispatch because MotionEvent.obtain draws from a
        // pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aPageChoosesAVoiceAndTheManagerRecordsRenamesAndDeletes() throws Exception {
        H5Activity page = page();
        BlessingManager blessing = blessingManager(page);
        // Id 5002 is pre-selected, which the selection check on row 1 confirms.
        blessing.selectBlessingVoice("{\"voiceBlessId\":5002}");
        ActSelectVoice select = Host.next(ActSelectVoice.class);
        // Three rows here, against two in the manager: the select list has a "无" (none) row at
        // position 0 ahead of the voices.
        RecyclerView list = voices(select, 3);
        assertEquals("[无]", Steps.texts(Steps.row(list, 0)).toString());
        assertEquals("[节日问候]", Steps.texts(Steps.row(list, 1)).toString());
        assertTrue(selected(Steps.row(list, 1)));

        // manage: record a new voice, name it, it is uploaded and created
        select.findViewById(R.id.base_title_right).performClick();
        ActManagerVoice manager = Host.next(ActManagerVoice.class);
        voices(manager, 2);
        View record = manager.findViewById(R.id.img_record);
        Host.waitFor(() -> record.getVisibility() == View.VISIBLE, 10000);
        touch(record, MotionEvent.ACTION_DOWN);
        // Holds the press for 2500 ms. The timer shows whole seconds, so it reads "00:02", not
        // "00:03".
        Host.pass(2500);
        assertEquals("00:02", Steps.text(manager, R.id.txt_time));
        // Releasing the button ends the recording and opens the rename dialog, where the name is
        // entered before upload.
        touch(record, MotionEvent.ACTION_UP);
        RenameVoiceDialog name = Steps.dialog(RenameVoiceDialog.class);
        ((TextView) name.findViewById(R.id.content)).setText("毕业祝福");
        name.findViewById(R.id.btn_ok).performClick();
        voices(manager, 3);
        JSONObject created = Host.server().find("voiceBlessings", "name", "毕业祝福");
        assertEquals(".mp3", created.getString("format"));
        // The uploaded file is stored under the voice's uuid and must be larger than 44 bytes, so
        // more than a bare header was uploaded.
        assertTrue(new File(Host.server().fileDir, created.getString("voiceUuid")).length() > 44);
        // The select list, still under the manager, also grows, from 3 to 4 rows.
        voices(select, 4);

        // rename and delete
        RecyclerView managed = manager.findViewById(R.id.rv_voice);
        Steps.rowWith(managed, "毕业祝福").findViewById(R.id.img_edit).performClick();
        RenameVoiceDialog rename = Steps.dialog(RenameVoiceDialog.class);
        ((TextView) rename.findViewById(R.id.content)).setText("毕业季祝福");
        rename.findViewById(R.id.btn_ok).performClick();
        Steps.rowWith(managed, "毕业季祝福");
        assertEquals("毕业季祝福", Host.server().find("voiceBlessings", "voiceBlessId", created.get("voiceBlessId")).getString("name"));
        Steps.rowWith(managed, "毕业季祝福").findViewById(R.id.img_delete).performClick();
        Steps.dialog(DeleteVoiceDialog.class).findViewById(R.id.btn_ok).performClick();
        voices(manager, 2);
        assertNull(Host.server().find("voiceBlessings", "voiceBlessId", created.get("voiceBlessId")));
        // After the delete, closing the manager returns to the select screen, whose list is back
        // to 3 rows.
        manager.finish();

        // choose: the tapped voice plays, and going back hands the choice to the page
        voices(select, 3);
        // Registers clip voice-5001 with the shadow player before the row tap makes the select
        // screen play it.
        GreetingCardJobTest.deviceKnowsVoice("voice-5001");
        Steps.rowWith(list, "生日快乐").performClick();
        Host.waitFor(() -> select.mediaPlayer.isPlaying(), 10000);
        assertEquals(DataSource.toDataSource(RequestConfig.buildDownloadUrl("voice-5001")), shadowOf(select.mediaPlayer).getDataSource());
        select.findViewById(R.id.base_title_left).performClick();
        // The back button only sets the select screen's result. receiveResult passes that result
        // to the page as onActivityResult would, under the request intent that holds the token.
        shadowOf(page).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The chosen voice is read from the manager by the token extra the select screen was
        // opened with. The data array's first entry carries the voiceBlessId, here 5001.
        JSONObject chosen = JSON.parseObject(blessing.getData(select.getIntent().getStringExtra("token")));
        assertEquals(5001L, chosen.getJSONArray("data").getJSONObject(0).getLongValue("voiceBlessId"));
    }

    @Test
    public void withoutTheRecordingRightThereIsNoRecordButton() throws Exception {
        // Removes this employee's operation-code row before login, so the recording right is
        // absent when the manager loads.
        Host.server().table("operationCodes").remove(Host.server().find("operationCodes", "employeeId", 2001));
        H5Activity page = page();
        // An empty argument leaves no voice pre-selected, so the "无" row at position 0 is marked.
        blessingManager(page).selectBlessingVoice("");
        ActSelectVoice select = Host.next(ActSelectVoice.class);
        assertTrue(selected(Steps.row(voices(select, 3), 0)));
        select.findViewById(R.id.base_title_right).performClick();
        ActManagerVoice manager = Host.next(ActManagerVoice.class);
        voices(manager, 2);
        // Waiting 500 ms lets any late visibility change take effect, so the GONE check does not
        // merely catch the view before it is set.
        Host.pass(500);
        assertEquals(View.GONE, manager.findViewById(R.id.img_record).getVisibility());
    }
}
