/*
 * Lists the child groups of the group tapped in ActGroup, by filtering the static
 * ActGroup.myGroupResultList rather than loading data itself. initData must run before initView,
 * because the title and the adapter read rootGroup and groupList. Tapping a row opens
 * ActGroupRootMine with the same selector extras under request code 12294. On return, the selected
 * count is refreshed; a 16385 result instead closes this screen with the same code.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.MyGroupResult;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActGroupRoot extends BaseActYx {

    /**
     * Same behaviour as in ActGroup: OK finishes with 16385, and the count label opens the
     * selected list only when something is selected.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mTvOk.getId()) {
                onBack(16385);
            } else if (v.getId() == mTvSelectedNum.getId()) {
                if (ActOwn.selectedList.isEmpty()) {
                    return;
                }
                intendToSelectedActivity();
            }
        }
    };
    private CommonTitleView mCommonTitleView;
    private TextView mTvOk, mTvSelectedNum;
    private RecyclerView mRvData;
    private LinearLayout noContentLl;
    private SelectorAdapter adapter;

    /**
     * 上一页点击的团组
     */
    private DepartmentEntity rootGroup;

    private static final String ROOT_GROUP_PREFIXION = "l";
    private static final String GROUP_PREFIXION = "g";
    private static final String MENBER_PREFIXION = "m";
    /**
     * 过滤后的团组
     */
    private List<DepartmentEntity> groupList;
    /**
     * 是否跨部门选择
     */
    private boolean isCross;
    /**
     * 允许选择类别
     */
    private int allowSelect;
    private String subOrSup;

    private int selectedOrgEmpCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is read before the views are built, because initTitle and the adapter need
        // rootGroup and groupList.
        setContentView(R.layout.act_group_root);
        initData();
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12294) {//下级界面点击确定返回，已选人列表发生变化，
            if (resultCode == RESULT_OK) {
                mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
            } else if (resultCode == 16385) {//下级界面点确认按钮 关闭下级界面及上级界面
                // Passes 16385 up so ActGroup closes too.
                onBack(16385);
            }
        }
    }

    private void initData() {
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        rootGroup = (DepartmentEntity) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_ROOT_GROUP);
        // A missing extra yields an empty entity, so the getOrgId and getName calls that follow
        // have an object to call.
        if (rootGroup == null) {
            rootGroup = new DepartmentEntity();
        }


        groupList = new ArrayList<>();
        // Null after ActGroup has been destroyed. groupList then stays empty and the no-content
        // view is shown.
        if (ActGroup.myGroupResultList == null) {
            return;
        }
        //过滤出当前团组的下级团组
        for (MyGroupResult myGroupEntity : ActGroup.myGroupResultList) {
            // The check is contains, not startsWith, so the group prefix may appear anywhere in
            // the tree id.
            if (myGroupEntity.getTreeId().contains(GROUP_PREFIXION)) {
                // replaceAll strips every root-prefix letter from the parent id before comparing.
                // For example, a parent id "l12" becomes "12" and matches when
                // rootGroup.getOrgId() is 12.
                if (myGroupEntity.getParentId().replaceAll(ROOT_GROUP_PREFIXION, "").equals(String.valueOf(rootGroup.getOrgId()))) {
                    groupList.add(DepartmentEntity.parseDepartmentEntity(myGroupEntity));
                }
            }
        }
    }

    private void initView() {
        initTitle();
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(onClickListener);
        mTvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        mTvSelectedNum.setOnClickListener(onClickListener);
        // This relies on ActOwn.selectedList having been created, which ActGroup.initData does.
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);
        // Only group rows are passed in, with every flag false.
        adapter = new SelectorAdapter<>(groupList, new ArrayList<>(), false, false, false);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Subtracting the adapter's top-row count maps the adapter position to an index in
                // groupList.
                intendToGroup(groupList.get(position - adapter.getTopItem()));
            }

            @Override
            public void onImageSeletorClick(int position) {

            }
        });
        mRvData.setAdapter(adapter);
        // Checked once, because groupList is built only in initData and never reloaded here.
        if (groupList.size() <= 0) {
            noContentLl.setVisibility(View.VISIBLE);
        } else {
            noContentLl.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(rootGroup.getName());
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                ActGroupRoot.this.onBack(RESULT_OK);
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    //跳转到下级团组界面
    private void intendToGroup(DepartmentEntity departmentEntity) {
        // The tapped child group travels under PARAM_ACT_GROUP, with the selector extras
        // forwarded.
        Intent intent = new Intent(this, ActGroupRootMine.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_GROUP, departmentEntity);
        startActivityForResult(intent, 12294);
    }

    //跳转已选择的人员列表页
    private void intendToSelectedActivity() {
        // Started without a request code, so its return does not reach onActivityResult.
        startActivity(new Intent(this, ActContactSelected.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK, like the left arrow, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回前一页
     */
    private void onBack(int resultCode) {
        // The result intent is empty; ActGroup reads only the result code.
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }
}
