/*
 * Tests the catalog picker the page opens through the bridge's ajax service. callCatalogSelect
 * returns a token and starts CatalogSelectorActivity for a result. The test drives that selector,
 * hands its result back to the H5 activity as the system would, and reads what the bridge stored
 * under the token.
 */
package com.garlerel.h5frame;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.network.catalogselector.Catalog;
import com.garlerel.h5frame.network.catalogselector.CatalogSelectorActivity;
import com.garlerel.host.Host;
import com.garlerel.yxteacher.jj.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogJobTest {

    @Test
    public void thePagePicksACatalogFromTheSchoolsTree() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        NetworkManager ajax = (NetworkManager) H5Jobs.bridge(h5).getService("ajaxClient");
        // The returned token is the key under which the chosen catalog is stored later.
        String token = ajax.callCatalogSelect();

        ShadowActivity.IntentForResult started = shadowOf(h5).getNextStartedActivityForResult();
        CatalogSelectorActivity selector = Robolectric.buildActivity(CatalogSelectorActivity.class, started.intent).setup().get();
        RecyclerView list = selector.findViewById(R.id.listView);
        // Waits until the tree shows both rows and one Catalog row has been stored in the
        // database.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2 && DataSupport.count(Catalog.class) == 1, 10000);
        // Robolectric does not lay out views by itself; measuring and laying out creates the view
        // holders that findViewHolderForAdapterPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        selector.findViewById(R.id.btnSure).performClick();
        // Confirming with nothing checked must leave the selector open.
        assertTrue(!selector.isFinishing());
        // 学校文件 has children (it opens), 教学资料 is a terminal catalog (it can be chosen)
        RecyclerView.ViewHolder terminal = list.findViewHolderForAdapterPosition(1);
        assertEquals("教学资料", ((TextView) terminal.itemView.findViewById(R.id.tvName)).getText().toString());
        terminal.itemView.findViewById(org.litepal.R.id.checkbox).performClick();
        selector.findViewById(R.id.btnSure).performClick();
        assertTrue(selector.isFinishing());

        // Delivers the selector's result code and intent to the H5 activity, as the system does
        // when the selector finishes.
        shadowOf(h5).receiveResult(started.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The stored data is JSON whose content field is itself a JSON string, so it is parsed
        // twice.
        String content = JSON.parseObject(ajax.getData(token)).getString("content");
        assertEquals("教学资料", JSON.parseObject(content).getString("directoryCategory"));
    }
}
