/*
 * Shows a cloud-drive file through a local H5 bundle in a WebView, with rename, download, share,
 * delete and save-to-cloud actions on that file. onCreate reads intent extras into fields and
 * resolves the bundle path for the package. It builds the Config object that the page reaches as
 * the _android_context JavaScript object, then runs initTitle, initView, initWebView and loadData
 * in that order, because each step reads fields or views set by the ones before it. File actions
 * go through RequestHttp callbacks that toggle the shared ProgressBar and, on success, post
 * MyEventBusUtil events. Activity results and string events not handled here are passed on to
 * Config.
 */
package com.garlerel.h5frame;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.SelectFileForCloudActivity;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.dialog.ShareFileDialog;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.ShareBean;
import com.garlerel.cloudplate.entity.TransmitEntity;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.cloudplate.view.DeleteDialog;
import com.garlerel.cloudplate.view.EmptyView;
import com.garlerel.cloudplate.view.PlateOperateLayout;
import com.garlerel.cloudplate.view.RenameDialog;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.network.WebViewClient;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorEmployee;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

/**
 * 本地h5预览
 */
public class H5PreviewActivity extends ParentActivity implements BaseH5{
    /**
     * Values of the comeForm extra, telling where the preview was opened from. They decide which
     * extras onCreate reads, which buttons the operate layout shows, whether the bottom layout
     * stays visible, and which delete path runs.
     */
    public static final int COME_FORM_PERSON = 0;
    public static final int COME_FORM_COMMON = 1;//公共
    public static final int COME_FORM_DOWNLOAD = 2;
    public static final int COME_FORM_UPLOAD = 3;
    public static final int COME_FORM_IN_BOX = 4;
    public static final int COME_FORM_OUTBOX = 5;
    public static final int COME_FORM_SEARCH = 6;
    static final String TAG = "H5PreviewActivity";
    private LinearLayout bottomLayout;
    PlateOperateLayout operateLayout;
    private EmptyView emptyView;
    CommonTitleView commonTitleView;
    WebView webView;
    String packageName = null;
    String url = null;
    BundleManager bundleManager;
    PathConfigure pathConfigure = null;
    Config cfg;
    NetworkManager networkManager;
    ProgressBar pb;
    private static final int SHAR_TO = 2;
    /**
     * panType value that hides the bottom layout, unless the preview came from the in-box or from
     * search.
     */
    public static final int UN_BOTTOM = -1;
    private HashMap<Integer, ActivityResultHandler> callbackHandlerMap = new HashMap<>();
    /**
     * Pending action waiting for the storage-permission event. onDownLoadClick sets it to
     * DOWN_LODA_FILE, and onEvent(String, String) resets it to empty after every string event.
     */
    private String currentOpt = "";
    PlateEntity currentPlateEntity;
    /**
     * File being previewed, taken from the plateentity extra. Its name drives the title, the
     * preview-support check and the rename and delete dialogs. After a rename succeeds, the object
     * is renamed in place.
     */
    PlateEntity plateEntity;
    /**
     * Taken from the pantype extra and 0 when absent. It picks the source value passed to
     * SelectFileForCloudActivity and is copied into frag_file_upload events.
     */
    int panType;//网盘类型
    private static final String DOWN_LODA_FILE = "dwnload_cloud_file";
    /**
     * Entity last handed to onDownLoadClick; onEvent(String, String) clears it after any string
     * event.
     */
    private PlateEntity downloadPlateEntity;
    /**
     * Read only for in-box and out-box previews; otherwise it stays false.
     */
    private boolean mShareParamsIsRoot;
    /**
     * Share record removed by deleteInbox and deleteOutbox. It is 0 when the extra is missing or
     * the come form is neither in-box nor out-box.
     */
    private long shareId;
    /**
     * Read from is_admin only for the common come form and passed to the operate layout to decide
     * which buttons it shows.
     */
    private boolean isAdmin;

    /**
     * Set only for the download come form. renameDownFile and deleteDownloadFile read it, and both
     * are reached only from that come form.
     */
    private TransmitEntity transmitEntity;
    /**
     * Defaults to COME_FORM_UPLOAD when the intent has no comeForm extra.
     */
    private int currentComeForm = COME_FORM_UPLOAD;
    private boolean isPopularPlate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_preview);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.gray_323232));
        }

        webView = (WebView) findViewById(R.id.webview);
         bundleManager = new BundleManager(this);
        pathConfigure = new PathConfigure(this);
        pb = (ProgressBar) findViewById(R.id.progress_bar);

        // A blank package or url falls back to "webapp" and "index.html", so the bundle lookup and
        // the page load always get values.
        packageName = getIntent().getStringExtra("package");
        isPopularPlate = getIntent().getBooleanExtra("isPopularPlate", false);
        currentComeForm = getIntent().getIntExtra("comeForm", COME_FORM_UPLOAD);
        // Extras are read per come form; fields for other forms keep their defaults (false, 0 or
        // null).
        if (currentComeForm == COME_FORM_IN_BOX || currentComeForm == COME_FORM_OUTBOX){
            mShareParamsIsRoot = getIntent().getBooleanExtra("isRoot", true);
            shareId = getIntent().getLongExtra("shareId", 0);
        }
        if (currentComeForm == COME_FORM_DOWNLOAD) {
            transmitEntity = (TransmitEntity) getIntent().getSerializableExtra("transmitEntity");
        }

        if (currentComeForm == COME_FORM_COMMON){
            isAdmin = getIntent().getBooleanExtra("is_admin", false);
        }

        url = getIntent().getStringExtra("url");
        if (StringUtils.isBlank(packageName)){
            packageName = "webapp";
        }
        if (StringUtils.isBlank(url)){
            url = "index.html";
        }

        plateEntity = (PlateEntity) getIntent().getSerializableExtra("plateentity");
        panType = getIntent().getIntExtra("pantype", 0);
        String path = null;
        // An IOException from the bundle lookup is rethrown unchecked, so a bundle path that
        // cannot be resolved aborts onCreate instead of showing an empty page.
        try {
            path = bundleManager.getBundlePath(packageName);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Config receives the bundle directory, the package name and the WebView. Its API and
        // file-service paths come from the first stored ChannelEntity row.
        cfg = new Config(H5PreviewActivity.this, path);
        cfg.setPackgeName(packageName);
        cfg.setWebView(webView);
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
        cfg.setApiPath(channelEntity.getApiPath());
        cfg.setFsPath(channelEntity.getFsapi());
        // The order matters: initView reads panType and currentComeForm, initWebView needs cfg and
        // pathConfigure, and loadData loads the page only after the clients and settings are in
        // place.
        initTitle();
        initView();
        initWebView();
        loadData();

        // Preview support is judged from the file name alone. For an unsupported type, the empty
        // view shows the file-type icon and a message, and the WebView is hidden even though
        // loadData has already started loading the page.
        if (!PlateCommonUtil.isSupportPreView(plateEntity.getFileName())){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRes(PlateCommonUtil.setFileRes(1, plateEntity.getFileName()), "该文件格式暂不支持预览");
            webView.setVisibility(View.GONE);
        }else {
            webView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the WebView's own saved history, which onSaveInstanceState stored in the same
        // bundle.
        webView.restoreState(savedInstanceState);

        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setTiteText(plateEntity.getFileName());
        commonTitleView.setTitleLayoutBgColor(getResources().getColor(R.color.gray_323232));
        commonTitleView.setTitleBgVisible(false);
        // Only the left button does anything. It goes through onBackPressed, so page history is
        // walked before the activity closes.
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
            @Override
            public void onCenterClick() {}
            @Override
            public void onRightClick() {}
        });
    }

    private void initView() {
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // Example: panType -1 with come form DOWNLOAD hides the bar, while panType -1 with come
        // form SEARCH keeps it.
        if (panType == UN_BOTTOM && currentComeForm != COME_FORM_IN_BOX && currentComeForm != COME_FORM_SEARCH){
            bottomLayout.setVisibility(View.GONE);
        }

        operateLayout = (PlateOperateLayout) findViewById(R.id.plate_operate_layout);
        // The operate layout chooses its visible buttons from the come form, the share root flag,
        // the admin flag and the entity.
        operateLayout.initVisible(currentComeForm, mShareParamsIsRoot, isAdmin, plateEntity);
        operateLayout.setOnClick(new PlateOperateLayout.OnClick() {
            @Override
            public void onRenameClick() {
                RenameDialog renameDialog = new RenameDialog(H5PreviewActivity.this);
                renameDialog.setItemClick(new RenameDialog.OnItemClick() {

                    @Override
                    public void okClick() {
                        // Validation order: a null or blank name shows an error toast; more than
                        // 50 characters (counted before trimming) shows a different error; a name
                        // equal to the current one just closes the dialog with no request.
                        // Example: "report.pdf " with the current name "report.pdf" passes all
                        // three checks, because the equality check also uses the untrimmed text.
                        if (renameDialog.getContent() != null && renameDialog.getContent().trim().length() > 0) {
                            if (renameDialog.getContent().length() > 50) {
                                ToastUtil.showShort(H5PreviewActivity.this, getString(R.string.max_input_size_toast), R.drawable.icon_toast_error);
                                return;
                            }

                            if (renameDialog.getContent().equals(plateEntity.getFileName())) {
                                renameDialog.cancel();
                                return;
                            }

                            // Downloaded files are renamed only locally: the file on disk and its
                            // database row first, then the title and the in-memory entity take the
                            // trimmed name.
                            if (currentComeForm == COME_FORM_DOWNLOAD) {
                                //修改数据库信息
                                renameDownFile(renameDialog.getContent().trim());
                                ToastUtil.showShort(getApplicationContext(), getString(R.string.rename_sucess), R.drawable.icon_toast_success);
                                commonTitleView.setTiteText(renameDialog.getContent().trim());
                                commonTitleView.setTitleBgVisible(false);
                                plateEntity.setFileName(renameDialog.getContent().trim());
                                renameDialog.cancel();
                            } else {
                                // Every other come form renames on the server and passes the
                                // untrimmed text. The dialog stays open until renameClick
                                // succeeds.
                                renameClick(renameDialog, plateEntity, renameDialog.getContent());
                            }

                        } else {
                            ToastUtil.showShort(getApplicationContext(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                        }
                    }

                    @Override
                    public void cancelClick() {
                        renameDialog.cancel();
                    }
                });
                // The dialog is shown first, then its progress indicator is hidden and the current
                // name is filled in.
                renameDialog.show();
                renameDialog.setProgressVisible(false);
                renameDialog.setContent(plateEntity.getFileName());
            }

            @Override
            public void onDownloadClick() {
                onDownLoadClick(plateEntity);
            }

            @Override
            public void onShareClick() {
                share();
            }

            @Override
            public void onDeleteClick() {
                DeleteDialog deleteDialog = new DeleteDialog(H5PreviewActivity.this);
                deleteDialog.setItemClick(new DeleteDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        // Delete depends on the come form. In-box and out-box remove the share
                        // record by shareId; a download removes the local file and its row; every
                        // other form removes the file on the server by file id.
                        if (currentComeForm == COME_FORM_IN_BOX) {
                            deleteInbox(deleteDialog, plateEntity);
                        } else if (currentComeForm == COME_FORM_OUTBOX) {
                            deleteOutbox(deleteDialog, plateEntity);
                        } else if (currentComeForm == COME_FORM_DOWNLOAD) {
                            // The dialog is closed first because deleteDownloadFile finishes the
                            // activity straight away.
                            deleteDialog.cancel();
                            deleteDownloadFile();
                        } else {
                            deleteClick(deleteDialog, plateEntity);
                        }
                    }

                    @Override
                    public void cancelClick() {
                        deleteDialog.cancel();
                    }
                });
                deleteDialog.show();
                deleteDialog.setContent(plateEntity.getFileName());
            }

            @Override
            public void onSaveClick() {
                savePlateEntity();
            }
        });

    }

    /**
     * Removes the saved file if it still exists, then deletes the download row by transmitId. It
     * posts event_update_download_file_name with the transmitId and no name, shows a toast and
     * closes the preview.
     */
    private void deleteDownloadFile() {
        File delFile;
        delFile = new File(transmitEntity.getSaveDirPath(), transmitEntity.getFileName());
        if (delFile.exists()) {
            delFile.delete();
        }

        String transmitId = transmitEntity.getTransmitId();
        DownloadDbHelper.getInstance().delete(transmitId);
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_update_download_file_name");
        bundle.putString("transmitId", transmitEntity.getTransmitId());
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

        ToastUtil.showShort(getApplicationContext(), getString(R.string.delete_sucess), R.drawable.icon_toast_success);

        finish();
    }

    /**
     * 修改已下载文件名
     *
     * @param newName 新名字
     */
    private void renameDownFile(String newName) {
        // If the file exists and renameTo fails, it returns before touching the database or the
        // entity. If the file is already gone from disk, only the entity and the database row take
        // the new name.
        File sourceFile, targetFile;
        sourceFile = new File(transmitEntity.getSaveDirPath(), transmitEntity.getFileName());
        if (sourceFile.exists()) {
            targetFile = new File(transmitEntity.getSaveDirPath(), newName);
            if (!sourceFile.renameTo(targetFile)) {
                return;
            }
        }
        transmitEntity.setFileName(newName);
        DownloadDbHelper.getInstance().update(transmitEntity.getTransmitId(), newName);
        //通知列表变更
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_update_download_file_name");
        bundle.putString("transmitId", transmitEntity.getTransmitId());
        bundle.putString("name", newName);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    /**
     * 删除外出箱
     */
    private void deleteOutbox(final DeleteDialog deleteDialog, PlateEntity fileBean) {
        // The request is keyed by shareId, not by the entity passed in. onBefore shows the
        // progress bar; onAfter and onFailed hide it.
        RequestHttp.deleteMyShareFileAccount(shareId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(getApplicationContext(), result.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                pb.setVisibility(View.GONE);

                // On success the dialog closes and event_delete_share is posted before the preview
                // closes.
                deleteDialog.cancel();
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_delete_share");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

                ToastUtil.showShort(getApplicationContext(), getString(R.string.delete_sucess), R.drawable.icon_toast_success);

                finish();
            }
        });
    }

    /**
     * 删除收件箱
     */
    private void deleteInbox(final DeleteDialog deleteDialog, PlateEntity fileBean) {
        //调用接口进行删除
        RequestHttp.deleteShareToMeFileAccount(shareId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(getApplicationContext(), result.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                pb.setVisibility(View.GONE);

                deleteDialog.cancel();
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_delete_share");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

                ToastUtil.showShort(getApplicationContext(), getString(R.string.delete_sucess), R.drawable.icon_toast_success);

                finish();
            }
        });
    }

    /**
     * Maps panType to the picker's source value: 1 becomes 1, 4 or 5 becomes 2, and anything else
     * becomes 0. Mode 1 and the entity go along, and the chosen target comes back to
     * onActivityResult under request code 1007.
     */
    private void savePlateEntity() {
        Intent intent = new Intent(this, SelectFileForCloudActivity.class);
        switch (panType){
            case 1:
                intent.putExtra("intent_select_file_for_cloud_from", 1);
                break;
            case 4:
            case 5:
                intent.putExtra("intent_select_file_for_cloud_from", 2);
                break;
            default:
                intent.putExtra("intent_select_file_for_cloud_from", 0);
                break;
        }
        intent.putExtra("intent_select_file_for_cloud_mode", 1);
        intent.putExtra("intent_select_file_for_cloud_do_entity", plateEntity);
        startActivityForResult(intent, 1007);
    }

    /**
     * The local plateEntity hides the field and is the one returned by the picker. The request
     * copies the file whose id comes from oldentity, using the pan id and file id of newentity as
     * the destination.
     */
    private void saveCloudFile(Intent data) {
        PlateEntity plateEntity = (PlateEntity) data.getSerializableExtra("oldentity");
        PlateEntity newEntity = (PlateEntity) data.getSerializableExtra("newentity");
        RequestHttp.inquireCopyFile(newEntity.getPanId(), newEntity.getFileId(), new String[]{String.valueOf(plateEntity.getFileId())}, new RequestStringCallback() {

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                setProgressBar(false);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                setProgressBar(true);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                setProgressBar(false);
                ToastUtil.showShort(getApplicationContext(), result.message, R.drawable.icon_toast_error);
            }

            // The progress bar is not touched here; onAfter hides it after either outcome.
            @Override
            public void onSuccess(RequestStringResult result, int id) {
                ToastUtil.showShort(H5PreviewActivity.this, getString(R.string.save_success), R.drawable.core_toast_success);
                Bundle bundle1 = new Bundle();
                bundle1.putString("key_event", "evenr_copy_cloud_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle1));
            }
        });
    }

    /**
     * Must run after cfg exists, because both the WebViewClient and the app-cache path are built
     * from it.
     */
    private void initWebView() {
        webView.setNetworkAvailable(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(cfg));
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(pathConfigure.getWebviewCachePath(cfg.getPackgeName()));
        // Clears the cache each time a preview opens, so pages from an earlier visit are not
        // served from the app cache.
        webView.clearCache(true);
        // 5242880 is 5 × 1024 × 1024 bytes.
        webView.getSettings().setAppCacheMaxSize(5242880L); // 5M
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the installed app has
            // FLAG_DEBUGGABLE set.
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(0 != (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE));
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs can still load files, but from API 16 they may not read
            // other file URLs or any origin.
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                // The crash reporter's JavaScript monitor is registered again on every progress
                // callback. Each adapter method forwards straight to this WebView.
                CrashReport.setJavascriptMonitor(new CrashReport.WebViewInterface() {
                    @Override
                    public String getUrl() {
                        return webView.getUrl();
                    }

                    @Override
                    public void setJavaScriptEnabled(boolean b) {
                        webView.getSettings().setJavaScriptEnabled(b);
                    }

                    @Override
                    public void loadUrl(String url) {
                        webView.loadUrl(url);
                    }

                    @Override
                    public void addJavascriptInterface(H5JavaScriptInterface hjsi, String s) {
                        webView.addJavascriptInterface(hjsi, s);
                    }

                    @Override
                    public CharSequence getContentDescription() {
                        return webView.getContentDescription();
                    }
                }, true);

                // Full progress sends message 1, which hides the progress bar on the handler's
                // thread.
                if (newProgress == 100){
                    handler.sendEmptyMessage(1);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10010 is the contact picker started from share, and 1007 is the cloud-save
        // picker. Both return without reaching Config or super.
        if (requestCode == 10010){
            if (resultCode == RESULT_OK && data != null){
                if (plateEntity != null) {
                    shareFile(data, String.valueOf(plateEntity.getFileId()));
                }
            }
            return;
        }else if (requestCode == 1007) {
            if (resultCode == RESULT_OK && data != null) {
                saveCloudFile(data);
            }
            return;
        }

            // Every other result goes to Config; a failure there is logged so that super still
            // runs.
            try {
                cfg.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Logger.e(TAG, "onActivityResult",e);
            }
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The bundle path is resolved again, and the file URL is built by joining it directly with
     * url.
     */
    private void loadData() {
        try {
            String path = bundleManager.getBundlePath(packageName);
            Logger.i(TAG, "path:" + cfg.getBasePath());
            // A url that resolves outside the bundle is logged and nothing loads, not even the
            // JavaScript interface.
            if (!isInsideBundle(path, url)) {
                Logger.e(TAG, "webivew load url outside bundle: " + url);
                return;
            }
            // The interface is added before loadUrl, so the page's scripts can reach
            // _android_context from the first load.
            webView.addJavascriptInterface(cfg, "_android_context");
            Logger.i(TAG, "webivew load url" + ("file://" + path + url));
            webView.loadUrl(("file://" + path + url));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Cuts the url at the earlier of its first '?' or '#', percent-decodes the rest, and compares
     * canonical paths. Example: base "/d/b/" with "../x.html?a=1" gives "../x.html", which
     * resolves to "/d/x.html" and is rejected. "index.html#top" resolves to "/d/b/index.html" and
     * is accepted. The added separator stops a sibling such as "/d/bx" from passing the prefix
     * test.
     */
    private boolean isInsideBundle(String basePath, String relativeUrl) throws IOException {
        String filePart = relativeUrl;
        int cut = filePart.length();
        int query = filePart.indexOf('?');
        int fragment = filePart.indexOf('#');
        if (query >= 0) {
            cut = Math.min(cut, query);
        }
        if (fragment >= 0) {
            cut = Math.min(cut, fragment);
        }
        filePart = Uri.decode(filePart.substring(0, cut));
        String base = new File(basePath).getCanonicalPath();
        String target = new File(basePath + filePart).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }
    @Override
    protected void onRestart() {
        super.onRestart();

    }
    @Override
    protected void onDestroy() {
        if (cfg != null){
            cfg.getDbHelper().close();
        }
        if (webView != null){
            webView.setVisibility(View.INVISIBLE);
            webView.destroy();
        }

        super.onDestroy();
        // event_h5_finish is posted only when the activity manager's list holds no H5Activity or
        // H5PreviewActivity.
        LinkedList<BaseAct> activtiyList = ActManager.getInstance().getBaseActivties();
        boolean isExistedActivty = false;
        for (BaseAct activity : activtiyList) {
            if (activity instanceof H5Activity || activity instanceof H5PreviewActivity) {
                isExistedActivty = true;
                break;
            }
        }

        if (!isExistedActivty){
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_h5_finish");
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the WebView history that onRestoreInstanceState restores.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        // When the network comes back, the current page reloads. A network-lost event does nothing
        // here.
        if (myEvent.getBundle().getString("key_event").equals("event_net_work_state")) {
            boolean netWorkEable = myEvent.getBundle().getBoolean("networkEnable");
            if (netWorkEable) {
                if (webView != null){
                    webView.reload();
                }
            }
        }
    }

    @Override
    public void onEvent(String key, String value) {
        try {
            if (key.equals("event_get_stroage_permission")) {
                if (currentOpt.equals(DOWN_LODA_FILE)) {
                    if (value != null && value.length() > 0 && value.equals("permission_sucess")) {
                        //将文件放到队列中
                        TransmitManager.addDownloadTask(H5PreviewActivity.this, plateEntity, TransmitManager.getDownloadTaskListener(), new DownloadTransmitDbHelper());
                        ToastUtil.showShort(YxOaApplication.getInstance(), plateEntity.getFileName() + "开始下载", R.drawable.icon_toast_success);
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "event_update_downloading_or_updateloading_count1");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                    }
                }
            }
            // Every string event is also passed to Config, and exceptions from either step are
            // logged.
            cfg.onEvent(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "onEvent",e);
        }
        // Any string event clears the pending download, so a denied or unrelated event drops it
        // and the user must tap download again.
        currentOpt = "";
        downloadPlateEntity = null;
        super.onEvent(key, value);
    }
    @Override
    public void onBackPressed() {
        // With history, the page's _android_on_back_pressed hook runs if it is defined; otherwise
        // the page goes back one entry. Without history, the activity closes.
        if (webView.canGoBack()) {
            webView.loadUrl("javascript:(window._android_on_back_pressed)?_android_on_back_pressed():window.history.back()");
        } else {
            finish();
        }
    }

    /**
     * Renames the file on the server by file id. On success the dialog closes, frag_file_upload is
     * posted with the pan type and file id, and the title and entity take the new name. On failure
     * the dialog stays open with an error toast.
     */
    public void renameClick(final Dialog dialog, final PlateEntity plateEntity, final String newContent) {
        RequestHttp.renameFileTenant(plateEntity.getFileId(), newContent, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(getApplicationContext(), result.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                pb.setVisibility(View.GONE);
                dialog.cancel();

                Bundle bundle = new Bundle();
                bundle.putString("key_event", "frag_file_upload");
                bundle.putInt("frag_file_upload_pantype", panType);
                bundle.putLong("frag_file_upload_fileid", plateEntity.getFileId());
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

                commonTitleView.setTiteText(newContent);
                commonTitleView.setTitleBgVisible(false);
                plateEntity.setFileName(newContent);
                ToastUtil.showShort(getApplicationContext(), getString(R.string.rename_sucess), R.drawable.icon_toast_success);
            }
        });
    }

    /**
     * Only records the pending download and asks for storage access. The download itself is queued
     * in onEvent(String, String) when an event_get_stroage_permission success arrives while this
     * action is pending.
     */
    public void onDownLoadClick(PlateEntity plateEntity) {
        this.downloadPlateEntity = plateEntity;
        currentOpt = DOWN_LODA_FILE;
        getStorage();
    }

    /**
     * Removes the file on the server by file id. On success it posts frag_file_upload with the pan
     * type and file id and then closes the preview.
     */
    public void deleteClick(final Dialog dialog, final PlateEntity plateEntity) {
        RequestHttp.removeFileTenant(plateEntity.getFileId(), new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(getApplicationContext(), result.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                pb.setVisibility(View.GONE);
                dialog.cancel();
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "frag_file_upload");
                bundle.putInt("frag_file_upload_pantype", panType);
                bundle.putLong("frag_file_upload_fileid", plateEntity.getFileId());
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                ToastUtil.showShort(getApplicationContext(), getString(R.string.delete_sucess), R.drawable.icon_toast_success);

                finish();
            }
        });

    }

    /**
     * The dialog supplies the target channel and share scope. A share record is created on the
     * server before any channel opens, and no progress bar is shown during that request.
     */
    private void share() {
        new ShareFileDialog(H5PreviewActivity.this, plateEntity, new ShareFileDialog.OnClickListener() {
            @Override
            public void onClickShare(final PlateEntity fileBean, final int to, String shareCloud) {
                    /*分享接口*/
                RequestHttp.inquireCreateFileShare(shareCloud, String.valueOf(fileBean.getFileId()), new RequestStringCallback() {
                    @Override
                    public void onFailed(RequestStringResult result, int id) {
                        ToastUtil.showShort(H5PreviewActivity.this, "分享失败", R.drawable.icon_toast_error);
                    }

                    @Override
                    public void onSuccess(RequestStringResult result, int id) {
                        // Channel 5 opens the contact picker instead of an external app. Its
                        // result comes back under request code 10010 and is handled by shareFile.
                        if (to == 5) {
                            Intent intent = new Intent(H5PreviewActivity.this, ActOwn.class);
                            //是否需要返回跨校同事
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
                            //获取下级同事，这个值传"sub"
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, "sub");
                            //获取最大选中数，-1在最大范围之内，即不限定个数
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
                            //是否需要获取情景群
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, true);
                            //是否是区域教学网过来的
                            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
                            startActivityForResult(intent, 10010);
                            return;
                        }
                        // The default is SINA, so any channel value other than 1 to 4 shares
                        // there. Example: to = 2 selects WEIXIN.
                        SHARE_MEDIA media = SHARE_MEDIA.SINA.toSnsPlatform().mPlatform;
                        switch (to) {
                            case 3://短信
                                media = SHARE_MEDIA.SMS.toSnsPlatform().mPlatform;
                                break;
                            case 2://微信
                                media = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
                                break;
                            case 4://邮件
                                media = SHARE_MEDIA.EMAIL.toSnsPlatform().mPlatform;
                                break;
                            case 1:
                                media = SHARE_MEDIA.QQ.toSnsPlatform().mPlatform;
                                break;
                        }
                        // The link shared is the share URL of the first ShareBean returned by the
                        // server. The thumbnail is the icon for the file's type and name.
                        List<ShareBean> lists = JsonUtil.getList(result.datas, ShareBean.class);
                        UMWeb web = new UMWeb(lists.get(0).getShareUrl());
                        web.setTitle("智慧教育云盘文件分享");//标题
                        web.setDescription(fileBean.getFileName());//描述
                        UMImage image = new UMImage(H5PreviewActivity.this, PlateCommonUtil.setFileRes(fileBean.getFileType(), fileBean.getFileName()));//本地文件
                        web.setThumb(image);  //缩略图
                        new ShareAction(H5PreviewActivity.this).withMedia(web)
                                .setPlatform(media)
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
                                        // A toast is shown only when the error message contains
                                        // the not-installed text; other errors are only logged.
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
                });
            }
        }).show();

    }
    /**
     * Expects the picker's data extra to be a JSON list of selected employees, and returns quietly
     * when it is empty. The sender's name comes from the local Employee matching the saved cloud
     * id and employee id. The tenant name comes from the stored company matching the saved tenant
     * id.
     */
    public void shareFile(Intent data, String fileId) {
        String originToIds = data.getStringExtra("data");
        if (com.garlerel.baseframe.utils.StringUtils.isEmpty(originToIds)) {
            return;
        }
        List<SelectorEmployee> employees = JsonUtil.getList(originToIds, SelectorEmployee.class);

        Employee employee = DataSupport.where("cloudId = ? and employeeId = ?", SharePreferencesManagers.INSTANCE.getCloudId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId())).findFirst(Employee.class);
        String tenantName = DataSupport.where("tenantId = ?", String.valueOf(SharePreferencesManagers.INSTANCE.getTenantId())).findFirst(CompanyListAccountEntity.class).getCompanyName();

        RequestHttp.inquireShareFileInApp(tenantName, employee.getName(), fileId, employees, new RequestStringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                setProgressBar(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                setProgressBar(false);
            }

            // A failed share only hides the progress bar; no message is shown.
            @Override
            public void onFailed(RequestStringResult result, int id) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                ToastUtil.showShort(H5PreviewActivity.this, "分享文件成功", R.drawable.core_toast_success);
                Bundle bundle1 = new Bundle();
                bundle1.putString("key_event", "event_share_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle1));
            }
        });
    }

    /**
     * Shared by saveCloudFile and shareFile to show or hide the progress bar.
     */
    private void setProgressBar(boolean show) {
        pb.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread during activity construction. Message 0 shows the progress bar and 1 hides it; only 1
     * is sent from the page-progress callback.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        pb.setVisibility(View.GONE);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Gives BaseH5 callers the same progress bar that the file actions and page loading toggle.
     */
    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }
}
