/*
 * Starts the parent selection flow. It lists grades, lets the user select single grades or all of
 * them under a count cap, and opens ActParentClassSelector for one grade. On confirm it saves the
 * selected parents as JSON through SharePreferencesManagers and returns RESULT_OK with the
 * incoming token. State lives in the SelectorManager singleton: the saved selection is seeded into
 * it at start, and the grade list is requested through inquireClassListForSelectorTenant, with
 * progress coming back as event bus events handled in onEvent. Each refreshView refills
 * currentList from the manager, and finishActivity clears the manager on every exit path.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.organization.GradeClassParentResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.GradeClassAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.GradeBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级选择
 */
public class ActParentGradeSelector extends BaseActYx {
    private SelectorManager selectorManager;
    CommonTitleView commonTitleView;
    RecyclerView selectorRv;
    ProgressBar progerssBar;

    private TextView okTxt;
    private TextView selectorCountTxt;

    /**
     * Rebuilt from the manager on every refreshView; adapter row 0 is the select-all header, so
     * row n maps to index n - 1.
     */
    List<GradeBean> currentList = new ArrayList<>();
    private GradeClassAdapter gradeClassAdapter;
    private LinearLayout noContentLalyout;
    private TextView noContentTxt;
    /**
     * -1 means no cap was given and is replaced by Integer.MAX_VALUE in initConversationData.
     */
    private int allowSelect = -1;
    /**
     * Grade and class filters passed unchanged from the intent extras to the class-list request.
     */
    private List<String> gradeEnumList;
    private List<String> classIdList;
    /**
     * Selection saved earlier, read from preferences as JSON so it is shown as selected again.
     */
    private List<GradeClassParentResult.SelectedBean> selectedBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_parent_grade_layout);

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
        Bundle data = myEvent.getBundle();
        // Dispatches on the "key_event" string. Start shows the spinner, success stops it and
        // reloads the list, end only stops it, and a person-load failure unblocks confirmSelected
        // and hides the progress bar.
        if (data.get("key_event").equals("event_act_parent_grade_start")) {
            refreshLayout.setRefreshing(true);
        } else if (data.get("key_event").equals("event_act_parent_grade_success")) {
            setUnRefresh();
            paraseReuslt();
        } else if (data.get("key_event").equals("event_act_parent_grade_end")) {
            setUnRefresh();
        } else if (data.get("key_event").equals("event_act_parent_serlect_results")) {
            int result = data.getInt("key_event_act_parent_serlect_results");
            if (result != 1) {
                return;
            }
        } else if (data.get("key_event").equals("EVENT_ACT_PARENT_PERSON_FAIL")) {
            isGetAllSelected = false;
            ViewUtils.setGone(progerssBar);
        }
    }

    /**
     * Used only as a loading indicator; pull-to-refresh is turned off in initView.
     */
    SwipeRefreshLayout refreshLayout;

    private void initView() {
        initTitle();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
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
        // Disabling only blocks the pull gesture; setRefreshing(true) from onEvent still shows the
        // spinner.
        refreshLayout.setEnabled(false);
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.select_grade_tip);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // Leaving through the title arrow also clears the shared selection.
                finishActivity();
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
        // The token is not read here; it is handed back unchanged in the result intent.
        token = getIntent().getStringExtra("token");
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        if (allowSelect == -1) {
            // With no cap, every later comparison against allowSelect passes. For example,
            // MAX_VALUE - 30 still exceeds any grade total.
            allowSelect = Integer.MAX_VALUE;
        }
        gradeEnumList = (List<String>) getIntent().getExtras().getSerializable(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_GRADE_ENUM);
        classIdList = (List<String>) getIntent().getExtras().getSerializable(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_CLASS_ID);
        selectedBeen = JsonUtil.getList(SharePreferencesManagers.INSTANCE.getSelectBeanList(), GradeClassParentResult.SelectedBean.class);

        selectorManager = SelectorManager.getInstance();
        // Seeds the saved selection before the list request, so it can be applied when the grades
        // arrive.
        selectorManager.setSelectedBeen(selectedBeen);

        gradeClassAdapter = new GradeClassAdapter(currentList, 1);

        selectorRv.setAdapter(gradeClassAdapter);
        gradeClassAdapter.setOnItemClickListener(new GradeClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 1) {//点击全选
                    return;
                }
                if (position >= 1 && position <= currentList.size()) {
                    intentToClass(currentList.get(position - 1).getGradeName());
                }
            }

            @Override
            public void onSelectClick(View view, int position) {
                if (position < 1) {//点击全选
                    // If every grade is already chosen, select-all clears them all.
                    if (selectorManager.isAllChose()) {
                        selectorManager.selectAllGrade(false);
                        refreshView();
                    } else {
                        // Adds up the full count of every listed grade and compares it with the
                        // whole cap, not the remaining room. For example, grades of 20 and 35
                        // against a cap of 50 give 55 > 50, so a toast is shown.
                        int total = 0;
                        for (GradeBean bean : currentList) {
                            total += selectorManager.getGradeAllCount(selectorManager.getGradeIndex(bean.getGradeName()));
                        }
                        if (total <= allowSelect) {
                            selectorManager.selectAllGrade(true);
                            refreshView();
                        } else {
                            ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
                        }
                    }
                    return;
                }
                if (position >= 1 && position <= currentList.size()) {
                    String gradeName = currentList.get(position - 1).getGradeName();
                    // The bean's selected flag decides whether this tap clears or selects the
                    // grade.
                    boolean choise = currentList.get(position - 1).isSelected();
                    if (choise) {
                        selectorManager.selectGrade(selectorManager.getGradeIndex(gradeName), false);
                        refreshView();
                    } else {
                        int allCount = selectorManager.getGradeAllCount(selectorManager.getGradeIndex(gradeName));
                        // A single grade must fit in the remaining room. For example, with a cap
                        // of 50, 30 already selected and a grade of 15, 15 <= 20 passes.
                        if (allCount <= (allowSelect - selectorManager.getAllSelectedCount())) {
                            selectorManager.selectGrade(selectorManager.getGradeIndex(gradeName), true);
                            refreshView();
                        } else {
                            ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
                        }
                    }
                    return;

                }
            }
        });
        refreshView();
        updateData();
    }

    /**
     * Blocks a second class-list request while one is running; setUnRefresh clears it on the
     * success and end events.
     */
    private boolean isUpdating = false;
    String token;

    private void updateData() {
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        // Asynchronous call; the result arrives later through onEvent, which calls paraseReuslt.
        SelectorManager.getInstance().inquireClassListForSelectorTenant(gradeEnumList, classIdList);
    }

    private void paraseReuslt() {
        currentList.clear();
        currentList.addAll(selectorManager.getList());
        refreshView();
    }

    private void setUnRefresh() {
        isUpdating = false;
        // Guards against events arriving before initView has set the layout.
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok_txt) {
                confirmSelected();
            } else if (v.getId() == R.id.selector_txt) {
                if (selectorManager.getAllSelectedCount() == 0) {
                    return;
                }
                intentToSelectedActivity();
            }
        }
    };


    /**
     * While true, confirmSelected does nothing; only the person-failure event resets it here.
     */
    boolean isGetAllSelected = false;

    private void confirmSelected() {
        if (isGetAllSelected) {
            return;
        }
        if (selectorManager.getAllSelectedCount() == 0) {
            ToastUtil.showShort(getApplicationContext(), "请选择年级");
            return;
        }
        // Turns the manager's selected parents into JSON; a null or blank result is stored as an
        // empty string.
        String parentList = JsonUtil.toJSON(selectorManager.getSelectedParents());
        if (parentList == null || parentList.trim().length() <= 0) {
            parentList = "";
        }
        SharePreferencesManagers.INSTANCE.setSelectorPatentList(parentList);
        Intent intent = new Intent();
        intent.putExtra("token", token);
        setResult(RESULT_OK, intent);
        // The manager is cleared after saving, so the selection lives on only in preferences.
        finishActivity();
    }

    //班级
    private void intentToClass(String grade) {
        Intent intent = new Intent(this, ActParentClassSelector.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_PARENT_GRADE, grade);

        // Shares request code 12294 with ActParentSelected, so onActivityResult handles both
        // children alike.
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
            // Back key clears the manager and finishes with no result set, so the caller gets no
            // selection.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK means a child may have changed the selection, so the list is reloaded. 16385
        // means a child confirmed, so the list is reloaded and then confirmed here, which closes
        // the flow with RESULT_OK.
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                currentList.clear();
                currentList.addAll(selectorManager.getList());
                refreshView();
            } else if (resultCode == 16385) {
                currentList.clear();
                currentList.addAll(selectorManager.getList());
                refreshView();
                confirmSelected();
            }
        }
    }

    private void refreshView() {
        // Refills currentList from the manager on each call, so the grade rows and select-all
        // state always match what the manager holds.
        currentList.clear();
        currentList.addAll(selectorManager.getList());
        gradeClassAdapter.updateListView(currentList, selectorManager.isAllChose());
        selectorCountTxt.setText(Html.fromHtml(getString(R.string.selector_count1, "" + selectorManager.getAllSelectedCount())));
        if (currentList.size() > 0) {
            noContentLalyout.setVisibility(View.GONE);
        } else {
            noContentLalyout.setVisibility(View.VISIBLE);
        }
    }

    private void finishActivity() {
        // Clears the shared singleton so the next time the flow opens it starts fresh from the
        // saved preferences.
        selectorManager.clear();
        finish();
    }
}
