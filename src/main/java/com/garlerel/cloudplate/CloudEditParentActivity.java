/*
 * Base for cloud-drive screens that can share files. The file to share is kept in
 * sharePlateEntity, and the colleague picker's result comes back through onActivityResult.
 * shareFile then sends the file id, the chosen employees and the sender's and company's names to
 * the server. The page's progress bar shows while the request runs, and a success posts an event
 * bus message so other screens can react.
 */
package com.garlerel.cloudplate;

import android.content.Intent;
import android.os.Bundle;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorEmployee;
import com.garlerel.yxteacher.jj.R;

import org.litepal.crud.DataSupport;

import java.util.List;

import okhttp3.Request;

/**
 * 可以编辑、分享文件的网盘界面的基类。文件操作对话框把要分享的文件交给 {@link #setSharePlateEntity}，
 * 再打开同事选择页（请求码 {@link #SHARE_TO_COLLEAGUE}）；选好的同事在这里收到，文件分享给他们。
 */
public abstract class CloudEditParentActivity extends CloudParentActivity {

    /** 同事选择页的请求码 */
    private static final int SHARE_TO_COLLEAGUE = 10010;

    /**
     * Set before the picker opens and read when its result arrives; it is never cleared, so a
     * later picker result reuses the last file.
     */
    private PlateEntity sharePlateEntity;

    public void setSharePlateEntity(PlateEntity sharePlateEntity) {
        this.sharePlateEntity = sharePlateEntity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the picker's request code, an OK result with data, and a file already
        // chosen; anything else is ignored once the base class has seen it.
        if (requestCode == SHARE_TO_COLLEAGUE && resultCode == RESULT_OK && data != null && sharePlateEntity != null) {
            shareFile(data, String.valueOf(sharePlateEntity.getFileId()));
        }
    }

    /**
     * 把文件分享给同事选择页返回的同事（JSON 在 "data" 中）。
     */
    private void shareFile(Intent data, String fileId) {
        String originToIds = data.getStringExtra("data");
        if (StringUtils.isEmpty(originToIds)) {
            return;
        }
        List<SelectorEmployee> employees = JsonUtil.getList(originToIds, SelectorEmployee.class);
        // Looks up the current employee and company in the local LitePal database for the sender's
        // and company's names; a missing row gives an empty name rather than stopping the share.
        Employee employee = DataSupport.where("cloudId = ? and employeeId = ?", SharePreferencesManagers.INSTANCE.getCloudId(),
                String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId())).findFirst(Employee.class);
        CompanyListAccountEntity company = DataSupport.where("tenantId = ?", String.valueOf(SharePreferencesManagers.INSTANCE.getTenantId()))
                .findFirst(CompanyListAccountEntity.class);
        String creatorName = employee == null ? "" : employee.getName();
        String tenantName = company == null ? "" : company.getCompanyName();

        RequestHttp.inquireShareFileInApp(tenantName, creatorName, fileId, employees, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // onBefore and onAfter pair the progress bar around the request, each calling
                // super first.
                setProgressBar(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                setProgressBar(false);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ToastUtil.showShort(CloudEditParentActivity.this, result.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                ToastUtil.showShort(CloudEditParentActivity.this, "分享文件成功", R.drawable.icon_toast_success);
                Bundle bundle = new Bundle();
                // Other screens listening on the event bus recognise the share by key_event equal
                // to event_share_file_success.
                bundle.putString("key_event", "event_share_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }
        });
    }
}
