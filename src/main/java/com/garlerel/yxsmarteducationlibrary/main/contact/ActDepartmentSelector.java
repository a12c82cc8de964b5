/*
 * Activity for choosing employees and departments one organisation level at a time: it lists the
 * sub-departments and employees of the level given by orgId, lets the user tick them, and opens
 * itself again to go into a sub-department. The selections made across all levels live in
 * preSelectorList and preSelectorDepartmentList, which are passed down in intent extras and handed
 * back through setResult in onBack. A parent adopts whatever a child returns. onCreate must call
 * initTitle and initView before initConversationData, which reads the extras and, only when orgId
 * is at least 0, builds the lists and adapter in initData and fills them from the local store.
 * contactList and departmentList hold only the current level, while selectorList and
 * selectorDepartmentList mirror which of those entries are ticked.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.view.SideBar;
import com.garlerel.yxteacher.jj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActDepartmentSelector extends BaseActYx {
    private final static String TAG = "ActDepartmentSelector";
    CommonTitleView commonTitleView;
    RecyclerView selectorRv;
    TextView dialogTxt;
    ImageView dialogImg;
    SideBar sideBar;
    ProgressBar progerssBar;
    SwipeRefreshLayout refreshLayout;
    /**
     * Read from the intent with a default of -1; a negative value skips initData entirely, and
     * DEPT_ROOT_ID (0) is the one level whose pull-to-refresh also reloads departments from the
     * network.
     */
    private long orgId;
    private String orgName;
    /**
     * Employee selection gathered across every level, matched by employee id; it arrives from the
     * launching screen and is returned in onBack, so edits here reach the caller.
     */
    List<ContactEntity> preSelectorList;
    /**
     * Department selection across every level, matched by orgId; a missing extra is replaced by an
     * empty list in initConversationData.
     */
    List<DepartmentEntity> preSelectorDepartmentList;
    /**
     * Department ids parsed from the JSON string extra; paraseDepartment turns them into
     * placeholder entries once and then clears this list, so later reloads keep the edits made in
     * memory.
     */
    List<String> preExtraSelectorDepartmentList;
    String preDepartSeleted;
    /**
     * True when the department shown here was itself ticked in the parent; while set, every
     * attempt to select something shows a toast and is refused, though ticked employees can still
     * be cleared.
     */
    private boolean isParentSelected = false;
    /**
     * Single-selection mode: tapping an employee replaces the whole cross-level selection with
     * that one employee.
     */
    private boolean isRadio = false;
    /**
     * Employees of orgId only, as shown in the list after the departments; selectorList is the
     * ticked subset of these.
     */
    List<ContactEntity> contactList;
    List<ContactEntity> selectorList;
    /**
     * Direct sub-departments of orgId; selectorDepartmentList is the ticked subset of these.
     */
    List<DepartmentEntity> departmentList;
    List<DepartmentEntity> selectorDepartmentList;
    SelectorAdapter selectorAdapter;
    private TextView okTxt;
    private TextView selectorCountTxt;
    /**
     * Decides what the right title button does; setIsSelect recomputes it after each change to the
     * employee selection.
     */
    private boolean isSlectedAll = false;
    private boolean hasExistDb = false;

    private static final long DEPT_ROOT_ID = 0;

    /**
     * Passed as the third argument of the SelectorAdapter constructor.
     */
    public static final boolean DEPARTMENT_SEL = false;

    public static final long ORG_ID_DEFAULT = -1;

    ContactDataManager contactDataManager = new ContactDataManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_layout);
        initTitle();
        initView();
        initConversationData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        String string = event.getBundle().getString("key_event");
        if (string.equals("act_empolyee_update")) {
            pareseContact();
        } else if (string.equals("act_org_update")) {
            paraseDepartment();
        }
    }

    private void initTitle() {
        isSlectedAll = false;
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.selector_tip);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setTitleRightTxt(getString(R.string.cancel));

        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack(RESULT_OK);
            }

            @Override
            public void onRightClick() {
                // Cancel branch: each employee of this level is unticked and removed by id from
                // the cross-level list, so selections from other levels stay. Example: with A from
                // another level and B and C from here selected, only A remains.
                if (isSlectedAll) {
                    for (int i = 0; i < contactList.size(); i++) {
                        contactList.get(i).setIsSelector(false);
                        ContactEntity entity = null;
                        for (ContactEntity contact : preSelectorList) {
                            if (contact.getEmployeeId() == contactList.get(i).getEmployeeId()) {
                                entity = contact;
                                break;
                            }
                        }
                        if (entity != null) {
                            preSelectorList.remove(entity);
                        }
                    }
                    selectorList.clear();
                } else {
                    // Select-all is refused when the parent department is already ticked.
                    if (isParentSelected) {
                        ToastUtil.showLong(getApplicationContext(), getString(R.string.un_selector));
                        return;
                    }
                    // Each employee here is ticked and added to preSelectorList only if its id is
                    // not already there, so pressing select-all twice adds no duplicates.
                    for (int i = 0; i < contactList.size(); i++) {
                        ContactEntity contact = contactList.get(i);
                        contact.setIsSelector(true);

                        boolean flag = false;
                        for (ContactEntity entity : preSelectorList) {
                            if (entity.getEmployeeId() == contactList.get(i).getEmployeeId()) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            preSelectorList.add(contactList.get(i));
                        }

                    }
                    selectorList.clear();
                    selectorList.addAll(contactList);
                }
                // Refreshes the count and the list first, then setIsSelect flips the button text
                // to match the new state.
                updataContact();
                setIsSelect();

            }


            @Override
            public void onCenterClick() {

            }
        });
    }

    /**
     * The side bar is hidden here but still wired, so showing it would enable letter jumps at
     * once.
     */
    private void initView() {
        selectorRv = (RecyclerView) findViewById(R.id.contact_rv);
        dialogTxt = (TextView) findViewById(R.id.dialog_txt);
        dialogImg = (ImageView) findViewById(R.id.dialog_img);

        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setVisibility(View.GONE);
        progerssBar = (ProgressBar) findViewById(R.id.progressBar);
        progerssBar.setVisibility(View.GONE);
        okTxt = (TextView) findViewById(R.id.ok_txt);
        selectorCountTxt = (TextView) findViewById(R.id.selector_txt);
        okTxt.setOnClickListener(click);
        selectorCountTxt.setOnClickListener(click);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        final LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        selectorRv.setLayoutManager(layout);

        sideBar.setTextView(dialogTxt);
        sideBar.setImageView(dialogImg);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Employee rows come after the header rows (getTopItem) and all department rows,
                // so both are added to the section index. Example: topItem 1, three departments
                // and a section at 5 scroll to row 9; "*" goes to row 1 and "&" to row 0.
                int position = selectorAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    layout.scrollToPositionWithOffset(position + selectorAdapter.getTopItem() + departmentList.size(), 0);
                } else if (s.equals("*")) {
                    layout.scrollToPositionWithOffset(1, 0);
                } else if (s.equals("&")) {
                    layout.scrollToPositionWithOffset(0, 0);
                }
            }
        });

        // Pull-to-refresh starts the network update; the spinner is stopped in the callbacks'
        // onFinish.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateOrgAndEmp();
            }
        });
    }

    /**
     * 加载初始化数据
     */
    private void initConversationData() {
        // A missing org id gives -1, which keeps initData from running further down.
        orgId = getIntent().getLongExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, -1);
        orgName = getIntent().getStringExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME);
        preSelectorList = (ArrayList<ContactEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER);
        preSelectorDepartmentList = (ArrayList<DepartmentEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
        // Only the department list gets an empty default here; preSelectorList is used as
        // received.
        if (preSelectorDepartmentList == null) {
            preSelectorDepartmentList = new ArrayList<>();
        }
        isParentSelected = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_IS_PARENT_SELECT, false);
        preDepartSeleted = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTACT_PRE_SELECTOR_DEPARTMENT_SER);
        // Must run before initData, because paraseDepartment consumes
        // preExtraSelectorDepartmentList the first time departments are loaded.
        preparase();
        isRadio = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO, false);
        if (isRadio) {
            commonTitleView.setLfetRight(true, false);
        } else {
            commonTitleView.setLfetRight(true, true);
        }

        // A non-empty orgName replaces the title set in initTitle.
        if (orgName != null && orgName.length() > 0) {
            commonTitleView.setTiteText(orgName);
        }
        if (orgId >= 0) {
            initData();
        }
    }

    /**
     * Expects a JSON array of department id strings; a null or blank extra gives an empty list, so
     * paraseDepartment leaves the passed department list alone.
     */
    private void preparase() {
        if (preDepartSeleted != null && preDepartSeleted.trim().length() > 0) {
            preExtraSelectorDepartmentList = JsonUtil.getList(preDepartSeleted, String.class);
        } else {
            preExtraSelectorDepartmentList = new ArrayList<>();
        }
    }

    /**
     * The adapter is built over these same list instances, so they are created before it and later
     * refilled with clear and addAll rather than being replaced.
     */
    private void initData() {
        contactList = new ArrayList<>();
        departmentList = new ArrayList<>();
        selectorList = new ArrayList<>();
        selectorDepartmentList = new ArrayList<>();
        final boolean isRadio = this.isRadio;
        selectorAdapter = new SelectorAdapter<Object>(departmentList, contactList, DEPARTMENT_SEL, false, false);
        selectorAdapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.unwritesdd(TAG, "actdepartmentselector item click position: " + position);
                // Rows are laid out as header rows [0, topItem), then departments, then employees.
                // Example: topItem 1 and two departments make rows 1 and 2 departments, and row 3
                // is contactList index 0.
                if (position >= selectorAdapter.getTopItem() && position < departmentList.size() + selectorAdapter.getTopItem()) {
                    final DepartmentEntity entity = departmentList.get(position - selectorAdapter.getTopItem());
                    // Opens the child level, passing whether this department is ticked so the
                    // child refuses further selections under it.
                    intentToDepartment(entity.getOrgId(), entity.getName(), entity.isSelected());
                } else {
                    boolean hasExist = false;
                    final ContactEntity entity = contactList.get(position - selectorAdapter.getTopItem() - departmentList.size());
                    // Multi-select toggle: unticking removes the employee by id from both the
                    // level list and the cross-level list.
                    if (!ActDepartmentSelector.this.isRadio) {
                        if (entity.isSelector()) {
                            entity.setIsSelector(false);
                            ContactEntity contact = null;
                            for (ContactEntity con : selectorList) {
                                if (entity.getEmployeeId() == con.getEmployeeId()) {
                                    contact = con;
                                    break;
                                }
                            }
                            if (contact != null) {
                                selectorList.remove(contact);
                            }
                            contact = null;
                            for (ContactEntity con : preSelectorList) {
                                if (entity.getEmployeeId() == con.getEmployeeId()) {
                                    contact = con;
                                    break;
                                }
                            }
                            if (contact != null) {
                                preSelectorList.remove(contact);
                            }
                        } else {
                            // Ticking is refused under a ticked parent department, before any
                            // state changes.
                            if (isParentSelected) {
                                ToastUtil.showLong(getApplicationContext(), getString(R.string.un_selector));
                                return;
                            } else {
                                entity.setIsSelector(true);
                                selectorList.add(entity);
                            }
                            // Adds to the cross-level list only when the id is absent, to avoid
                            // duplicates from earlier levels.
                            for (ContactEntity contact : preSelectorList) {
                                if (entity.getEmployeeId() == contact.getEmployeeId()) {
                                    hasExist = true;
                                    break;
                                }
                            }
                            if (!hasExist) {
                                preSelectorList.add(entity);
                            }
                        }
                    } else {
                        // Single mode: tapping an unticked employee clears both lists so it
                        // becomes the only selection anywhere, then re-marks every row on this
                        // level; tapping the already ticked one changes nothing.
                        if (!entity.isSelector()) {
                            entity.setIsSelector(true);
                            preSelectorList.clear();
                            preSelectorList.add(entity);
                            selectorList.clear();
                            selectorList.add(entity);
                            for (int i = 0; i < contactList.size(); i++) {
                                final ContactEntity con = contactList.get(i);
                                if (con.getEmployeeId() == entity.getEmployeeId()) {
                                    con.setIsSelector(true);
                                } else {
                                    con.setIsSelector(false);
                                }
                            }
                        }
                    }
                    // Runs after every employee change so the count, the list and the title button
                    // agree.
                    updataContact();
                    setIsSelect();
                }
            }

            @Override
            public void onImageSeletorClick(int position) {
                Logger.unwritesdd(TAG, "onImageSelectorClick position:" + position);
                if (isParentSelected) {
                    ToastUtil.showLong(getApplicationContext(), getString(R.string.un_selector));
                } else {
                    final DepartmentEntity entity = departmentList.get(position - selectorAdapter.getTopItem());
                    // Unticking removes the department by orgId from both lists, then drops any
                    // selected descendants.
                    if (entity.isSelected()) {//选中
                        entity.setIsSelected(false);
                        DepartmentEntity department = null;
                        for (DepartmentEntity dep : selectorDepartmentList) {
                            if (entity.getOrgId() == dep.getOrgId()) {
                                department = dep;
                                break;
                            }
                        }
                        if (department != null) {
                            selectorDepartmentList.remove(department);
                        }
                        department = null;
                        for (DepartmentEntity dep : preSelectorDepartmentList) {
                            if (entity.getOrgId() == dep.getOrgId()) {
                                department = dep;
                                break;
                            }
                        }
                        if (department != null) {
                            preSelectorDepartmentList.remove(department);
                        }
                        cancelChildDepartment(entity);
                    } else {//没选中
                        // If the id is already in the cross-level list, for example an id-only
                        // placeholder built from the JSON extra, that entry gets the name and the
                        // ticked flag instead of a duplicate being added. Descendants are then
                        // dropped, since the ticked parent covers them.
                        entity.setIsSelected(true);
                        selectorDepartmentList.add(entity);
                        boolean hasExist = false;
                        for (DepartmentEntity dep : preSelectorDepartmentList) {
                            if (entity.getOrgId() == dep.getOrgId()) {
                                dep.setName(entity.getName());
                                dep.setIsSelected(true);
                                hasExist = true;
                                break;
                            }
                        }
                        if (!hasExist) {
                            preSelectorDepartmentList.add(entity);
                        }
                        cancelChildDepartment(entity);
                    }
                    // Only the department view is refreshed; setIsSelect is not needed because it
                    // depends on employees alone.
                    updataDepartment();
                }

            }
        });
        selectorAdapter.setSearchTextClickListener(new SelectorAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        selectorRv.setAdapter(selectorAdapter);
        // The adapter first shows the empty lists; loadDataFromDB then fills them, and setIsSelect
        // runs last so it counts the loaded employees.
        updataContact();
        loadDataFromDB();
        setIsSelect();
    }

    private void loadDataFromDB() {
        parseOrgAndEmpLists();
    }

    /**
     * At the root, departments are also fetched from the network; employees of orgId are fetched
     * at every level. Each onStart shows the progress bar only when the pull spinner is not
     * already showing, and each onFinish hides both.
     */
    private void updateOrgAndEmp() {
        if (orgId == DEPT_ROOT_ID) {//根目录才更新根目录下面的部门, 其他目录不更新
            contactDataManager.getDepartmentListByOrgIdFromNet(new ContactDataManager.NetCallBack() {
                @Override
                public void onStart() {
                    if (!refreshLayout.isRefreshing()) {
                        progerssBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    progerssBar.setVisibility(View.GONE);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void success(List<ContactEntity> list) {
                }
            });
        }
        contactDataManager.getEmployeeListByOrgIdFromNet(orgId, new ContactDataManager.NetCallBack() {
            @Override
            public void onStart() {
                if (!refreshLayout.isRefreshing()) {
                    progerssBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                progerssBar.setVisibility(View.GONE);

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void success(List<ContactEntity> list) {
            }
        });
    }

    /**
     * 解析部门下面的部门和用户
     *
     */
    private void parseOrgAndEmpLists() {
        // Departments are parsed before employees; the two steps share no state, and onEvent calls
        // each one on its own.
        paraseDepartment();
        pareseContact();
    }

    /**
     * The department list for orgId is reloaded. Pending JSON ids then replace the passed
     * department list with nameless placeholders, and a non-numeric id makes Long.valueOf throw
     * NumberFormatException. Example: ids 12 and 15 with only 12 on this level tick 12 here, and
     * 15 stays a placeholder.
     */
    private void paraseDepartment() {
        departmentList.clear();
        departmentList.addAll(contactDataManager.getDepartmentListByOrgIdFromDb(orgId));
        if (preExtraSelectorDepartmentList != null && preExtraSelectorDepartmentList.size() > 0) {
            preSelectorDepartmentList.clear();
            for (String str : preExtraSelectorDepartmentList) {
                DepartmentEntity department = new DepartmentEntity();
                department.setOrgId(Long.valueOf(str));
                department.setIsSelected(true);
                preSelectorDepartmentList.add(department);
            }
            preExtraSelectorDepartmentList.clear();
        }
        selectorDepartmentList.clear();
        // selectorDepartmentList is rebuilt from the loaded entries, not the placeholders, so it
        // holds only departments shown on this level.
        for (DepartmentEntity selectorDepartment : preSelectorDepartmentList) {
            for (DepartmentEntity department : departmentList) {
                if (department.getOrgId() == selectorDepartment.getOrgId()) {
                    department.setIsSelected(true);
                    selectorDepartmentList.add(department);
                    break;
                }
            }
        }
        updataDepartment();
    }

    /**
     * Employees for orgId are reloaded, and those whose id is in preSelectorList are ticked;
     * selectorList follows the order of preSelectorList.
     */
    private void pareseContact() {
        contactList.clear();
        contactList.addAll(contactDataManager.getEmployeeListByOrgIdFromDb(orgId));
        selectorList.clear();
        for (ContactEntity entity : preSelectorList) {//设置选中状态
            for (ContactEntity contact : contactList) {
                if (contact.getEmployeeId() == entity.getEmployeeId()) {
                    contact.setIsSelector(true);
                    selectorList.add(contact);
                    break;
                }
            }
        }
        updataContact();
    }

    /**
     * 从已选部门中移除该部门的所有下级部门
     *
     * @param entity
     */
    private void cancelChildDepartment(DepartmentEntity entity) {
        List<DepartmentEntity> childDepartmentList = new ArrayList<>();
        getChildDepartment(childDepartmentList, entity);
        List<DepartmentEntity> mRemoveList = new ArrayList<>();

        for (DepartmentEntity department : preSelectorDepartmentList) {
            for (DepartmentEntity child : childDepartmentList) {
                if (department.getOrgId() == child.getOrgId()) {
                    mRemoveList.add(department);
                }
            }
        }
        preSelectorDepartmentList.removeAll(mRemoveList);
    }

    /**
     * Depth-first walk that runs one store query per department; the recursion ends at departments
     * whose child list is empty.
     */
    private void getChildDepartment(List<DepartmentEntity> childDepartmentList, DepartmentEntity entity) {
        List<DepartmentEntity> list = contactDataManager.getDepartmentListByOrgIdFromDb(entity.getOrgId());
        for (DepartmentEntity en : list) {
            childDepartmentList.add(en);
            getChildDepartment(childDepartmentList, en);
        }
    }

    /**
     * Only this level's employees go to the search screen; its answer comes back under request
     * code 12290's sibling, 12291, in onActivityResult.
     */
    private void intentToInquery() {
        Intent intent = new Intent(this, ActContactInquerySelector.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER, (Serializable) contactList);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO, isRadio);
        startActivityForResult(intent, 12291);
    }

    /**
     * The child starts from the full cross-level selections and the current single-selection mode;
     * its result comes back under request code 12290.
     */
    private void intentToDepartment(long orgId, String orgName, boolean isSelect) {
        Intent intent = new Intent();
        intent.setClass(this, ActDepartmentSelector.class);
        intent.putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, orgId);
        intent.putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME, orgName);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER, (Serializable) preSelectorList);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER, (Serializable) preSelectorDepartmentList);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO, isRadio);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_PARENT_SELECT, isSelect);
        startActivityForResult(intent, 12290);
    }

    /**
     * Shows the current selection; departments are filtered by getShowDeparmentList, and no result
     * is expected.
     */
    private void intentToSelectedActivity() {
        Intent intent = new Intent(this, ActContactSelected.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER, (Serializable) preSelectorList);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER, (Serializable) getShowDeparmentList());
        startActivity(intent);
    }

    /**
     * The confirm text returns with 16385. A parent that receives 16385 from a child adopts the
     * lists and calls onBack(16385) too, so confirming at any depth closes the whole chain.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok_txt) {
                onBack(16385);
            } else if (v.getId() == R.id.selector_txt) {
                intentToSelectedActivity();
            }
        }
    };

    /**
     * The count shown reflects every level, not only the employees listed here.
     */
    public void updataContact() {
        setSelectorCount();
        selectorAdapter.updateContactListView(contactList);
    }

    public void updataDepartment() {
        setSelectorCount();
        selectorAdapter.updateDepartmentListView(departmentList);
    }

    /**
     * Counts employees across all levels; departments are not included. Example: two chosen
     * elsewhere plus three here shows 5.
     */
    private void setSelectorCount() {
        int selectorCount = preSelectorList.size();
        String tip = String.format(getString(R.string.selector_count), selectorCount);
        boolean isRadio = this.isRadio;
        selectorCountTxt.setText(tip);
    }

    /**
     * Leaves out entries with a null or empty name, which are the id-only placeholders from the
     * JSON extra that no visited level has filled in.
     */
    private List<DepartmentEntity> getShowDeparmentList() {
        List<DepartmentEntity> departmentList = new ArrayList<>();
        for (DepartmentEntity entity : preSelectorDepartmentList) {
            if (entity.getName() != null && entity.getName().length() > 0) {
                departmentList.add(entity);
            }
        }
        return departmentList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.unwritesdd(TAG, requestCode + "dd:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12290) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The child's lists replace this level's lists. In single mode this level's
                    // employee ticks are then recomputed by id, since the child may have chosen
                    // someone else; in multi mode they are left as they are.
                    List<ContactEntity> list = (ArrayList<ContactEntity>) data.getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER);
                    preSelectorList.clear();
                    preSelectorList.addAll(list);
                    if (isRadio) {
                        selectorList.clear();
                        for (ContactEntity entity : contactList) {
                            boolean hasExist = false;
                            for (ContactEntity contact : list) {
                                if (entity.getEmployeeId() == contact.getEmployeeId()) {
                                    hasExist = true;
                                    break;
                                }
                            }
                            if (hasExist) {
                                entity.setIsSelector(true);
                                selectorList.add(entity);
                            } else {
                                entity.setIsSelector(false);
                            }
                        }
                    }

                    List<DepartmentEntity> departmentListss = (ArrayList<DepartmentEntity>) data.getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
                    Logger.unwritesdd(TAG, "resultok:" + departmentListss.size());
                    preSelectorDepartmentList.clear();
                    preSelectorDepartmentList.addAll(departmentListss);
                    updataDepartment();
                    updataContact();
                }
            } else if (resultCode == 16385) {
                if (data != null) {
                    List<ContactEntity> list = (ArrayList<ContactEntity>) data.getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER);
                    preSelectorList.clear();
                    preSelectorList.addAll(list);
                    List<DepartmentEntity> departmentListss = (ArrayList<DepartmentEntity>) data.getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
                    preSelectorDepartmentList.clear();
                    preSelectorDepartmentList.addAll(departmentListss);
                    onBack(16385);
                }
            }
        } else if (requestCode == 12291) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<ContactEntity> list = (ArrayList<ContactEntity>) data.getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER);
                    // The returned list becomes this level's ticked set, and each listed
                    // employee's flag is set by id membership.
                    selectorList.clear();
                    selectorList.addAll(list);
                    for (ContactEntity entity : contactList) {
                        boolean hasExist = false;
                        for (ContactEntity contact : list) {
                            if (entity.getEmployeeId() == contact.getEmployeeId()) {
                                hasExist = true;
                                break;
                            }
                        }
                        if (hasExist) {
                            entity.setIsSelector(true);
                        } else {
                            entity.setIsSelector(false);
                        }
                    }

                    // Single mode takes the returned list as the whole selection. Multi mode
                    // changes only this level's employees, removing the ones now unticked and
                    // adding the newly ticked ones, so other levels stay as they were.
                    if (isRadio) {
                        preSelectorList.clear();
                        preSelectorList.addAll(list);
                    } else {

                        for (ContactEntity entity : contactList) {
                            boolean hasExist = false;
                            for (ContactEntity contact : preSelectorList) {
                                if (entity.getEmployeeId() == contact.getEmployeeId()) {
                                    hasExist = true;
                                    if (!entity.isSelector()) {
                                        // The break right after remove stops the iteration over
                                        // preSelectorList before it is read again.
                                        preSelectorList.remove(contact);
                                    }
                                    break;
                                }
                            }
                            if (!hasExist) {
                                if (entity.isSelector()) {
                                    preSelectorList.add(entity);
                                }
                            }
                        }
                    }

                    updataContact();

                }
            }

        }

        // Runs for every result, so the title button matches the employee ticks even when nothing
        // was returned.
        setIsSelect();
    }

    /**
     * All are selected only when the counts match and are above zero. Example: 4 of 4 shows
     * cancel, while 0 of 0 shows select-all.
     */
    public void setIsSelect() {
        if (selectorList.size() == contactList.size() && selectorList.size() > 0) {
            isSlectedAll = true;
            commonTitleView.setTitleRightTxt(getString(R.string.cancel));
        } else {
            isSlectedAll = false;
            commonTitleView.setTitleRightTxt(getString(R.string.selected_all));
        }
    }

    /**
     * Returns both cross-level lists under the same keys this activity reads at start, so a parent
     * or the original caller can read them the same way, then finishes.
     */
    private void onBack(int resultCode) {
        Intent in = new Intent();
        in.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER, (Serializable) preSelectorList);
        in.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER, (Serializable) preSelectorDepartmentList);
        Logger.unwritesdd(TAG, "onBack:" + preSelectorDepartmentList.size());
        setResult(resultCode, in);
        finish();
    }
}
