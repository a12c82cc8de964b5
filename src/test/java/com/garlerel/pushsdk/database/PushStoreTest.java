/*
 * Checks the push cache within one process. A message stored through MessageReceiverManager stays
 * in PushManager's unacknowledged list until it is acknowledged by its push id. A token delivered
 * to the Huawei receiver can be queried and deleted through PushMessageTokenHelper.
 */
package com.garlerel.pushsdk.database;

import android.os.Bundle;

import com.garlerel.host.Host;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.entity.MessageEntity;
import com.garlerel.pushsdk.receiver.MessageReceiverManager;
import com.garlerel.pushsdk.receiver.YxHuaWeiReceiver;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The push cache database (pushsdk DBHelper, opened by PushManager.init at the app's start): the
 * receivers archive messages and tokens, PushManager finds and acknowledges them, the Huawei
 * channel deletes its token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStoreTest {

    @Before
    public void newProcess() throws Exception {
        // The size check below expects exactly one waiting message, so each test depends on
        // starting from this fresh state.
        Host.freshProcess();
    }


    /**
     * Turns the callback query into a plain return value: the callback fills the reference, and
     * the wait polls for up to 5000 ms until it is non-null.
     */
    private static List<MessageEntity> unAcknowledged() throws InterruptedException {
        AtomicReference<List<MessageEntity>> got = new AtomicReference<>();
        PushManager.getInstance().getClentReceiverUnAck(got::set);
        Host.waitFor(() -> got.get() != null, 5000);
        return got.get();
    }

    @Test
    public void pushMessagesAndTokensAreKeptFoundAndDropped() throws Exception {
        MessageEntity message = new MessageEntity();
        message.setTitle("班级通知");
        message.setText("本周五下午三点召开家长会");
        // The second argument is the string that the acknowledgement below uses to mark this
        // message.
        new MessageReceiverManager().storeAndSendMessage(RuntimeEnvironment.getApplication(), message, "push-8701", 8701L);

        List<MessageEntity> waiting = unAcknowledged();
        assertEquals(1, waiting.size());
        assertEquals("本周五下午三点召开家长会", waiting.get(0).getText());
        // After this, the query must come back as a non-null empty list, or the five-second wait
        // would not end on it.
        PushManager.getInstance().updateClentReceiverAck("push-8701");
        assertTrue(unAcknowledged().isEmpty());

        new YxHuaWeiReceiver().onToken(RuntimeEnvironment.getApplication(), "hw-token-1", new Bundle());
        assertEquals("hw-token-1", PushMessageTokenHelper.getInstance().queryTokenBy(PushManager.HUA_WEI).getToken());
        // delete takes the entity rather than the key, so the row is looked up again first; after
        // that, the lookup yields null.
        PushMessageTokenHelper.getInstance().delete(PushMessageTokenHelper.getInstance().queryTokenBy(PushManager.HUA_WEI));
        assertNull(PushMessageTokenHelper.getInstance().queryTokenBy(PushManager.HUA_WEI));
    }
}
