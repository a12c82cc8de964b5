/*
 * Shows one company or school the user belongs to, and lets them switch their session to it or
 * leave it. The screen first fills from the entry passed in the intent, then replaces that with
 * the detail fetched from the server. Switching is two requests in a row: selectTenant, then the
 * current-employee query. Its success writes the new tenant and employee into
 * SharePreferencesManagers, refreshes the local employee row and opens the main screen. Leaving
 * calls quitCompanyAccount; it then logs out if the left tenant is the current one, and otherwise
 * posts an event and closes.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.SchoolDetailEntity;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.SchoolPhaseEntity;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil;
import com.garlerel.yxsmarteducationlibrary.view.DialogEixtSchool;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

import okhttp3.Request;

public class ActCompanyDetail extends BaseActYx {
    private ImageView mLogo;
    private ProgressBar progressBar;

    private TextView schoolName;
    private TextView address;
    private TextView tvExchangeCompany;
    private TextView tvExitCompany;
    /**
     * Detail shown in the header; it starts as a placeholder built from the intent entry and is
     * replaced by the first record from the server.
     */
    SchoolDetailEntity detailEntity;//学校对象
    DialogEixtSchool dialogEixtSchool;
    private List<CompanyListAccountEntity> entities;
    /**
     * Company entry from the intent; initData dereferences it without a check, so callers must
     * supply the extra, and both buttons and every request use its ids.
     */
    CompanyListAccountEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_company_detail);
        initView();
        initData();
    }

    private void initView() {
        initTitle();
        mLogo = (ImageView) findViewById(R.id.logo);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        schoolName = (TextView) findViewById(R.id.school_name);
        address = (TextView) findViewById(R.id.address);
        tvExchangeCompany = (TextView) findViewById(R.id.tv_exchange_company);
        tvExitCompany = (TextView) findViewById(R.id.tv_exit_company);
        // Starts hidden; each request's onBefore shows it and onAfter or onFailed hides it again.
        progressBar.setVisibility(View.GONE);
    }

    private void initData() {
        // Both extras are Serializable values put into the launching intent under the AppConfig
        // keys.
        entity = (CompanyListAccountEntity) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_COMPANY_DETAIL_ENTITY);
        entities = (List<CompanyListAccountEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_COMPANY_DETAIL_ENTITY_LIST);
        // Fills the header from the list entry at once so logo and name appear before the network
        // answers; the address stays empty until the detail query supplies one.
        detailEntity = new SchoolDetailEntity();
        detailEntity.setLogoUuid(entity.getLogoUuid());
        detailEntity.setSchoolName(entity.getCompanyName());
        detailEntity.setAddress("");
        detailEntity.setSchoolId(String.valueOf(entity.getTenantId()));
        setEntity(detailEntity);
        // Asynchronous; if it fails or returns an empty list, the placeholder above stays on
        // screen.
        inquireSchoolDetailGlobal(String.valueOf(entity.getTenantId()));
        tvExchangeCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tenant ids are compared as strings, e.g. tenantId 12 becomes "12" and matches a
                // stored "12", so the current school is never rebound and only a toast is shown.
                if (String.valueOf(entity.getTenantId()).equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
                    ToastUtil.showShort(ActCompanyDetail.this, getString(R.string.current_school_is_bind));
                    return;
                }
                bindSchool(entity);
            }

        });
        tvExitCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click; confirming first closes it and then starts
                // the exit request.
                dialogEixtSchool = new DialogEixtSchool(ActCompanyDetail.this);
                dialogEixtSchool.setItemClick(new DialogEixtSchool.OnItemClick() {
                    @Override
                    public void okClick() {
                        dialogEixtSchool.cancel();
                        exitSchool(entity);
                    }
                });
                dialogEixtSchool.show();
                dialogEixtSchool.setContent("您被" + entity.getCompanyName() + "管理员加入该单位，若您不属于该单位，可以选择退出");
            }
        });

    }

    private void setEntity(SchoolDetailEntity detailEntity) {
        ImageLoaderUtil.displayHead(mLogo, RequestConfig.buildHeadImgUrl(detailEntity.getLogoUuid()), -1);
        schoolName.setText(detailEntity.getSchoolName());
        address.setText(detailEntity.getAddress());
    }


    private void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.my_company_detail);
        titleView.setLfetRight(true, false);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                ActCompanyDetail.this.finish();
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
     * Fetches the school detail by tenant id and shows the first record of the returned list; a
     * failure only toasts the server message.
     */
    private void inquireSchoolDetailGlobal(final String schoolId) {
        RequestHttp.inquireSchoolDetailGlobal(schoolId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                Toast.makeText(ActCompanyDetail.this.getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // result.datas is parsed as a JSON list of SchoolDetailEntity, and only its first
                // element is used.
                List<SchoolDetailEntity> dataList = JsonUtil.getList(result.datas, SchoolDetailEntity.class);
                if (dataList.size() > 0) {
                    SchoolDetailEntity entity = dataList.get(0);
                    if (entity != null && !StringUtils.isEmpty(entity.getPhaseList())) {
                        List<SchoolPhaseEntity> phaseList = JsonUtil.getList(entity.getPhaseList(), SchoolPhaseEntity.class);
                    }
                    // Overwrites the placeholder, so the logo, name and address now all come from
                    // the server record.
                    detailEntity = entity;
                    setEntity(detailEntity);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.KEYCODE_BACK) {
            YxOaApplication.getInstance().clear();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 成员动态登陆单位
     */
    private void bindSchool(final CompanyListAccountEntity entity) {
        // Step one of switching: selectTenant is keyed by the tenant account id, not the tenant id
        // used elsewhere on this screen.
        RequestHttp.selectTenant(String.valueOf(entity.getTenantAccountId()), new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                // No onAfter is overridden here, so the failure path hides the spinner itself; on
                // success it stays visible through the chained employee query.
                progressBar.setVisibility(View.GONE);
                ToastUtil.showLong(ActCompanyDetail.this, result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // Chains the second request only after the server has accepted the tenant
                // selection.
                inquireMine(entity);
            }
        });
    }

    private void inquireMine(final CompanyListAccountEntity entity) {
        // Step two: reads the caller's employee record for the newly selected tenant, and its
        // onAfter finally hides the spinner shown by bindSchool.
        RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(new RequestStringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ToastUtil.showLong(ActCompanyDetail.this, result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                List<EmployeeListResult> dataList = JsonUtil.getList(result.datas, EmployeeListResult.class);
                // An empty list ends the switch silently, with nothing stored and no navigation.
                if (dataList.size() > 0) {
                    afterInquireMineSuccess(entity, dataList.get(0));
                }
            }
        });
    }

    /**
     * Commits the switch locally: clears notifications, stores the employee, account, user and
     * tenant values, then refreshes the local employee row and opens the main screen.
     */
    public void afterInquireMineSuccess(final CompanyListAccountEntity entity, EmployeeListResult employeeListResult) {
        // Resetting the plugin update time to 0 marks plugin data as never updated for the new
        // tenant.
        SharePreferencesManagers.INSTANCE.setAppPluginUpdateTime(0L);
        NotificationUtil.clearAll(YxOaApplication.getInstance());
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(employeeListResult.getEmployeeId());
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(employeeListResult.getAccountId());
        SharePreferencesManagers.INSTANCE.setUserId(String.valueOf(employeeListResult.getEmployeeId()));
        // Tenant id, type and name come from the list entry, while the employee and account ids
        // come from the server record.
        SharePreferencesManagers.INSTANCE.setTenantId(String.valueOf(entity.getTenantId()));
        SharePreferencesManagers.INSTANCE.setTenantType(String.valueOf(entity.getTenantType()));
        SharePreferencesManagers.INSTANCE.setTenantName(entity.getCompanyName());
        // Runs only after every new id above has been stored.
        CommonUtils.initDb();

        String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
        // The conditions match on cloud id and employee id, so switching to the same tenant again
        // updates that row instead of adding a second one.
        employeeListResult.toDbRecord(cloudId).saveOrUpdate("cloudId = ? and employeeId = ?", cloudId,
                String.valueOf(employeeListResult.getEmployeeId()));


        // Passes this screen's intent on to CommonUtils.goToMain.
        CommonUtils.goToMain(this, getIntent());
    }

    /**
     * 成员动态退出单位
     */
    private void exitSchool(final CompanyListAccountEntity entity) {

        // Leaving is keyed by tenant id, and the request only starts after the dialog is
        // confirmed.
        RequestHttp.quitCompanyAccount(String.valueOf(entity.getTenantId()), new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ToastUtil.showLong(ActCompanyDetail.this, "退出该学校失败");
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                ToastUtil.showLong(ActCompanyDetail.this, "成功退出单位-" + entity.getCompanyName());
                // Leaving the tenant that is currently logged in ends the session through
                // CommonUtils.logoutSet.
                if (String.valueOf(ActCompanyDetail.this.entity.getTenantId()).equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
                    CommonUtils.logoutSet();
                } else {
                    // For any other tenant, listeners get an event named act_company_detail_exit
                    // carrying the tenant id, and then only this screen closes.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_event", "act_company_detail_exit");
                    bundle.putLong("key_act_company_detail_exit", entity.getTenantId());
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                    finish();
                }

            }
        });

    }
}
