/*
 * Tests class management under Mine. The class list comes from the locally stored
 * ClassManagementBean rows. Opening a class shows its students, and the tests add, edit, delete
 * and unbind students and parents and copy the invite code. firstClass opens the first of two
 * classes, studentAction taps a student row and a dialog action, and submit finishes the student
 * form and passes its result back. Two more tests log in as other teachers: one with no class,
 * whose row is hidden, and one with a single class, who opens it directly. The classes, students
 * and families tables are taken and restored around each test.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.dialog.ClassManagementDialog;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.dialog.SimpleHintDialog;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.ClassManagementActivity;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.ClassManagementDetailActivity;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.EditStuInfoActivity;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.FamilyManagementActivity;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.InviteFamilyActivity;
import com.garlerel.yxsmarteducationlibrary.view.DeleteVoiceDialog;
import com.garlerel.yxteacher.jj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassManagementJobTest {

    private String kept;

    @Before
    public void keep() throws Exception {
        kept = Steps.keep("classes", "students", "families");
    }

    @After
    public void putBack() throws Exception {
        Steps.putBack(kept);
    }

    /** Mine → class management (two classes) → the first class's students. */
    private ClassManagementDetailActivity firstClass() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        main.findViewById(R.id.my_layout).performClick();
        // The class list comes from the local LitePal table. Waiting until it holds two rows
        // ensures the list page has data to show when opened.
        Host.waitFor(() -> DataSupport.count(ClassManagementBean.class) == 2, 10000);
        main.findViewById(R.id.class_management_layout).performClick();
        ClassManagementActivity classes = Host.next(ClassManagementActivity.class);
        RecyclerView list = classes.findViewById(R.id.recycler_view);
        assertEquals("[七年级1班, 2人]", Steps.texts(Steps.row(list, 0)).toString());
        Steps.row(list, 0).performClick();
        ClassManagementDetailActivity detail = Host.next(ClassManagementDetailActivity.class);
        assertTrue(Steps.texts(detail).contains("七年级1班"));
        students(detail, 2);
        return detail;
    }

    private static RecyclerView students(ClassManagementDetailActivity detail, int count) {
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        try {
            Host.waitFor(() -> list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count, 10000);
        } catch (InterruptedException e) {
            // Wraps the interrupt as AssertionError so this helper throws no checked exception and
            // can be called inside waitFor lambdas.
            throw new AssertionError(e);
        }
        return list;
    }

    /** Taps a student row and picks an action of the student dialog. */
    private static void studentAction(ClassManagementDetailActivity detail, int position, int action) throws InterruptedException {
        // Passes the list's current data size as the expected count, so students returns at once
        // with the list as it is. It waits for no particular size.
        Steps.row(students(detail, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter()).getData().size()), position).performClick();
        Steps.dialog(ClassManagementDialog.class).findViewById(action).performClick();
    }

    private static void submit(ClassManagementDetailActivity detail, EditStuInfoActivity form) throws InterruptedException {
        form.findViewById(R.id.submit_btn).performClick();
        Host.waitFor(form::isFinishing, 10000);
        assertEquals("提交成功", Steps.toast());
        // Hands the form's result to the detail activity so it refreshes its student list.
        shadowOf(detail).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void aStudentIsAddedWithATemporaryIdAndEdited() throws Exception {
        ClassManagementDetailActivity detail = firstClass();
        detail.findViewById(R.id.add_stu).performClick();
        EditStuInfoActivity add = Host.next(EditStuInfoActivity.class);
        ((TextView) add.findViewById(R.id.stu_name)).setText("孙小华");
        add.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入身份证号", Steps.toast());
        add.findViewById(R.id.hint_no_id).performClick();
        Steps.dialog(SimpleHintDialog.class).findViewById(R.id.btn_ok).performClick();
        // The no-ID hint's OK fills in an 18-character temporary ID, so the test waits for that
        // length.
        Host.waitFor(() -> Steps.text(add, R.id.stu_id).length() == 18, 10000);
        String temporary = Steps.text(add, R.id.stu_id);
        add.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择性别", Steps.toast());
        add.findViewById(R.id.sex_girl_rb).performClick();
        ((TextView) add.findViewById(R.id.stu_class_id)).setText("3");
        submit(detail, add);
        JSONObject added = Host.server().find("students", "studentIDCard", temporary);
        assertEquals("孙小华", added.getString("studentName"));
        // For a student with a temporary ID, the student number is that ID prefixed with "T". Girl
        // is stored as gender "2".
        assertEquals("T" + temporary, added.getString("studentNumber"));
        assertEquals("2", added.getString("gender"));
        assertEquals("7101", added.getString("classId"));
        RecyclerView list = students(detail, 3);
        assertTrue(Steps.texts(Steps.row(list, 2)).contains("孙小华"));

        // edit the first student: the form shows what the server holds
        studentAction(detail, 0, R.id.edit_info);
        EditStuInfoActivity edit = Host.next(EditStuInfoActivity.class);
        assertEquals("王小明", Steps.text(edit, R.id.stu_name));
        assertEquals("360402201401010011", Steps.text(edit, R.id.stu_id));
        assertEquals(R.id.sex_boy_rb, ((android.widget.RadioGroup) edit.findViewById(R.id.sex_rg)).getCheckedRadioButtonId());
        ((TextView) edit.findViewById(R.id.stu_name)).setText("王晓明");
        submit(detail, edit);
        assertEquals("王晓明", Host.server().find("students", "studentId", 9001).getString("studentName"));
        // The updated name reaches the list asynchronously after the result is received, so the
        // test waits on the row text.
        Host.waitFor(() -> Steps.texts(Steps.row(list, 0)).contains("王晓明"), 10000);

        // an ID number another student has is refused with the server's message
        studentAction(detail, 1, R.id.edit_info);
        EditStuInfoActivity twice = Host.next(EditStuInfoActivity.class);
        ((TextView) twice.findViewById(R.id.stu_id)).setText(temporary);
        twice.findViewById(R.id.submit_btn).performClick();
        // The server refuses an ID card number already held by another student and shows its
        // message as a toast. Student 9002's stored ID is unchanged.
        Host.waitFor(() -> "该身份证号已存在".equals(Steps.toast()), 10000);
        assertEquals("360402201402020022", Host.server().find("students", "studentId", 9002).getString("studentIDCard"));
    }

    @Test
    public void aParentIsUnboundAndAStudentDeleted() throws Exception {
        ClassManagementDetailActivity detail = firstClass();
        assertTrue(Steps.texts(Steps.row(students(detail, 2), 0)).contains("2个家长"));
        studentAction(detail, 0, R.id.manager_family);
        FamilyManagementActivity family = Host.next(FamilyManagementActivity.class);
        RecyclerView parents = family.findViewById(R.id.recycler_view);
        // The adapter counts a header row plus one row per parent, so two parents give three
        // items.
        Host.waitFor(() -> parents.getAdapter().getItemCount() == 3, 10000); // header + two parents
        assertTrue(Steps.texts(family).contains("3604****011"));
        assertTrue(Steps.texts(Steps.row(parents, 1)).contains("13700000001"));
        Steps.row(parents, 1).findViewById(R.id.untied).performClick();
        Steps.dialog(SimpleHintDialog.class).findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> parents.getAdapter().getItemCount() == 2, 10000);
        assertEquals("解绑成功", Steps.toast());
        assertNull(Host.server().find("families", "familyId", 9501));
        // With parent 9501 unbound, the remaining parent moves up to row 1 after the header.
        assertTrue(Steps.texts(Steps.row(parents, 1)).contains("13700000002"));
        // the class list hears of it and shows one parent left
        Host.waitFor(() -> Steps.texts(Steps.row(students(detail, 2), 0)).contains("1个家长"), 10000);

        studentAction(detail, 1, R.id.delete_stu);
        // The student delete confirmation reuses DeleteVoiceDialog.
        Steps.dialog(DeleteVoiceDialog.class).findViewById(R.id.btn_ok).performClick();
        students(detail, 1);
        assertEquals("删除成功", Steps.toast());
        assertNull(Host.server().find("students", "studentId", 9002));
        // Deleting student 9002 also removes its family binding, 9503.
        assertNull(Host.server().find("families", "familyId", 9503));
    }

    @Test
    public void theInviteCodeShowsAndIsCopied() throws Exception {
        ClassManagementDetailActivity detail = firstClass();
        detail.findViewById(R.id.invite_family).performClick();
        InviteFamilyActivity invite = Host.next(InviteFamilyActivity.class);
        // The code is loaded after the page opens, so the test waits until six characters are
        // shown.
        Host.waitFor(() -> Steps.text(invite, R.id.invite_code).length() == 6, 10000);
        JSONObject school = Host.server().find("classes", "classId", 7101);
        assertEquals(school.getString("invitationCode"), Steps.text(invite, R.id.invite_code));
        assertEquals("有效期至" + school.getString("validity"), Steps.text(invite, R.id.date));
        assertEquals("九江第一中学", Steps.text(invite, R.id.school_name));
        assertEquals("七年级1班 家长邀请码", Steps.text(invite, R.id.class_name));
        invite.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text carries the code between "@#" markers inside a longer message.
        assertTrue(clipboard.getText().toString().contains("@#" + school.getString("invitationCode") + "@#"));
        assertEquals("复制成功", Steps.toast());
    }

    @Test
    public void aTeacherWithoutClassHasNoClassRow() throws Exception {
        ActMainTab main = Host.logInToMain("13800000006", "123456");
        main.findViewById(R.id.my_layout).performClick();
        Host.waitFor(() -> main.findViewById(R.id.class_management_layout) != null, 10000);
        // The row exists before the class data arrives. The test waits first for the view and then
        // for it to become GONE.
        Host.waitFor(() -> main.findViewById(R.id.class_management_layout).getVisibility() == android.view.View.GONE, 10000);
        assertEquals(0, DataSupport.count(ClassManagementBean.class));
    }

    @Test
    public void aTeacherWithOneClassGoesStraightToIt() throws Exception {
        // Adds teacher 2004 to class 8101 on the server before login, so this account has exactly
        // one class.
        Host.server().find("classes", "classId", 8101).getJSONArray("teacherIds").add(2004);
        ActMainTab again = Host.logInToMain("13900000011", "123456");
        again.findViewById(R.id.my_layout).performClick();
        Host.waitFor(() -> DataSupport.count(ClassManagementBean.class) == 1, 10000);
        // With one class, the tap opens ClassManagementDetailActivity directly, with no class list
        // in between.
        again.findViewById(R.id.class_management_layout).performClick();
        ClassManagementDetailActivity detail = Host.next(ClassManagementDetailActivity.class);
        assertTrue(Steps.texts(detail).contains("八年级1班"));
        assertTrue(Steps.texts(Steps.row(students(detail, 1), 0)).contains("赵小雨"));
    }
}
