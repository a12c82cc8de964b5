/*
 * Drives the contact screens through their UI under Robolectric: each test logs in, opens the
 * contacts tab with Screens.contactTab and walks the lists by tapping the row that shows a given
 * text. The dial, SMS, save and share tests share the same path to the parent's loaded card
 * through openParent, which builds on classOne. Intents sent to other apps are read one at a time
 * from the application's started-activity queue through Screens.nextIntent. The timetable test
 * edits the stub server's "courseSchedules" table and restores it in a finally block, so later
 * tests see the seeded lessons.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.contact.curriculum.ActCurriculumSchedule;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.Steps;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts' screens, each reached from the contacts tab as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {


    @Test
    public void departmentsDrillDownDialAndOpenAPerson() throws Exception {
        RecyclerView tab = Screens.contactTab(Host.logInToMain("13800000001", "123456"));
        Screens.tap(tab, "部门");
        // Tapping the "部门" row opens the department browser as its own activity.
        ActDepartments departments = Host.next(ActDepartments.class);
        // shownList is fetched again after each tap because Screens.find keeps the last visible
        // RecyclerView with the id, so the list pushed by the tap is the one returned.
        Screens.tap(Screens.shownList(departments, R.id.department_rv), "九江第一中学");
        RecyclerView school = Screens.shownList(departments, R.id.department_rv);
        // row only checks that the text is present; it throws an AssertionError listing the shown
        // texts when no row matches within ten seconds.
        Screens.row(school, "语文组");
        View chen = Screens.row(school, "陈主任");
        // The right_count view on a staff row dials the person instead of opening the card;
        // nextIntent throws if no activity was started.
        chen.findViewById(R.id.right_count).performClick();
        Intent dial = Screens.nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getData().toString());
        // A tap on the row itself, away from right_count, opens the person's card.
        chen.performClick();
        ActOtherInfo card = Host.next(ActOtherInfo.class);
        // The card fills in after it opens, so the text is waited for rather than read at once.
        Screens.waitForText(card.getWindow().getDecorView(), "教务主任");
    }

    @Test
    public void classParentsDialAndSms() throws Exception {
        ActParentInfo parent = openParent();
        TextView phone = parent.findViewById(R.id.phone_txt);
        // A tap on the number opens a dialog offering dial or message; the latest dialog is
        // fetched each time because each tap shows a new one.
        phone.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_dial_phone).performClick();
        Intent dial = Screens.nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getData().toString());
        phone.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_send_message).performClick();
        Intent sms = Screens.nextIntent();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS intent uses the smsto: scheme with the same number as the dial intent.
        assertEquals("smsto:13700000001", sms.getData().toString());
    }

    /** Job 3: 保存 writes the parent into the phone's contacts; a second time he is there already. */
    @Test
    public void aParentIsSavedToThePhoneContactsOnce() throws Exception {
        // The provider must be registered before the save tap, or the app's insert finds no
        // contacts store under the authority.
        PhoneContacts.install();
        ActParentInfo parent = openParent();
        parent.findViewById(R.id.img_save_contact).performClick();
        Screens.waitForToast("已保存联系人到本地");
        // phones() yields "name number" per phone row, so a one-item list proves a single contact
        // with a single number was written.
        assertEquals(Arrays.asList("王大明 13700000001"), PhoneContacts.phones());
        parent.findViewById(R.id.img_save_contact).performClick();
        Screens.waitForToast("通讯录已存在该用户");
        // The second tap finds the number already stored and writes nothing, leaving the count at
        // one.
        assertEquals(1, PhoneContacts.phones().size());
    }

    /** Job 3: the phone row's 分享 hands the parent's number to the share board, whose platform takes it. */
    @Test
    public void aParentsNumberIsSharedThroughTheShareBoard() throws Exception {
        ActParentInfo parent = openParent();
        // A long press on the phone row, not a tap, opens the menu that holds the share entry.
        parent.findViewById(R.id.phone_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        // The share board is a second dialog, shown after the menu, so it is fetched anew.
        Dialog board = ShadowDialog.getLatestDialog();
        // texts returns the visible texts in view order: the shared message first, then the two
        // platform names.
        assertEquals(Arrays.asList("王小明父亲的手机号\n姓名:王大明\n手机号:13700000001", "邮件", "短信"), Screens.texts(board.getWindow().getDecorView()));
        Screens.tapText(board.getWindow().getDecorView(), "短信");
        // Picking a platform must dismiss the board.
        assertFalse(board.isShowing());
    }

    /** Contacts tab → 家长通讯录 → 七年级 1班 → 王大明: his card, once loaded. */
    private static ActParentInfo openParent() throws Exception {
        ActAllClass classes = classOne();
        Screens.tap(Screens.shownList(classes, R.id.recy), "王大明");
        ActParentInfo parent = Host.next(ActParentInfo.class);
        TextView phone = parent.findViewById(R.id.phone_txt);
        // The phone text arrives after the card opens; contentEquals compares the CharSequence
        // without copying it to a String.
        Host.waitFor(() -> "13700000001".contentEquals(phone.getText()), 10000);
        // containsAll checks that the relation and the class are shown without fixing their order.
        assertTrue(Screens.texts(parent).containsAll(Arrays.asList("王小明父亲", "七年级1班")));
        return parent;
    }

    /** Contacts tab → 家长通讯录 → 七年级 1班. */
    private static ActAllClass classOne() throws Exception {
        RecyclerView tab = Screens.contactTab(Host.logInToMain("13800000001", "123456"));
        Screens.tap(tab, "家长通讯录");
        ActAllClass classes = Host.next(ActAllClass.class);
        RecyclerView list = Screens.shownList(classes, R.id.recy);
        // The grade header is only checked for; the class row under it is what gets tapped.
        Screens.row(list, "七年级");
        Screens.tap(list, "七年级 1班");
        // The activity is returned rather than the list because callers look up the list again
        // after the tap.
        return classes;
    }

    /** The class's search finds the parent: "child + relation", the parent's name below it. */
    @Test
    public void searchingAClassFindsItsParents() throws Exception {
        ActAllClass classes = classOne();
        // The title bar's right button opens the search screen for this class.
        classes.findViewById(R.id.base_title_right).performClick();
        ActSearch search = Host.next(ActSearch.class);
        ((TextView) search.findViewById(R.id.edit_search)).setText("王大明");
        View row = Screens.row(Screens.shownList(search, R.id.recy), "王小明父亲");
        // In a search result the main text is the child plus relation, while position_txt holds
        // the parent's own name.
        assertEquals("王大明", ((TextView) row.findViewById(R.id.position_txt)).getText().toString());
    }

    @Test
    public void regionSchoolsStaffAndDepartments() throws Exception {
        RecyclerView tab = Screens.contactTab(Host.logInToMain("13800000001", "123456"));
        Screens.tap(tab, "学校通讯录");
        ActSchoolContacts schools = Host.next(ActSchoolContacts.class);
        RecyclerView list = Screens.shownList(schools, R.id.recy);
        Screens.row(list, "九江实验小学");
        // Tapping a school in the region list shows that school's staff in contact_rv of the same
        // activity.
        Screens.tap(list, "九江第二中学");
        RecyclerView staff = Screens.shownList(schools, R.id.contact_rv);
        Screens.row(staff, "赵老师");
        // The "学校部门" row switches the view to the department list, where the school is tapped
        // again to reach its departments.
        Screens.tap(staff, "学校部门");
        RecyclerView deps = Screens.shownList(schools, R.id.department_rv);
        Screens.tap(deps, "九江第二中学");
        Screens.tap(Screens.shownList(schools, R.id.department_rv), "语文组");
        Screens.tap(Screens.shownList(schools, R.id.department_rv), "赵老师");
        ActOtherInfo card = Host.next(ActOtherInfo.class);
        Screens.waitForText(card.getWindow().getDecorView(), "13800000006");
    }

    @Test
    public void searchOpensThePersonAndKeepsTheHistory() throws Exception {
        RecyclerView tab = Screens.contactTab(Host.logInToMain("13800000001", "123456"));
        Screens.tap(tab, "学校通讯录");
        ActSchoolContacts schools = Host.next(ActSchoolContacts.class);
        Screens.row(Screens.shownList(schools, R.id.recy), "九江第二中学");
        schools.findViewById(R.id.base_title_right).performClick();
        com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch search = Host.next(com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch.class);
        ((TextView) search.findViewById(R.id.edit_search)).setText("zhao");
        RecyclerView results = Screens.shownList(search, R.id.recy);
        Screens.tap(results, "赵老师");
        ActOtherInfo card = Host.next(ActOtherInfo.class);
        Screens.waitForText(card.getWindow().getDecorView(), "13800000006");
        // nothing found
        ((TextView) search.findViewById(R.id.edit_search)).setText("nobody");
        // The empty-result message is the search_uncontent string formatted with the query.
        Screens.waitForText(search.getWindow().getDecorView(), String.format(search.getString(R.string.search_uncontent), "nobody"));
        // cleared: the history shows the person found before
        ((TextView) search.findViewById(R.id.edit_search)).setText("");
        // The same results list is reused; once the query is cleared it shows the history, which
        // now holds the person opened earlier.
        Screens.row(results, "赵老师");
    }

    @Test
    public void colleaguesCardAndTimetableInOwnSchoolAndAcross() throws Exception {
        // The table's current content is kept here and handed to Steps.putBack in finally, which
        // runs even when an assertion fails.
        String kept = Steps.keep("courseSchedules");
        try {
            // the two teachers' only lessons are these, going on now, whatever the hour the test runs at
            Host.server().table("courseSchedules").removeIf(lesson -> Arrays.asList(2002, 2006).contains(((JSONObject) lesson).getIntValue("employeeId")));
            lessonNow(2002, 8101, "物理");
            lessonNow(2006, 7101, "美术");
            ownAndOtherSchoolsCardAndTimetable();
        } finally {
            Steps.putBack(kept);
        }
    }

    private static void ownAndOtherSchoolsCardAndTimetable() throws Exception {
        RecyclerView tab = Screens.contactTab(Host.logInToMain("13800000001", "123456"));
        Screens.tap(tab, "李老师");
        ActOtherInfo card = Host.next(ActOtherInfo.class);
        // The status line joins a label and the lesson's times from lessonNow, with two spaces
        // before the times; the exact spacing must match.
        Screens.waitForText(card.getWindow().getDecorView(), "上课中  00:00--23:59");
        assertTrue(Screens.texts(card).containsAll(Arrays.asList("13800000002", "数学组")));
        // The status row opens that teacher's timetable.
        card.findViewById(R.id.status_layout).performClick();
        ActCurriculumSchedule timetable = Host.next(ActCurriculumSchedule.class);
        Screens.waitForText(timetable.getWindow().getDecorView(), "八年1班  物理");

        // The contacts tab's list from the first login is still usable, so the same tab leads on
        // to another school's teacher.
        Screens.tap(tab, "学校通讯录");
        ActSchoolContacts schools = Host.next(ActSchoolContacts.class);
        Screens.tap(Screens.shownList(schools, R.id.recy), "九江第二中学");
        Screens.tap(Screens.shownList(schools, R.id.contact_rv), "赵老师");
        ActOtherInfo otherCard = Host.next(ActOtherInfo.class);
        Screens.waitForText(otherCard.getWindow().getDecorView(), "上课中  00:00--23:59");
        otherCard.findViewById(R.id.status_layout).performClick();
        ActCurriculumSchedule otherTimetable = Host.next(ActCurriculumSchedule.class);
        Screens.waitForText(otherTimetable.getWindow().getDecorView(), "七年1班  美术");
    }

    /** A lesson of the teacher going on now (all day today) on the server. */
    private static void lessonNow(int employeeId, int classId, String course) throws Exception {
        JSONObject lesson = new JSONObject();
        lesson.put("employeeId", employeeId);
        lesson.put("classId", classId);
        // days holds the ISO day of the week, Monday as 1 through Sunday as 7; run on a Wednesday,
        // the list is [3].
        lesson.put("days", Arrays.asList(LocalDate.now().getDayOfWeek().getValue()));
        // Start 00:00 and end 23:59 cover every hour of the day, so the lesson counts as going on
        // whenever the test runs.
        lesson.put("courseStartTime", "00:00");
        lesson.put("courseEndTime", "23:59");
        lesson.put("course", course);
        Host.server().table("courseSchedules").add(lesson);
    }
}
