/*
 * Covers the mine tab: its rows start their screens, and the caller-id switch stores a preference
 * and starts or stops ComeCallService. Other tests edit the teacher's profile and avatar against
 * the stub server's employee record, which the app updates in place. The email and avatar tests
 * read the record before acting and restore it in finally, and each test ends with a fresh
 * process.
 */
package com.garlerel.yxsmarteducationlibrary.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.host.Host;
import com.garlerel.picturepicker.activity.ActPictureSingleSelect;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.setting.SettingActivity;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActMineInfo;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActMineUpdateInfo;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActModifyPassword;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActMyCompany;
import com.garlerel.yxsmarteducationlibrary.main.mine.FragMime;
import com.garlerel.yxsmarteducationlibrary.main.mine.ShareActivity;
import com.garlerel.yxsmarteducationlibrary.main.mine.favo.FavoriteAct;
import com.garlerel.yxsmarteducationlibrary.service.ComeCallService;
import com.garlerel.yxteacher.jj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    /**
     * Resets the process after each test, so preferences such as the caller-id toggle start from
     * their defaults in the next one.
     */
    @After
    public void forgetScreens() throws Exception {
        Host.freshProcess();
    }

    /**
     * Opens the mine tab of a logged-in main screen and returns FragMime's view; the short pass
     * lets the fragment show and inflate first.
     */
    private static View mineTab(ActMainTab main) {
        main.findViewById(R.id.my_layout).performClick();
        Host.pass(100);
        return MainTabs.fragment(main, FragMime.class).getView();
    }

    @Test
    public void theRowsLeadToTheirScreensAndTheCallerIdSwitchStartsAndStopsTheService() throws Exception {
        View mine = mineTab(Host.logInToMain("13800000001", "123456"));
        // Drains activities started during login, so each getNextStartedActivity in the loop sees
        // only what its own click started.
        MainTabs.clearStarted();
        // Pairs of row view id and the activity class the click on that row must start.
        Object[][] rows = {
                {R.id.link, FavoriteAct.class},
                {R.id.modify_login_password_layout, ActModifyPassword.class},
                {R.id.modify_login_phone_layout, com.garlerel.mvp.view.ChangeMobileStepOneActivity.class},
                {R.id.setting_layout, SettingActivity.class},
                {R.id.share_layout, ShareActivity.class},
                {R.id.my_head_name_layout, ActMineInfo.class},
        };
        for (Object[] row : rows) {
            mine.findViewById((Integer) row[0]).performClick();
            // Reads the started intent directly; if nothing started, null is compared, so the
            // assertion names the row's class instead of failing with a null pointer.
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next == null ? null : next.getComponent().getClassName());
        }
        // with one school the switch-school row leads nowhere (two schools: SchoolJobTest)
        mine.findViewById(R.id.exchange_company_layout).performClick();
        // With a single school the click starts no activity, so the queue stays empty.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        android.app.Application app = RuntimeEnvironment.getApplication();
        // Drains services started during login so the next getNextStartedService returns the one
        // the switch starts.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // The toggle is off after the fresh process; the first click turns it on and starts the
        // service, the second turns it off and stops it.
        assertFalse(SharePreferencesManagers.INSTANCE.getComingPhoneShowToggle());
        mine.findViewById(R.id.coming_phone_switch_img).performClick();
        assertTrue(SharePreferencesManagers.INSTANCE.getComingPhoneShowToggle());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ComeCallService.class.getName(), started.getComponent().getClassName());
        mine.findViewById(R.id.coming_phone_switch_img).performClick();
        assertFalse(SharePreferencesManagers.INSTANCE.getComingPhoneShowToggle());
        assertEquals(ComeCallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void myProfileEditsEmailAndUploadsTheAvatarFromThePicker() throws Exception {
        // The live record of employee 2001 on the stub server; the app's edits change this object,
        // so its old email is kept for restoring.
        JSONObject me = Host.server().find("employees", "employeeId", 2001);
        String email = me.getString("email");
        try {
            View mine = mineTab(Host.logInToMain("13800000001", "123456"));
            mine.findViewById(R.id.my_head_name_layout).performClick();
            ActMineInfo info = Host.next(ActMineInfo.class);
            // Waits until the info screen has loaded the profile and shows the server's email.
            MainTabs.waitFor(() -> "zhang@jjyz.cn".equals(MainTabs.text(info.getWindow().getDecorView(), R.id.email_txt)));

            info.findViewById(R.id.e_layout).performClick();
            // The email row starts the edit screen for a result; Robolectric does not launch it,
            // so the test builds ActMineUpdateInfo from that same intent.
            Intent ask = shadowOf(info).getNextStartedActivityForResult().intent;
            ActMineUpdateInfo edit = org.robolectric.Robolectric.buildActivity(ActMineUpdateInfo.class, ask).setup().get();
            ((EditText) edit.findViewById(R.id.edit)).setText("zhang.new@jjyz.cn");
            // The title's right button saves; the screen finishes only after the server accepted
            // the new email, which is then read from the record.
            edit.findViewById(R.id.base_title_right).performClick();
            MainTabs.waitFor(edit::isFinishing);
            assertEquals("zhang.new@jjyz.cn", me.getString("email"));
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
            // Hands the edit screen's result back to the info screen, as the system would on
            // return.
            shadowOf(info).receiveResult(ask, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

            // the avatar: the picker returns a picture, which goes to /fs and becomes the photo
            info.findViewById(R.id.head_img).performClick();
            // The head image opens a chooser dialog; get_img starts the single-picture picker.
            Dialog choose = ShadowDialog.getLatestDialog();
            choose.findViewById(R.id.get_img).performClick();
            MainTabs.started(ActPictureSingleSelect.class);
            File picture = new File(app().getCacheDir(), "avatar.png");
            // The file in the cache directory is what the picker reports as the picked picture.
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            PictureInfo picked = new PictureInfo();
            picked.setPicturePath(picture.getPath());
            // Calls the picker's stored callback with its stored request code, which is what the
            // picker does after a successful pick.
            PicturePickerFinal.getCallback().onHanlderSuccess(PicturePickerFinal.getRequestCode(), Collections.singletonList(picked));
            // A non-empty photoId on the record means the upload finished, and the files table
            // must then hold a file with that uuid.
            MainTabs.waitFor(() -> !"".equals(me.getString("photoId")));
            assertNotNull(Host.server().find("files", "fileUuid", me.getString("photoId")));
        } finally {
            // Restores the email and clears photoId so the shared record is as it was.
            me.put("email", email);
            me.put("photoId", "");
        }
    }

    @Test
    public void theAvatarTakenWithTheCameraIsCroppedAndUploaded() throws Exception {
        JSONObject me = Host.server().find("employees", "employeeId", 2001);
        try {
            mineTab(Host.logInToMain("13800000001", "123456")).findViewById(R.id.my_head_name_layout).performClick();
            ActMineInfo info = Host.next(ActMineInfo.class);
            info.findViewById(R.id.head_img).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
            // The photo button starts the camera for a result, so the test waits until that
            // request is queued.
            MainTabs.waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
            Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // the camera app writes the photo into the file the content Uri names, then the crop screen its square
            Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera would write its photo to the file the content Uri names; here it is
            // placed under the app's image/ config directory with the Uri's last path segment as
            // name.
            Files.write(new File(StorageUtils.getConfigDirPath(app(), "image/"), photo.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
            // A RESULT_OK from the camera makes the info screen start the crop step, whose intent
            // carries the output Uri of the square image.
            shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
            Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
            Uri square = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(new File(square.getPath()).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
            // The crop result names the written square; its upload sets photoId as in the picker
            // test.
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, square));
            MainTabs.waitFor(() -> !"".equals(me.getString("photoId")));
            assertNotNull(Host.server().find("files", "fileUuid", me.getString("photoId")));
        } finally {
            // Clears photoId so the record is as other tests expect.
            me.put("photoId", "");
        }
    }

    /**
     * Checks that the share screen has rendered a QR code and that its share button adds the board
     * fragment under its fixed tag.
     */
    @Test
    public void shareTheAppShowsTheQrCodeAndTheShareBoard() throws Exception {
        View mine = mineTab(Host.logInToMain("13800000001", "123456"));
        mine.findViewById(R.id.share_layout).performClick();
        ShareActivity share = Host.next(ShareActivity.class);
        assertNotNull(((ImageView) share.findViewById(R.id.qr_code_img)).getDrawable());
        share.findViewById(R.id.share_btn).performClick();
        Host.pass(100);
        // The board is found by the tag the share screen uses, and it must be added after the
        // pass.
        Fragment board = share.getSupportFragmentManager().findFragmentByTag("a70df099393d558c62c6db06810df574");
        assertNotNull(board);
        assertTrue(board.isAdded());
    }

    /**
     * The Robolectric application, used for its cache directory and config paths.
     */
    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
