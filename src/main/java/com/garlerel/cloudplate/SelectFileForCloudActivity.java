/*
 * Lets the user browse cloud storage to pick files (mode 0) or to choose a target folder for
 * saving (mode 1) or moving (mode 2) a file, and returns the choice with RESULT_OK. initData
 * configures the SelectFileForCloudManager singleton from the intent extras and adds the root
 * fragment. Folder navigation then arrives as event bus messages that make the manager show a new
 * fragment and push the location title onto hintList, while the up button removes a fragment and
 * pops the title. Actions on the current folder use the fragment at index 0 of the manager's list,
 * and the singleton is destroyed in onDestroy.
 */
package com.garlerel.cloudplate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.fragment.SelectFileForCloudFragment;
import com.garlerel.cloudplate.fragment.SelectFileForCloudRootFragment;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.cloudplate.utils.SelectFileForCloudManager;
import com.garlerel.cloudplate.view.CreateFolderDialog;
import com.garlerel.cloudplate.view.RenameDialog;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxteacher.jj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SelectFileForCloudActivity extends BaseActYx implements View.OnClickListener {
    private CommonTitleView mTitleLayout;
    private TextView mUp;
    private TextView mLocal;
    private TextView mCount;
    private TextView mNewFolder;
    private TextView mSelect;
    private LinearLayout mTabLay;
    private LinearLayout mBottomLay1;
    private LinearLayout mBottomLay2;
    private RelativeLayout mContainer;
    private ProgressBar progressBar;
    private RelativeLayout mRootContainer;

    /** 管理 Fragment */
    private FragmentManager mFm;

    private SelectFileForCloudRootFragment mSelectFileForCloudRootFragment;

    /**
     * Obtained in initData from the singleton built with this activity's FragmentManager; it holds
     * the mode, origin, current list, directory depth, selected files and fragment list read
     * throughout this class.
     */
    private SelectFileForCloudManager mManager;
    private PlateDataManager mPlateDataManager;
    /** 点的是哪一项 */
    private PlateEntity mPlateEntity;
    /** 位置提示 */
    private List<String> hintList = new ArrayList<>();
    /**
     * Set while a folder creation request is in flight so further taps on the dialog's OK are
     * ignored; every callback of that request clears it.
     */
    private boolean isCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_flie_for_cloud);
        // initView must run first because initTitle sets the defaults and initData then overrides
        // title and bottom bars per mode using those views.
        initView();
        initListener();
        initData();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        Bundle bundle = event.getBundle();
        String key = bundle.getString("key_event");
        switch (key) {
            // Opening a top-level list: come-from 1 loads the type-1 list from the local database
            // as the current list, 2 clears it, and showFragment is then called with no folder
            // entity.
            case "event_select_root": {
                String title = bundle.getString("event_params_title");
                int comeform = bundle.getInt("event_params_come_from");
                mLocal.setText(String.format("位置:%s", title));
                // The head of hintList is the title shown in mLocal; setHintText drops it again
                // when going up.
                hintList.add(0, title);
                switch (comeform) {
                    case 1: {
                        mManager.setCurrentMyPlateList(MyPlateListDbHelper.getInstance().getMyPanListByType(1L));
                        mManager.showFragment(null);
                        break;
                    }
                    case 2: {
                        mManager.setCurrentMyPlateList(null);
                        mManager.showFragment(null);
                        break;
                    }
                }

                mUp.setVisibility(View.VISIBLE);
                // Re-evaluated after each navigation because it depends on the manager's mode,
                // directory and current list.
                setBottomLay2Visible();
            }

            break;

            case "evenr_selct_floder": {
                String title = bundle.getString("event_params_title");
                mLocal.setText(String.format("位置:%s", title));
                hintList.add(0, title);
                PlateEntity plateEntity = (PlateEntity) bundle.getSerializable("plateentity");
                // Opens the folder whose entity came with the event.
                mManager.showFragment(plateEntity);
                mUp.setVisibility(View.VISIBLE);
                setBottomLay2Visible();
            }
            break;
        }
    }

    /**
     * Second bottom bar: hidden in mode 0. In other modes it is shown at directory 1 only when the
     * current list exists with pan type 1, shown at any directory deeper than 1, and hidden at 0
     * or below. For example, mode 2 at directory 1 with pan type 2 hides it.
     */
    private void setBottomLay2Visible() {
        if (mManager.getCurrentMode() == 0) {
            mBottomLay2.setVisibility(View.GONE);
        } else {
            if (mManager.getCurrentDirectory() == 1) {
                if (mManager.getCurrentMyPlateList() != null && mManager.getCurrentMyPlateList().getPanType().intValue() == 1) {
                    mBottomLay2.setVisibility(View.VISIBLE);
                } else {
                    mBottomLay2.setVisibility(View.GONE);
                }
            } else if (mManager.getCurrentDirectory() > 1) {
                mBottomLay2.setVisibility(View.VISIBLE);
            } else {
                mBottomLay2.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {

        Intent intent = getIntent();
        // Without an intent there is no mode to run, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        mFm = getSupportFragmentManager();
        mManager = SelectFileForCloudManager.getInstance(mFm);

        mManager.setCurrentFrom(intent.getIntExtra("intent_select_file_for_cloud_from", 0));
        mManager.setCurrentMode(intent.getIntExtra("intent_select_file_for_cloud_mode", 0));
        // MAX_SIZE is static, so this value, default 100, is set on the class rather than on this
        // manager instance.
        SelectFileForCloudManager.MAX_SIZE = intent.getIntExtra("intent_select_file_for_cloud_max_count", 100);
        mSelectFileForCloudRootFragment = new SelectFileForCloudRootFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("intent_select_file_for_cloud_from", mManager.getCurrentFrom());
        bundle.putInt("intent_select_file_for_cloud_mode", mManager.getCurrentMode());
        mSelectFileForCloudRootFragment.setArguments(bundle);
        // commitNow attaches the root fragment synchronously, before the mode-specific setup
        // below.
        mFm.beginTransaction().add(R.id.root_container, mSelectFileForCloudRootFragment).commitNow();

        // Any mode other than 0 to 2 keeps the defaults set by initTitle.
        switch (mManager.getCurrentMode()) {

            // select files
            case 0: {
                // Shows the current selection count right away.
                updateCount();
                mTitleLayout.setLfetRight(true, true);
                mTitleLayout.setTiteText("从云盘中选择");
                mBottomLay1.setVisibility(View.VISIBLE);
                mBottomLay2.setVisibility(View.GONE);
            }
            break;

            // save file
            case 1: {
                mTitleLayout.setLfetRight(true, false);
                mTitleLayout.setTiteText("文件保存至");
                mBottomLay1.setVisibility(View.GONE);
                // The file to be saved; onClickSelect sends it back unchanged as "oldentity".
                mPlateEntity = (PlateEntity) intent.getSerializableExtra("intent_select_file_for_cloud_do_entity");
            }

            break;

            // move file
            case 2: {
                mTitleLayout.setLfetRight(true, false);
                mTitleLayout.setTiteText("文件移动至");
                mBottomLay1.setVisibility(View.GONE);
                // The file to be moved; onClickSelect returns it as "oldentity".
                mPlateEntity = (PlateEntity) intent.getSerializableExtra("intent_select_file_for_cloud_do_entity");
            }
            break;
        }
    }

    private void initView() {
        mTitleLayout = (CommonTitleView) findViewById(R.id.common_title_view);
        mUp = (TextView) findViewById(R.id.up);
        mLocal = (TextView) findViewById(R.id.local);
        mCount = (TextView) findViewById(R.id.count);
        mNewFolder = (TextView) findViewById(R.id.new_folder);
        mSelect = (TextView) findViewById(R.id.select);
        mTabLay = (LinearLayout) findViewById(R.id.tab_lay);
        mBottomLay1 = (LinearLayout) findViewById(R.id.bottom_lay1);
        mBottomLay2 = (LinearLayout) findViewById(R.id.bottom_lay2);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mRootContainer = (RelativeLayout) findViewById(R.id.root_container);

        // All four taps are dispatched through onClick below.
        findViewById(R.id.up).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.new_folder).setOnClickListener(this);
        findViewById(R.id.select).setOnClickListener(this);

        initTitle();
    }

    private void initTitle() {
        mTitleLayout.setLfetRight(true, true);
        mTitleLayout.setTiteText("从云盘中选择");
        mTitleLayout.setTitleLeftTxt("取消");
        mTitleLayout.setTitleRightTxt("全选");

        // Left closes without setResult, so the caller gets the default cancelled result. Right
        // selects all in the fragment at index 0 and refreshes the count, and does nothing when
        // there is no fragment.
        mTitleLayout.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                if (!mManager.getFragmentList().isEmpty()) {
                    ((SelectFileForCloudFragment) mManager.getFragmentList().get(0)).selectAll();
                    updateCount();
                }
            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    private void initListener() {
    }

    /** 刷新已选择的文件数量 */
    public void updateCount() {
        // Html.fromHtml renders the number inside a coloured font tag, so 3 selected files show
        // "已选择3个文件" with the 3 in colour.
        mCount.setText(Html.fromHtml("已选择" + "<font color='#547FDB'>" + mManager.getSelectCount() + "</font>个文件"));
    }

    @Override
    protected void onDestroy() {
        // Clears the manager singleton created with this activity's FragmentManager before the
        // activity goes away.
        SelectFileForCloudManager.destroyInstance();
        super.onDestroy();
    }

    /** 选定目标位置 */
    private void onClickSelect() {
        // The destination is the folder held by the fragment at index 0.
        PlateEntity plateEntity = ((SelectFileForCloudFragment) mManager.getFragmentList().get(0)).getPlateEntity();
        Intent intent = new Intent();
        // A null entity means the user is at the top of a list, so a blank entity carrying only
        // that list's pan id stands for the destination. Both entities go back under the
        // "oldentity" and "newentity" keys that PlateSearchSecondActivity reads.
        if (plateEntity == null) {
            plateEntity = new PlateEntity();
            plateEntity.setPanId(mManager.getCurrentMyPlateList().getPanId());
        }
        intent.putExtra("oldentity", mPlateEntity);
        intent.putExtra("newentity", plateEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** 新建文件夹 */
    private void onClickNewFolder() {
        ((SelectFileForCloudFragment) mManager.getFragmentList().get(0)).getPlateEntity();
        final CreateFolderDialog dialog = new CreateFolderDialog(this);
        dialog.setItemClick(new RenameDialog.OnItemClick() {
            @Override
            public void okClick() {

                // Ignore taps while a creation request is still running.
                if (isCreate) return;
                // Blank or whitespace-only names get a toast and the dialog stays open.
                if (dialog.getContent() != null && dialog.getContent().trim().length() > 0) {
                    // The 50-character limit is checked on the untrimmed text; a name that is too
                    // long also keeps the dialog open.
                    if (dialog.getContent().length() > 50) {
                        ToastUtil.showShort(SelectFileForCloudActivity.this, getString(R.string.max_input_size_toast), R.drawable.icon_toast_error);
                    } else {
                        // The new folder's parent is the current folder's file id and pan id. At
                        // the top of a list there is no entity, so fileId stays 0 and the pan id
                        // comes from the current list.
                        long myPlateListPanId = 0;
                        long fileId = 0;
                        if (mManager.getFragmentList().size() > 0) {
                            if (((SelectFileForCloudFragment) mManager.getFragmentList().get(0)).getPlateEntity() != null) {
                                fileId = ((SelectFileForCloudFragment) mManager.getFragmentList().get(0)).getPlateEntity().getFileId();
                                myPlateListPanId = ((SelectFileForCloudFragment) mManager.getFragmentList().get(0)).getPlateEntity().getPanId();
                            }
                        }
                        // Also taken when the folder entity itself has pan id 0.
                        if (myPlateListPanId == 0) {
                            myPlateListPanId = mManager.getCurrentMyPlateList().getPanId();
                        }
                        createFolder(dialog, myPlateListPanId, fileId, dialog.getContent());
                        // Dismissed at once; success or failure is reported by the request
                        // callbacks, not by the dialog.
                        dialog.dismiss();
                    }
                } else {
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                }
            }

            @Override
            public void cancelClick() {
                dialog.cancel();
            }
        });
        dialog.show();
        dialog.setContent("");
        dialog.setProgressVisible(false);
        dialog.setTitle(getString(R.string.create_folder));
    }

    /**
     * Each callback resets isCreate and hides the progress bar, so a new folder can be requested
     * again whatever the outcome.
     */
    private void createFolder(final Dialog dialog, long myPlateListPanId, long fileId, String folder) {
        RequestHttp.createFolderTenant(myPlateListPanId, fileId, folder, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
                isCreate = true;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                isCreate = false;
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                isCreate = false;
                progressBar.setVisibility(View.GONE);
                // Reloads the fragment at index 0, then broadcasts the creation on the event bus.
                if (mManager.getFragmentList().size() > 0) {
                    ((SelectFileForCloudFragment) mManager.getFragmentList().get(0)).updateData();
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "evenr_create_cloud_folder_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                isCreate = false;
                // Shows the message carried in the failed result.
                com.garlerel.h5frame.util.ToastUtil.showShort(SelectFileForCloudActivity.this, result.message, R.drawable.icon_toast_error);
            }
        });
    }

    /** 确定 */
    private void onClickOk() {
        // With nothing selected the screen stays open and only a toast is shown.
        if (mManager.getSelectCount() == 0) {
            com.garlerel.h5frame.util.ToastUtil.showShort(this, "您还未选择文件哦");
            return;
        }
        List<PlateEntity> mList = new ArrayList<>();
        // Copies the selected entities out of the manager's map into an ArrayList, which is
        // Serializable and so can travel as the "list" extra.
        for (Map.Entry<Long, PlateEntity> entry : mManager.getSelectPlateEntityMap().entrySet()) {
            mList.add(entry.getValue());
        }
        Intent intent = new Intent();
        intent.putExtra("list", (Serializable) mList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** 返回 */
    private void onClickUp() {
        // Removes one fragment if any is left; the up button hides once none remain.
        if (mManager.getFragmentList().size() > 0) {
            mManager.removeFragment();
        }

        if (mManager.getFragmentList().size() == 0) {
            mUp.setVisibility(View.GONE);
        }
        // The bottom bar and location text are refreshed after the removal so they match the
        // folder now shown.
        setBottomLay2Visible();
        setHintText();
    }

    /**
     * Drops the head title and shows the next one: hintList [B, A] becomes [A] and shows "位置:A",
     * and an empty list shows just "位置:".
     */
    private void setHintText() {
        if (hintList.size() > 0) {
            hintList.remove(0);
        }
        mLocal.setText(String.format("位置:%s", hintList.size() > 0 ? hintList.get(0) : ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up:
                onClickUp();
                break;
            case R.id.ok:
                onClickOk();
                break;
            case R.id.new_folder:
                onClickNewFolder();
                break;
            case R.id.select:
                onClickSelect();
                break;
            default:
                break;
        }
    }
}
