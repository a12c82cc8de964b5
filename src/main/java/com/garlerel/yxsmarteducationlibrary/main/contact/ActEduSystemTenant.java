/*
 * Shows one tenant's directly attached departments and employees from an org tree and lets the
 * user pick employees into the shared ActOwn.selectedList. initData fills the lists from the
 * locally cached tree, then initView builds the adapter and calls updateData, which fetches the
 * tree from the network and rebuilds the lists through paraseAllOrg. The tree source depends on
 * isZone and subOrSup. Tapping a department opens ActEduSystemTenantOrg for result. When that
 * screen returns, this screen either reloads from the cache or finishes with the same code so the
 * whole chain closes.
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
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EduSystemResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门选择器，选中人加入actOwn中得到多选结果
 */
public class ActEduSystemTenant extends BaseActYx {

    /**
     * Codes compared with both an entry's type and the first character of its parent id, to tell
     * tenant, department and employee nodes apart.
     */
    private static final String TENANT_PREFIXION = "t";
    private static final String ORG_PREFIXION = "o";
    private static final String EMP_PREFIXION = "e";

    private static final String TAG = ActEduSystemTenant.class.getSimpleName();

    private CommonTitleView mCommonTitleView;
    private RecyclerView mRvData;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Departments whose parent is the tenant itself; they are listed above the employees.
     */
    private List<DepartmentEntity> tenantOrgList;
    /**
     * tenantEmpList holds every employee of the tenant, including those in nested departments, and
     * drives select-all. directEmpList holds only employees whose parent is the tenant, and is
     * what the list shows.
     */
    private List<ContactEntity> tenantEmpList, directEmpList;
    private SelectorAdapter adapter;
    private SelectorDataManager manager;
    /**
     * Compared with tenantEmpList.size() in isAllTenantEmpSelected, so it must be kept in step
     * with every select and unselect made on this screen.
     */
    private int selectedTenantEmpCount = 0;// 被选中员工的个数
    private TextView mTvOk, mTvSelectedNum;
    private ProgressBar mProgressBar;
    private DepartmentEntity tenant;
    /**
     * Set in each request's onStart and cleared in setUnRefresh; while true, updateData returns at
     * once so a swipe cannot start a second load.
     */
    private boolean isUpdating = false;
    private LinearLayout noContentLl;
    private boolean isCross;
    /**
     * -1 means no limit and enables the select-all button; 1 switches taps to single selection;
     * any other value caps the size of the shared selected list.
     */
    private int allowSelect;
    /**
     * "sub" or empty loads the full tree, any other non-empty value loads the under tree; ignored
     * when isZone is true.
     */
    private String subOrSup;
    List<EduSystemResult> eduSystemListResultList = new ArrayList<>();
    boolean isZone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edu_system_tenant);
        manager = new SelectorDataManager();
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        isZone = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_OR_OTHER, false);
        // Must run before initView, because initTitle reads tenant and the adapter is built from
        // the lists this creates.
        initData(getIntent(), true);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12294 is the request code intendToOrg uses when opening a department.
        switch (requestCode) {
            case 12294:
                // RESULT_OK equals -1, which is what the child's back key and left arrow pass to
                // onBack. Going back therefore reloads this screen from the cache, so selections
                // made in the child show up here.
                if (resultCode == RESULT_OK) {
                    // isIn is false here, so the tenant from the first intent is kept and only the
                    // lists are rebuilt.
                    initData(data, false);
                    refreshView();
                } else if (resultCode == 16385) {
                    // 跹过多层
                    onBack(16385);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData(Intent data, boolean isIn) {
        // Without a tenant extra an empty DepartmentEntity is used; the tree lookups below still
        // cast its object to OwnTreeResult.
        if (isIn) {
            tenant = (DepartmentEntity) data.getSerializableExtra(AppConfig.PARAM_ACT_TENANT);
            if (tenant == null) {
                tenant = new DepartmentEntity();
            }
        }
        Logger.e(TAG, "selectedList.size()" + ActOwn.selectedList.size());

        if (isIn) {
            tenantOrgList = new ArrayList<>();
            tenantEmpList = new ArrayList<>();
            directEmpList = new ArrayList<>();
        } else {
            // Reuses the existing lists in place, so the fields keep the same list objects instead
            // of being replaced.
            tenantOrgList.clear();
            tenantEmpList.clear();
            directEmpList.clear();
        }

        // In superior mode updateData loads the under tree, which is cached under its own type.
        paraseAllOrg(!isZone && !subOrSup.isEmpty() && !subOrSup.equals("sub")
                ? manager.getSuperAllOrgTreeFromDb(((OwnTreeResult) tenant.getObject()).getTreeId())
                : manager.getAllOrgTreeFromDb(((OwnTreeResult) tenant.getObject()).getTreeId()));
    }

    private void initView() {
        initTitle();
        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(onClickListener);
        mTvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        mTvSelectedNum.setOnClickListener(onClickListener);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light);// 颜色
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
            }
        });
        // Adapter rows run: the adapter's top items, then tenantOrgList, then directEmpList.
        adapter = new SelectorAdapter(tenantOrgList, directEmpList, false, false, false);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 进入子部门
                if (position < tenantOrgList.size() + adapter.getTopItem()) {
                    // Example: with one top item and two departments, positions 1 and 2 open
                    // departments and position 3 maps to directEmpList index 0.
                    intendToOrg(tenantOrgList.get(position - adapter.getTopItem()));
                } else {
                    ContactEntity contact = directEmpList.get(position - tenantOrgList.size() - adapter.getTopItem());
                    if (contact.isSelector()) {
                        removeSelectedEmp(contact);
                    } else {
                        // Single-select mode replaces the whole shared selection instead of adding
                        // to it.
                        if (allowSelect == 1) {
                            changeSelectedEmp(contact);
                        } else {
                            addSelectedEmp(contact);
                        }
                    }
                    refreshView();
                }
            }

            @Override
            public void onImageSeletorClick(int position) {

            }
        });
        mRvData.setAdapter(adapter);
        refreshView();
        // The cached data is already shown, and the progress bar stays up until setUnRefresh runs
        // on success or failure.
        ViewUtils.setVisible(mProgressBar);
        // 加载成功重置本地数据并修改状态
        updateData();
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(tenant.getName());
        // The second flag passed to setLfetRight is true only when selection is unlimited, which
        // matches the select-all action on the right button.
        if (allowSelect == -1) {
            mCommonTitleView.setLfetRight(true, true);
        } else {
            mCommonTitleView.setLfetRight(true, false);
        }
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        setTitleRightTxt();
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack(-1);
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
                // 全选或取消全选租户下人员
                if (isAllTenantEmpSelected()) {
                    // This branch runs only when every tenant employee is selected, so each
                    // removal lowers the count by exactly one.
                    for (ContactEntity contact : tenantEmpList) {
                        removeSelectedEmp(contact);
                    }
                } else {
                    // Already selected employees are skipped so they are not added to the shared
                    // list twice; addSelectedEmp may still refuse some if a limit is reached.
                    for (ContactEntity contact : tenantEmpList) {
                        if (!contact.isSelector()) {
                            addSelectedEmp(contact);
                        }
                    }
                }
                refreshView();
            }
        });
    }

    /**
     * 更新数据
     */
    private void updateData() {
        if (isUpdating) {
            return;
        }
        System.out.println("ddddddddddddddddddddd;:" + ((OwnTreeResult) tenant.getObject()).getTreeId());
        // Every branch uses the same callback shape: onSuccess clears the refresh state and then
        // replaces the lists through paraseAllOrg.
        if(isZone){
            manager.getZoneOrgTreeFromNet(((OwnTreeResult) tenant.getObject()).getTreeId(), new SelectorDataManager.OrgTreeCallBack() {
                @Override
                public void onStart() {
                    isUpdating = true;
                }

                @Override
                public void onFailed() {
                    setUnRefresh();
                }

                @Override
                public void onSuccess(List<EduSystemResult> returnList) {
                    setUnRefresh();
                    paraseAllOrg(returnList);
                }
            });
        } else if (!subOrSup.isEmpty()) {
            if (subOrSup.equals("sub")) {
                manager.getAllOrgTreeFromNet(((OwnTreeResult) tenant.getObject()).getTreeId(), new SelectorDataManager.OrgTreeCallBack() {
                    @Override
                    public void onStart() {
                        isUpdating = true;
                    }

                    @Override
                    public void onFailed() {
                        setUnRefresh();
                    }

                    @Override
                    public void onSuccess(List<EduSystemResult> returnList) {
                        setUnRefresh();
                        paraseAllOrg(returnList);
                    }
                });
            } else {
                manager.getUnderAllOrgTreeFromNet(((OwnTreeResult) tenant.getObject()).getTreeId(), new SelectorDataManager.OrgTreeCallBack() {
                    @Override
                    public void onStart() {
                        isUpdating = true;
                    }

                    @Override
                    public void onFailed() {
                        setUnRefresh();
                    }

                    @Override
                    public void onSuccess(List<EduSystemResult> returnList) {
                        setUnRefresh();
                        paraseAllOrg(returnList);
                    }
                });
            }

        } else {
            manager.getAllOrgTreeFromNet(((OwnTreeResult) tenant.getObject()).getTreeId(), new SelectorDataManager.OrgTreeCallBack() {
                @Override
                public void onStart() {
                    isUpdating = true;
                }

                @Override
                public void onFailed() {
                    setUnRefresh();
                }

                @Override
                public void onSuccess(List<EduSystemResult> returnList) {
                    setUnRefresh();
                    paraseAllOrg(returnList);
                }
            });
        }
    }

    /**
     * Rebuilds the three lists from a flat tree list, keeping only entries of this tenant, then
     * reapplies selection marks from the shared list. It is called once from initData before the
     * adapter exists, and again after each network load.
     */
    private synchronized void paraseAllOrg(List<EduSystemResult> returnList) {
        eduSystemListResultList = returnList;
        directEmpList.clear();
        tenantEmpList.clear();
        tenantOrgList.clear();

        for (EduSystemResult eduSystemResult : eduSystemListResultList) {
            // Entries of other tenants in the same tree are ignored.
            if (eduSystemResult.getTenantId() != tenant.getOrgId()) {
                continue;
            }
            if (EMP_PREFIXION.equals(eduSystemResult.getType())) {
                ContactEntity contact = ContactEntity.parseContactEntity(eduSystemResult);
                // An employee whose parent id starts with the tenant code sits directly under the
                // tenant, so it is shown and also counted for select-all.
                if (TENANT_PREFIXION.equals(getParentType(eduSystemResult))) {
                    directEmpList.add(contact);
                    tenantEmpList.add(contact);
                }
                // A direct employee was just added above, so it stops here. For other employees,
                // List.contains uses equals, so one appearing under several departments is counted
                // once.
                if (tenantEmpList.contains(contact)) {
                    continue;
                }
                tenantEmpList.add(contact);
                Logger.e(TAG, "treeId:" + eduSystemResult.getTreeId());
            } else {
                // Only departments are kept, and only those one level below the tenant; deeper
                // departments are reached by opening ActEduSystemTenantOrg.
                if (TENANT_PREFIXION.equals(getParentType(eduSystemResult)) && ORG_PREFIXION.equals(eduSystemResult.getType())) {// 租户直属部门
                    tenantOrgList.add(DepartmentEntity.parseDepartmentEntity(eduSystemResult));
                }
            }
        }
        Logger.e(TAG, "tenantEmpList.size():" + tenantEmpList.size());
        // 遍历人员列表，已存在选中集合中的标记为true
        initTenantEmpSelectState();
        // The adapter is null on the first call from onCreate; initView then builds it from the
        // lists already filled here.
        if (adapter != null) {
            adapter.updateDepartmentListView(tenantOrgList);
            adapter.updateContactListView(directEmpList);
            // The empty-state view depends only on what is displayed, so a tenant whose employees
            // all sit in nested departments still shows those departments.
            if(tenantOrgList.size() <=0 && directEmpList.size() <= 0){
                noContentLl.setVisibility(View.VISIBLE);
            }else {
                noContentLl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 停止刷新，用于刷新成功或失败
     */
    private void setUnRefresh() {
        // Shared by the success and failure paths so a failed request also unlocks updateData and
        // hides both progress indicators.
        isUpdating = false;
        ViewUtils.setGone(mProgressBar);
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 进入子部门
     */
    private void intendToOrg(DepartmentEntity org) {
        Intent intent = new Intent(this, ActEduSystemTenantOrg.class);
        // Every selector setting is passed on so the department screen loads the same kind of tree
        // with the same limits.
        intent.putExtra(AppConfig.PARAM_ACT_TENANT, tenant);
        intent.putExtra(AppConfig.PARAM_ACT_ORG, org);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_OR_OTHER, isZone);
        // The result comes back to onActivityResult under request code 12294.
        startActivityForResult(intent, 12294);
    }

    /**
     * 进入最终选中界面
     */
    private void intendToSelectedActivity() {
        Intent intent = new Intent(this, ActContactSelected.class);
        startActivity(intent);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mTvOk.getId()) {
                // 16385 tells each parent screen in onActivityResult to finish with the same code,
                // closing every selector screen at once.
                onBack(16385);
            } else if (v.getId() == mTvSelectedNum.getId()) {
                // The selected-list screen is opened only when something has been chosen.
                if (ActOwn.selectedList.isEmpty()) {
                    return;
                }
                intendToSelectedActivity();// 进入选中
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // The back key returns RESULT_OK (-1) like the left arrow, so the parent screen reloads
        // its state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(-1);
            return true;
        }
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * 根据是否全选更新标题栏的右侧文本
     */
    private void setTitleRightTxt() {
        // The text shows cancel once every tenant employee is selected and select-all otherwise;
        // an empty tenant always shows select-all.
        mCommonTitleView.setTitleRightTxt(getString(isAllTenantEmpSelected() ? R.string.cancel : R.string.selected_all));
    }

    private void refreshView() {
        setTitleRightTxt();// 重置标题
        // Only employee rows change with selection, so the department list is not reset.
        adapter.updateContactListView(directEmpList);
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
    }

    /**
     * 单选
     */
    private void changeSelectedEmp(ContactEntity contact) {
        // Clears selections from all screens, but only resets the marks on this tenant's employees
        // before selecting the tapped one, so the count ends at 1.
        ActOwn.selectedList.clear();
        for (ContactEntity emp : tenantEmpList) {
            emp.setIsSelector(false);
        }
        selectedTenantEmpCount = 0;
        contact.setIsSelector(true);
        ActOwn.selectedList.add(contact);
        selectedTenantEmpCount++;
    }

    private void addSelectedEmp(ContactEntity contact) {
        // The check counts selections from every screen. Example: with allowSelect 5 and five
        // people already chosen elsewhere, the tap shows a toast and nothing is added.
        if (ActOwn.selectedList.size() >= allowSelect && allowSelect != -1) {// 超过最大可选数量时提示
            ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
            return;
        }
        contact.setIsSelector(true);
        ActOwn.selectedList.add(contact);
        selectedTenantEmpCount++;
    }

    private void removeSelectedEmp(ContactEntity contact) {
        contact.setIsSelector(false);
        // List.remove deletes the first element equal to contact, so a contact added only once
        // leaves the shared list entirely.
        ActOwn.selectedList.remove(contact);
        selectedTenantEmpCount--;
    }

    // 遍历人员列表，已存在选中集合中的标记为true
    private void initTenantEmpSelectState() {
        // Recounts from zero against the freshly parsed list; contacts not in the shared list are
        // left unmarked here.
        selectedTenantEmpCount = 0;
        for (ContactEntity contact : tenantEmpList) {// 给租户下人添加选中状态并合计数量
            if (ActOwn.selectedList.contains(contact)) {
                contact.setIsSelector(true);
                selectedTenantEmpCount++;
            }
        }
    }

    private String getParentType(EduSystemResult eduSystemResult) {
        // Takes the first character of the parent id (for example "t" for a parent id starting
        // with t), or an empty string when there is no parent, which matches none of the codes.
        return eduSystemResult.getParentId() != null ? eduSystemResult.getParentId().charAt(0) + "" : "";
    }

    private boolean isAllTenantEmpSelected() {
        // Example: three tenant employees, all selected, gives a count of 3 and returns true.
        return tenantEmpList != null && !tenantEmpList.isEmpty() && selectedTenantEmpCount == tenantEmpList.size();
    }

    /**
     * 返回
     */
    private void onBack(int resultCode) {
        // The result intent carries no extras; the selection itself is passed back only through
        // the shared ActOwn.selectedList.
        Intent data = new Intent();
        setResult(resultCode, data);
        finish();
    }

}
