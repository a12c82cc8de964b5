/*
 * Shows the contacts already chosen and lets the user turn them into a group chat. onCreate builds
 * the title bar, then the list, then binds the department list from the intent and the static
 * ActOwn.selectedList to a SelectedAdapter. The title's right button opens a name dialog.
 * Confirming it copies each selected contact's OwnTreeResult fields into parallel lists and sends
 * them, with the name, through SelectorDataManager. The reply is reported with a toast.
 * ActOwn.selectedList is read here but never modified.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectedAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.DialogEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActContactSelected extends BaseActYx {
    /**
     * Tag for the Logger output of the create-group request.
     */
    private static final String TAG = "SelectorActivity>>>>>>>>>>>>>";
    SelectedAdapter selectorAdapter;
    /**
     * Departments received through the intent; null when the extra is absent.
     */
    List<DepartmentEntity> departmentList;
    private PinyinComparator pinyinComparator;
    SelectorDataManager manager;
    CommonTitleView commonTitleView;
    RecyclerView selectorRv;
    ProgressBar mProgresssBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_layout);
        pinyinComparator = new PinyinComparator();
        initTitle();
        initView();
        initConversationData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        commonTitleView = findViewById(R.id.common_title_view);
        // 标题
        commonTitleView.setTiteText(R.string.selected_tip);
        // 左 右 按键
        commonTitleView.setLfetRight(true, true);
        // 按键背景
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        // The right button carries the create-group label and opens the group-name dialog.
        commonTitleView.setTitleRightTxt(getString(R.string.create_group));
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {
                // A new dialog is built on each tap; okClick reads the entered name before
                // cancelling the dialog.
                DialogEditText dialog=new DialogEditText(ActContactSelected.this);
                dialog.setItemClick(new DialogEditText.OnItemClick() {
                    @Override
                    public void okClick() {
                        toCreateGroup(dialog.getContent());
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 初始化联系人控件
     */
    private void initView() {
        mProgresssBar = findViewById(R.id.progressBar);
        // Hidden at start; both request callbacks hide it again once the server answers.
        mProgresssBar.setVisibility(View.GONE);
        selectorRv = findViewById(R.id.contact_rv);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        selectorRv.setLayoutManager(lm);
    }

    private void initConversationData() {
        departmentList = new ArrayList<>();
        // Replaces the empty list built just above; getSerializableExtra returns null if the extra
        // is missing, and the cast throws ClassCastException if it holds a different Serializable
        // type.
        departmentList = (ArrayList<DepartmentEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
        // The adapter gets the departments and the static selection list shared through ActOwn.
        selectorAdapter = new SelectedAdapter(departmentList,ActOwn.selectedList);
        selectorRv.setAdapter(selectorAdapter);
    }

    /**
     * 组装到群聊对象
     */
    private void toCreateGroup(String gp_name) {
        // Created on the first group creation and reused for later confirmations.
        if (manager == null) {
            manager = new SelectorDataManager();
        }
        // These are parallel lists: index i of each holds one field of the i-th selected contact,
        // so with 3 selected contacts every list has 3 entries in the same order.
        List<Long> tenantId=new ArrayList<>();
        List<String> organizationName = new ArrayList<>();
        List<String> companyName=new ArrayList<>();
        List<String> photoId=new ArrayList<>();
        List<String> positionName=new ArrayList<>();
        List<String> name = new ArrayList<>();
        List<Long> accountId=new ArrayList<>();
        List<Long> employeeId=new ArrayList<>();
        // Every entry's getObject must be an OwnTreeResult or the cast throws ClassCastException;
        // an empty selection leaves all lists empty and the request is still sent.
        for (ContactEntity entity : ActOwn.selectedList) {
            tenantId.add(((OwnTreeResult)entity.getObject()).getTenantId());
            organizationName.add(((OwnTreeResult)entity.getObject()).getOrganizationName());
            companyName.add(((OwnTreeResult)entity.getObject()).getCompanyName());
            photoId.add(((OwnTreeResult)entity.getObject()).getPhotoId());
            positionName.add(((OwnTreeResult)entity.getObject()).getPositionName());
            name.add(((OwnTreeResult)entity.getObject()).getName());
            accountId.add(((OwnTreeResult)entity.getObject()).getAccountId());
            employeeId.add(((OwnTreeResult)entity.getObject()).getEmployeeId());
        }
        createGroup(tenantId,organizationName,companyName,photoId,positionName,name,accountId,employeeId,gp_name);
    }


    /**
     * 创建群聊组服务
     */
    private void createGroup(List<Long> tenantId, List<String> groupName, List<String> organizationName,List<String> photoId,List<String> positionName,List<String> name,List<Long> accountId,List<Long> employeeId, String gp_name) {
        // The request is asynchronous; both callbacks hide the progress bar and show a success or
        // error toast.
        manager.createGroupAccount(tenantId, groupName,organizationName,photoId, positionName, name, accountId, employeeId, gp_name, new RequestStringCallback() {

            @Override
            public void onFailed(RequestStringResult result, int failCode) {
                ViewUtils.setGone(mProgresssBar);
                // A failure logs the server status and message before telling the user.
                Logger.e(TAG, "http:createGroupAccount:failed:" + result.status + ":" + result.message);
                ToastUtil.showLong(getApplicationContext(),getString(R.string.create_group_error),R.drawable.icon_toast_error);
            }


            @Override
            public void onSuccess(RequestStringResult result, int successCode) {
                ViewUtils.setGone(mProgresssBar);
                ToastUtil.showLong(getApplicationContext(),getString(R.string.create_group_success),R.drawable.icon_toast_success);
                Logger.e(TAG, "http:createGroupAccount:success");
            }

        });
    }



}
