/*
 * Shows the parents of one class, picked by grade and class id from the launching Intent, and lets
 * the user tick parents one by one or the whole class at once. All selection state lives in the
 * SelectorManager singleton, and currentList is only a per-screen copy of that class's parent
 * list, reloaded from the manager after changes. Each tap goes through the manager and then
 * refreshView, which redraws the adapter, the selected-count text and the empty view. Tapping the
 * count opens ActParentSelected with request 12294, whose result either reloads this list or
 * confirms. The screen finishes with 16385 on confirm and RESULT_OK on back.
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
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.ParentPersonAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.GradeBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ParentsBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActParentPersonSelector extends BaseActYx {

	CommonTitleView commonTitleView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView selectorRv;
    ProgressBar progerssBar;
    /**
     * Singleton shared with ActParentSelected; it holds the grade/class tree and the selection
     * flags that both screens read and change.
     */
    SelectorManager manager;

	private String grade;
	private String classId;

	private TextView okTxt;
	private TextView selectorCountTxt;
    private LinearLayout noContentLalyout;
    private TextView noContentTxt;

	private ParentPersonAdapter parentPersonAdapter;
	/**
	 * Adapter row 0 is the whole-class header, so row n (n >= 1) shows currentList.get(n - 1).
	 */
	List<ParentsBean> currentList = new ArrayList<>();
    /**
     * Maximum number of parents selected across all classes; any negative value, including the
     * default -1, turns both limit checks off.
     */
    private int allowSelect = -1;
    /**
     * Index into manager.getList(); classIndex below indexes that grade's class list. Both are
     * resolved once in initConversationData and used by every reload and refresh.
     */
    private int gradeIndex = -1;
    private int classIndex = -1;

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
        Bundle bundle = myEvent.getBundle();
        if (bundle.get("key_event").equals("EVENT_ACT_PARENT_PERSON_START")) {
            refreshLayout.setRefreshing(true);
        } else if (bundle.get("key_event").equals("EVENT_ACT_PARENT_PERSON_SUCCESS")) {
            setUnRefresh();
            paraseReuslt();
        } else if (bundle.get("key_event").equals("EVENT_ACT_PARENT_PERSON_FAIL")) {
            setUnRefresh();
        }
    }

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

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        selectorRv.setLayoutManager(layoutManager);

        // Pull-to-refresh goes through updateData, so its isUpdating guard decides whether a
        // reload happens.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
            }
        });
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.select_parent_tip);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);

        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {

	            // The back arrow finishes with RESULT_OK, unlike confirm, which uses 16385.
	            onBack(RESULT_OK);
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    private void initConversationData() {
	    // The indexes must be resolved before refreshView and paraseReuslt run, because both read
	    // the manager's class through them.
	    allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
	    grade = getIntent().getStringExtra(AppConfig.PARAM_ACT_PARENT_GRADE);
	    classId = getIntent().getStringExtra(AppConfig.PARAM_ACT_PARENT_CLASSID);

        manager = SelectorManager.getInstance();
	    gradeIndex = manager.getGradeIndex(grade);
	    classIndex = manager.getClassIndex(gradeIndex, classId);

        parentPersonAdapter = new ParentPersonAdapter(currentList);

        selectorRv.setAdapter(parentPersonAdapter);
        parentPersonAdapter.setOnItemClickListener(new ParentPersonAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(View view, int position) {
	            if (position >= 1) {
		            int dataPosition = position;
		            if (dataPosition >= 1 && dataPosition <= currentList.size()) {


		            }
	            }
            }

            @Override
            public void onSelectClick(View view, int position) {
	            if (position>=1) {
					int dataPosition = position;
		            // position 0 is the "select whole class" header
		            if (dataPosition>=1&&dataPosition<= currentList.size()) {
			            ParentsBean parentsBean = currentList.get(dataPosition - 1);
						// A selected parent can always be deselected. A new selection is refused
						// when the cap is reached: with allowSelect 3 and 3 already selected,
						// tapping an unselected parent shows the toast and changes nothing.
						if (parentsBean.isSelected()) {
							manager.setParentsSelected(false, parentsBean);
						} else if (allowSelect >= 0 && manager.getAllSelectedCount() >= allowSelect) {
							ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
						} else {
							manager.setParentsSelected(true, parentsBean);
						}
						refreshView();
		            }
	            } else {
		            // The header works as a toggle: if every parent in the class is selected,
		            // tapping it deselects the whole class.
		            if (manager.isClassParentSelectAll(gradeIndex, classIndex)) {
			            manager.selectClass(gradeIndex, classIndex, false);
			            refreshView();
		            } else {
		                // Whole-class selection is allowed only if the class's family count fits
		                // in the remaining capacity. With allowSelect 50, 45 already selected and
		                // a class of 8, 8 > 5 shows the toast. With the default -1 there is no
		                // limit, so this always passes.
		                if (allowSelect < 0 || ((ClassBean) ((GradeBean) manager.getList().get(gradeIndex)).getClassList().get(classIndex)).getClassFamilyCount() <= (allowSelect - manager.getAllSelectedCount())) {
		                    manager.selectClass(gradeIndex, classIndex, true);
		                    refreshView();
		                } else {
		                    ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
		                }
			        }
				}
            }


        });

        // Draws the empty state first, then fills currentList from the manager.
        refreshView();
        updateData();
    }

    /**
     * isUpdating is cleared only in setUnRefresh, which runs on the success or fail event, so
     * refreshes before such an event return here without reloading.
     */
    private void updateData() {
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        paraseReuslt();
    }
    private boolean isUpdating = false;
    private void paraseReuslt() {
       // Clears and refills the same list object the adapter was built with, so the adapter and
       // this screen keep sharing one list.
       currentList.clear();
       currentList.addAll(((ClassBean) ((GradeBean) manager.getList().get(gradeIndex)).getClassList().get(classIndex)).getParentsList());
	    refreshView();
    }

    /**
     * Clears the reload guard, then stops the spinner only if it is showing.
     */
    private void setUnRefresh() {
        isUpdating = false;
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
	            // Tapping the count with nothing selected does nothing, so the selected-list
	            // screen never opens empty from here.
	            if (manager.getAllSelectedCount() == 0) {
					return;
	            } else {
		            intentToSelectedActivity();
	            }
            }
        }
    };
    /**
     * 转出当前已选择家长
     */
    private void confirmSelected() {

	    // With nothing selected this shows a toast and stays open; otherwise it finishes with
	    // 16385.
	    if (manager.getAllSelectedCount() == 0) {
		    ToastUtil.showShort(getApplicationContext(), "请选择家长");
	    } else{
		    onBack(16385);
	    }
    }
    private void intentToSelectedActivity() {
        Intent intent = new Intent(this, ActParentSelected.class);
        // Passes the same cap on to the selected-list screen.
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        startActivityForResult(intent,12294);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets RESULT_OK and finishes before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==12294) {
			if(requestCode== 12294){
				// Deselections made in the other screen change the manager's state, so the class
				// list is copied again to show them; 16385 is handled as if OK were pressed here.
				if (resultCode == RESULT_OK) {
					currentList.clear();
					currentList.addAll(((ClassBean) ((GradeBean) manager.getList().get(gradeIndex)).getClassList().get(classIndex)).getParentsList());
					refreshView();
				} else if (resultCode == 16385) {
					confirmSelected();
				}
			}
		}
	}

	private void refreshView() {
	    // The adapter gets the whole-class flag to draw the header state; the count comes from the
	    // manager, so it covers every class, not just this list.
	    parentPersonAdapter.updateListView(currentList, manager.isClassParentSelectAll(gradeIndex, classIndex));
		selectorCountTxt.setText(Html.fromHtml(getString(R.string.selector_count1,manager.getAllSelectedCount()+"")));
		if (currentList.size()>0) {
	        noContentLalyout.setVisibility(View.GONE);
        } else {
	        noContentLalyout.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * The result Intent carries no extras; only the result code differs between back (RESULT_OK)
	 * and confirm (16385).
	 */
	private void onBack(int resultCode) {
		Intent intent = new Intent();
		setResult(resultCode, intent);
		finish();
	}
}
