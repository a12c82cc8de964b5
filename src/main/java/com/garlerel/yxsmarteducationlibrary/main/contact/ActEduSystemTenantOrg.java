/*
 * Shows the direct child organizations and employees of one organization node in a tree and lets
 * the user pick employees into the shared list held by ActOwn. onCreate reads the launch extras,
 * renders the tree cached in the database, builds the views and then refetches the tree from the
 * network; paraseAllOrg filters either result into orgOrgList and orgEmpList for the adapter.
 * Tapping a child organization opens another instance of this screen for result, so screens stack
 * one per tree level. Selection lives in three places that must move together: the shared list,
 * each ContactEntity's selector flag, and selectedOrgEmpCount.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.app.Activity;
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

public class ActEduSystemTenantOrg extends BaseActYx {

    /**
     * Prefixes matched against a node's type and the first character of its parentId: "o" marks an
     * organization node, "e" an employee node.
     */
    private static final String ORG_PREFIXION = "o";
    private static final String EMP_PREFIXION = "e";
    private static final String TENANT_PREFIXION = "t";

    private CommonTitleView mCommonTitleView;

    private ProgressBar mProgressBar;
    private TextView mTvOk;
    private TextView mTvSelectedNum;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRvData;

    /**
     * tenant supplies the tenant id used to filter nodes; org is the node whose children are
     * listed, and its getObject() is cast to OwnTreeResult to get the tree id for every load.
     */
    private DepartmentEntity tenant;
    private DepartmentEntity org;

    private List<ContactEntity> orgEmpList;
    private List<DepartmentEntity> orgOrgList;

    /**
     * Count of entries in orgEmpList currently flagged as selected; it is compared with
     * orgEmpList.size() to choose between the select-all and cancel labels.
     */
    private int selectedOrgEmpCount = 0;

    private SelectorAdapter adapter;
    private SelectorDataManager manager;

    /**
     * Blocks overlapping fetches: set in each callback's onStart and cleared in setUnRefresh on
     * success or failure.
     */
    private boolean isUpdating = false;

    /**
     * 组织架构树
     */

    List<EduSystemResult> eduSystemListResultList = new ArrayList<>();

    /**
     * Not read here except to forward it to child screens in intendToOrg.
     */
    private boolean isCross;

    // 许选人数目 （-1为不限制）
    private int allowSelect;

    /**
     * Shown when the filtered node has neither child organizations nor employees.
     */
    private LinearLayout noContentLl;

    // 是同级还是下都
    private String subOrSup;

    //true教学 区域
    boolean isZone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edu_system_tenant_org);
        manager = new SelectorDataManager();
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        isZone = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_OR_OTHER, false);
        // initData must run before initView: initTitle reads org's name, and the adapter is built
        // around the lists that initData creates and fills from the cache.
        initData(getIntent(), true);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from child screens started by intendToOrg arrive here. A child that closes
        // by back key sends -1, which is the value of Activity.RESULT_OK, so the shared list is
        // re-read to pick up changes made deeper in the tree.
        if (requestCode == 12290) {
            initData(data, false);
            if (resultCode == Activity.RESULT_OK) {
                initOrgEmpSelectState();
                refreshView();
            } else if (resultCode == 16385) {
                onBack(16385);
            }
        }
    }

    /**
     * Only the call from onCreate does any work. The cached tree is parsed while the adapter is
     * still null, so paraseAllOrg only fills the lists here and touches no views.
     */
    private void initData(Intent data, boolean isFirst) {
        if (isFirst) {
            tenant = (DepartmentEntity) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_TENANT);
            if (tenant == null) {
                tenant = new DepartmentEntity();
            }
            org = (DepartmentEntity) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_ORG);
            if (org == null) {
                org = new DepartmentEntity();
            }

            orgEmpList = new ArrayList<>();
            orgOrgList = new ArrayList<>();

            // 渲染数据
            // In superior mode updateData loads the under tree, which is cached under its own type.
            paraseAllOrg(!isZone && !subOrSup.isEmpty() && !subOrSup.equals("sub")
                    ? manager.getSuperAllOrgTreeFromDb(((OwnTreeResult) org.getObject()).getTreeId())
                    : manager.getAllOrgTreeFromDb(((OwnTreeResult) org.getObject()).getTreeId()));
        }
    }

    private void initView() {
        initTitle();

        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(onClickListener);
        noContentLl = findViewById(R.id.no_content_ll);
        mTvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        mTvSelectedNum.setOnClickListener(onClickListener);
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                updateData();
            }
        });

        // The adapter holds these same list instances; paraseAllOrg clears and refills them rather
        // than replacing them, so the adapter keeps seeing current data.
        adapter = new SelectorAdapter<>(orgOrgList, orgEmpList, false, false, false);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows run: getTopItem() header rows, then organizations, then employees. Example
                // with a top item of 1 and 3 organizations: position 2 opens organization index 1,
                // position 5 toggles employee index 1.
                if (position < orgOrgList.size() + adapter.getTopItem()) { //如果选择的是子部门
                    intendToOrg(orgOrgList.get(position - adapter.getTopItem()));
                } else {
                    ContactEntity contactEntity = orgEmpList.get(position - orgOrgList.size() - adapter.getTopItem());
                    if (contactEntity.isSelector()) {
                        removeSelectedEmp(contactEntity);
                    } else if (allowSelect == 1) {
                        changeSelectedEmp(contactEntity);
                    } else {
                        addSelectedEmp(contactEntity);
                    }
                    refreshView();
                }
            }

            @Override
            public void onImageSeletorClick(int position) {
            }
        });
        mRvData.setAdapter(adapter);

        // Renders the cached data at once; the network result replaces it when it arrives.
        refreshView();

        // 加载网络
        ViewUtils.setVisible(mProgressBar);
        updateData();
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(org.getName());
        // The select-all button appears only when selection is unlimited, so the loop in
        // onRightClick never runs into the limit check.
        if (allowSelect == -1) {
            mCommonTitleView.setLfetRight(true, true);
        } else {
            mCommonTitleView.setLfetRight(true, false);
        }

        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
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
                // Deselects only employees of this node; picks made on other screens stay in the
                // shared list.
                if (isAllOrgEmpSelected()) { // 全选了， 点击取消
                    for (ContactEntity contactEntity : orgEmpList) {
                        removeSelectedEmp(contactEntity);
                    }
                } else { // 未全选，点击全选
                    for (ContactEntity contactEntity : orgEmpList) {
                        if (!contactEntity.isSelector()) {
                            addSelectedEmp(contactEntity);
                        }
                    }
                }

                refreshView();
            }
        });
    }

    /**
     * Chooses one of three trees: the zone tree, the under tree when subOrSup is non-empty and not
     * "sub", or the full tree. Success re-runs paraseAllOrg; failure only stops the indicators,
     * leaving the cached rows on screen.
     */
    private void updateData() {
        if (isUpdating) {
            return;
        }
        if (isZone) {
            manager.getZoneOrgTreeFromNet(((OwnTreeResult) org.getObject()).getTreeId(), new SelectorDataManager.OrgTreeCallBack() {
                @Override
                public void onStart() {
                    System.out.println("dddddddddddddddad:" + ((OwnTreeResult) org.getObject()).getTreeId());
                    isUpdating = true;
                }

                @Override
                public void onFailed() {
                    setUnRefresh();
                }

                @Override
                public void onSuccess(List<EduSystemResult> moduleList) {
                    setUnRefresh();
                    paraseAllOrg(moduleList);
                }
            });
        } else if (!subOrSup.isEmpty() && !subOrSup.equals("sub")) {
            manager.getUnderAllOrgTreeFromNet(((OwnTreeResult) org.getObject()).getTreeId(), new SelectorDataManager.OrgTreeCallBack() {
                @Override
                public void onStart() {
                    isUpdating = true;
                }

                @Override
                public void onFailed() {
                    setUnRefresh();
                }

                @Override
                public void onSuccess(List<EduSystemResult> moduleList) {
                    setUnRefresh();
                    paraseAllOrg(moduleList);
                }
            });
        } else {
            manager.getAllOrgTreeFromNet(((OwnTreeResult) org.getObject()).getTreeId(), new SelectorDataManager.OrgTreeCallBack() {
                @Override
                public void onStart() {
                    isUpdating = true;
                }

                @Override
                public void onFailed() {
                    setUnRefresh();
                }

                @Override
                public void onSuccess(List<EduSystemResult> moduleList) {
                    setUnRefresh();
                    paraseAllOrg(moduleList);
                }
            });
        }

    }

    /**
     * Keeps nodes whose tenant id equals the tenant's org id and whose parentId is "o" plus this
     * org's id. Example with tenant org id 7 and org id 42: tenant 7, parent "o42", type "e"
     * becomes an employee; parent "e42" or tenant 8 is dropped. Parsing builds fresh ContactEntity
     * objects, so selection flags are re-derived from the shared list afterwards.
     */
    private synchronized void paraseAllOrg(List<EduSystemResult> moduleList) {
        eduSystemListResultList = moduleList;
        orgOrgList.clear();
        orgEmpList.clear();
        for (EduSystemResult result : eduSystemListResultList) {
            if (result.getTenantId() == tenant.getOrgId()) {
                if (ORG_PREFIXION.equals(getParentType(result))) {
                    if (result.getParentId().replace(ORG_PREFIXION, "").equals(String.valueOf(org.getOrgId()))) {
                        if (ORG_PREFIXION.equals(result.getType())) {
                            orgOrgList.add(DepartmentEntity.parseDepartmentEntity(result));
                        } else if (EMP_PREFIXION.equals(result.getType())) {
                            orgEmpList.add(ContactEntity.parseContactEntity(result));
                        }
                    }
                }
            }
        }
        initOrgEmpSelectState();
        if (adapter != null) {
            adapter.updateDepartmentListView(orgOrgList);
            adapter.updateContactListView(orgEmpList);
            setTitleRightTxt();
            // Checked after both lists are filled, so the empty view appears only when the node
            // has no children of either kind.
            if (orgOrgList.size() <= 0 && orgEmpList.size() <= 0) {
                noContentLl.setVisibility(View.VISIBLE);
            } else {
                noContentLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ends a fetch: allows the next one and hides both the progress bar and the swipe indicator;
     * the null check covers a callback that runs before initView has found the layout.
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

    /**
     * The first character of parentId names the parent's kind; a null parentId yields "" and so
     * never matches the organization prefix.
     */
    private String getParentType(EduSystemResult result) {
        if (result.getParentId() != null) {
            return "" + result.getParentId().charAt(0);
        } else {
            return "";
        }
    }

    /**
     * Matches by employeeId instead of object identity, because the entities shown here are parsed
     * anew and differ from those in the shared list. The count is rebuilt from zero so it always
     * equals the number of flagged rows.
     */
    private void initOrgEmpSelectState() {
        selectedOrgEmpCount = 0;
        for (ContactEntity contactEntity : orgEmpList) { //从选中列表里查询并标记已选中的人员
            contactEntity.setIsSelector(false);
            for (ContactEntity selected : ActOwn.selectedList) {
                if (selected.getEmployeeId() == contactEntity.getEmployeeId()) {
                    contactEntity.setIsSelector(true);
                    selectedOrgEmpCount++;
                    break;
                }
            }
        }
    }

    /**
     * Clears the whole shared list, including picks made under other organizations, so at most one
     * employee stays selected.
     */
    private void changeSelectedEmp(ContactEntity contactEntity) {
        ActOwn.selectedList.clear();
        for (ContactEntity emp : orgEmpList) {
            emp.setIsSelector(false);
        }
        selectedOrgEmpCount = 0;
        contactEntity.setIsSelector(true);
        ActOwn.selectedList.add(contactEntity);
        selectedOrgEmpCount++;
    }

    private void addSelectedEmp(ContactEntity contactEntity) {
        // With a limit of 3 and 3 already picked, the toast shows and nothing changes; a limit of
        // -1 never blocks.
        if (ActOwn.selectedList.size() >= allowSelect && allowSelect != -1) {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
        } else {
            contactEntity.setIsSelector(true);
            ActOwn.selectedList.add(contactEntity);
            selectedOrgEmpCount++;
        }
    }

    /**
     * Removes the shared list's own matching entry, found by employeeId. The break right after
     * removal ends the loop before the iterator sees the changed list; an employee not in the list
     * leaves the flag and count untouched.
     */
    private void removeSelectedEmp(ContactEntity contactEntity) {
        for (ContactEntity selected : ActOwn.selectedList) {
            if (selected.getEmployeeId() == contactEntity.getEmployeeId()) {
                contactEntity.setIsSelector(false);
                ActOwn.selectedList.remove(selected);
                selectedOrgEmpCount--;
                break;
            }
        }
    }

    /**
     * Only the employee rows are pushed to the adapter, since selection never changes the
     * organization rows.
     */
    private void refreshView() {
        setTitleRightTxt();
        adapter.updateContactListView(orgEmpList);

        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
    }

    private void setTitleRightTxt() {
        mCommonTitleView.setTitleRightTxt(getString(isAllOrgEmpSelected() ? R.string.cancel : R.string.selected_all));
    }

    private boolean isAllOrgEmpSelected() {
        // An empty employee list never counts as fully selected, so the button then reads
        // select-all.
        return orgEmpList != null && !orgEmpList.isEmpty() && selectedOrgEmpCount == orgEmpList.size();
    }

    /**
     * Forwards every mode extra so the child level loads and limits the same way; the request code
     * is the one onActivityResult expects.
     */
    private void intendToOrg(DepartmentEntity org) {
        Intent intent = new Intent(this, ActEduSystemTenantOrg.class);
        intent.putExtra(AppConfig.PARAM_ACT_TENANT, tenant);
        intent.putExtra(AppConfig.PARAM_ACT_ORG, org);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_OR_OTHER, isZone);
        startActivityForResult(intent, 12290);
    }

    /**
     * Started without a result; this screen reads the shared list again only when a child screen
     * returns.
     */
    private void intendToSelectedActivity() {
        Intent intent = new Intent(this, ActContactSelected.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBack(-1) so the parent receives a result and re-syncs its flags.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            onBack(-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int result) {
        // An empty intent is attached because the parent only checks the result code.
        setResult(result, new Intent());
        finish();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == mTvOk.getId()) { //确认选择通讯录人员
                // Confirming sends the code that each parent screen also finishes with, closing
                // the whole chain.
                onBack(16385);
            } else if (v.getId() == mTvSelectedNum.getId()) { //点击了选择人数
                // Nothing to show when no one is selected, so the tap is ignored.
                if (ActOwn.selectedList.isEmpty()) {
                    return;
                }
                intendToSelectedActivity();
            }
        }
    };
}
