/*
 * Lists every parent currently selected in the SelectorManager singleton, across all classes, and
 * lets the user remove them one by one. It reuses the picker's layout with the bottom bar hidden.
 * Its title shows the total count. Each delete removes the row from the adapter, clears the
 * selection in the manager and redraws. Both the title's right button and the back key finish with
 * RESULT_OK, and ActParentPersonSelector reloads its class list when it gets that code.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.parentselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.ParentPersonSelectedAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ParentsBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActParentSelected extends BaseActYx {

	CommonTitleView commonTitleView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView selectorRv;
    ProgressBar progerssBar;
    /**
     * Hidden in initView, so the OK and count controls from the shared layout are not shown on
     * this screen.
     */
    private RelativeLayout bottomLayout;
    private SelectorManager manager;

	private TextView okTxt;
	private TextView selectorCountTxt;
    private LinearLayout noContentLalyout;
    private TextView noContentTxt;

	private ParentPersonSelectedAdapter parentPersonAdapter;

	List<ParentsBean> currentList = new ArrayList<>();

    private int allowSelect = -1;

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
    }

    private void initView() {
        initTitle();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);

        selectorRv = (RecyclerView) findViewById(R.id.contact_rv);

        progerssBar = (ProgressBar) findViewById(R.id.progressBar);
        progerssBar.setVisibility(View.GONE);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);

        okTxt = (TextView) findViewById(R.id.ok_txt);
        selectorCountTxt = (TextView) findViewById(R.id.selector_txt);
        noContentLalyout = (LinearLayout) findViewById(R.id.no_content_ll);
        noContentTxt = (TextView) findViewById(R.id.no_content_txt);

        noContentLalyout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        selectorRv.setLayoutManager(layoutManager);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
            }
        });
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        // Only the right title button is shown, labelled OK.
        commonTitleView.setLfetRight(false, true);
        commonTitleView.setTitleRightTxt(getString(R.string.ok));

        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
	            // RESULT_OK makes ActParentPersonSelector copy its class list again, so removals
	            // made here appear there.
	            onBack(RESULT_OK);
            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    private void initConversationData() {
	    allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        manager = SelectorManager.getInstance();
        // This adapter has no header row, so a position indexes currentList directly.
        parentPersonAdapter = new ParentPersonSelectedAdapter(currentList);
        selectorRv.setAdapter(parentPersonAdapter);
        parentPersonAdapter.setOnItemClickListener(new ParentPersonSelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }


			@Override
			public void onDeleteClick(View view, int position) {
				// The bean is read before removeData so that the position still refers to the
				// tapped row; deselecting it in the manager is what lowers the shared count.
				ParentsBean parentsBean = currentList.get(position);
				parentPersonAdapter.removeData(position);
				manager.setParentsSelected(false, parentsBean);
				refreshView();
			}
		});


        refreshView();
        updateData();
    }

    /**
     * Unlike the picker, this reload is synchronous and clears the guard at its end, so a
     * pull-to-refresh copies the manager's selection again and stops the spinner right away.
     */
    private void updateData() {
        if (isUpdating) {
            return;
        }
	    isUpdating = true;
	    currentList.clear();
	    currentList.addAll(manager.getSelectedParents());
	    refreshView();
	    setUnRefresh();
    }
	private boolean isUpdating = false;

    private void paraseReuslt() {
       currentList.clear();
       currentList.addAll(manager.getSelectedParents());
	    refreshView();
     }

    private void setUnRefresh() {
        isUpdating = false;
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ends with the same RESULT_OK as the OK button, so the caller reloads either
		// way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void refreshView() {
		parentPersonAdapter.updateListView(currentList);
	    // The count comes from the manager, not from currentList.size().
	    commonTitleView.setTiteText(getString(R.string.has_selected_tip) + manager.getAllSelectedCount());
		if (currentList.size() == 0) {
			noContentLalyout.setVisibility(View.VISIBLE);
		}
		else {
	        noContentLalyout.setVisibility(View.GONE);
        }
	}

	/**
	 * The result Intent carries no extras; the caller uses only the result code.
	 */
	private void onBack(int resultCode) {
		Intent intent = new Intent();
		setResult(resultCode, intent);
		finish();
	}
}
