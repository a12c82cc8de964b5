/*
 * This is the help screen built on the web setting screen. It supplies the layout, a title with a
 * right text button, and a service created from `helperActInterface`. The right button opens
 * `FeedBackActivity` and hands it the same `SettingInterfaceParams`.
 */
package com.garlerel.setting;

import android.content.Intent;

import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.HelperActInterface;
import com.garlerel.yxteacher.jj.R;

/**
 * 帮助界面：显示 HelperActInterface.getUrl() 的帮助页面，标题右侧进入意见反馈。
 */
public class HelperActivity extends BaseWebSettingAct<HelperActInterface> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helper_layout;
    }

    @Override
    protected void initTitle(CommonTitleView titleView) {
        titleView.setTiteText(R.string.yx_setting_helper);
        // Shows the right button as well, unlike the about screen; the base title listener routes
        // its clicks to `onTitleRightClick`.
        titleView.setLfetRight(true, true);
        titleView.setTitleRightTxt(getString(R.string.reback));
    }

    @Override
    protected HelperActInterface createService(SettingInterfaceParams params) throws Exception {
        return (HelperActInterface) Class.forName(params.helperActInterface).newInstance();
    }

    /** 意见反馈，沿用本界面收到的参数 */
    @Override
    protected void onTitleRightClick() {
        Intent intent = new Intent(this, FeedBackActivity.class);
        // Uses the same `SETTING_ACT_PARAMS` key that this screen's own params arrived under.
        intent.putExtra(SettingConfig.SETTING_ACT_PARAMS, settingInterfaceParams);
        startActivity(intent);
    }
}
