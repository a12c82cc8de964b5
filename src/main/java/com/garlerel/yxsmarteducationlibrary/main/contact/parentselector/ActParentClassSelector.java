/*
 * Shows the classes of one grade, taken from the SelectorManager singleton, and lets the user
 * select single classes or the whole grade within a cap on the total number of selected people.
 * The grade name comes in the intent and is mapped once to gradeIndex, which then keys every
 * manager call. currentList is a copy of that grade's class list and is refilled from the manager
 * after loading and after a child screen returns. Tapping a row opens ActParentPersonSelector and
 * tapping the count text opens ActParentSelected, both under request code 12294. Confirming
 * finishes with result code 16385, which the grade screen handles by confirming too; back and the
 * title arrow finish with RESULT_OK.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.parentselector;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.organization.GradeClassParentResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.ClassAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.GradeBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择班级页面
 */
public class ActParentClassSelector extends BaseActYx {
    /**
     * Obtained through SelectorManager.getInstance(), as the grade screen does, so selections made
     * here are what that screen reads back when it refreshes.
     */
    SelectorManager manager;
    CommonTitleView commonTitleView;
    RecyclerView selectorRv;
    ProgressBar progerssBar;

    private TextView okTxt;
    private TextView selectorCountTxt;

    /**
     * Adapter row 0 is the select-all header, so adapter row n maps to currentList index n - 1.
     */
    List<ClassBean> currentList = new ArrayList<>();
    private ClassAdapter gradeClassAdapter;
    private LinearLayout noContentLalyout;
    private TextView noContentTxt;
    /**
     * Cap on the total selected count across all grades, read from the intent; the grade screen
     * turns a missing cap into Integer.MAX_VALUE before passing it on.
     */
    private int allowSelect = -1;
    private String grade;
    private List<GradeClassParentResult.SelectedBean> selectedBeen;
    /**
     * Stays -1 when the grade is not resolved; paraseReuslt and onActivityResult then leave
     * currentList empty, so the no-content view shows.
     */
    private int gradeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initConversationData calls refreshView, which writes to
        // selectorCountTxt and noContentLalyout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_parent_class_layout);

        initView();
        initConversationData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
    }

    private void initView() {
        initTitle();
        selectorRv = (RecyclerView) findViewById(R.id.contact_rv);
        progerssBar = (ProgressBar) findViewById(R.id.progressBar);
        progerssBar.setVisibility(View.GONE);
        okTxt = (TextView) findViewById(R.id.ok_txt);
        selectorCountTxt = (TextView) findViewById(R.id.selector_txt);
        noContentLalyout = (LinearLayout) findViewById(R.id.no_content_ll);
        noContentTxt = (TextView) findViewById(R.id.no_content_txt);
        noContentLalyout.setVisibility(View.GONE);

        okTxt.setOnClickListener(click);
        selectorCountTxt.setOnClickListener(click);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectorRv.setLayoutManager(linearLayoutManager);
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.select_class_tip);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // Finishing with RESULT_OK makes the grade screen reload its list from the
                // manager.
                onBack(RESULT_OK);
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {
            }
        });
    }

    private void initConversationData() {
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        grade = getIntent().getStringExtra(AppConfig.PARAM_ACT_PARENT_GRADE);
        manager = SelectorManager.getInstance();
        gradeIndex = manager.getGradeIndex(grade);
        // The adapter keeps a reference to currentList, so each later clear and addAll on that
        // list changes what it shows.
        gradeClassAdapter = new ClassAdapter(currentList, 2);

        selectorRv.setAdapter(gradeClassAdapter);
        gradeClassAdapter.setOnItemClickListener(new ClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A plain tap on the header row does nothing; only its select control acts.
                if (position < 1) {//点击全选
                    return;
                }
                if (position >= 1 && position <= currentList.size()) {
                    intentToClassPerson(currentList.get(position - 1).getGradeName(), currentList.get(position - 1).getClassId());
                }
            }

            @Override
            public void onSelectClick(View view, int position) {
                if (position < 1) {//点击全选
                    // If the whole grade is already selected, every class is cleared locally and
                    // in the manager.
                    if (manager.isClassSelectAll(gradeIndex)) {
                        for (ClassBean classBean : currentList) {
                            classBean.setSelected(false);
                            classBean.setSelectCount(0);
                        }
                        manager.selectGrade(gradeIndex, false);
                        refreshView();
                    } else {
                        // Selects the whole grade only if its full count fits in the remaining
                        // room. For example, with a cap of 50, 30 already selected and a grade
                        // total of 25, 25 <= 20 fails and a toast is shown.
                        if (manager.getGradeAllCount(gradeIndex) <= allowSelect - manager.getAllSelectedCount()) {
                            for (ClassBean classBean : currentList) {
                                classBean.setSelected(true);
                                // Sets each class's count to its full family count, so the row
                                // shows that class as fully selected.
                                classBean.setSelectCount(classBean.getClassFamilyCount());
                            }
                            manager.selectGrade(gradeIndex, true);
                            refreshView();
                        } else {
                            ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
                        }
                    }
                    return;
                }
                if (position >= 1 && position <= currentList.size()) {
                    ClassBean classBean = currentList.get(position - 1);
                    if (classBean.isSelected()) {
                        // The manager finds the class position by classId, so this works no matter
                        // how currentList is ordered.
                        manager.selectClass(gradeIndex, manager.getClassIndex(gradeIndex, classBean.getClassId()), false);
                        refreshView();
                    } else {
                        manager.selectClass(gradeIndex, manager.getClassIndex(gradeIndex, classBean.getClassId()), true);
                        refreshView();
                    }
                    return;
                }
            }
        });
        // Updates the count text and empty state before the list is filled; updateData then loads
        // the list and refreshes again.
        refreshView();
        updateData();
    }

    private void updateData() {
        paraseReuslt();
    }

    /**
     * Copies this grade's classes out of the manager into currentList, then redraws.
     */
    private void paraseReuslt() {
        currentList.clear();
        if (gradeIndex != -1) {
            currentList.addAll(manager.getList().get(gradeIndex).getClassList());
        }
        refreshView();
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok_txt) {
                confirmSelected();
            } else if (v.getId() == R.id.selector_txt) {
                // The count text opens the selected list only when at least one person is
                // selected.
                if (manager.getAllSelectedCount() == 0) {
                    return;
                }
                intentToSelectedActivity();
            }
        }
    };

    private void confirmSelected() {
        // Confirming needs at least one selection; otherwise a toast asks the user to pick a
        // class.
        if (manager.getAllSelectedCount() == 0) {
            ToastUtil.showShort(getApplicationContext(), "请选择班级");
            return;
        }
        // Result code 16385 tells the grade screen to run its own confirm, which ends the whole
        // selection flow.
        onBack(16385);
    }

    //班级人员筛选
    private void intentToClassPerson(String grade, String classId) {
        Intent intent = new Intent(this, ActParentPersonSelector.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_PARENT_GRADE, grade);
        intent.putExtra(AppConfig.PARAM_ACT_PARENT_CLASSID, classId);

        // Both child screens use request 12294, so onActivityResult handles them the same way.
        startActivityForResult(intent, 12294);
    }

    //跳转筛选
    private void intentToSelectedActivity() {
        Intent gradeIntent = new Intent(this, ActParentSelected.class);
        gradeIntent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        startActivityForResult(gradeIntent, 12294);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets RESULT_OK and finishes before the default key handling runs.
            onBack(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                // A child screen may have changed the selection, so the list is rebuilt from the
                // manager.
                currentList.clear();
                if (gradeIndex != -1) {
                    currentList.addAll(manager.getList().get(gradeIndex).getClassList());
                }
                refreshView();
            } else if (resultCode == 16385) {
                // A child that confirmed passes its confirmation upward through this screen.
                confirmSelected();
            }
        }
    }

    private void refreshView() {
        // Passes the grade's select-all state so the header checkbox matches; the count string
        // resource is rendered as HTML with the current total filled in.
        gradeClassAdapter.updateListView(currentList, manager.isClassSelectAll(gradeIndex));
        selectorCountTxt.setText(Html.fromHtml(getString(R.string.selector_count1, "" + manager.getAllSelectedCount())));
        if (currentList.size() > 0) {
            noContentLalyout.setVisibility(View.GONE);
        } else {
            noContentLalyout.setVisibility(View.VISIBLE);
        }
    }

    private void onBack(int reson) {
        // Sends an empty intent; callers act on the result code only.
        setResult(reson, new Intent());
        finish();
    }

}
