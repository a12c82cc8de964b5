/*
 * Shows a bottom dialog of file actions for one PlateEntity in a four-column grid, builds the
 * action list from the entity's flags and the caller's permission flags, and runs the tapped
 * action before dismissing itself. Download, move and save hand off to the host activity. Share,
 * delete and rename first open a secondary dialog, then call the remote service. A successful
 * delete or rename posts an event bus bundle so listeners can refresh. The context must be a
 * CloudParentActivity, and sharing also casts it to CloudEditParentActivity and BaseActYx, so any
 * other context fails with a ClassCastException.
 */
package com.garlerel.cloudplate.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.ShareBean;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.view.DeleteDialog;
import com.garlerel.cloudplate.view.RenameDialog;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 文件操作对话框（下载、重命名、移动、删除、分享、保存）
 */
public class AddFileDialog extends BaseDialog{

    private static final String TAG = "AddFileDialog";

    /**
     * Kept as the host activity and cast to CloudParentActivity by download, move, save, delete
     * and rename, and to CloudEditParentActivity and BaseActYx by share; the callbacks still use
     * it after this dialog is dismissed.
     */
    private Context mContext;
    private List<AddFileDialogBean> mList;
    private PlateEntity mPlateEntity;
    private boolean isReadOnly;
    /**
     * Together with mIsSupervisor, decides whether rename, move and delete are offered for a file
     * whose getIsMyFile() is not 1; only admin true and supervisor false grants them.
     */
    private boolean mIsAdmin;
    private boolean mIsSupervisor;
    /**
     * Chooses the "intent_select_file_for_cloud_from" extra in move and save, and is echoed as
     * "frag_file_upload_pantype" in the delete and rename events.
     */
    private int panType;
    /**
     * When equal to 1, the "移动到" and "保存到" items are left out of the list.
     */
    private int mComeFrom;

    public AddFileDialog(@NonNull Context context, PlateEntity mPlateEntity, boolean isReadOnly, int pantype, boolean mIsAdmin,
                         boolean mIsSupervisor, int mComeFrom) {
        // The content view is set before the window is sized, so the bottom gravity and
        // full-width, wrap-height layout apply to the inflated layout.
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mPlateEntity = mPlateEntity;
        this.isReadOnly = isReadOnly;
        this.panType = pantype;
        this.mIsAdmin = mIsAdmin;
        this.mIsSupervisor = mIsSupervisor;
        this.mComeFrom = mComeFrom;
        setContentView(R.layout.dialog_edit_file);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        // initData must run before initView, because the adapter is built over mList and the click
        // handler indexes it by position.
        initData();
        initView();
    }

    /**
     * Builds the items in display order. For example, an own file with fileType 1 and mComeFrom 0
     * gives six items (download, rename, move, delete, share, save), which fill two rows of the
     * four-column grid. Another user's file with fileType 2, a supervising admin and mComeFrom 1
     * gives only share.
     */
    private void initData() {
        mList = new ArrayList<>();
        if (mPlateEntity.getFileType() == 1) {
            mList.add(new AddFileDialogBean(R.drawable.add_file_download, "下载"));
        }
        // The own-file branch and the admin branch add the same items, so an owner gets rename,
        // move and delete whatever mIsAdmin and mIsSupervisor hold.
        if (mPlateEntity.getIsMyFile() == 1) {
            mList.add(new AddFileDialogBean(R.drawable.add_file_rename, "重命名"));
            if (mComeFrom !=1) {
                mList.add(new AddFileDialogBean(R.drawable.add_file_move, "移动到"));
            }
            mList.add(new AddFileDialogBean(R.drawable.add_file_delete, "删除"));
        }else{
            if (mIsAdmin&&!mIsSupervisor){
                mList.add(new AddFileDialogBean(R.drawable.add_file_rename, "重命名"));
                if (mComeFrom !=1) {
                    mList.add(new AddFileDialogBean(R.drawable.add_file_move, "移动到"));
                }

                mList.add(new AddFileDialogBean(R.drawable.add_file_delete, "删除"));
            }
        }
        // Share is always added, so the list is never empty.
        mList.add(new AddFileDialogBean(R.drawable.add_file_share, "分享"));
        if (mComeFrom !=1){
            mList.add(new AddFileDialogBean(R.drawable.add_file_save, "保存到"));
        }
    }

    private void initView() {
        RecyclerView mRecycleView;

        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        // Four columns per row; longer lists wrap onto further rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mRecycleView.setLayoutManager(layoutManager);
        AddFileDialogAdapter addFileDialogAdapter = new AddFileDialogAdapter(R.layout.item_add_file_dialog, mList);
        mRecycleView.setAdapter(addFileDialogAdapter);
        addFileDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch goes by title text, so each case label must match the exact string
                // added in initData; an unmatched title falls through to default and only
                // dismisses.
                String title = mList.get(position).getTitle();
                switch (title) {
                    case "下载":
                        download();
                        break;
                    case "重命名":
                        rename();
                        break;
                    case "移动到":
                        movePlateEntity();
                        break;
                    case "删除":
                        deletePlateEntity();
                        break;
                    case "分享":
                        share();
                        break;
                    case "保存到":
                        savePlateEntity();
                        break;
                    default:
                        break;
                }
                // Every tap dismisses this dialog after its action has started. The follow-up
                // dialogs and activities are opened on mContext, so they outlive it.
                dismiss();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void download() {
        // A fileType of 2 gets the un_download_folder error toast. Any other type is passed to the
        // host's verifyStorage with the code 2, and the host carries the download on from there.
        if (mPlateEntity.getFileType() == 2){
            ToastUtil.showShort(mContext, mContext.getString(R.string.un_download_folder), R.drawable.icon_toast_error);
        }else{
            ((CloudParentActivity)mContext).verifyStorage(2,mPlateEntity);
        }

    }

    /**
     * The result for request code 1006 is delivered to the host activity's onActivityResult, not
     * to this dialog, because the activity starts the selector.
     */
    private void movePlateEntity() {
        Intent intent = new Intent(mContext, SelectFileForCloudActivity.class);
        // panType 1 maps to a from value of 1, and 4 or 5 map to 2. Any other panType leaves the
        // extra unset, so the selector falls back to its own default.
        switch (panType){
            case 1:
                intent.putExtra("intent_select_file_for_cloud_from", 1);
                break;
            case 4:
            case 5:
                intent.putExtra("intent_select_file_for_cloud_from", 2);
                break;
            default:
                break;
        }
        // Mode 2 here versus mode 1 in savePlateEntity is the only intent difference between move
        // and save, apart from the request code.
        intent.putExtra("intent_select_file_for_cloud_mode", 2);
        intent.putExtra("intent_select_file_for_cloud_do_entity", mPlateEntity);
        ((CloudParentActivity) mContext).startActivityForResult(intent, 1006);
    }

    /**
     * Same intent as movePlateEntity but with mode 1 and request code 1007, so the host can tell
     * the two results apart.
     */
    private void savePlateEntity() {
        Intent intent = new Intent(mContext, SelectFileForCloudActivity.class);
        switch (panType){
            case 1:
                intent.putExtra("intent_select_file_for_cloud_from", 1);
                break;
            case 4:
            case 5:
                intent.putExtra("intent_select_file_for_cloud_from", 2);
                break;
            default:
                break;
        }
        intent.putExtra("intent_select_file_for_cloud_mode", 1);
        intent.putExtra("intent_select_file_for_cloud_do_entity", mPlateEntity);
        ((CloudParentActivity) mContext).startActivityForResult(intent, 1007);
    }

    /**
     * ShareFileDialog reports the chosen target code and share type. A share record is then
     * created on the server, and only its success opens a contact picker or an external share.
     */
    private void share() {
        ShareFileDialog shareFileDialog = new ShareFileDialog(mContext, mPlateEntity,
                new ShareFileDialog.OnClickListener() {
                    @Override
                    public void onClickShare(final PlateEntity mAttachment, final int to, String shareType) {
                        // The file id is sent as its decimal string. A failed request only shows a
                        // long toast, and nothing is shared.
                        RequestHttp.inquireCreateFileShare(shareType, String.valueOf(mAttachment.getFileId()), new RequestStringCallback() {
                            @Override
                            public void onFailed(RequestStringResult requestStringResult, int id) {
                                Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
                            }
                            @Override
                            public void onSuccess(RequestStringResult requestStringResult, int id) {
                                // Target 5 opens the in-app contact selector instead of an
                                // external platform.
                                if (to == 5) {// 转发给谁
                                    Intent intent = new Intent(mContext, ActOwn.class);
                                    intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS,
                                            true);
                                    intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT,
                                            -1);
                                    intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP,
                                            "sub");
                                    intent.putExtra(
                                            AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, true);
                                    intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);

                                    ((CloudEditParentActivity) mContext).setSharePlateEntity(mAttachment);
                                    ((CloudEditParentActivity) mContext).startActivityForResult(intent, 10010);
                                } else {
                                    // SINA is the fallback, so any target code other than 1
                                    // through 4 shares there.
                                    SHARE_MEDIA mSharePlateform = SHARE_MEDIA.SINA.toSnsPlatform().mPlatform;
                                    switch (to) {
                                        case 1:// qq
                                            mSharePlateform = SHARE_MEDIA.QQ.toSnsPlatform().mPlatform;
                                            break;
                                        case 2:// wechat
                                            mSharePlateform = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
                                            break;
                                        case 3:// sms
                                            mSharePlateform = SHARE_MEDIA.SMS.toSnsPlatform().mPlatform;
                                            break;
                                        case 4:// email
                                            mSharePlateform = SHARE_MEDIA.EMAIL.toSnsPlatform().mPlatform;
                                            break;
                                        default:
                                            break;
                                    }

                                    // Takes the first ShareBean parsed from datas; an empty list
                                    // would throw at get(0).
                                    ShareBean shareBean = JsonUtil.getList(requestStringResult.datas, ShareBean.class).get(0);
                                    UMWeb web = new UMWeb(shareBean.getShareUrl());
                                    web.setTitle("智慧教育云盘文件分享");
                                    web.setDescription(mAttachment.getFileName());
                                    // The thumbnail is a resource chosen by PlateCommonUtil from
                                    // the file type and name, and the file name is shown as the
                                    // description.
                                    UMImage image = new UMImage(mContext, PlateCommonUtil.setFileRes(mAttachment.getFileType(),mAttachment.getFileName()));
                                    web.setThumb(image);
                                    new ShareAction((BaseActYx) mContext).withMedia(web).setPlatform(mSharePlateform)
                                            .setCallback(new UMShareListener() {

                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                    // The start, result and cancel callbacks only log;
                                                    // the user gets no feedback for those outcomes.
                                                    Logger.e(TAG, "onStart:   " + share_media.toString());
                                                }

                                                @Override
                                                public void onResult(SHARE_MEDIA share_media) {
                                                    Logger.e(TAG, "onResult:   " + share_media.toString());
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                    Logger.e(TAG, "onError:   " + throwable.getMessage());
                                                    // Only an error whose message contains "没有安装应用" is
                                                    // shown to the user, through the application
                                                    // context. Other errors are only logged.
                                                    if (throwable.getMessage() != null && throwable.getMessage().contains("没有安装应用")){
                                                        ToastUtil.showShort(YxOaApplication.context, "没有安装应用");
                                                    }
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media) {
                                                    Logger.e(TAG, "onCancel:   " + share_media.toString());
                                                }
                                            }).share();
                                }
                            }
                        });
                    }

                });
        shareFileDialog.show();
    }



    /**
     * Asks for confirmation first; the server request runs only from okClick, and cancel just
     * closes the confirm dialog.
     */
    private void deletePlateEntity() {
        final DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setItemClick(new DeleteDialog.OnItemClick() {
            @Override
            public void okClick() {
                deleteClick(deleteDialog, mPlateEntity);
            }

            @Override
            public void cancelClick() {
                deleteDialog.cancel();
            }
        });
        deleteDialog.show();
        // The file name is passed to the dialog after show(), so it is shown in the confirmation.
        deleteDialog.setContent(mPlateEntity.getFileName());
    }

    /**
     * The confirm dialog stays open while the request runs, and is cancelled only on success so a
     * failure leaves it up for a retry.
     */
    private void deleteClick(final Dialog dialog, final PlateEntity plateEntity) {
        RequestHttp.removeFileTenant(plateEntity.getFileId(), new RequestStringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                // The host's progress bar is turned on before the request. onAfter, onFailed and
                // onSuccess each turn it off, so it is cleared whichever path ends the request.
                super.onBefore(request, id);
                ((CloudParentActivity)mContext).setProgressBar(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                ((CloudParentActivity)mContext).setProgressBar(false);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                ((CloudParentActivity)mContext).setProgressBar(false);
                // Shows the server's message as the error.
                ToastUtil.showShort(mContext, requestStringResult.message, R.drawable.icon_toast_error);

            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                ((CloudParentActivity)mContext).setProgressBar(false);
                dialog.cancel();
                // Posts a "frag_file_upload" event with panType and the file id so subscribers can
                // refresh the list. The rename flow posts the same keys, so the bundle alone does
                // not say which action happened.
                Bundle bundle1 = new Bundle();
                bundle1.putString("key_event", "frag_file_upload");
                bundle1.putInt("frag_file_upload_pantype", panType);
                bundle1.putLong("frag_file_upload_fileid", plateEntity.getFileId());
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle1));
                // Uses the application context for the success toast.
                ToastUtil.showShort(mContext.getApplicationContext(), mContext.getString(R.string.delete_sucess), R.drawable.icon_toast_success);

            }
        });
    }

    /**
     * Unlike the other actions this method is public; it pre-fills the dialog with the current
     * name after show().
     */
    public void rename() {
        final RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setItemClick(new RenameDialog.OnItemClick() {
            @Override
            public void okClick() {
                // A null or whitespace-only name shows an error and leaves the dialog open for
                // correction.
                if (renameDialog.getContent() == null || renameDialog.getContent().trim().length() <= 0) {
                    ToastUtil.showShort(mContext, mContext.getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                } else {
                    // The limit counts the untrimmed text: 50 characters pass and 51 are rejected,
                    // and surrounding spaces count toward it.
                    if (renameDialog.getContent().length() > 50) {
                        ToastUtil.showShort(mContext, mContext.getString(R.string.max_input_size_toast), R.drawable.icon_toast_error);
                        return;
                    }
                    // An unchanged name closes the dialog without a server call.
                    if (renameDialog.getContent().equals(mPlateEntity.getFileName())) {
                        renameDialog.cancel();
                        return;
                    }
                    // The untrimmed text is sent as the new name, so leading or trailing spaces
                    // are kept.
                    renameClick(renameDialog, mPlateEntity, renameDialog.getContent());
                }
            }

            @Override
            public void cancelClick() {
                renameDialog.cancel();
            }
        });
        renameDialog.show();
        renameDialog.setProgressVisible(false);
        renameDialog.setContent(mPlateEntity.getFileName());
    }

    /**
     * Mirrors deleteClick: the progress bar is toggled around the request, and the rename dialog
     * is cancelled only on success.
     */
    private void renameClick(final Dialog dialog, final PlateEntity plateEntity, final String name) {
        RequestHttp.renameFileTenant(plateEntity.getFileId(), name, new RequestStringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                ((CloudParentActivity)mContext).setProgressBar(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                ((CloudParentActivity)mContext).setProgressBar(false);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                ((CloudParentActivity)mContext).setProgressBar(false);
                ToastUtil.showShort(mContext, requestStringResult.message, R.drawable.icon_toast_error);


            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                ((CloudParentActivity)mContext).setProgressBar(false);
                dialog.cancel();
                // Same event keys as after a delete, so subscribers reload the list for this
                // panType and file id.
                Bundle bundle1 = new Bundle();
                bundle1.putString("key_event", "frag_file_upload");
                bundle1.putInt("frag_file_upload_pantype", panType);
                bundle1.putLong("frag_file_upload_fileid", plateEntity.getFileId());
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle1));
                ToastUtil.showShort(mContext, mContext.getString(R.string.rename_sucess), R.drawable.icon_toast_success);

            }
        });
    }
}
