/*
 * Drives the birthday greeting card end to end under Robolectric: a blessing push arrives through
 * the push SDK's receiver, becomes a notification, and its tap intent opens
 * ActBirthDayGreetingCard. A single test then plays the card's voice clip, shares the card image
 * and sends a thank-you reply that the server row records. deviceKnowsVoice downloads a WAV from
 * the file service and registers its length with the shadow media player; the voice test in this
 * package reuses it. The blessingHistories and messages tables are taken with Steps.keep before
 * each test and the returned string goes to Steps.putBack after it.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.pushsdk.receiver.MessageReceiverManager;

import com.garlerel.host.Host;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.Steps;
import com.garlerel.yxteacher.jj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GreetingCardJobTest {

    private String kept;

    @Before
    public void keep() throws Exception {
        kept = Steps.keep("blessingHistories", "messages");
    }

    @After
    public void putBack() throws Exception {
        Steps.putBack(kept);
    }

    /**
     * What the phone's media player does with a voice address: reads the file it serves. The
     * player of the test device then knows the clip (its length from the WAV's size).
     */
    static void deviceKnowsVoice(String fileUuid) throws Exception {
        String url = RequestConfig.buildDownloadUrl(fileUuid);
        java.io.ByteArrayOutputStream read = new java.io.ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at end of stream. With a non-empty
            // buffer, read never returns 0, so the loop cannot stop early.
            for (int n; (n = in.read(buffer)) > 0; ) read.write(buffer, 0, n);
        }
        byte[] bytes = read.toByteArray();
        // Fails fast if the service does not return a RIFF (WAV) file, before a wrong duration
        // could be registered.
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        // Duration in ms is the byte count minus the standard 44-byte WAV header, times 1000 /
        // 8000. For example, a 16044-byte file gives 16000 * 1000 / 8000 = 2000 ms. The MediaInfo
        // is keyed by the same DataSource the card later sets, so its player can prepare and play
        // that URL. The second argument, 0, is passed unchanged.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo((bytes.length - 44) * 1000 / 8000, 0));
    }

    /**
     * A blessing push reaches the logged-in app the way the push service hands messages in; the
     * user taps its notification: the birthday card.
     */
    private static ActBirthDayGreetingCard openCard() throws Exception {
        Host.logInToMain("13800000001", "123456");
        // Clones message 8703 so the stored row is left as it was and a new row, 8711, exists for
        // the push to point at.
        JSONObject sent = (JSONObject) Host.server().find("messages", "messageId", 8703).clone();
        sent.put("messageId", 8711);
        Host.server().table("messages").add(sent);
        JSONObject extras = new JSONObject();
        extras.put("isolationId", 11);
        extras.put("tenantId", 11);
        // Must match the messageId of the cloned row added above.
        extras.put("messageId", 8711);
        extras.put("messageRefId", "bh-4001");
        extras.put("messagePluginKey", "YX_BLESSING_APP");
        extras.put("messageCreateDateTime", "2026-12-17 08:00:00");
        extras.put("clickAction", 2);
        extras.put("actionCode", "blessing");
        extras.put("sourceName", "九江第一中学");
        // extraJson is itself a JSON string inside the extras. Its blessHistoryUuid equals
        // messageRefId, the uuid the card and the server row are looked up by.
        extras.put("extraJson", "{\"blessHistoryUuid\":\"bh-4001\"}");
        com.garlerel.pushsdk.entity.MessageEntity push = new com.garlerel.pushsdk.entity.MessageEntity();
        push.setTitle("生日祝福");
        push.setText("张老师，祝您生日快乐！");
        push.setExtras(extras.toJSONString());
        // Hands the message in through the receiver manager, as a push would arrive, instead of
        // starting the card directly. The notification and its tap intent are therefore built by
        // the app's own code.
        new MessageReceiverManager().sendMessage(RuntimeEnvironment.getApplication(), push);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification posting can run asynchronously, so the test waits until the shadow
        // notification manager holds at least one before reading the first.
        Host.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("张老师，祝您生日快乐！", shadowOf(shown).getContentText().toString());
        // The PendingIntent is not fired. Its saved Intent is used to build the activity, so the
        // card gets exactly the extras the notification carries.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ActBirthDayGreetingCard.class.getName(), tap.getComponent().getClassName());
        return Robolectric.buildActivity(ActBirthDayGreetingCard.class, tap).setup().get();
    }

    @Test
    public void theCardOpensFromItsMessagePlaysItsVoiceIsSharedAndThanked() throws Exception {
        ActBirthDayGreetingCard card = openCard();
        View voice = card.findViewById(R.id.img_voice);
        // The voice icon becomes visible only once the card has loaded, so later steps wait on it.
        Host.waitFor(() -> voice.getVisibility() == View.VISIBLE, 10000);
        // Before any reply, the gratitude button reads "感恩回馈". After a reply is saved it switches
        // to "查看感恩", as checked at the end of the test.
        assertEquals("感恩回馈", Steps.text(card, R.id.txt_gratitude_back));
        assertNotNull(card.gratitudeBack("bh-4001"));

        // the voice: fetched from the file service and played
        deviceKnowsVoice("voice-5001");
        voice.performClick();
        Host.waitFor(() -> card.mediaPlayer.isPlaying(), 10000);
        assertEquals(DataSource.toDataSource(RequestConfig.buildDownloadUrl("voice-5001")), shadowOf(card.mediaPlayer).getDataSource());
        // played to its end, the icon is back to play and the next tap plays it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(card.mediaPlayer.getDuration() + 100));
        assertFalse(card.isPlay);
        voice.performClick();
        Host.waitFor(() -> card.mediaPlayer.isPlaying(), 10000);

        // sharing: the card's picture goes to the share chooser
        card.findViewById(R.id.img_share).performClick();
        // Gives the share step time to render the image and start the chooser before the
        // started-activity queue is read.
        Host.pass(100);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().endsWith("birthday_greeting.png"));

        // the thank-you reply reaches the server and the card then offers to look at it
        card.findViewById(R.id.txt_gratitude_back).performClick();
        ActGratitudeBack thanks = Host.next(ActGratitudeBack.class);
        thanks.findViewById(R.id.base_title_right).performClick();
        // A reply is refused while the content field is empty. Only the string resource's toast
        // appears and the page stays open.
        assertEquals(card.getString(R.string.gratitude_back_content_null), Steps.toast());
        ((TextView) thanks.findViewById(R.id.content_etxt)).setText("谢谢学校的祝福！");
        thanks.findViewById(R.id.base_title_right).performClick();
        // Waits for the reply page to finish, then checks the server row was written.
        Host.waitFor(thanks::isFinishing, 10000);
        assertEquals("谢谢学校的祝福！", Host.server().find("blessingHistories", "blessingHistoryUuid", "bh-4001").getString("gratitudeBackContent"));
        Host.waitFor(() -> "查看感恩".equals(Steps.text(card, R.id.txt_gratitude_back)), 10000);
        card.findViewById(R.id.txt_gratitude_back).performClick();
        ActGratitudeBack look = Host.next(ActGratitudeBack.class);
        assertEquals("谢谢学校的祝福！", Steps.text(look, R.id.content_etxt));
        // Viewing a reply shows the saved text in a disabled field, so it cannot be edited a
        // second time.
        assertFalse(look.findViewById(R.id.content_etxt).isEnabled());
    }
}
