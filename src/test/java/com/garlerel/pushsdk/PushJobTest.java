/*
 * Sends push messages into the app along each delivery path it accepts. Each one is followed to
 * the notification, the local message stores, the server's received flag and the screen a tap
 * opens. noted() adds the message row to the server's messages table and builds the extras a push
 * carries. push() wraps those extras with a title and text in the body that
 * YxUmengPushIntentService reads, and calls its onMessage directly. shown() and tapped() poll the
 * notification manager for the title 消息 plus the id and read the intent behind its tap.
 * startedIntent and startedService drain the application's started-service queue, so whatever they
 * skip is gone.
 */
package com.garlerel.pushsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.pushsdk.database.helper.PushMessageHelper;
import com.garlerel.pushsdk.receiver.YxUmengPushIntentService;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.ActBirthDayGreetingCard;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;
import com.garlerel.yxsmarteducationlibrary.service.MessageCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import com.garlerel.yxsmarteducationlibrary.utils.BadgeIntentService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages from the Umeng channel to the notification and its tap, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * The pattern for both the create time and the expiry extras.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** The server notes the message for the account: the extras its push carries. */
    static JSONObject noted(long messageId, String appKey, String actionCode, Integer clickAction, Date expires) throws Exception {
        JSONObject row = new JSONObject();
        row.put("messageId", messageId);
        row.put("accountId", 1001);
        // Tenant 11 is repeated in the extras as both tenantId and isolationId.
        row.put("tenantId", 11);
        row.put("moduleName", appKey);
        row.put("isRead", false);
        // The row is added before the push, so the server has a row to set deviceReceived on when
        // the app acknowledges.
        Host.server().table("messages").add(row);

        JSONObject extra = new JSONObject();
        extra.put("messageId", messageId);
        // pushMessageUuid is pm- plus the id, for example pm-8801, the key PushMessageHelper is
        // queried by.
        extra.put("pushMessageUuid", "pm-" + messageId);
        extra.put("tenantId", 11);
        extra.put("isolationId", 11);
        extra.put("messagePluginKey", appKey);
        // messageRefId is the relative page that the tap's url must contain.
        extra.put("messageRefId", "index.html#/detail?id=" + messageId);
        extra.put("actionCode", actionCode);
        extra.put("clickAction", clickAction);
        extra.put("messageCreateDateTime", TIME.format(new Date()));
        // With no expiry the extra is null rather than a formatted time.
        extra.put("messageExpiredDate", expires == null ? null : TIME.format(expires));
        return extra;
    }

    /** The server pushes the message through Umeng: the channel hands its body to the app's service. */
    static void push(long messageId, String appKey, String actionCode, Integer clickAction, Date expires) throws Exception {
        JSONObject extra = noted(messageId, appKey, actionCode, clickAction, expires);
        JSONObject body = new JSONObject();
        // The title 消息 plus the id is what shown() matches notifications by.
        body.put("title", "消息" + messageId);
        body.put("ticker", "消息" + messageId);
        body.put("text", "内容" + messageId);
        JSONObject umeng = new JSONObject();
        umeng.put("msg_id", "uu" + messageId);
        umeng.put("display_type", "notification");
        umeng.put("body", body);
        umeng.put("extra", extra);
        Intent intent = new Intent().putExtra("body", umeng.toJSONString());
        // The service is built but not created; onMessage is called straight on it with the
        // application as context.
        Robolectric.buildService(YxUmengPushIntentService.class).get().onMessage(RuntimeEnvironment.getApplication(), intent);
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Waits for the app's notification of a message. */
    static Notification shown(long messageId) throws Exception {
        Notification[] shown = new Notification[1];
        Host.waitFor(() -> {
            for (Notification n : shadowOf(notifications()).getAllNotifications()) {
                // Every notification is checked and the last one with a matching title is kept;
                // the wait lasts up to 10000 ms.
                if (("消息" + messageId).equals(n.extras.getString(Notification.EXTRA_TITLE))) shown[0] = n;
            }
            return shown[0] != null;
        }, 10000);
        return shown[0];
    }

    /** The intent the tap on the message's notification starts. */
    static Intent tapped(long messageId) throws Exception {
        // getSavedIntent reads the intent inside the PendingIntent without sending it, so nothing
        // is started.
        return shadowOf(shown(messageId).contentIntent).getSavedIntent();
    }

    static long stored(long messageId) {
        // Counts the local NewPushMessage rows for one message id, which is how a repeated push is
        // shown to be stored once.
        return DataSupport.where("messageId = ?", String.valueOf(messageId)).count(NewPushMessage.class);
    }

    @Test
    public void pushIsArchivedShownAcknowledgedAndOpensItsApp() throws Exception {
        Host.logInToMain("13800000001", "123456");
        // The class-notice key with clickAction 2 leads to H5Activity; the same key with
        // clickAction 1 leads to the main tabs in the tap test.
        push(8801, "YX_WISDOM-TEACHER_CLASSNOTICE_APP", "", 2, null);

        Intent tap = tapped(8801);
        assertEquals(H5Activity.class.getName(), tap.getComponent().getClassName());
        assertEquals("YX_WISDOM-TEACHER_CLASSNOTICE_APP", tap.getStringExtra("package"));
        assertTrue(tap.getStringExtra("url").contains("index.html#/detail?id=8801"));
        assertEquals(8801L, tap.getLongExtra("message_id", 0));
        assertEquals(1, stored(8801));
        assertNotNull(PushMessageHelper.getInstance().queryByMessageUuid("pm-8801"));
        // Consumes started services from the queue up to the message centre's start.
        assertTrue(startedService(MessageCenterService.class));
        JSONObject onServer = Host.server().find("messages", "messageId", 8801);
        Host.waitFor(() -> onServer.getIntValue("deviceReceived") == 1, 10000);

        // the same message again, and one already expired: stored once, no new notification
        notifications().cancelAll();
        push(8801, "YX_WISDOM-TEACHER_CLASSNOTICE_APP", "", 2, null);
        // Expiry set 3600000 ms, one hour, before now.
        push(8802, "YX_WISDOM-TEACHER_CLASSNOTICE_APP", "", 2, new Date(System.currentTimeMillis() - 3600000));
        Host.waitFor(() -> stored(8802) == 1, 10000);
        // Storing 8802 shows both pushes were handled; the sleep and Host.pass give any late
        // notification time to appear before zero is asserted.
        Thread.sleep(500);
        Host.pass(100);
        assertEquals(1, stored(8801));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void huaweiAndXiaomiReceiversTakeTheSamePath() throws Exception {
        Host.logInToMain("13800000001", "123456");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the HMS service hands a pass-through message's bytes to the receiver of the manifest
        JSONObject hms = new JSONObject();
        hms.put("title", "消息8821");
        hms.put("content", "内容8821");
        hms.put("extras", noted(8821, "YX_WISDOM-TEACHER_CLASSNOTICE_APP", "", 2, null));
        // The broadcast targets the app's own package and carries the JSON as UTF-8 bytes under
        // msg_data, with the noted extras nested under extras.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("msg_data", hms.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        Intent tap = tapped(8821);
        assertEquals(H5Activity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getStringExtra("url").contains("index.html#/detail?id=8821"));
        assertNotNull(PushMessageHelper.getInstance().queryByMessageUuid("pm-8821"));
        JSONObject onServer = Host.server().find("messages", "messageId", 8821);
        Host.waitFor(() -> onServer.getIntValue("deviceReceived") == 1, 10000);

        // MiPush: the content holds title and text, the extras come as strings; the tap opens the cloud
        JSONObject extra = noted(8822, "YX_DISK_APP", "", 2, null);
        android.os.Bundle extras = new android.os.Bundle();
        // Every non-null extra is copied as a string, so numbers such as messageId arrive as text;
        // the null expiry is left out.
        for (String key : extra.keySet()) if (extra.get(key) != null) extras.putString(key, extra.getString(key));
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("content", "{\"title\":\"消息8822\",\"content\":\"内容8822\"}").putExtra("description", "内容8822")
                .putExtra("extra", extras));
        // The content intent is really sent here, so the drive key's tap starts CloudMainActivity,
        // which Host.next then expects.
        shown(8822).contentIntent.send();
        assertEquals(1, stored(8822));
        Host.next(CloudMainActivity.class);
    }

    @Test
    public void tapOpensMainTabCloudGreetingOrLogIn() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        push(8811, "YX_WISDOM-TEACHER_CLASSNOTICE_APP", "", 1, null);
        // The target depends on key and click action: clickAction 1 opens the main tabs,
        // YX_DISK_APP the cloud, and YX_BLESSING_APP with action blessing the greeting card.
        assertEquals(ActMainTab.class.getName(), tapped(8811).getComponent().getClassName());
        push(8812, "YX_DISK_APP", "", 2, null);
        assertEquals(CloudMainActivity.class.getName(), tapped(8812).getComponent().getClassName());
        push(8813, "YX_BLESSING_APP", "blessing", 2, null);
        assertEquals(ActBirthDayGreetingCard.class.getName(), tapped(8813).getComponent().getClassName());

        // the system runs the message centre the push started; then the app's screens are gone
        // (the process lives on): the centre still takes pushes, and a tap goes through log-in
        Intent center = startedIntent(MessageCenterService.class);
        assertNotNull(center);
        // The centre is run by hand with the intent the push queued, as the system would run it.
        Robolectric.buildService(MessageCenterService.class, center).create().startCommand(0, 1);
        // The loop walks a copy because destroying a screen empties ActManager's list, which the
        // next assertion checks.
        for (BaseAct screen : new ArrayList<>(ActManager.getInstance().getBaseActivties())) {
            android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            system.callActivityOnPause(screen);
            system.callActivityOnStop(screen);
            system.callActivityOnDestroy(screen);
        }
        assertTrue(ActManager.getInstance().getBaseActivties().isEmpty());
        push(8814, "YX_WISDOM-TEACHER_CLASSNOTICE_APP", "", 2, null);
        Intent tap = tapped(8814);
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        // With no screens left, the tap goes through log-in and carries the bare messageRefId as
        // its url, not a full page address.
        assertEquals("index.html#/detail?id=8814", tap.getStringExtra("url"));
    }

    @Test
    public void launcherBadgeShowsTheTodoCount() throws Exception {
        // a launcher that reads the badge from a notification
        ShadowBuild.setManufacturer("Xiaomi");
        Host.logInToMain("13800000001", "123456");
        Intent[] badge = new Intent[1];
        // The assignment inside the lambda stores the found intent in the array; each check drains
        // the queue up to a BadgeIntentService start.
        Host.waitFor(() -> (badge[0] = startedIntent(BadgeIntentService.class)) != null, 10000);
        // the server's to-dos of 张老师 in the apps that count them: homework 1, to-do centre 2
        assertEquals(3, badge[0].getIntExtra("badgeCount", 0));
        // The badge service is run by hand; the wait then looks for a notification whose tap opens
        // LoginActivity, skipping those without a content intent or component.
        Robolectric.buildService(BadgeIntentService.class, badge[0]).create().startCommand(0, 1);
        Host.waitFor(() -> {
            for (Notification n : shadowOf(notifications()).getAllNotifications()) {
                if (n.contentIntent == null) continue;
                Intent tap = shadowOf(n.contentIntent).getSavedIntent();
                if (tap.getComponent() != null && LoginActivity.class.getName().equals(tap.getComponent().getClassName())) return true;
            }
            return false;
        }, 10000);
    }

    static Intent startedIntent(Class<?> service) {
        Intent intent;
        // Started services are pulled one at a time, and intents that don't match are lost to
        // later calls; null comes back once the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    static boolean startedService(Class<?> service) {
        Intent intent;
        // Drains the queue the same way as startedIntent but only reports whether a match was
        // found.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) return true;
        }
        return false;
    }
}
