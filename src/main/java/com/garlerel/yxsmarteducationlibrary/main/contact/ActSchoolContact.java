/*
 * Hosts a FragmentContact for one school, identified by the "id" and "name" extras, and keeps that
 * school's employee list cached in the LitePal table. initView looks for an existing fragment, and
 * initData adds one only if none was found, then fetches employees. Each fetch stores the
 * employees under the school's tenant id and tells the fragment to refresh. The fragment can call
 * back through RefreshListener to fetch again.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 学校通讯录
 */
public class ActSchoolContact extends BaseActYx implements RefreshListener {


    private FragmentContact fragmentContact;
    private String schoolid;
    private String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolcontact);
        initView();
        initData();
    }

    private void initData() {
        schoolid = getIntent().getStringExtra("id");
        schoolName = getIntent().getStringExtra("name");
        // initView may already have found a fragment in R.id.left_fragment. A new one is created
        // and added only when none exists, so a second copy is not stacked in the container.
        if (fragmentContact == null) {
            fragmentContact = FragmentContact.newInstance(schoolid, schoolName, this);
            addFragmentToActivity(getSupportFragmentManager(), fragmentContact, R.id.left_fragment);
        }
        getData();
    }

    private void getData() {
        RequestHttp.inquireEmployeePhoneListGlobal(schoolid, new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult requestStringResult, int i) {
                List<EmployeeListResult> employeeList = JsonUtil.getList(requestStringResult.datas,
                        EmployeeListResult.class);
                for (EmployeeListResult result : employeeList) {
                    // schoolid must parse as a long. Every returned employee is tagged with it so
                    // that cached rows can be replaced per school.
                    result.setTenantId(Long.parseLong(schoolid));
                }
                // Old rows for this school are deleted only when the reply holds at least one
                // employee, so an empty reply leaves the cached contacts in place.
                if (employeeList.size() > 0) {
                    DataSupport.deleteAll(EmployeeListResult.class, "tenantId = ?", schoolid);
                }
                DataSupport.saveAll(employeeList);
                // The fragment is refreshed only after the rows are saved. A failed request leaves
                // both the cache and the fragment unchanged.
                fragmentContact.refresh();
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int i) {
            }
        });
    }

    private void initView() {
        fragmentContact = (FragmentContact) getSupportFragmentManager().findFragmentById(R.id.left_fragment);
    }

    /**
     * @param fragmentManager
     * @param fragment
     * @param fromid          容器布局ID
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int fromid) {
        // commit() schedules the add rather than running it at once, so the fragment attaches
        // after this call returns.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fromid, fragment);
        transaction.commit();
    }

    @Override
    public void refresh(String schoolId, FragmentContact fragmentContact) {
        // Both arguments are ignored. The fetch always uses the schoolid from the launching
        // Intent.
        getData();
    }
}
