/*
 * Opens three selectors the way a school app's page does: it calls a method on the bridge's
 * organization object with a JSON argument. Each test then picks rows, confirms, and hands the
 * selector to bridge.answer. It reads the reply through bridge.data, keyed by the intent that
 * opened the selector. The reply is JSON, and the picks sit in its data array.
 */
package com.garlerel.selector;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.host.Host;
import com.garlerel.selector.mvp.view.SupervisionSchoolSelectorActivity;
import com.garlerel.selector.mvp.view.SupervisionSelectorActivity;
import com.garlerel.yxsmarteducationlibrary.main.contact.Bridge;
import com.garlerel.yxsmarteducationlibrary.main.contact.Screens;
import com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.NotifStudentSelector;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The supervision and the notice-student selectors, opened by a school app's page through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class SupervisionAndStudentSelectorsTest {


    @Test
    public void supervisorSelectorOffersTheAreasSupervisorsAndReturnsTheChoice() throws Exception {
        Bridge bridge = Bridge.open("13800000001");
        // With areaId 1, 孙督学 must not be offered, which the list check below asserts.
        bridge.organization.callSuperviseSelector("{\"areaId\":1}");
        SupervisionSelectorActivity selector = Host.next(SupervisionSelectorActivity.class);
        RecyclerView list = Screens.shownList(selector, R.id.contact_rv);
        Screens.tap(list, "刘科长");
        assertFalse(Screens.texts(list).contains("孙督学"));
        selector.findViewById(R.id.ok_txt).performClick();
        // The title's back button is pressed after confirming, and the confirmed choice must still
        // come back.
        selector.findViewById(R.id.base_title_left).performClick();
        // The opening intent is kept because bridge.data needs it to find the reply to this call.
        Intent request = selector.getIntent();
        bridge.answer(selector);
        JSONArray chosen = JSONObject.parseObject(bridge.data(request)).getJSONArray("data");
        assertEquals(1, chosen.size());
        assertEquals("刘科长", chosen.getJSONObject(0).getString("supervisionName"));
    }

    @Test
    public void supervisedSchoolSelectorReturnsTheSchoolsChosen() throws Exception {
        Bridge bridge = Bridge.open("13800000001");
        // Although maxSelecteNum allows two schools, only one is tapped; the other is only checked
        // to be listed, so one school returns.
        bridge.organization.callUnitSelector("{\"supOrSub\":\"YX_GPDD_BUR_APP\",\"maxSelecteNum\":2}");
        SupervisionSchoolSelectorActivity selector = Host.next(SupervisionSchoolSelectorActivity.class);
        RecyclerView list = Screens.shownList(selector, R.id.contact_rv);
        Screens.row(list, "九江实验小学");
        Screens.tap(list, "九江第二中学");
        selector.findViewById(R.id.ok_txt).performClick();
        Intent request = selector.getIntent();
        bridge.answer(selector);
        JSONArray chosen = JSONObject.parseObject(bridge.data(request)).getJSONArray("data");
        assertEquals(1, chosen.size());
        assertEquals("九江第二中学", chosen.getJSONObject(0).getString("schoolName"));
    }

    @Test
    public void noticeStudentSelectorReturnsTheGradeChosen() throws Exception {
        Bridge bridge = Bridge.open("13800000001");
        // Empty grade, class and student lists with selectAll false mean nothing is preselected,
        // so the reply holds only the grade ticked below.
        bridge.organization.callNewClassStudentSelector("{\"gradeList\":[],\"classList\":[],\"studentList\":[],\"selectAll\":false}");
        NotifStudentSelector selector = Host.next(NotifStudentSelector.class);
        RecyclerView list = Screens.shownList(selector, R.id.rv);
        // The grade is ticked through the row's img_select view rather than by tapping the row
        // itself.
        Screens.row(list, "七年级").findViewById(R.id.img_select).performClick();
        selector.findViewById(R.id.comfirm).performClick();
        Intent request = selector.getIntent();
        bridge.answer(selector);
        // The data array holds one selection object, and its gradeList carries the ticked grade.
        JSONObject selection = JSONObject.parseObject(bridge.data(request)).getJSONArray("data").getJSONObject(0);
        assertEquals("七年级", selection.getJSONArray("gradeList").getJSONObject(0).getString("gradeName"));
    }
}
