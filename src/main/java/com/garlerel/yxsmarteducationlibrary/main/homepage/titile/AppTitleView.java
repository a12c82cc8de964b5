/*
 * Drives the home screen's title bar. It binds to a CommonTitleView inside a given root view,
 * shows a scan icon on the left and an edit label on the right, and turns button presses into
 * event-bus messages carrying a "key_event" string instead of acting on them itself. The title
 * text is worked out on a background thread, from the stored tenant name or from the cached
 * company list. The result is posted as an event rather than written to the view here.
 * setTitielRight switches the buttons between normal and edit mode, setCommonTitleViewClick can
 * silence the side buttons, and a quick series of taps on the title opens a dialog.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.titile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.yxsmarteducationlibrary.db.entity.Company;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class AppTitleView {

    private static final String TAG = AppTitleView.class.getSimpleName();

    /**
     * A window in milliseconds, measured from the first tap of a series, within which taps on the
     * title count toward opening the dialog.
     */
    private static final long FINISH_APP_INTEVERL_TIME = 5000;

    CommonTitleView commonTitleView;

    /**
     * Time of the first tap in the current series; it is set only when clickTime is 0.
     */
    private long mExitTime;

    /**
     * Counted title taps in the current series; once it reaches 10, the next tap opens the dialog.
     */
    int clickTime = 0;

    /**
     * When false, left and right presses are ignored; title taps are still counted.
     */
    boolean isClick = true;

    public AppTitleView(View view){
        initTitle(view);
    }

    private void initTitle(View rootView) {
        commonTitleView = rootView.findViewById(R.id.common_title_view);
        // 左右都显示
        commonTitleView.setLfetRight(true, true);
        commonTitleView.setTitleLeftDrawableLfet(ResourceUtil.getDrawable(rootView.getContext(), R.drawable.icon_scan));
        commonTitleView.setTitleRightTxt("");
        // Starts in normal mode, which adds the "edit" text on the right and clears the left text
        // beside the icon set just above.
        setTitielRight(false);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            public void onCenterClick() {
                // Worked trace: tap 1 at t=0 records mExitTime and, being 0 ms later, raises
                // clickTime to 1. Taps 2 to 10 each raise it while under 5000 ms from tap 1. Tap
                // 11 finds 10, resets the count and shows the dialog whatever the time. A tap
                // after 5000 ms resets the count to 0 without counting, so the following tap
                // starts a new window.
                if (clickTime == 0){
                    mExitTime = System.currentTimeMillis();
                }
                if (clickTime >= 10){
                    clickTime = 0;
                    new BundleManager(commonTitleView.getContext());
                    AlertDialog.Builder builder = new AlertDialog.Builder(commonTitleView.getContext());
                    // Not cancelable, so the dialog closes only through its confirm button.
                    builder.setCancelable(false);
                    builder.setMessage("");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else {
                    boolean canExit = (System.currentTimeMillis() - mExitTime) < FINISH_APP_INTEVERL_TIME;
                    if (canExit) {
                        clickTime ++;
                    }
                    else{
                        clickTime = 0;
                    }
                }
            }

            public void onLeftClick() {
                if (!isClick){
                    return;
                }
                // The press is only reported as an event; whoever listens for that event name
                // decides what happens.
                notifyTitleUpdate("event_frag_home_title_left_click");
            }

            public void onRightClick() {
                if (!isClick){
                    return;
                }
                notifyTitleUpdate("event_frag_home_title_right_click");
            }

        });
        commonTitleView.setTiteText(R.string.home_title_tip);
        bindTitleData(commonTitleView.getContext());
    }

    public void setTite(String title){
        commonTitleView.setTiteText(title);
    }

    public void bindTitleData(Context context) {
        // Starts the title lookup with the string resource as the fallback; the result arrives as
        // an event, not as a change to the view.
        getTittle(context.getString(R.string.home_title_tip));
    }

    private void getTittle(final String title){
        BackgroundThreadPool.runShortTask(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "bindTitleData");
                String text = title;
                // Priority: the stored tenant name if there is one; otherwise the company name in
                // the cached company JSON that matches the tenant id; otherwise the passed
                // fallback.
                if (!SharePreferencesManagers.INSTANCE.getTenantName().isEmpty()) {
                    text = SharePreferencesManagers.INSTANCE.getTenantName();
                } else {
                    if (!SharePreferencesManagers.INSTANCE.getTenantId().isEmpty()) {
                        Logger.d(TAG, "bindTitleData: tenant Is not null");
                        Logger.d(TAG, "bindTitleData: employeeId Is not null" + SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                        // A tenant id that is not a decimal number makes Long.valueOf throw
                        // NumberFormatException, which ends the task before any event is posted.
                        Company company = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).findById(new Company(), Long.valueOf(SharePreferencesManagers.INSTANCE.getTenantId()));
                        if (company != null) {
                            Logger.d(TAG, "bindTitleData: company Is not null");
                            if (!StringUtils.isEmpty(company.getCompanyContent())) {
                                Logger.d(TAG, "bindTitleData: getCompanyContent Is not null");
                                List<CompanyListAccountEntity> companyList = JsonUtil.getList(company.getCompanyContent(), CompanyListAccountEntity.class);
                                // The loop has no break, so if several entries share the tenant id
                                // the last one's name wins; if none matches, text keeps its
                                // earlier value.
                                for (CompanyListAccountEntity entity : companyList) {
                                    Logger.d(TAG, "bindTitleData: exist");
                                    if (String.valueOf(entity.getTenantId()).equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
                                        Logger.d(TAG, "bindTitleData: exist:" + entity.getCompanyName());
                                        text = entity.getCompanyName();
                                    }

                                }
                            }
                        }
                    }
                }
                // This runs on the pool thread, so the event is posted from that thread, not the
                // main thread.
                notifyTitleUpdate("event_frag_app_title", text);
            }
        });
    }

    public void setTitielRight(boolean isEdit){
        // Edit mode shows finish and cancel labels and removes the scan icon; normal mode restores
        // the icon, the edit label and an empty left text.
        if (isEdit){
            commonTitleView.setTitleRightTxt(commonTitleView.getContext().getString(R.string.app_edit_finish));
            commonTitleView.setTitleLeftTxt(commonTitleView.getContext().getString(R.string.app_cancel));
            commonTitleView.setTitleLeftDrawableLfet(null);
        }else {
            commonTitleView.setTitleRightTxt(commonTitleView.getContext().getString(R.string.app_edit));
            commonTitleView.setTitleLeftDrawableLfet(ResourceUtil.getDrawable(commonTitleView.getContext(), R.drawable.icon_scan));
            commonTitleView.setTitleLeftTxt("");
        }
    }

    public void notifyTitleUpdate(String event){
        Bundle bundle = new Bundle();
        bundle.putString("key_event", event);
        MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(myEvent);
    }

    /**
     * Adds the resolved title under its own key next to the event name; the one-argument overload
     * sends only the event name.
     */
    public void notifyTitleUpdate(String event, String title){
        Bundle bundle = new Bundle();
        bundle.putString("key_event", event);
        bundle.putString("key_event_frag_app_title", title);
        MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(myEvent);
    }

    /**
     * Affects only the left and right buttons; title taps keep counting toward the dialog.
     */
    public void setCommonTitleViewClick(boolean isClick){
        this.isClick = isClick;
    }
}
