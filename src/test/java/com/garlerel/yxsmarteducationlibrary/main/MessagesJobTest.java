/*
 * Drives the messages tab end to end against the stub server behind Host: the tests add or change
 * server records, log in, open the conversation list and tap rows, then check which screen, dialog
 * or toast follows. Each conversation row opens a TaskAlarmActivity listing that conversation's
 * messages, and a tap on a message's content_layout starts the screen its target names. Server
 * changes are undone in finally blocks and the process is reset after each test, so the tests do
 * not depend on their order.
 */
package com.garlerel.yxsmarteducationlibrary.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.message.MessageFragment;
import com.garlerel.yxsmarteducationlibrary.main.message.TaskAlarmActivity;
import com.garlerel.yxteacher.jj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    /**
     * Resets the app process after each test so that the logins and screens of one test are not
     * seen by the next.
     */
    @After
    public void forgetScreens() throws Exception {
        Host.freshProcess();
    }

    @Test
    public void theAppsWithNewMessagesListAndEachMessageOpensItsTarget() throws Exception {
        // A message of the class-notice module in tenant 12, with clickAction 2 and a tenantId of
        // 12 in its extraJson; it is the one that later asks to switch school.
        JSONObject other = JSONObject.parseObject("{\"messageId\":8799,\"accountId\":1001,\"tenantId\":12,\"moduleName\":\"YX_WISDOM-TEACHER_CLASSNOTICE_APP\","
                + "\"title\":\"班级通知\",\"content\":\"实验小学的通知\",\"summary\":\"\",\"target\":\"index.html#/notice/detail?noticeId=9\",\"actionCode\":\"\","
                + "\"sourceName\":\"周主任\",\"sourceImgUuid\":\"\",\"isRead\":false,\"extraJson\":\"{\\\"tenantId\\\":\\\"12\\\",\\\"messageRefId\\\":\\\"9\\\"}\","
                + "\"clickAction\":2,\"createDate\":\"2026-12-17T01:00:00Z\",\"updateDatetime\":\"2026-12-17T01:00:00Z\"}");
        // The record goes into the server's shared messages table and is removed in the finally
        // block, so other tests never see it.
        Host.server().table("messages").add(other);
        try {
            // Writes the bundle's package meta and title.json before login, so the app's
            // conversation can take the title and message-URL prefix written here.
            MainTabs.deploy("YX_WISDOM-TEACHER_CLASSNOTICE_APP", "班级通知", "index.html#/notice/detail?noticeId=");
            ActMainTab main = Host.logInToMain("13800000001", "123456");
            // Waits until the home grid lists the blessing app; only then is its bundle deployed,
            // still before the messages tab opens.
            MainTabs.waitFor(() -> MainTabs.gridNames(main).contains("祝福"));
            MainTabs.deploy("YX_BLESSING_APP", "祝福", "index.html#/blessing?id=");
            // Host.pass gives the tab switch time to attach the message fragment before its view
            // is looked up.
            main.findViewById(R.id.message_layout).performClick();
            Host.pass(100);
            RecyclerView list = MainTabs.fragment(main, MessageFragment.class).getView().findViewById(R.id.conversation_rv);
            // All three conversations must be listed before any row is tapped, because the list
            // fills in asynchronously.
            MainTabs.waitFor(() -> MainTabs.row(list, R.id.name_txt, "班级通知") != null && MainTabs.row(list, R.id.name_txt, "云盘") != null
                    && MainTabs.row(list, R.id.name_txt, "祝福") != null);

            // one app's messages; a message opens its page in the app
            MainTabs.clearStarted();
            // The earlier clearStarted drains activities started during login, so started() below
            // sees only the page the message opens.
            MainTabs.row(list, R.id.name_txt, "班级通知").performClick();
            TaskAlarmActivity notices = Host.next(TaskAlarmActivity.class);
            RecyclerView messages = notices.findViewById(R.id.task_alarm_rv);
            MainTabs.waitFor(() -> MainTabs.row(messages, R.id.content_txt, "七年级1班家长会通知已发布") != null);
            MainTabs.row(messages, R.id.content_txt, "七年级1班家长会通知已发布").findViewById(R.id.content_layout).performClick();
            Intent page = MainTabs.started(H5Activity.class);
            // The extras are the failure message, so a wrong target shows the whole bundle; the
            // page must carry noticeId=1.
            assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("noticeId=1"));

            // the cloud's messages open the cloud
            MainTabs.row(list, R.id.name_txt, "云盘").performClick();
            // The cloud conversation opens its own TaskAlarmActivity, and the first of its
            // messages is expected to start the cloud drive.
            TaskAlarmActivity cloud = Host.next(TaskAlarmActivity.class);
            RecyclerView cloudMessages = cloud.findViewById(R.id.task_alarm_rv);
            MainTabs.waitFor(() -> !MainTabs.rows(cloudMessages).isEmpty());
            MainTabs.rows(cloudMessages).get(0).findViewById(R.id.content_layout).performClick();
            MainTabs.started(CloudMainActivity.class);

            // a greeting opens the birthday card
            MainTabs.row(list, R.id.name_txt, "祝福").performClick();
            TaskAlarmActivity greetings = Host.next(TaskAlarmActivity.class);
            RecyclerView cards = greetings.findViewById(R.id.task_alarm_rv);
            MainTabs.waitFor(() -> !MainTabs.rows(cards).isEmpty());
            MainTabs.rows(cards).get(0).findViewById(R.id.content_layout).performClick();
            MainTabs.started(com.garlerel.yxsmarteducationlibrary.main.message.greet.ActBirthDayGreetingCard.class);

            // another school's message asks to switch school; this teacher is not in that school
            View assistant = MainTabs.row(list, R.id.name_txt, "小悦助手");
            // The assistant's conversation holds the message of the other school; on failure the
            // listed rows are printed.
            assertNotNull(MainTabs.rows(list).toString(), assistant);
            assistant.performClick();
            TaskAlarmActivity others = Host.next(TaskAlarmActivity.class);
            RecyclerView otherMessages = others.findViewById(R.id.task_alarm_rv);
            MainTabs.waitFor(() -> MainTabs.row(otherMessages, R.id.content_txt, "实验小学的通知") != null);
            MainTabs.row(otherMessages, R.id.content_txt, "实验小学的通知").findViewById(R.id.content_layout).performClick();
            // The switch-school question is the latest alert dialog; confirming it must end in the
            // refusal toast, because this teacher does not belong to tenant 12.
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ask.isShowing());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.pass(100);
            assertTrue(MainTabs.toasted("您不属于该单位，不能切换！"));
        } finally {
            Host.server().table("messages").remove(other);
        }
    }

    /** A school whose apps lack the cloud: its cloud message is the assistant's (小悦助手) and opens the cloud drive. */
    @Test
    public void theAssistantsCloudMessageOpensTheCloudDrive() throws Exception {
        // The tenants array of the cloud-drive plugin is changed in place on the server;
        // Integer.valueOf makes remove drop the value 11 instead of the entry at index 11.
        JSONArray schools = Host.server().find("plugins", "appKey", "YX_DISK_APP").getJSONArray("tenants");
        schools.remove(Integer.valueOf(11));
        try {
            ActMainTab main = Host.logInToMain("13800000001", "123456");
            // More than three grid entries means the home grid has loaded, so the message tab
            // opens after login has finished.
            MainTabs.waitFor(() -> MainTabs.gridNames(main).size() > 3);
            main.findViewById(R.id.message_layout).performClick();
            Host.pass(100);
            RecyclerView list = MainTabs.fragment(main, MessageFragment.class).getView().findViewById(R.id.conversation_rv);
            MainTabs.waitFor(() -> MainTabs.row(list, R.id.name_txt, "小悦助手") != null);
            MainTabs.clearStarted();
            MainTabs.row(list, R.id.name_txt, "小悦助手").performClick();
            RecyclerView messages = Host.next(TaskAlarmActivity.class).findViewById(R.id.task_alarm_rv);
            String shared = "李老师向您分享了文件《期末复习提纲.docx》";
            MainTabs.waitFor(() -> MainTabs.row(messages, R.id.content_txt, shared) != null);
            MainTabs.row(messages, R.id.content_txt, shared).findViewById(R.id.content_layout).performClick();
            MainTabs.started(CloudMainActivity.class);
        } finally {
            // Puts tenant 11 back so the plugin record is as other tests expect.
            schools.add(11);
        }
    }
}
