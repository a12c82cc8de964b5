/*
 * Shows the units held in the shared `ActUnitSelector.selectedList` as a list, with a title and a
 * back arrow that only closes the page. `onCreate` builds the title, then the views, then the
 * data, and that order matters: `initConversationData` sets the adapter on the recycler view that
 * `initView` finds. Nothing is loaded from the network, so the progress bar stays hidden.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectedAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 *已选择单位列表
 */

public class ActTenantSelected extends BaseActYx {

    private static final String TAG = "SelectorActivity>>>>>>>>>>>>>";
    /**
     * 按字符排列器
     */
    private PinyinComparator pinyinComparator;

    CommonTitleView commonTitleView;

    ProgressBar mProgresssBar;
    //已选单位 适配器
    SelectedAdapter selectorAdapter;
    //部门 数据源
    List<DepartmentEntity> departmentList;
    RecyclerView selectorRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_layout);
        pinyinComparator = new PinyinComparator();
        initTitle();
        initView();

        initConversationData();
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.selected_tip_unit);
        // Only the left arrow is shown, so the empty right-click handler is never reached.
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftClick() {
                ActTenantSelected.this.finish();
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
     * 对控件加载
     */
    private void initView() {
        mProgresssBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgresssBar.setVisibility(View.GONE);
        selectorRv = (RecyclerView) findViewById(R.id.contact_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectorRv.setLayoutManager(linearLayoutManager);
    }

    /**
     * 已选列表数据填充
     */
    private void initConversationData() {
        departmentList = new ArrayList<DepartmentEntity>();
        // The intent extra replaces the list built on the line above. The adapter receives both
        // this list and the shared selection list.
        departmentList = (ArrayList<DepartmentEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
        selectorAdapter = new SelectedAdapter<>(departmentList, ActUnitSelector.selectedList);
        selectorAdapter.setIsSelectingTenant(true);
        selectorRv.setAdapter(selectorAdapter);
    }

}
