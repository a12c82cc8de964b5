/*
 * Lists the tenant entries of an organization tree as one step of the contact selector and lets
 * the user open a tenant to pick contacts inside it. The tree is parsed first from the database
 * and then from the network. Each result rebuilds tenantList and is also kept in the static
 * eduSystemResultList. Selection lives in the shared ActOwn.selectedList, whose size is shown in
 * the count label and refreshed when the tenant screen returns. Result code 16385 means selection
 * is finished: the OK button returns it, and it is passed on when a child screen returns it.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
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
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EduSystemResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActEduSystem extends BaseActYx {

    String title;

    /**
     * Type value that marks an org-tree item as a tenant; paraseAllOrg keeps only items with this
     * type.
     */
    private static String TENANT_PREFIXION = "t";
    //记录原始数据
    public static List<EduSystemResult> eduSystemResultList = new ArrayList<>();
    //数据
    private List<DepartmentEntity> tenantList;
    //列表
    private DepartmentAdapter adapter;
    private RecyclerView mRvData;
    private SelectorDataManager manager;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout noContentLl;
    /**
     * Set in a request's onStart and cleared in setUnRefresh; updateData returns early while it is
     * true, so a swipe does not start a second request.
     */
    private boolean isUpdating = false;

    private TextView mTvOk;
    private TextView mTvSelectedNum;

    /**
     * Selector options read from the Intent and forwarded unchanged to ActEduSystemTenant; the
     * defaults are true here and -1 for allowSelect.
     */
    private boolean isCross;
    private int allowSelect;
    /**
     * Chooses the tree: "sub" or an empty string use the getAllOrgTree calls, and any other value
     * uses getSuperAllOrgTreeFromDb and getUnderAllOrgTreeFromNet.
     */
    private String subOrSup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edu_system);
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        title = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP_NAME);
        initView();
        initData();
    }

    private CommonTitleView mCommonTitleView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the raw tree held in the static field and drops the reference; initData assigns a
        // fresh list when the screen is created again.
        eduSystemResultList.clear();
        eduSystemResultList = null;
    }

    private void initView() {
        initTitle();
        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);
        noContentLl.setVisibility(View.GONE);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(onClickListener);
        mTvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        mTvSelectedNum.setOnClickListener(onClickListener);
        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        updateData();
                    }
                }
        );
    }

    private void initData() {
        // The count comes from the shared ActOwn.selectedList, which other selector screens may
        // already have filled.
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        manager = new SelectorDataManager();
        tenantList = new ArrayList<>();
        eduSystemResultList = new ArrayList<>();
        // The employee list is always empty here, so position minus getTopItem is directly an
        // index into tenantList.
        adapter = new DepartmentAdapter(tenantList, new ArrayList<ContactEntity>(), false, false);
        adapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                intendToTenant(tenantList.get(position - adapter.getTopItem()));
            }
        });
        mRvData.setAdapter(adapter);
        // The progress bar stays visible until setUnRefresh runs after the network request fails
        // or succeeds.
        ViewUtils.setVisible(mProgressBar);
        // Database data is shown at once, then updateData replaces it with the network result.
        if (!subOrSup.isEmpty()) {
            if (subOrSup.equals("sub")) {
                paraseAllOrg(manager.getAllOrgTreeFromDb(String.valueOf(0)));
            } else {
                paraseAllOrg(manager.getSuperAllOrgTreeFromDb(String.valueOf(0)));
            }
        } else {
            paraseAllOrg(manager.getAllOrgTreeFromDb(String.valueOf(0)));
        }
        updateData();
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(title);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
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

    /**
     * All three branches share the same callback logic: a failure only stops the spinners and
     * keeps the current list, while a success stops them and reparses the tree.
     */
    private void updateData() {
        if (isUpdating) return;
        if (!subOrSup.isEmpty()) {
            if (subOrSup.equals("sub")) {
                manager.getAllOrgTreeFromNet(String.valueOf(0), new SelectorDataManager.OrgTreeCallBack() {
                    @Override
                    public void onStart() {
                        isUpdating = true;
                    }

                    @Override
                    public void onFailed() {
                        setUnRefresh();
                    }

                    @Override
                    public void onSuccess(List<EduSystemResult> eduSystemResultList) {
                        setUnRefresh();
                        paraseAllOrg(eduSystemResultList);
                    }
                });
            } else {
                manager.getUnderAllOrgTreeFromNet(String.valueOf(0), new SelectorDataManager.OrgTreeCallBack() {
                    @Override
                    public void onStart() {
                        isUpdating = true;
                    }

                    @Override
                    public void onFailed() {
                        setUnRefresh();
                    }

                    @Override
                    public void onSuccess(List<EduSystemResult> eduSystemResultList) {
                        setUnRefresh();
                        paraseAllOrg(eduSystemResultList);
                    }
                });
            }
        } else {
            manager.getAllOrgTreeFromNet(String.valueOf(0), new SelectorDataManager.OrgTreeCallBack() {
                @Override
                public void onStart() {
                    isUpdating = true;
                }

                @Override
                public void onFailed() {
                    setUnRefresh();
                }

                @Override
                public void onSuccess(List<EduSystemResult> eduSystemResultList) {
                    setUnRefresh();
                    paraseAllOrg(eduSystemResultList);
                }
            });
        }
    }

    /**
     * Rebuilds tenantList from scratch, keeping only items whose type is "t" in their original
     * order; for example, items typed t, x, t give two tenants. The parameter shadows the static
     * field, so the class name is needed to store the raw list there. It is synchronized because
     * both the database load and the network callbacks call it.
     */
    private synchronized void paraseAllOrg(List<EduSystemResult> eduSystemResultList) {
        tenantList.clear();
        for (EduSystemResult item : eduSystemResultList) {
            if (TENANT_PREFIXION.equals(item.getType())) {
                tenantList.add(DepartmentEntity.parseDepartmentEntity(item));
            }
        }
        ActEduSystem.eduSystemResultList = eduSystemResultList;
        adapter.updateListView(tenantList, new ArrayList<ContactEntity>());
        // The no-content view appears when no item is a tenant, even if the tree has other items.
        if (tenantList.size() <= 0) {
            noContentLl.setVisibility(View.VISIBLE);
        } else {
            noContentLl.setVisibility(View.GONE);
        }
    }

    private void setUnRefresh() {
        // The guard is released first so that a later swipe can start a new request.
        isUpdating = false;
        ViewUtils.setGone(mProgressBar);
        if (mSwipeRefreshLayout == null) return;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // OK ends the whole selection with 16385 instead of RESULT_OK, so the caller can tell
            // finishing apart from stepping back.
            if (view.getId() == mTvOk.getId()) {
                onBack(16385);//已选择完成，返回至选择器最初
            } else if (view.getId() == mTvSelectedNum.getId()) {
                // The selected-contacts screen is not opened while nothing is selected.
                if (ActOwn.selectedList.isEmpty()) return;
                intentToSelectedActivity();
            }
        }
    };

    private void intendToTenant(DepartmentEntity tenant) {
        Intent intent = new Intent(this, ActEduSystemTenant.class);
        intent.putExtra(AppConfig.PARAM_ACT_TENANT, tenant);
        // Forwards the selector options so the tenant screen applies the same rules as this one.
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_OR_OTHER, false);
        // 12294 is the request code that onActivityResult checks.
        startActivityForResult(intent, 12294);
    }

    private void intentToSelectedActivity() {
        Intent intent = new Intent(this, ActContactSelected.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK means the child was left with Back, so only the count is refreshed; 16385
        // means selection is finished, and this screen closes with the same code for its caller.
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
            } else if (resultCode == 16385) {
                onBack(16385);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into RESULT_OK, matching the title's left button, so the
        // caller gets RESULT_OK rather than a cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int resultCode) {
        // An empty Intent is always attached, so the caller's result data is never null.
        setResult(resultCode, new Intent());
        finish();
    }
}
