/*
 * Exercises the contact selectors as a school app's H5 page calls them. Bridge.open logs in and
 * returns the page's OrganizationManager; a call with a JSON option string opens a selector
 * activity, the test picks rows, and Bridge.answer hands the finished selector's result back to
 * the page. Bridge.data then reads the JSON stored under the token extra of the selector's
 * starting intent. Where selectors nest, each inner screen's result is handed to the screen
 * beneath it by hand with receiveResult.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.host.Host;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The employee selector, opened by a school app's page through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class SelectorsTest {


    @Test
    public void employeeSelectorReturnsThePeopleAndSavesThemAsAGroup() throws Exception {
        Bridge bridge = Bridge.open("13800000001");
        // allowSelect "2" limits the selection to two people.
        bridge.organization.callEmployeeSelector("{\"allowSelect\":\"2\"}");
        ActOwn own = Host.next(ActOwn.class);
        RecyclerView list = Screens.shownList(own, R.id.contact_rv);
        Screens.tap(list, "李老师");
        Screens.tap(list, "陈主任");
        // With two people already chosen, this tap is refused and changes nothing.
        Screens.tap(list, "张老师"); // over the limit of two: refused
        // selector_txt opens the list of the people chosen so far.
        own.findViewById(R.id.selector_txt).performClick();
        ActContactSelected selected = Host.next(ActContactSelected.class);
        Screens.row(Screens.shownList(selected, R.id.contact_rv), "陈主任");
        // The title's right button asks for a group name in a dialog; btn_ok saves the chosen
        // people as a group on the server.
        selected.findViewById(R.id.base_title_right).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("教务小组");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JSONObject[] group = new JSONObject[1];
        com.garlerel.stubserver.StubServer server = Host.server();
        // The group is saved in the background, so the server's groups table is polled until the
        // name appears.
        Host.waitFor(() -> (group[0] = server.find("groups", "groupName", "教务小组")) != null, 10000);
        // The ids come back as longs: 2002 and 2004, the two people chosen.
        assertEquals(Arrays.asList(2002L, 2004L), group[0].getJSONArray("employeeIds").toJavaList(Long.class));
        // The selected-people screen is closed so the selector can be confirmed.
        selected.finish();

        // ok_txt finishes the selector with its result; answer throws unless the activity is
        // finishing.
        own.findViewById(R.id.ok_txt).performClick();
        android.content.Intent request = own.getIntent();
        bridge.answer(own);
        // The page's data is a JSON object whose "data" array holds one entry per person chosen.
        JSONArray people = JSONObject.parseObject(bridge.data(request)).getJSONArray("data");
        assertEquals(2, people.size());
        assertTrue(people.toJSONString().contains("陈主任"));
        assertTrue(people.toJSONString().contains("九江第一中学"));
    }

    /** At most one unit: a second school of the zone replaces the first, and the superior unit then replaces the school. */
    @Test
    public void unitSelectorReturnsTheSuperiorUnitChosen() throws Exception {
        Bridge bridge = Bridge.open("13800000001");
        // maxSelecteNum 1 allows one unit in all; supOrSub "sup" with directly 1 offers the
        // directly superior unit.
        bridge.organization.callUnitSelector("{\"supOrSub\":\"sup\",\"directly\":1,\"maxSelecteNum\":1,\"showArea\":1}");
        ActUnitSelector units = Host.next(ActUnitSelector.class);
        Screens.tap(Screens.shownList(units, R.id.contact_rv), units.getString(R.string.zone_school));
        ActParentZoneUnitSelector zones = Host.next(ActParentZoneUnitSelector.class);
        Screens.tap(Screens.shownList(zones, R.id.contact_rv), "浔阳区");
        ActZoneUnitSelector schools = Host.next(ActZoneUnitSelector.class);
        Screens.tap(Screens.shownList(schools, R.id.contact_rv), "九江第一中学");
        // Tapping a second school replaces the first rather than adding to it.
        Screens.tap(Screens.shownList(schools, R.id.contact_rv), "九江第二中学");
        // The counter shows selector_unit_count formatted with 1 after two taps, proving the
        // replacement.
        assertEquals(units.getString(R.string.selector_unit_count, 1), ((TextView) schools.findViewById(R.id.selector_txt)).getText().toString());
        // The back buttons finish each inner screen; receiveResult passes its result down by hand,
        // since the screen beneath receives none without it.
        schools.findViewById(R.id.base_title_left).performClick();
        shadowOf(zones).receiveResult(schools.getIntent(), shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        zones.findViewById(R.id.base_title_left).performClick();
        shadowOf(units).receiveResult(zones.getIntent(), shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        // The superior unit is chosen after the school and replaces it in the selection.
        Screens.tap(Screens.shownList(units, R.id.contact_rv), units.getString(R.string.sup_direct_unit));
        ActSubOrSupUnitSelector superior = Host.next(ActSubOrSupUnitSelector.class);
        Screens.tap(Screens.shownList(superior, R.id.contact_rv), "九江市教育局");
        superior.findViewById(R.id.ok_txt).performClick();
        shadowOf(units).receiveResult(superior.getIntent(),
                shadowOf(superior).getResultCode(), shadowOf(superior).getResultIntent());
        android.content.Intent request = units.getIntent();
        bridge.answer(units);
        JSONArray chosen = JSONObject.parseObject(bridge.data(request)).getJSONArray("data");
        assertEquals(1, chosen.size());
        // The one unit returned is the superior unit, tenant "10".
        assertEquals("10", chosen.getJSONObject(0).getString("tenantId"));
        assertEquals("九江市教育局", chosen.getJSONObject(0).getString("name"));
    }

    @Test
    public void parentSelectorReturnsTheParentsOfTheGradeChosen() throws Exception {
        Bridge bridge = Bridge.open("13800000001");
        // allowSelect 0 sets no quota on the number of parents.
        bridge.organization.callParentSelector("{\"allowSelect\":0}");
        com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentGradeSelector grades =
                Host.next(com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentGradeSelector.class);
        RecyclerView list = Screens.shownList(grades, R.id.contact_rv);
        Screens.row(list, "七年级");
        // Ticking selector_img on a grade row selects the whole grade without opening it.
        Screens.row(list, "八年级").findViewById(R.id.selector_img).performClick();
        // The test waits for a row showing "1/1", which appears once the grade is selected.
        Screens.row(list, "1/1");
        grades.findViewById(R.id.ok_txt).performClick();
        android.content.Intent request = grades.getIntent();
        bridge.answer(grades);
        JSONArray parents = JSONObject.parseObject(bridge.data(request)).getJSONArray("data");
        // Only one parent comes back, from the grade ticked.
        assertEquals(1, parents.size());
        assertEquals("赵丽", parents.getJSONObject(0).getString("parentName"));
        assertEquals("赵小雨", parents.getJSONObject(0).getString("studentName"));
    }

    /** With a quota of one, a second parent of the class is refused. */
    @Test
    public void parentSelectorKeepsToTheQuota() throws Exception {
        // allowSelect 1 sets a quota of one parent.
        Bridge.open("13800000001").organization.callParentSelector("{\"allowSelect\":1}");
        com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentGradeSelector grades =
                Host.next(com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentGradeSelector.class);
        Screens.tap(Screens.shownList(grades, R.id.contact_rv), "七年级");
        // Grade, class and person screens open one after another as rows are tapped.
        Screens.tap(Screens.shownList(Host.next(com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentClassSelector.class), R.id.contact_rv), "1班");
        RecyclerView list = Screens.shownList(Host.next(com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentPersonSelector.class), R.id.contact_rv);
        Screens.row(list, "王小明父亲").findViewById(R.id.selector_img).performClick();
        Screens.row(list, "王小明母亲").findViewById(R.id.selector_img).performClick();
        // The second tick is refused with the exceed_select toast.
        Screens.waitForToast(grades.getString(R.string.exceed_select));
        // SelectorManager holds the selection shared by all these screens, and it still counts
        // one.
        assertEquals(1, com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.SelectorManager.getInstance().getAllSelectedCount());
        // Leaving clears the shared selection for the next test.
        grades.findViewById(R.id.base_title_left).performClick();   // leaving clears the shared selection for the next test
    }

    @Test
    public void studentSelectorReturnsTheStudentsOfTheClassChosen() throws Exception {
        Bridge bridge = Bridge.open("13800000001");
        // classId "7101", multiple choice, and no student selected beforehand.
        bridge.organization.callClassStudentSelector("{\"classId\":\"7101\",\"isMultipleChoice\":true,\"selectedStudentArray\":[]}");
        com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.StudentSelector students =
                Host.next(com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.StudentSelector.class);
        RecyclerView list = Screens.shownList(students, R.id.contact_rv);
        // This student is only checked for; the one tapped next is the only one chosen.
        Screens.row(list, "李小红");
        Screens.tap(list, "王小明");
        // The title's right button confirms the choice and finishes the selector.
        students.findViewById(R.id.base_title_right).performClick();
        android.content.Intent request = students.getIntent();
        bridge.answer(students);
        JSONArray chosen = JSONObject.parseObject(bridge.data(request)).getJSONArray("data");
        assertEquals(1, chosen.size());
        assertEquals("王小明", chosen.getJSONObject(0).getString("studentName"));
        // studentId is read back as a string, "9001".
        assertEquals("9001", chosen.getJSONObject(0).getString("studentId"));
    }
}
