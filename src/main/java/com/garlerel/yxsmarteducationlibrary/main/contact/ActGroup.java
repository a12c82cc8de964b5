/*
 * Shows the top level of a group picker, listing the entries of the group tree whose tree id
 * starts with ROOT_GROUP_PREFIXION: first from the copy held in the local database, then again
 * after a network refresh. The full tree is kept in the static myGroupResultList so that
 * ActGroupRoot, opened by tapping a row, can filter child groups from it without loading it again.
 * The selected-contact count comes from the shared static ActOwn.selectedList, which this screen
 * creates if null and re-reads whenever a child screen returns. A child that returns 16385 makes
 * this screen finish with 16385 too, so a confirm in a deeper screen also closes this one and
 * passes the code to its own caller.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.MyGroupResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 团组
 */

public class ActGroup extends BaseActYx {
    private static final String ROOT_GROUP_PREFIXION = "l";
    private static final String GROUP_PREFIXION = "g";
    private static final String MENBER_PREFIXION = "m";

    /**
     * The OK button finishes with 16385, the same code a child uses to close the chain. The count
     * label opens the selected list.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mTvOk.getId()) {
                onBack(16385);
            } else if (v.getId() == mTvSelectedNum.getId()) {
                // With no contact selected there is nothing to show, so the tap is ignored.
                if (ActOwn.selectedList.isEmpty()) {
                    return;
                }
                intentToSelectedActivity();
            }
        }
    };

    /**
     * 根据树id集合筛选出来的团组
     */
    private List<DepartmentEntity> rootGroupList;
    private DepartmentAdapter adapter;

    /**
     * Static so that ActGroupRoot can read the same tree. It is replaced on every parse and
     * cleared and set to null in onDestroy, which empties it for every reader.
     */
    public static List<MyGroupResult> myGroupResultList = new ArrayList<>();

    private SelectorDataManager manager;

    /**
     * 正在更新中
     */
    private boolean isUpdating = false;
    private CommonTitleView mCommonTitleView;
    private TextView mTvOk, mTvSelectedNum;
    private RecyclerView mRvData;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 是否跨部门选择
     */
    private boolean isCross;
    /**
     * 允许选择类别
     */
    private int allowSelect;
    private String subOrSup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group);
        // Defaults when the extras are missing: isCross true, allowSelect -1. All three values are
        // only forwarded to ActGroupRoot.
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myGroupResultList != null) {
            myGroupResultList.clear();
            myGroupResultList = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12294 is the request code intendToRootGroup uses, so only returns from ActGroupRoot are
        // handled here.
        if (requestCode == 12294) {//下级界面点击确定返回，已选人列表发生变化，
            if (resultCode == RESULT_OK) {
                // A plain back from the child may still have changed the selection, so the count
                // is re-read from the shared list.
                mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
            } else if (resultCode == 16385) {//下级界面点确认按钮 关闭下级界面及上级界面
                mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
                // Passes 16385 up so the caller closes as well.
                onBack(16385);
            }
        }
    }

    private void initView() {
        initTitle();
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(onClickListener);
        mTvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        mTvSelectedNum.setOnClickListener(onClickListener);
        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // 设置下拉圆圈上的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light);
        // A pull calls updateData, which drops the pull while a request is already running.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
            }
        });
    }

    private void initData() {
        // The selected list is shared by every picker screen. It is created here so that the size
        // reads below and in ActGroupRoot never see null.
        if (ActOwn.selectedList == null) {
            ActOwn.selectedList = new ArrayList<>();
        }
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        manager = new SelectorDataManager();
        rootGroupList = new ArrayList<>();
        myGroupResultList = new ArrayList<>();
        // The empty second list and the false flags mean only group rows are given to the adapter.
        adapter = new DepartmentAdapter(rootGroupList, new ArrayList<>(), false, false);
        adapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions include the rows counted by getTopItem. With one top row,
                // position 3 maps to rootGroupList index 2.
                intendToRootGroup(rootGroupList.get(position - adapter.getTopItem()));
            }
        });
        mRvData.setAdapter(adapter);

        // The spinner stays up until setUnRefresh runs after the network call. The cached tree
        // below is shown meanwhile.
        ViewUtils.setVisible(mProgressBar);
        // The database copy is parsed first so the list appears before the network answers.
        paraseMyGroupTree(manager.getMyGroupTreeFromDb());
        updateData();
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(R.string.group);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                ActGroup.this.onBack(RESULT_OK);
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
     * isUpdating becomes true only in onStart and false again in setUnRefresh on both success and
     * failure, so overlapping refreshes are skipped.
     */
    private void updateData() {
        if (isUpdating) {
            return;
        }
        manager.getMyGroupTreeFromNet(0, new SelectorDataManager.MyGroupTreeCallBack() {
            @Override
            public void onStart() {
                isUpdating = true;
            }

            @Override
            public void onFailed() {
                setUnRefresh();
            }

            @Override
            public void onSuccess(List<MyGroupResult> groupTree) {
                // On success, both the visible root groups and the shared static tree are
                // replaced.
                setUnRefresh();
                paraseMyGroupTree(groupTree);
            }
        });
    }

    /**
     * The parameter hides the static field of the same name, so the field is assigned with the
     * class name below.
     */
    private void paraseMyGroupTree(List<MyGroupResult> myGroupResultList) {
        rootGroupList.clear();
        for (MyGroupResult result : myGroupResultList) {
            // Prefixing "" turns the first char into a String so it can be compared with the
            // one-letter constant. For example, a tree id "l5" is kept and "g7" is not.
            if (ROOT_GROUP_PREFIXION.equals("" + result.getTreeId().charAt(0))) {//第一个字符是l的就是团组
                rootGroupList.add(DepartmentEntity.parseDepartmentEntity(result));
            }
        }
        // The static field now holds this same list object, which ActGroupRoot filters later.
        ActGroup.myGroupResultList = myGroupResultList;
        adapter.updateListView(rootGroupList, new ArrayList<>());
    }

    /**
     * Shared by the success and failure paths. The swipe spinner is stopped only if a pull started
     * it.
     */
    private void setUnRefresh() {
        isUpdating = false;
        ViewUtils.setGone(mProgressBar);
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    //跳转到下级团组或成员界面
    private void intendToRootGroup(DepartmentEntity groupEntity) {
        // The selector extras are forwarded unchanged. 12294 lets onActivityResult recognise the
        // return.
        Intent intent = new Intent(this, ActGroupRoot.class);
        intent.putExtra(AppConfig.PARAM_ACT_ROOT_GROUP, groupEntity);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        startActivityForResult(intent, 12294);
    }

    //跳转已选择的人员列表页
    private void intentToSelectedActivity() {
        // Started without a request code, so its return does not pass through onActivityResult.
        startActivity(new Intent(this, ActContactSelected.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the left arrow, finishing with RESULT_OK. Returning true consumes the
        // key.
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
        // The result intent is empty; callers act only on the result code.
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }
}
