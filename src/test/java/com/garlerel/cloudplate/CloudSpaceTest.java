/*
 * Sets the school's disk quota capacity to zero on the server after the drive opens. Tapping +
 * then shows a dialog naming the disk admin and a phone number instead of the upload menu. Its OK
 * button starts a dial intent to that number, which the test reads back from the shadow activity.
 */
package com.garlerel.cloudplate;

import android.content.Intent;
import android.view.View;

import com.garlerel.host.Host;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudSpaceTest {

    /** Job 8: with the school's space used up, + shows the disk admin to ask for more, and 拨打 dials him. */
    @Test
    public void fullDriveAsksForMoreSpaceAndDials() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        Cloud.row("diskQuotas", "tenantId", 11).put("capacity", 0);
        View mine = Cloud.tab(cloud, 0);
        // Waiting for 搜索 makes sure tab 0 has been laid out before its + button is looked up.
        Cloud.waitForText(mine, "搜索");

        mine.findViewById(R.id.right_iv_add).performClick();
        View dialog = Cloud.dialog().getWindow().getDecorView();
        Cloud.waitForText(dialog, "云盘空间不足，请联系管理员张老师申请扩容\nTel:13800000001");
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent dial = shadowOf(cloud).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }
}
