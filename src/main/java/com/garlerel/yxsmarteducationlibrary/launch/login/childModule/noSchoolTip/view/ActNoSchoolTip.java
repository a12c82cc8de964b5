/*
 * Shows a screen the user can only leave by logging out: the button, the title bar's left click
 * and the back key all call `CommonUtils.logoutSet`. `onCreate` loads the layout, wires the button
 * to this activity's click handler, hides the progress bar and then sets up the title.
 */
package com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

public class ActNoSchoolTip extends BaseActYx implements View.OnClickListener {
    private Button btnNoSchool;
    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_no_school_tip);
        btnNoSchool = findViewById(R.id.btn_no_school_tip_logout);
        btnNoSchool.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        // Hidden at start; nothing in this class shows it again.
        progressBar.setVisibility(View.GONE);
        initTitle();
    }

    private void initTitle() {
        CommonTitleView titleView = findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.un_belong_school);
        titleView.setLfetRight(false, false);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                //退出登录
                CommonUtils.logoutSet();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * The view id isn't checked because this activity is registered as a click listener only on
     * the logout button.
     */
    @Override
    public void onClick(View v) {
        CommonUtils.logoutSet();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key logs out instead of leaving the screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.logoutSet();
            // Returning true consumes the back key, so the default handling that would close the
            // screen never runs.
            return true;
        }
        // Keys other than back keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
