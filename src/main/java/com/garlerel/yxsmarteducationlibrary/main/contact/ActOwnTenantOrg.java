/*
 * Shows one department's child departments followed by its employees, both taken from
 * ActOwn.ownTreeResultList by matching each parentId against "o" plus the department's orgId.
 * Tapping an employee toggles it in the shared static ActOwn.selectedList. Tapping a child
 * department opens another instance of this screen with request code 12290, so one screen is
 * stacked per level. On return, this screen recomputes its per-employee flags and its local count
 * from the shared list, because a deeper screen may have changed it. allowSelect sets the mode: 1
 * means a tap replaces the selection, -1 means no limit and offers select-all, and any other value
 * caps additions. Result 16385 closes the whole chain, and back returns -1.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.app.Activity;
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
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActOwnTenantOrg extends BaseActYx {

    private CommonTitleView mCommonTitleView;

    private TextView mTvOk;
    private TextView mTvSelectedNum;
    private RecyclerView mRvData;
    private LinearLayout noContentLl;   // 联系人为空时显示的内容

    private List<DepartmentEntity> orgOrgList;
    private List<ContactEntity> orgEmpList;
    /**
     * The department passed in by the caller. If none is passed, an empty DepartmentEntity is
     * used, so getOrgId and getName still have an object to work on.
     */
    private DepartmentEntity org;
    /**
     * Must equal the number of orgEmpList entries flagged as selected. Every add, remove and
     * change updates both, and isAllOrgEmpSelected relies on this.
     */
    private int selectedOrgEmpCount =0;// 该组织已经选择的组织人员数量

    private SelectorAdapter adapter;

    private boolean isCross;// 是否跨组织选择
    private int allowSelect;// 最多允许选择人数,-1则为不限制人数
    private String subOrSup;

    private final static String TENANT_PREFIXION = "t";
    private final static String ORG_PREFIXION = "o";
    private final static String EMP_PREFIXION = "e";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_own_tenant_org);

        initData(getIntent(), true);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The lists are not rebuilt here, because isStart is false. Only the selection flags are
        // recomputed, since a deeper screen may have added or removed employees.
        if (requestCode == 12290) {// 获取新生成的数据
            initData(data, false);
            if (resultCode == Activity.RESULT_OK) {
                refreshView();
            } else if (resultCode == 16385) {// 全部选择完成，关闭选择界面
                onBack(16385);
            }
        }
    }

    private void initData(Intent newIntent, boolean isStart) {
        if (isStart) {
            isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
            allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
            subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
            org = (DepartmentEntity) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_ORG);
            if (org == null)
                org = new DepartmentEntity();
            orgEmpList = new ArrayList<>();
            orgOrgList = new ArrayList<>();
            for(OwnTreeResult treeResult : ActOwn.ownTreeResultList){
                // Example: for orgId 7, parentId "o7" matches. "t7" fails the prefix check, and
                // "o17" becomes "17", which is not equal to "7".
                if(ORG_PREFIXION.equals(getParentType(treeResult))
                        && treeResult.getParentId().replace(ORG_PREFIXION, "").equals(String.valueOf(org.getOrgId()))){
                    if(ORG_PREFIXION.equals(treeResult.getType())){
                        orgOrgList.add(DepartmentEntity.parseDepartmentEntity(treeResult));
                    }else if(EMP_PREFIXION.equals(treeResult.getType())){
                        orgEmpList.add(ContactEntity.parseContactEntity(treeResult));
                    }
                }
            }
        }

        // Runs on every call, so the flags always mirror ActOwn.selectedList after a child screen
        // returns.
        initOrgEmpSelectState();
    }

    private void initView() {
        initTitle();

        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);

        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(onClickListener);
        mTvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        mTvSelectedNum.setOnClickListener(onClickListener);
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));

        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectorAdapter(orgOrgList, orgEmpList, false, false,false);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter shows the top items, then the departments, then the employees.
                // Example: with one top item and two departments, positions 1 and 2 open
                // departments, and position 3 is orgEmpList index 0.
                if (position < orgOrgList.size() + adapter.getTopItem()) {
                    intendToOrg(orgOrgList.get(position - adapter.getTopItem()));
                } else {
                    ContactEntity entity = orgEmpList.get(position - adapter.getTopItem() - orgOrgList.size());
                    if (entity.isSelector()) {
                        removeSelectedEmp(entity);
                    } else {
                        // A limit of 1 makes this a single choice. A tap swaps the chosen person
                        // instead of hitting the limit message.
                        if(allowSelect == 1){
                            changeSelectedEmp(entity);
                        }else{
                            addSelectedEmp(entity);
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
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);

        mCommonTitleView.setTiteText(org.getName());
        if (allowSelect == -1) {// 不限制人数时显示全选
            mCommonTitleView.setLfetRight(true, true);
        } else {// 限制人数时不显示全选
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
                // If every employee of this department is selected, each one is removed. Otherwise
                // only the unselected ones are added, so no one is added twice. The additions
                // still go through the limit check in addSelectedEmp.
                if (isAllOrgEmpSelected()) {// 全部选中时,变为取消
                    for (ContactEntity entity : orgEmpList) {
                        removeSelectedEmp(entity);
                    }
                } else {// 显示全选,全选时 名字由selectall变为cancel
                    for (ContactEntity entity : orgEmpList) {// 选择全部人
                        if (!entity.isSelector())
                            addSelectedEmp(entity);
                    }
                }
                refreshView();
            }
        });
    }

    /**
     * Returns the first character of parentId as a string, for example "o" for "o7".
     */
    private String getParentType(OwnTreeResult treeResult) {

        return ""+treeResult.getParentId().charAt(0);
    }
    //初始化人员选择状态
    private void initOrgEmpSelectState() {
        // Each employee is reset first and then marked if any entry in the shared list has the
        // same employeeId. The break means each employee is counted at most once.
        int selectedNum = 0;// 该组织已选择的组织人员数量
        for (ContactEntity entity : orgEmpList) {
            entity.setIsSelector(false);
            for (ContactEntity obj : ActOwn.selectedList) {
                if (obj.getEmployeeId() == entity.getEmployeeId()) {// 该组织人员已被选择
                    entity.setIsSelector(true);
                    selectedNum++;
                    break;
                }
            }
        }
        this.selectedOrgEmpCount = selectedNum;
    }

    /**
     * Clears the whole shared list, including people picked in other departments. Only this
     * department's flags are reset here; other screens correct their own flags through
     * initOrgEmpSelectState when they are shown again.
     */
    private void changeSelectedEmp(ContactEntity emp){
        ActOwn.selectedList.clear();
        selectedOrgEmpCount = 0;
        for (ContactEntity entity : orgEmpList) {// 清除本组织中之前的选中状态
            entity.setIsSelector(false);
        }
        emp.setIsSelector(true);
        ActOwn.selectedList.add(emp);
        selectedOrgEmpCount++;
    }

    private void addSelectedEmp(ContactEntity emp) {
        // Example: with allowSelect 3 and three people already selected, a message is shown and
        // nothing is added. A value of -1 skips the check.
        if (ActOwn.selectedList.size() >= allowSelect && allowSelect != -1) {// 已超人数限制
            ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
        } else {
            emp.setIsSelector(true);
            ActOwn.selectedList.add(emp);
            selectedOrgEmpCount++;
        }
    }

    /**
     * Matches by employeeId, not by object, because each screen builds new ContactEntity objects
     * through parseContactEntity, so the shared list may hold a different object for the same
     * person. If no match is found, the flag and the count are left unchanged.
     */
    private void removeSelectedEmp(ContactEntity emp) {
        ContactEntity existEntity = null;
        for (ContactEntity obj : ActOwn.selectedList) {
            if (obj.getEmployeeId() == emp.getEmployeeId()) {// 该组织人员已被选择
                existEntity = obj;
                break;
            }
        }
        if(existEntity != null){
            emp.setIsSelector(false);
            ActOwn.selectedList.remove(existEntity);
            selectedOrgEmpCount--;
        }
    }

    /**
     * 刷新界面显示
     */
    private synchronized void refreshView() {
        setTitleRightTxt();
        adapter.updateContactListView(orgEmpList);
        if (orgEmpList.size() <= 0 && orgOrgList.size() <= 0) {
            noContentLl.setVisibility(View.VISIBLE);
        } else {
            noContentLl.setVisibility(View.GONE);
        }
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
    }

    private void setTitleRightTxt() {
        mCommonTitleView.setTitleRightTxt(getString(isAllOrgEmpSelected() ? R.string.cancel : R.string.selected_all));
    }

    private boolean isAllOrgEmpSelected() {
        // An empty department is never "all selected", so its title shows select-all rather than
        // cancel.
        return (this.orgEmpList!=null && !this.orgEmpList.isEmpty()) && this.selectedOrgEmpCount == this.orgEmpList.size();
    }

    private void intendToOrg(DepartmentEntity org) {
        Intent mIntent = new Intent(this, ActOwnTenantOrg.class);
        mIntent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        mIntent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        mIntent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        mIntent.putExtra(AppConfig.PARAM_ACT_ORG, org);
        startActivityForResult(mIntent, 12290);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mTvOk.getId()) {
                // Sends 16385 so that every parent selector screen finishes in turn.
                onBack(16385);
            } else if (v.getId() == mTvSelectedNum.getId()) {
                // With no selection, tapping the count does nothing.
                if (ActOwn.selectedList.isEmpty())
                    return;
                intendToSelectedActivity();
            }
        }
    };

    private void intendToSelectedActivity() {
        Intent mIntent = new Intent(this, ActContactSelected.class);
        startActivity(mIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and turned into result -1, so the parent only refreshes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int resultCode) {
        // The result carries no data; the selection stays in ActOwn.selectedList.
        setResult(resultCode, new Intent());
        finish();
    }
}
