/*
 * Shows one level of the contact directory: its sub-departments followed by its employees in a
 * single RecyclerView, read first from the local database and then refreshed over the network. The
 * org id and name arrive as Intent extras. Tapping a department opens another instance of this
 * same screen for that child id, so the user drills down level by level; tapping an employee opens
 * ActOtherInfo. The two lists are owned here and passed to DepartmentAdapter, and list changes go
 * through updataContact so the adapter and the empty-state view stay in step. Event-bus messages
 * reload one list or the other from the database.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 部门列表界面
 */

public class ActDepartment extends BaseActYx {

    private static final String TAG = "ActDepartment>>>>>>>>>>>>";
    /**
     * Used when the Intent carries no org id; a negative id makes initData skip the database load
     * and the first network fetch.
     */
    public static final long ORG_ID_DEFAULT = -1;
    /**
     * Id of the top level; only at this level does updateOrgAndEmp also request the department
     * list from the network.
     */
    private static final long DEPT_ROOT_ID = 0;
    CommonTitleView commonTitleView;
    RecyclerView departmentRv;

    DepartmentAdapter departmentAdapter;
    /**
     * Sub-departments of orgId; in the adapter they come right after its top items and before the
     * employees.
     */
    List<DepartmentEntity> depaartmentList;
    /**
     * Employees of orgId, placed after all departments; this is also the list handed to the search
     * screen.
     */
    List<ContactEntity> contactList;

    private String orgName;
    /**
     * Starts at the root id, but initData always overwrites it from the Intent, so it becomes -1
     * when the extra is missing.
     */
    private long orgId = DEPT_ROOT_ID;

    SwipeRefreshLayout refreshLayout;

    ContactDataManager contactDataManager;

    private PinyinComparator pinyinComparator;
    private TextView txtEmpty;
    private View emptylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_layout);
        // Created before initData, which may already query it through loadDataFromDB.
        contactDataManager = new ContactDataManager();

        // Views must exist first, because initData attaches the adapter to departmentRv and may
        // set the title text.
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        // An employee update reloads only contactList and an org update reloads only
        // depaartmentList, both from the database for the current orgId. The lists are cleared and
        // refilled in place rather than replaced, so the references held since initData stay the
        // ones shown.
        String keyEvent = myEvent.getBundle().getString("key_event");
        if (keyEvent.equals("act_empolyee_update")) {
            contactList.clear();
            contactList.addAll(contactDataManager.getEmployeeListByOrgIdFromDb(orgId));
            updataContact();
        } else if (keyEvent.equals("act_org_update")) {
            depaartmentList.clear();
            depaartmentList.addAll(contactDataManager.getDepartmentListByOrgIdFromDb(orgId));
            updataContact();
        }
    }

    private void initView() {
        initTitle();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        departmentRv = (RecyclerView) findViewById(R.id.department_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        departmentRv.setLayoutManager(linearLayoutManager);
        // The empty-state layout is set up once here; updateEmpty later only toggles its
        // visibility against the list.
        emptylist = findViewById(R.id.emptylayout);
        txtEmpty = (TextView) emptylist.findViewById(R.id.emptpy_txt);
        ImageView emptyImg= (ImageView) emptylist.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.drawable.person_empty);
        txtEmpty.setText("当前部门没有人员信息");

    }

    private void initData() {

        depaartmentList = new ArrayList<>();
        contactList = new ArrayList<>();
        departmentAdapter = new DepartmentAdapter(depaartmentList, contactList, false, true);

        departmentAdapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions below getTopItem are the adapter's header rows and are ignored.
                // Example with topItem 1, three departments and two employees: position 0 returns,
                // position 2 maps to department index 1, and position 5 maps to employee index 5 -
                // 1 - 3 = 1.
                if (position < departmentAdapter.getTopItem())
                    return;
                if (position < depaartmentList.size() + departmentAdapter.getTopItem()) {
                    intentToDepartmentContact(depaartmentList.get(position
                            - departmentAdapter.getTopItem()).getOrgId(), depaartmentList.get(position
                            - departmentAdapter.getTopItem()).getName());
                } else {
                    intentToOtherInfo(contactList.get(position - departmentAdapter.getTopItem()
                            - depaartmentList.size()).getEmployeeId());
                }
            }
        });

        departmentAdapter.setOnItemRightClickListener(new DepartmentAdapter.OnItemRightClickListener() {
            @Override
            public void onRithContentClick(String telPhone) {
                CommonUtils.intentToDial(ActDepartment.this, telPhone);
            }
        });

        departmentAdapter.setSearchTextClickListener(new DepartmentAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });

        departmentRv.setAdapter(departmentAdapter);

        // Read after the adapter is attached, so rows appear as soon as loadDataFromDB fills the
        // lists.
        orgId = getIntent().getLongExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, ORG_ID_DEFAULT);
        orgName = getIntent().getStringExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME);

        if (orgName != null && orgName.length() > 0)
            commonTitleView.setTiteText(orgName);


        // With a missing or negative id the screen stays empty and no request is made until the
        // user swipes to refresh.
        if (orgId >= 0) {
            loadDataFromDB();
        }

        // A swipe refreshes from the network only; the local lists are not reloaded here.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateOrgAndEmp();//更新数据
            }
        });
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.department);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);

        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                ActDepartment.this.finish();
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
     * Appends database rows for orgId to both lists and shows them only if at least one list has
     * entries, then always starts a network refresh. It runs once from initData, while both lists
     * are still empty, so appending does not duplicate rows.
     */
    private void loadDataFromDB() {
        depaartmentList.addAll(contactDataManager.getDepartmentListByOrgIdFromDb(orgId));
        contactList.addAll(contactDataManager.getEmployeeListByOrgIdFromDb(orgId));
        if (depaartmentList.size() > 0 || contactList.size() > 0)
            updataContact();//updata显示
        updateOrgAndEmp();
    }


    /**
     * Departments are requested from the network only when orgId is the root id 0, while employees
     * are requested for any id. Only the employee request's onStart and onFinish drive the refresh
     * spinner. The lists passed to success are not used here; the shown lists change only through
     * loadDataFromDB and onEvent.
     */
    private void updateOrgAndEmp() {
        if (orgId == DEPT_ROOT_ID) {
            contactDataManager.getDepartmentListByOrgIdFromNet(new ContactDataManager.NetCallBack() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void success(List<ContactEntity> contactEntityList) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    }
            );
        }
        contactDataManager.getEmployeeListByOrgIdFromNet(orgId, new ContactDataManager.NetCallBack() {
            @Override
            public void onStart() {
                // A swipe already shows the spinner, so it is only switched on here when the fetch
                // started from loadDataFromDB.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void success(List<ContactEntity> contactEntityList) {

            }

            @Override
            public void onFinish() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    //跳转至其他人信息
    private void intentToOtherInfo(long employeeId) {
        Intent intent = new Intent(this, ActOtherInfo.class);
        intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, employeeId);
        startActivity(intent);
    }

    /**
     * Opens a new ActDepartment above this one with the child org's id and name, so Back returns
     * to the parent level.
     */
    private void intentToDepartmentContact(long orgId, String orgName) {
        Intent intent = new Intent();
        intent.setClass(this, ActDepartment.class);
        intent.putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, orgId);
        intent.putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME, orgName);
        startActivity(intent);
    }

    private void intentToInquery() {
        Intent intent = new Intent(this, ActContactInquery.class);
        // contactList is the ArrayList created in initData, which makes the Serializable cast
        // hold; only employees are passed, not departments.
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER, (Serializable) contactList);
        startActivity(intent);
    }

    /**
     * Pushes both lists to the adapter, then recomputes the empty state from the adapter's item
     * count.
     */
    public void updataContact() {
        departmentAdapter.updateListView(depaartmentList, contactList);
        updateEmpty();
    }


    private void updateEmpty() {
        // The empty layout and the list are never shown together; which one appears depends only
        // on the adapter's item count.
        if (departmentAdapter.getItemCount() == 0) {
            emptylist.setVisibility(View.VISIBLE);
            departmentRv.setVisibility(View.GONE);
        } else {
            emptylist.setVisibility(View.GONE);
            departmentRv.setVisibility(View.VISIBLE);
        }
    }
}
