/*
 * Lists the company entries passed in by the previous screen and, on a tap, switches the session
 * to the chosen one. A tap goes through bindSchool, which asks the server to select the tenant.
 * Only on success does inquireMine fetch this account's employee record there, and only when at
 * least one record comes back does afterInquireMineSuccess store account, employee and tenant
 * values in SharePreferencesManagers, write the employee row locally and open the main screen. One
 * progress bar serves both requests. Back and the title's left button both log out instead of
 * closing.
 */
package com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view.ActNoSchoolTip;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.view.DialogEixtSchool;
import com.garlerel.yxsmarteducationlibrary.view.DividerLineDecoration;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ActSelectSchool extends BaseActYx {
    //用于接收上一个页面所携带的手机号数据
    private String phoneNum;
    private final static String TAG = ActSelectSchool.class.getSimpleName();
    public final static String COMPANY_LIST_ACCOUNT_ENTITY_LIST = "companyListAccountEntityList";

    private TextView tvExchangeCompany;
    private RecyclerView rvSelectSchool;
    private ProgressBar progressBar;

    /**
     * Raw list read from the intent extra and handed to the adapter, which treats every element as
     * a CompanyListAccountEntity, so the sender must put only such entries in it.
     */
    private ArrayList companyListAccountEntityList;

    DialogEixtSchool dialogEixtSchool;

    /**
     * 列表适配器
     */
    SelectSchoolAdapter selectSchoolAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_school);
        //获得选择学校列表
        companyListAccountEntityList = (ArrayList) getIntent().getSerializableExtra(COMPANY_LIST_ACCOUNT_ENTITY_LIST);
        // Used only to be saved as the pre-login account once a school is bound; null when the
        // extra is absent.
        phoneNum = getIntent().getStringExtra("phoneNum");
        System.out.println("dddddd:size" + companyListAccountEntityList.size());
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rvSelectSchool = (RecyclerView) findViewById(R.id.rv_select_school);
        tvExchangeCompany = (TextView) findViewById(R.id.tv_exchange_company);
        // Stays hidden until a bind request starts; bindSchool's onBefore shows it.
        progressBar.setVisibility(View.GONE);

        //添加分隔线
        DividerLineDecoration dld = new DividerLineDecoration(1);
        // getDimension returns pixels as a float and the cast drops any fraction, so the divider
        // is a whole number of pixels thick.
        dld.setSize((int) getResources().getDimension(R.dimen.space_0_5));
        dld.setColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.scheme_divider));
        rvSelectSchool.addItemDecoration(dld);

        initView(rvSelectSchool);
    }

    private void initView(RecyclerView mSelectUnitList) {
        initTitle();
        tvExchangeCompany.setText(R.string.click_enter_company);
        // Passing true means a row tap only reports through the callback below; the adapter opens
        // its company-detail screen only when this flag is false.
        selectSchoolAdapter = new SelectSchoolAdapter(this, companyListAccountEntityList, true);
        selectSchoolAdapter.setIItemClick(new SelectSchoolAdapter.IItemClick() {

            @Override
            public void onItemClick(CompanyListAccountEntity companyListAccountEntity) {
                bindSchool(companyListAccountEntity);
            }
        });

        // Registered with the same handler as the item click, so either callback starts the same
        // bind flow.
        selectSchoolAdapter.setIUnBelongClick(new SelectSchoolAdapter.IUnBelongClick() {
            @Override
            public void onUnBelogClick(final CompanyListAccountEntity companyListAccountEntity) {
                bindSchool(companyListAccountEntity);
            }
        });

        //添加适配器
        mSelectUnitList.setAdapter(selectSchoolAdapter);
        mSelectUnitList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 点击“公司id”绑定学校
     */
    private void bindSchool(final CompanyListAccountEntity companyListAccountEntity) {

        // The tenant account id, not the tenant id, is what identifies the chosen entry in this
        // request.
        RequestHttp.selectTenant(
                String.valueOf(companyListAccountEntity.getTenantAccountId()),
                new RequestStringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(RequestStringResult result, int id) {
                        // In this request only failure hides the bar; the server's message is
                        // shown as a long toast and the user stays on the list.
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showLong(ActSelectSchool.this, result.message);
                    }

                    // The bar is not hidden here; it stays visible through the follow-up request,
                    // whose onAfter hides it.
                    @Override
                    public void onSuccess(RequestStringResult result, int id) {
                        inquireMine(companyListAccountEntity);
                    }
                });
    }


    /**
     * 根据当前账户、当前公司ID 获取我在当前公司 的 员工信息
     */
    private void inquireMine(final CompanyListAccountEntity companyListAccountEntity) {
        // Receives no tenant id and is called only from selectTenant's success handler, so the
        // employee lookup always follows the tenant switch.
        RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(new RequestStringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Hides the bar that bindSchool's onBefore showed; onFailed in this callback does
                // not touch it.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ToastUtil.showLong(ActSelectSchool.this, result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                List<EmployeeListResult> ports = JsonUtil.getList(result.datas, EmployeeListResult.class);
                // Only the first employee record is used; an empty list does nothing, leaving the
                // user on this screen.
                if (ports.size() > 0) {
                    afterInquireMineSuccess(companyListAccountEntity, ports.get(0));
                }
            }
        });
    }

    /**
     * 获取当前帐户在当前公司的员工信息，成功后执行
     */
    public void afterInquireMineSuccess(CompanyListAccountEntity companyListAccountEntity, EmployeeListResult employeeListresult) {
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(employeeListresult.getAccountId());
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(employeeListresult.getEmployeeId());
        SharePreferencesManagers.INSTANCE.setPreLoginAccount(phoneNum);
        SharePreferencesManagers.INSTANCE.setUserId(String.valueOf(employeeListresult.getEmployeeId()));
        SharePreferencesManagers.INSTANCE.setTenantId(String.valueOf(companyListAccountEntity.getTenantId()));
        SharePreferencesManagers.INSTANCE.setTenantType(String.valueOf(companyListAccountEntity.getTenantType()));
        SharePreferencesManagers.INSTANCE.setTenantName(companyListAccountEntity.getCompanyName());
        // Runs after all tenant values are stored; cloudId is read only afterwards, just before
        // the employee row is written.
        CommonUtils.initDb();//刷新数据库
        String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
        // The condition matches on cloudId and employee id, so saveOrUpdate updates an existing
        // row for this pair or inserts one, and binding the same school again does not add a
        // second row.
        employeeListresult.toDbRecord(cloudId).saveOrUpdate(
                "cloudId = ? and employeeId = ?", cloudId, String.valueOf(employeeListresult.getEmployeeId()));
        intentToMain();
    }


    /**
     * The left button logs out instead of going back, matching the back-key handling in onKeyDown.
     */
    private void initTitle() {
        CommonTitleView mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(R.string.belong_companys);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);

        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onRightClick() {
            }

            @Override
            public void onLeftClick() {
                CommonUtils.logoutSet();
            }

            @Override
            public void onCenterClick() {
            }
        });
    }

    /**
     * 跳转到未绑定学校的提示页面
     */
    private void startToActNoSchoolTip() {
        Intent intent = new Intent(ActSelectSchool.this, ActNoSchoolTip.class);
        startActivity(intent);
        // finish removes this screen, so backing out of the tip screen does not return here.
        finish();
    }

    public void intentToMain() {
        // Passes along the intent that started this screen.
        CommonUtils.goToMain(ActSelectSchool.this, getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) after logging out, so the system never just
        // finishes this activity; every other key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.logoutSet();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
