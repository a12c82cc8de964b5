/*
 * Wraps the home page's CommonTitleView, giving it a scan button and switching the bar between its
 * normal and edit looks. The bar is found once in the constructor and is the class's only state.
 * bindTitleData works out the company name in a background task, from the stored tenant data or
 * the cached company list. It sends the name through the event bus instead of writing it to the
 * view, so a subscriber has to apply it, for example with setTite.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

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
import com.garlerel.yxsmarteducationlibrary.db.entity.Company;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 功能: 首页标题
 */
public class TitleView {

    private static final String TAG = "TitleView";

    /**
     * Every public method acts on this bar, so the constructor must have found it in the given
     * view first.
     */
    private CommonTitleView commonTitleView;

    public TitleView(View view) {
        initTitle(view);
    }

    public void setListener(CommonTitleView.OnTitleClickListener listner) {
        commonTitleView.setOnTitleButtonClickListener(listner);
    }

    /**
     * The bar starts in its non-edit look: scan icon on the right and empty texts.
     */
    private void initTitle(View view) {
        commonTitleView = (CommonTitleView) view.findViewById(R.id.common_title_view);
        commonTitleView.setLfetRight(true, true);
        commonTitleView.setTitleRightDrawableRight(ResourceUtil.getDrawable(view.getContext(), R.drawable.icon_scan));
        commonTitleView.setTitleRightTxt("");
        setTitielRight(false);
    }

    public void setRightEnable(boolean enable) {
        commonTitleView.setLfetRight(true, enable);
    }

    public void setRightBtnClickable(boolean enable) {
        commonTitleView.setRightBtnClickable(enable);
    }
    /**
     * 设置编辑（默认）为false
     * 非编辑：右边显示扫一扫，文字显示空
     * 编辑图标都为空：左侧显示『取消』->R.string.app_cancel，右侧显示『完成』->R.string.app_edit_finish
     *
     * @param edit
     */
    public void setTitielRight(boolean edit) {
        // Edit mode removes both drawables and shows cancel on the left and finish on the right.
        if (edit) {//设置为“取消”/“完成”
            commonTitleView.setTitleRightDrawableRight(null);
            commonTitleView.setTitleRightTxt(commonTitleView.getContext().getString(R.string.app_edit_finish));
            commonTitleView.setTitleLeftTxt(commonTitleView.getContext().getString(R.string.app_cancel));
            commonTitleView.setTitleLeftDrawableLfet(null);
        } else {//设置为扫一扫图标
            commonTitleView.setTitleRightDrawableRight(ResourceUtil.getDrawable(commonTitleView.getContext(), R.drawable.icon_scan));
            commonTitleView.setTitleLeftTxt("");
            commonTitleView.setTitleRightTxt("");
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTite(String title) {
        commonTitleView.setTiteText(title);
    }

    public void setTitleIcon() {
        commonTitleView.setSJVisible();
    }

    /**
     * 设置标题
     */
    public void bindTitleData(Context context) {
        // Nothing is set on the bar here; the title arrives later as an event posted by getTittle,
        // with this string as the fallback.
        getTittle(context.getString(R.string.home_title_tip));
    }

    private void getTittle(String title) {
        // Runs as a short background task because the lookup may query the database; the result
        // leaves only through the posted event.
        BackgroundThreadPool.runShortTask(new Runnable() {
            @Override
            public void run() {
                String titleText = title;
                Logger.d(TAG, "bindTitleData");
                // Lookup order: the stored tenant name first, then the cached company list for the
                // stored tenant id, then the passed-in fallback.
                if (!SharePreferencesManagers.INSTANCE.getTenantName().isEmpty()) {//获取标题的公司名
                    titleText = SharePreferencesManagers.INSTANCE.getTenantName();
                } else if (!SharePreferencesManagers.INSTANCE.getTenantId().isEmpty()) {
                    Logger.d(TAG, "bindTitleData: tenant Is not null");
                    Logger.d(TAG, "bindTitleData: employeeId Is not null" + SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());

                    // The stored tenant id must parse as a long, or Long.valueOf throws
                    // NumberFormatException inside the task and no event is posted.
                    Company company = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).findById(new Company(), Long.valueOf(SharePreferencesManagers.INSTANCE.getTenantId()));
                    if (company != null) {
                        Logger.d(TAG, "bindTitleData: company Is not null");
                        if (!StringUtils.isEmpty(company.getCompanyContent())) {
                            Logger.d(TAG, "bindTitleData: getCompanyContent Is not null");
                            List<CompanyListAccountEntity> list = JsonUtil.getList(company.getCompanyContent(), CompanyListAccountEntity.class);
                            // The loop has no break, so if several entries share the tenant id the
                            // last name wins; if none matches, titleText keeps its earlier value.
                            for (CompanyListAccountEntity cc : list) {
                                Logger.d(TAG, "bindTitleData: exist");
                                if (String.valueOf(cc.getTenantId()).equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
                                    Logger.d(TAG, "bindTitleData: exist:" + cc.getCompanyName());
                                    titleText = cc.getCompanyName();
                                }
                            }
                        }
                    }
                }

                // Posted from the worker thread, with the resolved title under
                // key_event_frag_app_title.
                notifyTitleUpdate("event_frag_app_title", titleText);

            }
        });
    }

    /**
     * Posts only the event type, with no title attached.
     */
    public void notifyTitleUpdate(String eventType) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", eventType);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    public void notifyTitleUpdate(String eventType, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", eventType);
        bundle.putString("key_event_frag_app_title", title);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }
}
