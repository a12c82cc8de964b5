/*
 * Shows the members of one group and lets the user select them into the static
 * ActOwn.selectedList, which the other selector screens also read and change. initData keeps
 * entries of ActGroup.myGroupResultList whose tree id starts with "m" and whose letter-stripped
 * parent id equals the group's org id, then checks off members already in the shared selection.
 * Every selection change updates three things together: the entity's isSelector flag, the shared
 * list and selectedOrgEmpCount. refreshView then redraws the title, list and counter. Leaving
 * returns result 16385 from the confirm button, or -1 from back or the title arrow.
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
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.MyGroupResult;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组根目录-我的群聊
 */
public class ActGroupRootMine extends BaseActYx {
    private LinearLayout noContentLl;
    private RecyclerView mRvData;
    private TextView mTvSelectedNum;
    private TextView mTvOk;
    private TextView noContentTxt;

    private static final String GROUP_PREFIXION = "g";
    /**
     * Compared with the first character of a tree id (see getType) to pick member entries out of
     * the group tree.
     */
    private static final String MENBER_PREFIXION = "m";
    private static final String ROOT_GROUP_PREFIXION = "l";
    private boolean isCross;
    /**
     * -1 means no limit. 1 means single select, where a new pick replaces the whole shared
     * selection. Any other value caps the size of ActOwn.selectedList.
     */
    private int allowSelect;
    private String subOrSup;

    private CommonTitleView mCommonTitleView;//头布局
    private DepartmentEntity group;//当前群组对象
    private List<ContactEntity> groupEmpList = new ArrayList();//群组通讯录
    private SelectorAdapter adapter;
    /**
     * Counts only selected entries of groupEmpList, not the whole shared selection.
     * isAllOrgEmpSelected compares it with the list size, so every flag change must adjust it too.
     */
    private int selectedOrgEmpCount = 0;//当前组织下已选中的人员个数

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mTvOk.getId()) {
                onBack(16385);
            } else if (v.getId() == mTvSelectedNum.getId()) {
                // The counter only opens the selected-people screen when something is selected.
                if (ActOwn.selectedList.isEmpty()) {
                    return;
                } else {
                    intendToSelectedActivity();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_root_mine);
        initData();
        initView();
    }

    /**
     * 初始化
     */
    private void initData() {
        // Defaults when the extra is absent: isCross true and allowSelect -1, so unlimited
        // multi-select.
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        group = (DepartmentEntity) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_GROUP);
        // Later code calls group.getOrgId() and group.getName() without a null check, so an empty
        // entity stands in when no group was passed.
        if (group == null) {
            group = new DepartmentEntity();
        }
        groupEmpList = new ArrayList();
        for (MyGroupResult myGroupResult : ActGroup.myGroupResultList){
            // Example: tree id "m7" gives type "m", and parent id "g45" becomes "45". That entry
            // is kept only if the group's org id is 45.
            if (MENBER_PREFIXION.equals(getType(myGroupResult))&&getParentIdWithoutPrefixion(myGroupResult).equals(String.valueOf(group.getOrgId()))){
                ContactEntity contactEntity = ContactEntity.parseContactEntity(myGroupResult);
                contactEntity.setDecorateName(myGroupResult.getCompanyName());
                groupEmpList.add(contactEntity);
            }
        }
        // Must run after groupEmpList is filled. It marks members that were already picked on
        // other screens.
        initOrgEmpSelectState();    //初始化当前人员状态
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTitle();
        mTvOk = findViewById(R.id.tv_ok);   //底部确定按钮
        mTvOk.setOnClickListener(onClickListener);
        mTvSelectedNum = findViewById(R.id.tv_selected_num);    //底部已选人数按钮
        mTvSelectedNum.setOnClickListener(onClickListener);
        // Shows the size of the whole shared selection, including people picked outside this
        // group.
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        noContentLl = findViewById(R.id.no_content_ll);//没有内容
        mRvData = findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectorAdapter<>(new ArrayList(), groupEmpList,
                false,false,false);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions are offset by getTopItem(), so it is subtracted to index
                // groupEmpList.
                ContactEntity contactEntity = groupEmpList.get(position - adapter.getTopItem());
                if (contactEntity.isSelector()) {//已经选中的，取消选中
                    removeSelectedEmp(contactEntity);
                } else {//没选中，则是添加
                    // Single select goes through changeSelectedEmp, which clears the entire shared
                    // selection before adding this one.
                    if (allowSelect == 1) {//单选
                        changeSelectedEmp(contactEntity);
                    } else {//多选
                        addSelectedEmp(contactEntity);
                    }
                }
                refreshView();
            }

            @Override
            public void onImageSeletorClick(int position) {
            }
        });
        mRvData.setAdapter(adapter);
        refreshView();
        // Checked once at creation. groupEmpList does not change size afterwards.
        if (groupEmpList.size() <= 0) {//判断是否没有内容，如果真则显示一张图片和相应的文字
            noContentLl.setVisibility(View.VISIBLE);
        } else {
            noContentLl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化头布局
     */
    private void initTitle() {
        mCommonTitleView = findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(group.getName());
        // The right-hand "select all / cancel" button is only shown for unlimited selection, so
        // the bulk add below never hits the limit toast.
        if (-1 == allowSelect) {//允许多选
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
                // Toggles the whole group. If every member is selected, each is removed; otherwise
                // only the unselected ones are added, so nobody is added twice.
                if (isAllOrgEmpSelected()) {
                    for (ContactEntity contactEntity : groupEmpList) {
                        removeSelectedEmp(contactEntity);
                    }
                } else {
                    for (ContactEntity contactEntity : groupEmpList) {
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
     * 去除父节点id中的字母标识符，获取id
     *
     * @return 树节点id
     */
    private String getParentIdWithoutPrefixion(MyGroupResult myGroupResult) {
        String id = "";
        if (myGroupResult.getParentId() != null) {
            // Strips every ASCII letter wherever it appears, e.g. "g12a3" becomes "123". A null
            // parent id yields "".
            id= myGroupResult.getParentId().replaceAll("[a-zA-Z]", "");
        }
        return id;
    }

    /**
     * 获取树节点类型
     *
     * @return 树节点类型
     */
    private String getType(MyGroupResult myGroupResult) {
        // Uses only the first character of the tree id. An empty tree id would throw here.
        return myGroupResult.getTreeId().charAt(0) + "";
    }

    /**
     * Matches by employeeId, not object identity, because the shared list may hold other instances
     * for the same person. The break counts each group member at most once.
     */
    private void initOrgEmpSelectState() {
        selectedOrgEmpCount = 0;
        for (ContactEntity contactEntity : groupEmpList) {
            for (ContactEntity entity : ActOwn.selectedList) {
                if (entity.getEmployeeId() == (contactEntity.getEmployeeId())) {
                    contactEntity.setIsSelector(true);
                    selectedOrgEmpCount++;
                    break;
                }
            }

        }
    }

    /**
     * 单选更改所选人员
     */
    private void changeSelectedEmp(ContactEntity contactEntity) {
        // Only this screen's entries have their flags cleared. The shared list is emptied whole,
        // and the counter restarts at 1 for the new pick.
        for (ContactEntity entity : groupEmpList) {
            entity.setIsSelector(false);
        }
        ActOwn.selectedList.clear();
        selectedOrgEmpCount = 0;
        contactEntity.setIsSelector(true);
        ActOwn.selectedList.add(contactEntity);
        selectedOrgEmpCount++;
    }

    private void addSelectedEmp(ContactEntity contactEntity) {
        // Example: with allowSelect 3 and three people already selected, a toast is shown and
        // nothing changes. With -1 the add is never blocked.
        if (ActOwn.selectedList.size() >= allowSelect && allowSelect != -1) {
            ToastUtil.showShort(getApplicationContext(),getString(R.string.exceed_select));
        } else {
            contactEntity.setIsSelector(true);
            ActOwn.selectedList.add(contactEntity);
            selectedOrgEmpCount++;
        }
    }

    private void removeSelectedEmp(ContactEntity contactEntity) {
        // Finds the shared-list copy by employeeId. Breaking right after remove keeps the for-each
        // iterator from advancing over a modified list, which would throw
        // ConcurrentModificationException.
        for (ContactEntity entity : ActOwn.selectedList) {
            if (entity.getEmployeeId() == contactEntity.getEmployeeId()) {
                contactEntity.setIsSelector(false);
                ActOwn.selectedList.remove(entity);
                selectedOrgEmpCount--;
                break;
            }
        }
    }

    /**
     * 刷新标题、列表和已选人数按钮
     */
    private void refreshView() {
        setTitleRightTxt();
        // The title text is set first because it depends on selectedOrgEmpCount, which the caller
        // has just changed.
        adapter.updateContactListView(groupEmpList);
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
    }

    /**
     * 根据是否已全选设置标题右侧文字
     */
    private void setTitleRightTxt() {
        mCommonTitleView.setTitleRightTxt(getString(isAllOrgEmpSelected() ? R.string.cancel : R.string.selected_all));
    }

    private boolean isAllOrgEmpSelected() {
        // An empty group never counts as fully selected, so its title keeps the "select all" text.
        if (groupEmpList != null && !groupEmpList.isEmpty()) {
            if (selectedOrgEmpCount == groupEmpList.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点击底部已选人数按钮，转跳到已选人员详情
     */
    private void intendToSelectedActivity() {
        Intent intent = new Intent(this, ActContactSelected.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            // The hardware back key returns the same -1 result as the title arrow, instead of the
            // default finish.
            onBack(-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调用onBack方法
     *
     * @param resultCode 当前码
     */
    private void onBack(int resultCode) {
        // The extras are left empty. The selection reaches the caller through the static
        // ActOwn.selectedList.
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }
}
