/*
 * Lists one level of a school's organization tree, showing sub-departments first and then the
 * employees of the current level, in one adapter. The level comes from the orgId argument, where 0
 * is the root. The root level loads its departments from the network and saves every returned
 * organization to the LitePal table. A deeper level reads its children from that cached table.
 * Employees are always requested from the network for the current orgId. Event-bus updates reload
 * either list from the database. Every load ends in updataContact, which pushes the current lists
 * to the adapter and settles the empty view and the refresh spinner.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultContact;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultDepartment;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 部门列表/人员列表
 */
public class ActSchoolDepartment extends BasePlateFragment {

    private static final String TAG = "ActDepartment>>>>>>>>>>>>";


    /**
     * 自定义控件
     */
    CommonTitleView commonTitleView;

    /**
     * 系统控件
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView departmentRv;

    private View emptylist;
    private TextView txtEmpty;

    /**
     * 其他参数
     */
    private PinyinComparator pinyinComparator;
    /**
     * Organization id 0 marks the root level. ORG_ID_DEFAULT, -1, is used when no id argument is
     * passed, and initData then skips loading.
     */
    private static final long DEPT_ROOT_ID = 0;
    public static final long ORG_ID_DEFAULT = -1;
    List<ContactEntity> contactList;
    List<DepartmentEntity> depaartmentList;
    DepartmentAdapter departmentAdapter;

    private long orgId = DEPT_ROOT_ID;
    private String orgName;

    ContactDataManager contactDataManager;

    private String schoolid;
    private String schoolName;

    @Nullable
    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_department_layout, null);
        contactDataManager = new ContactDataManager();
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Depending on the event key, either the employee list or the department list is reloaded
        // from the database for the current orgId and refilled in place before the adapter is
        // updated.
        String type = event.getBundle().getString("key_event");
        if (type.equals("act_empolyee_update")) {
            contactList.clear();
            contactList.addAll(contactDataManager.getEmployeeListByOrgIdFromDb(orgId));
            updataContact();
        } else if (type.equals("act_org_update")) {
            depaartmentList.clear();
            depaartmentList.addAll(contactDataManager.getDepartmentListByOrgIdFromDb(orgId));
            updataContact();
        }
    }

    /**
     * 视图初始化
     */
    private void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        departmentRv = (RecyclerView) view.findViewById(R.id.department_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        departmentRv.setLayoutManager(linearLayoutManager);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateOrgAndEmp();
            }
        });
        emptylist = view.findViewById(R.id.emptylayout);
        txtEmpty = (TextView) emptylist.findViewById(R.id.emptpy_txt);
        ((ImageView) emptylist.findViewById(R.id.empty_img)).setImageResource(R.drawable.person_empty);
        txtEmpty.setText("当前部门没有人员信息");
    }

    /**
     * 数据初始化
     */
    private void initData() {
        //定义adapter
        depaartmentList = new ArrayList<>();
        contactList = new ArrayList<>();
        schoolid = getArguments().getString("schoolid");
        schoolName = getArguments().getString("schoolname");
        departmentAdapter = new DepartmentAdapter(depaartmentList, contactList, false, true);
        departmentAdapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //判断是否为空白区域
                if (position < departmentAdapter.getTopItem()) {
                    return;
                }
                if (position < departmentAdapter.getTopItem() + depaartmentList.size()) {
                    //进入子部门
                    intentToDepartmentContact(depaartmentList.get(position - departmentAdapter.getTopItem()).getOrgId(),
                            depaartmentList.get(position - departmentAdapter.getTopItem()).getName());
                    return;
                }
                intentToOtherInfo(contactList.get(position - departmentAdapter.getTopItem() - depaartmentList.size()).getEmployeeId());
            }
        });
        departmentAdapter.setOnItemRightClickListener(new DepartmentAdapter.OnItemRightClickListener() {
            @Override
            public void onRithContentClick(String mobile) {
                CommonUtils.intentToDial(getActivity(), mobile);
            }
        });
        departmentAdapter.setSearchTextClickListener(new DepartmentAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        departmentRv.setAdapter(departmentAdapter);
        //获取orgId
        orgId = getArguments().getLong(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, ORG_ID_DEFAULT);
        orgName = getArguments().getString(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME);
        // The title goes to the host activity, which must be an ActSchoolContacts. A missing or
        // empty name falls back to a fixed label.
        if (orgName != null && orgName.length() > 0) {
            ((ActSchoolContacts) getActivity()).setTitles(orgName);
        } else {
            ((ActSchoolContacts) getActivity()).setTitles("部门列表");
        }

        // The spinner stays on until updateEmpty runs at the end of a load.
        refreshLayout.setRefreshing(true);
        if (orgId >= DEPT_ROOT_ID) {
            loadDataFromDB();
        }
    }

    /**
     * 加载数据
     */
    private void loadDataFromDB() {
        //获取子一级的组织和当前组织的人员
        depaartmentList = new ArrayList<>();
        // Below the root, child departments come from rows cached by an earlier root load, matched
        // on parentId. A row whose id equals orgId is skipped so the level does not list itself.
        // At the root the list stays empty here until the network reply fills it.
        if (orgId != DEPT_ROOT_ID) {
            List<ResultDepartment> list = DataSupport.where("parentId = ?", String.valueOf(orgId)).find(ResultDepartment.class);
            for (ResultDepartment resultDepartment : list) {
                if (resultDepartment.getOrganizationId() == orgId) {
                    continue;
                }
                depaartmentList.add(new DepartmentEntity(resultDepartment.getOrganizationId(), "", resultDepartment.getName(), resultDepartment.getTotalCount()));
            }
        }
        updateOrgAndEmp();
    }

    /**
     * 更新组织和人员
     */
    private void updateOrgAndEmp() {
        //获取根
        if (orgId == DEPT_ROOT_ID) {
            // The organization list is requested only for the root. It builds the root's direct
            // children and also refreshes the cache that deeper levels read.
            RequestHttp.inquireOrganizationListGlobal(schoolid, new RequestStringCallback() {
                @Override
                public void onSuccess(RequestStringResult requestStringResult, int i) {
                    Log.e("ActSchoolDepartment", "inquireOrganizationListGlobal" + requestStringResult.datas);
                    depaartmentList = new ArrayList<>();
                    List<ResultDepartment> list = JsonUtil.getList(requestStringResult.datas, ResultDepartment.class);
                    for (ResultDepartment resultDepartment : list) {
                        // Only organizations whose parentId equals the current orgId (0 here) are
                        // shown, and the root itself is excluded.
                        if (orgId != resultDepartment.getParentId()) {
                            continue;
                        }
                        if (resultDepartment.getOrganizationId() == orgId) {
                            continue;
                        }
                        depaartmentList.add(new DepartmentEntity(resultDepartment.getOrganizationId(),
                                "", resultDepartment.getName(), resultDepartment.getTotalCount()));
                    }
                    // Each received organization's stored row is deleted by id, and then all rows
                    // are saved. This leaves one row per received id for later parentId queries.
                    for (ResultDepartment resultDepartment : list) {
                        DataSupport.deleteAll(ResultDepartment.class, "organizationId = ?",
                                String.valueOf(resultDepartment.getOrganizationId()));
                    }
                    DataSupport.saveAll(list);
                    updataContact();

                }

                @Override
                public void onFailed(RequestStringResult requestStringResult, int i) {
                    Log.e("ActSchoolDepartment", "inquireOrganizationListGlobal" + requestStringResult.datas);
                    // On failure the reply's datas text is shown as a toast, and the adapter is
                    // refreshed with the lists as they stand.
                    ToastUtil.showShort(YxOaApplication.context, requestStringResult.datas);

                    updataContact();
                }
            });
        }
        // The employee request is sent for every orgId, independently of the organization request.
        // Each callback calls updataContact, so the first to finish hides the spinner and the
        // later one updates the lists again.
        RequestHttp.inquireEmployeePositionListByOrgIdGlobal(orgId, schoolid, 100000, 1,
                new RequestStringCallback() {
                    @Override
                    public void onSuccess(RequestStringResult requestStringResult, int i) {
                        List<ResultContact> list = JsonUtil.getList(requestStringResult.datas, ResultContact.class);
                        // A new list replaces the field rather than being filled in place, so
                        // updataContact must pass the field to the adapter.
                        contactList = new ArrayList<>();
                        for (ResultContact resultContact : list) {
                            contactList.add(new ContactEntity(resultContact.getEmployeeId(),
                                    resultContact.getPhotoId(),
                                    resultContact.getName(),
                                    resultContact.getPositionNames(),
                                    resultContact.getAccountId(),
                                    resultContact.getMobile(),
                                    resultContact.getTelephone(),
                                    resultContact.getPy(),
                                    Integer.valueOf(resultContact.getGender())));
                        }
                        updataContact();
                    }

                    @Override
                    public void onFailed(RequestStringResult requestStringResult, int i) {
                        // On failure the previous contact list is kept and only the message is
                        // shown.
                        ToastUtil.showShort(YxOaApplication.context, requestStringResult.datas);

                        updataContact();

                    }
                });
    }

    /**
     * 跳转查看他人信息
     */
    private void intentToOtherInfo(long employeeId) {
        Intent intent = new Intent(getActivity(), ActOtherInfo.class);
        intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, employeeId);
        intent.putExtra("schoolid", schoolid);
        startActivity(intent);
    }

    /**
     * 跳转二级菜单
     */
    private void intentToDepartmentContact(long departmentId, String name) {
        ((ActSchoolContacts) getActivity()).intoDep(schoolid, schoolName, departmentId, name);
    }

    /**
     * 跳转查询
     */
    private void intentToInquery() {
        Intent intent = new Intent(getActivity(), ActContactInquery.class);
        // Hands the search screen the contacts currently loaded for this level.
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER, (Serializable) contactList);
        startActivity(intent);
    }

    /**
     * 更新组织和人员列表
     */
    public void updataContact() {
        // Passes the current field references, because the loaders replace depaartmentList and
        // contactList instead of refilling the ones the adapter was built with.
        departmentAdapter.updateListView(depaartmentList, contactList);
        updateEmpty();
    }

    /**
     * 更新为空状态
     */
    private void updateEmpty() {
        // The empty view replaces the list only when the adapter reports zero items. Either way
        // the refresh spinner is cleared here.
        if (departmentAdapter.getItemCount() == 0) {
            emptylist.setVisibility(View.VISIBLE);
            departmentRv.setVisibility(View.GONE);
        } else {
            emptylist.setVisibility(View.GONE);
            departmentRv.setVisibility(View.VISIBLE);
        }
        refreshLayout.setRefreshing(false);
    }
}
