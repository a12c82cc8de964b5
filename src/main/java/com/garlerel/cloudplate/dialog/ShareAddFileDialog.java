/*
 * Shows a bottom sheet of actions for one shared cloud-disk entry and carries out the chosen
 * action through the host activity. The action list is built from the file type, the current tab
 * and the root flag, and a tap is dispatched by the entry's title before the sheet closes. Share
 * opens ShareFileDialog, creates a share record on the server, then either opens a contact picker
 * or hands a link to the social share SDK. Save first learns, once, whether the account is a disk
 * admin, then starts the picker activity. Delete asks for confirmation, calls the endpoint that
 * matches the tab and announces success on the event bus. The constructing context must be an
 * activity castable to CloudParentActivity, and to CloudEditParentActivity and BaseActYx for
 * sharing.
 */
package com.garlerel.cloudplate.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.BaseDialog;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.CloudEditParentActivity;
import com.garlerel.cloudplate.CloudParentActivity;
import com.garlerel.cloudplate.SelectFileForCloudActivity;
import com.garlerel.cloudplate.adapter.AddFileDialogAdapter;
import com.garlerel.cloudplate.entity.AddFileDialogBean;
import com.garlerel.cloudplate.entity.IsAdminBean;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.ShareBean;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.view.DeleteDialog;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ShareAddFileDialog extends BaseDialog {
    /**
     * Tag for the Logger calls made from the social share callbacks.
     */
    private static final String TAG = ShareAddFileDialog.class.getSimpleName();
    /**
     * Cast to the host activity types for progress bars, storage checks and starting activities
     * for results, so it must be such an activity.
     */
    private Context mContext;
    private PlateEntity mPlateEntity;
    /**
     * Tab 0 offers save and deletes through deleteInbox; any other value offers only share and
     * deletes through deleteOutbox.
     */
    private int mCurrentTab;
    /**
     * Only when true does the sheet include the delete entry.
     */
    private boolean mIsRoot;
    private List<AddFileDialogBean> mList;
    /**
     * Boxed so that null means the admin status is not yet known; once a query succeeds the value
     * is reused and later saves skip the request.
     */
    private Boolean isAdmin;
    /**
     * Id of the share record, not of the file; both delete endpoints take this value.
     */
    private long mShareId;

    /**
     * initData must run before initView because the adapter is built from mList.
     */
    public ShareAddFileDialog(@NonNull Context context, PlateEntity plateEntity, int currentTab, boolean isRoot, long shareId) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mPlateEntity = plateEntity;
        mCurrentTab = currentTab;
        mIsRoot = isRoot;
        mShareId = shareId;
        setContentView(R.layout.dialog_edit_file);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initData();
        initView();
    }

    private void initData() {
        mList = new ArrayList<>();
        // Only file type 1 gets a download entry. Example: type 1 on tab 0 with isRoot true gives
        // download, share, save, delete, which fills exactly one row of the four-column grid.
        if (mPlateEntity.getFileType() == 1)
            mList.add(new AddFileDialogBean(R.drawable.add_file_download, "下载"));

        if (mCurrentTab == 0) {
            mList.add(new AddFileDialogBean(R.drawable.add_file_share, "分享"));
            mList.add(new AddFileDialogBean(R.drawable.add_file_save, "保存到"));
        } else {
            mList.add(new AddFileDialogBean(R.drawable.add_file_share, "分享"));
        }

        if (mIsRoot) {
            mList.add(new AddFileDialogBean(R.drawable.add_file_delete, "删除"));
        }
    }

    private void initView() {

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Four columns per row; extra entries wrap to a new row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        AddFileDialogAdapter addFileDialogAdapter = new AddFileDialogAdapter(R.layout.item_add_file_dialog, mList);
        recyclerView.setAdapter(addFileDialogAdapter);
        // The adapter reports clicks on the item's child views, and position indexes mList, the
        // list it was built from.
        addFileDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch is by title text, so each case must match the string added in initData
                // exactly; a title with no case only closes the sheet.
                switch (mList.get(position).getTitle()) {
                    case "下载"://下载
                        download();
                        break;

                    case "分享"://分享
                        share();
                        break;

                    case "保存到"://保存到
                        savePlateEntity();
                        break;

                    case "删除"://删除
                        deletePlateEntity();
                        break;
                }
                // The sheet closes after every choice; share and delete continue in their own
                // dialogs, and save in a callback.
                dismiss();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 下载
     */
    private void download() {
        // 文件类型 2 为文件夹，不可下载
        if (mPlateEntity.getFileType() == 2) {
            ToastUtil.showShort(mContext, mContext.getString(R.string.un_download_folder), R.drawable.icon_toast_error);
        } else {
            ((CloudParentActivity) mContext).verifyStorage(2, mPlateEntity);
        }
    }

    /**
     * 保存到
     */
    private void savePlateEntity() {
        // The first save queries the server; while the request runs, the host's progress bar is
        // shown and hidden by onBefore and onAfter.
        if (isAdmin == null) {
            RequestHttp.inquireCurrentOperationCodeAdminForAppAccount(new RequestStringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    ((CloudParentActivity) mContext).setProgressBar(true);
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    ((CloudParentActivity) mContext).setProgressBar(false);
                }

                @Override
                public void onSuccess(RequestStringResult result, int id) {
                    List<IsAdminBean> administratorBeans = JsonUtil.getList(result.datas, IsAdminBean.class);
                    // Admin only when the first returned item's isDiskAdmin equals 1; any other
                    // value stores false.
                    isAdmin = administratorBeans.get(0).getIsDiskAdmin() == 1;
                    // Navigation waits for the flag; on failure only the server message is toasted
                    // and no activity starts.
                    toSelectFileForCloudActivity();
                }

                @Override
                public void onFailed(RequestStringResult result, int id) {
                    ToastUtil.showShort(mContext, result.message, R.drawable.icon_toast_error);
                }
            });
        } else {
            toSelectFileForCloudActivity();
        }
    }

    private void toSelectFileForCloudActivity() {
        // Mode 1, the entity and the admin flag travel as extras; the result returns to the host
        // activity under request code 1007.
        Intent intent = new Intent(mContext, SelectFileForCloudActivity.class);
        intent.putExtra("intent_select_file_for_cloud_mode", 1);
        intent.putExtra("intent_select_file_for_cloud_do_entity", mPlateEntity);
        intent.putExtra("is_admin", isAdmin);
        ((CloudParentActivity) mContext).startActivityForResult(intent, 1007);
    }

    /**
     * 分享
     */
    private void share() {
        // ShareFileDialog supplies the target and an expiry string; the server call creates the
        // share from that expiry and the file id before any sharing happens.
        new com.garlerel.cloudplate.dialog.ShareFileDialog(mContext, mPlateEntity, new com.garlerel.cloudplate.dialog.ShareFileDialog.OnClickListener() {
            @Override
            public void onClickShare(PlateEntity plateEntity, int shareTo, String date) {
                RequestHttp.inquireCreateFileShare(date, String.valueOf(plateEntity.getFileId()), new RequestStringCallback() {


                    @Override
                    public void onSuccess(RequestStringResult result, int id) {
                        // The "other" target opens the contact selector. The entity is stored on
                        // the host first, and the picker result returns to the host under request
                        // code 10010.
                        if (shareTo == com.garlerel.cloudplate.dialog.ShareFileDialog.SHARE_TO_OTHER) {//分享其他
                            Intent intent = new Intent(mContext, ActOwn.class);
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, "sub");
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, true);
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
                            ((CloudEditParentActivity) mContext).setSharePlateEntity(plateEntity);
                            ((CloudEditParentActivity) mContext).startActivityForResult(intent, 10010);
                        } else {
                            // Starts as SINA and is replaced for the QQ, WeChat, SMS and email
                            // targets.
                            SHARE_MEDIA media = SHARE_MEDIA.SINA.toSnsPlatform().mPlatform;
                            switch (shareTo) {
                                case com.garlerel.cloudplate.dialog.ShareFileDialog.SHARE_TO_QQ:
                                    media = SHARE_MEDIA.QQ.toSnsPlatform().mPlatform;
                                    break;
                                case com.garlerel.cloudplate.dialog.ShareFileDialog.SHARE_TO_WECHAT:
                                    media = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
                                    break;
                                case com.garlerel.cloudplate.dialog.ShareFileDialog.SHARE_TO_MSG:
                                    media = SHARE_MEDIA.SMS.toSnsPlatform().mPlatform;
                                    break;
                                case com.garlerel.cloudplate.dialog.ShareFileDialog.SHARE_TO_EMAIL:
                                    media = SHARE_MEDIA.EMAIL.toSnsPlatform().mPlatform;
                                    break;
                            }
                            // The share link comes from the first item of the response data.
                            ShareBean shareBean = JsonUtil.getList(result.datas, ShareBean.class).get(0);
                            UMWeb web = new UMWeb(shareBean.getShareUrl());
                            web.setTitle("智慧教育云盘文件分享");//标题
                            web.setDescription(plateEntity.getFileName());//描述
                            // The thumbnail is a local drawable chosen by PlateCommonUtil from the
                            // file type and name.
                            web.setThumb(new UMImage(mContext, PlateCommonUtil.setFileRes(plateEntity.getFileType(), plateEntity.getFileName())));  //本地缩略图

                            SHARE_MEDIA finalMedia = media;
                            // The share SDK is driven from the host activity, cast to BaseActYx.
                            new ShareAction((BaseActYx) mContext)
                                    .withMedia(web)
                                    .setPlatform(finalMedia)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                            Logger.e(TAG, "onStart:   " + share_media.toString());
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            Logger.e(TAG, "onResult:   " + share_media.toString());
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            Logger.e(TAG, "onError:   " + throwable.getMessage());
                                            // When the error text reports that the app is not
                                            // installed, the user is told with a toast on the
                                            // application context.
                                            if (throwable.getMessage().contains("没有安装应用")) {
                                                ToastUtil.showShort(YxOaApplication.context, "没有安装应用");
                                            }
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            Logger.e(TAG, "onCancel:   " + share_media.toString());
                                        }
                                    })
                                    .share();
                        }
                    }

                    @Override
                    public void onFailed(RequestStringResult result, int id) {
                        // If the share record cannot be created, only a long toast is shown and
                        // nothing is shared.
                        Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).show();


    }

    /**
     * 删除PlateEntity
     */
    private void deletePlateEntity() {
        // Confirmation step: OK picks the inbox or outbox endpoint by tab, and the confirm dialog
        // stays open until the request finishes.
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setItemClick(new DeleteDialog.OnItemClick() {
            @Override
            public void okClick() {
                if (mCurrentTab == 0) {
                    deleteInbox(deleteDialog, mPlateEntity);
                } else {
                    deleteOutbox(deleteDialog, mPlateEntity);
                }
            }

            @Override
            public void cancelClick() {
                deleteDialog.cancel();
            }
        });
        deleteDialog.show();
        // The file name is set as the confirmation text after the dialog is shown.
        deleteDialog.setContent(mPlateEntity.getFileName());
    }

    /**
     * Removes a share the user created, identified by mShareId.
     */
    private void deleteOutbox(DeleteDialog deleteDialog, PlateEntity entity) {
        RequestHttp.deleteMyShareFileAccount(mShareId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                ((CloudParentActivity) mContext).setProgressBar(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                ((CloudParentActivity) mContext).setProgressBar(false);
                // Dismissed in onAfter so the confirm dialog closes whether the delete succeeded
                // or failed.
                deleteDialog.dismiss();
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                ((CloudParentActivity) mContext).setProgressBar(false);
                Bundle bundle = new Bundle();
                // Subscribers recognise the deletion by the key_event value; this outbox event
                // carries no entity.
                bundle.putString("key_event", "event_delete_share");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                ToastUtil.showShort(mContext, mContext.getString(R.string.delete_sucess), R.drawable.icon_toast_success);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ((CloudParentActivity) mContext).setProgressBar(false);
                ToastUtil.showShort(mContext, result.message, R.drawable.icon_toast_error);
            }
        });
    }

    /**
     * Removes a share received by the user, identified by mShareId.
     */
    private void deleteInbox(DeleteDialog deleteDialog, PlateEntity entity) {
        RequestHttp.deleteShareToMeFileAccount(mShareId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                ((CloudParentActivity) mContext).setProgressBar(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                ((CloudParentActivity) mContext).setProgressBar(false);
                deleteDialog.dismiss();
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                ((CloudParentActivity) mContext).setProgressBar(false);
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_delete_share");
                // Unlike the outbox event, this one carries the deleted entity under the key data.
                bundle.putSerializable("data", entity);
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                ToastUtil.showShort(mContext, mContext.getString(R.string.delete_sucess), R.drawable.icon_toast_success);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ((CloudParentActivity) mContext).setProgressBar(false);
                ToastUtil.showShort(mContext, result.message, R.drawable.icon_toast_error);
            }
        });
    }
}
