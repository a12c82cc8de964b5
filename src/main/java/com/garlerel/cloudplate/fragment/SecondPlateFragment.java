/*
 * Shows the contents of one cloud-drive folder as a paged, sortable list, and lets the user open
 * subfolders, preview files, search and create folders. onBindView reads the folder and flags from
 * the arguments, builds the views and adapter, then loads page one from the server. Pull-down
 * reloads page one and pull-up appends the next page. Responses pass through parsePlateEntity into
 * topRefresh or bottomRefresh, which both write the shared plateEntityList and push it to the
 * adapter. Subfolders are handed to the parent BasePlateFragment, files go through a UUID lookup
 * to a preview screen, and event-bus messages trigger a reload of page one.
 */
package com.garlerel.cloudplate.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.PlateSearchActivity;
import com.garlerel.cloudplate.adapter.CommonPlateAdapter;
import com.garlerel.cloudplate.db.entity.PersonOrCommonPlate;
import com.garlerel.cloudplate.entity.DownloadUuidData;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.view.CreateFolderDialog;
import com.garlerel.cloudplate.view.RenameDialog;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.h5frame.view.TbsPreviewActivity;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

/**
 * 个人网盘和通用网盘自盘文件夹
 */
@SlideToClose(enable = false)
public class SecondPlateFragment extends BasePlateFragment {

    private final static String TAG = "CommonPlateFragment>>>>>>>>>>>>>";

    private final static int SHAR_TO = 2;

    private int currentComeForm;
    RecyclerView commplateRv;
    /**
     * Tags passed to parsePlateEntity: TOP_REFRESH replaces the list and restarts paging,
     * BOTTOM_REFRESH appends to it.
     */
    private final int TOP_REFRESH = 1;
    private final int BOTTOM_REFRESH = 2;
    SwipyRefreshLayout refreshLayout;
    CommonPlateAdapter commonPlateAdapter;
    ProgressBar progressBar;
    /**
     * Backing list shared with the adapter; it is created once in initData and afterwards only
     * cleared or appended to, so the adapter and the event handlers see the same instance.
     */
    List<PlateEntity> plateEntityList;
    PersonOrCommonPlate personOrCommonPlate;
    int panType;
    /**
     * Folder being shown, taken from the "plateentity" argument; its panId and fileId select what
     * every list request and folder creation targets.
     */
    PlateEntity plateEntity;
    PlateEntity currentPlateEntity;
    private boolean isAdmin;
    private boolean readOnly;
    private boolean isSupervisor;
    private RelativeLayout unContent;
    private boolean isCreate = false;
    private RelativeLayout fragmentContianer;
    private int directory;
    /**
     * Page size sent with each list request; a response shorter than this means there is no
     * further page.
     */
    private final static int PASE_SIZE = 20;

    /**
     * Number of the next page for load-more. A top refresh leaves it at 2 and each appended page
     * adds one, so after two full pages of 20 it is 3.
     */
    int pageIndex = 1;

    /**
     * Sort code sent to the server, "-3" by default; changed only through the two-argument
     * upDataFromNet so the next request and any load-more use the same order.
     */
    private String currentSort = "-3";

    private int comeFrom = 0;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads every argument before any view is set up, with defaults of 3 for comeForm, 0 for
        // comeFrom and false for the three permission flags.
        super.onBindView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frag_second_plate_layout, null);
        plateEntity = (PlateEntity) getArguments().getSerializable("plateentity");
        panType = getArguments().getInt("mypanlist");
        directory = getArguments().getInt("directory");
        currentComeForm = getArguments().getInt("comeForm", 3);
        isAdmin = getArguments().getBoolean("is_admin", false);
        readOnly = getArguments().getBoolean("readonly", false);
        isSupervisor = getArguments().getBoolean("isSupervisor", false);
        comeFrom = getArguments().getInt("comeFrom", 0);
        // Without a folder entity nothing can be requested, so the parent is asked to drop this
        // page and no view is returned; initView and initData are skipped.
        if (plateEntity == null) {//当前页面没有数据
            ((BasePlateFragment) getParentFragment()).removeFragment();
            return null;
        }
        initView(v);
        initData();
        return v;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        // Handles five event keys. Most reload page one only when the event's pan type equals this
        // page's panType, so other drives' events are ignored.
        super.onEvent(event);
        String keyEvent = event.getBundle().getString("key_event");
        if ("frag_common_plate_reload_content".equals(keyEvent)) {
            int pantype = event.getBundle().getInt("key_frag_common_plate_reload_content");
            Logger.d(TAG, "subscribe plateReload pantType:" + pantype);
            if (pantype == panType) {
                upDataFromNet(false);
            }
        } else if ("frag_file_upload".equals(keyEvent)) {
            int pantype = event.getBundle().getInt("frag_file_upload_pantype");
            long fileId = event.getBundle().getLong("frag_file_upload_fileid");
            Logger.d(TAG, "subscribe plateFileUpdate panType:" + pantype + " fileId:" + fileId);
            // Reloads if any listed item has the uploaded fileId; the loop does not stop at the
            // first match.
            if (pantype == panType) {
                for (int i = 0; i < plateEntityList.size(); i++) {
                    if (plateEntityList.get(i).getFileId() == fileId) {
                        upDataFromNet(false);
                    }
                }
            }
        } else if ("frag_add_content".equals(keyEvent)) {
            int pantype = event.getBundle().getInt("key_frag_add_content");
            Logger.d(TAG, "subscribe plateAddContent panType:" + pantype);
            if (pantype == panType) {
                upDataFromNet(false);
            }
        } else if ("evenr_copy_cloud_file_success".equals(keyEvent)) {
            // Copy success carries no pan type or id, so every open folder page reloads.
            upDataFromNet(false);
        } else if ("event_upload_file_complete1".equals(keyEvent)) {
            long panId = event.getBundle().getLong("targetPanId");
            long fileId = event.getBundle().getLong("targetFileId");
            // Upload completion is matched against this folder's own panId and fileId, so only the
            // page that received the file reloads.
            if (plateEntity != null && panId == plateEntity.getPanId() && fileId == plateEntity.getFileId()) {
                upDataFromNet(false);
            }
        }
    }

    private void initView(View v) {
        initTitle(v);
        commplateRv = (RecyclerView) v.findViewById(R.id.common_palte_rv);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        refreshLayout = (SwipyRefreshLayout) v.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        fragmentContianer = (RelativeLayout) v.findViewById(R.id.fragment_container_layout);
        fragmentContianer.setVisibility(View.GONE);
        unContent = (RelativeLayout) v.findViewById(R.id.uncontent);
        unContent.setVisibility(View.GONE);
        // The list scrolls vertically with a plain linear layout.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commplateRv.setLayoutManager(manager);
        // Both directions are enabled at first; parsePlateEntity later narrows this to TOP once a
        // short page shows there is nothing more to load.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {//下拉刷新
                upDataFromNet(false);
            }

            @Override
            public void onLoad(int direction) {//上拉加载
                upDataFromNet(true);
            }
        });
    }

    private void initTitle(View v) {
        CommonTitleView commonTitleView = (CommonTitleView) v.findViewById(R.id.common_title_view);
        // The title shows only the left button and the folder name; the left arrow returns through
        // the parent's removeFragment, and the center and right clicks do nothing.
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setTiteText(plateEntity.getFileName());
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                ((BasePlateFragment) getParentFragment()).removeFragment();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void initData() {
        plateEntityList = new ArrayList<>();
        // The adapter holds the same list instance, and the permission and origin flags read from
        // the arguments are copied onto it before the list is bound.
        commonPlateAdapter = new CommonPlateAdapter(getActivity(), plateEntityList, true, panType, 0);
        commonPlateAdapter.setComeFrom(comeFrom);
        commonPlateAdapter.setReadOnly(readOnly);
        commonPlateAdapter.setSupervisor(isSupervisor);
        commonPlateAdapter.setAdmin(isAdmin);
        commonPlateAdapter.setOnItemClickListener(new CommonPlateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Logger.unwritesdd(TAG, TAG + "item click position: " + position);
                // Position 0 opens search unless comeFrom is 1. Other positions are shifted by the
                // adapter's header count, e.g. with getTopItem() of 1, position 3 opens
                // plateEntityList index 2. Positions below the header count do nothing.
                if (position == 0 && comeFrom != 1) {
                    intentToInquery();
                } else {
                    if (position >= commonPlateAdapter.getTopItem()) {
                        intentToDetail(plateEntityList.get(position - commonPlateAdapter.getTopItem()));
                    }
                }
            }
        });
        commonPlateAdapter.setSearchTextClickListener(new CommonPlateAdapter.SearchTextClickListener() {
            @Override
            public void searchClick() {
                intentToInquery();
            }

            @Override
            public void createFolderClick() {
                final CreateFolderDialog dialog = new CreateFolderDialog(getActivity());
                dialog.setItemClick(new RenameDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        // isCreate is set while a create request is in flight, so a second OK tap
                        // cannot send a duplicate folder.
                        if (isCreate) {
                            return;
                        }
                        // Rejects a null or all-blank name, then any name longer than 50
                        // characters; both checks keep the dialog open.
                        if (dialog.getContent() == null || dialog.getContent().trim().length() <= 0) {
                            ToastUtil.showShort(getActivity().getApplicationContext(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                            return;
                        }
                        if (dialog.getContent().length() > 50) {
                            ToastUtil.showShort(getActivity(), getString(R.string.max_input_size_toast),R.drawable.icon_toast_error);
                            return;
                        }
                        // The new folder is created inside the folder shown here: its panId and
                        // fileId serve as the drive and parent.
                        createFolder(dialog, plateEntity.getPanId(), plateEntity.getFileId(), dialog.getContent());
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelClick() {
                        dialog.cancel();
                    }
                });
                // The dialog's content, progress, title and hint are set after show().
                dialog.show();
                dialog.setContent("");
                dialog.setProgressVisible(false);
                dialog.setTitle(getString(R.string.create_folder));
                dialog.setHintContent("请输入文件夹名称");
            }

            @Override
            public void sortClick(View v) {
                //排序
                showSortPopwindow(v);
            }
        });
        commplateRv.setAdapter(commonPlateAdapter);
        initDataFromDb();
    }

    /**
     * 排序操作弹框
     */
    private PopupWindow sortPopupWindow;

    /**
     * The popup is built once and reused. The colour switch below runs only at creation; after
     * that the two click handlers keep the highlight in step with currentSort.
     */
    private void showSortPopwindow(View v) {
        if (sortPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popWinView = inflater.inflate(R.layout.sort_popup_window, null);
            final TextView sortFileName = (TextView) popWinView.findViewById(R.id.sort_file_name);
            final TextView sortTime = (TextView) popWinView.findViewById(R.id.sort_time);
            sortFileName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortFileName.setTextColor(getResources().getColor(R.color.blue_5480db));
                    sortTime.setTextColor(getResources().getColor(R.color.gray_323232));
                    // A request is sent only when the choice differs from the current sort, so
                    // tapping the active option just closes the popup.
                    if (!currentSort.equals("1")) {
                        upDataFromNet(false, "1");
                    }
                    sortPopupWindow.dismiss();
                }
            });
            sortTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortTime.setTextColor(getResources().getColor(R.color.blue_5480db));
                    sortFileName.setTextColor(getResources().getColor(R.color.gray_323232));
                    if (!currentSort.equals("-3")) {
                        upDataFromNet(false, "-3");
                    }
                    sortPopupWindow.dismiss();
                }
            });

            switch (currentSort) {
                case "1":       //1为按名称排序，默认是按时间排序 ，值是-3
                    sortFileName.setTextColor(getResources().getColor(R.color.blue_5480db));
                    sortTime.setTextColor(getResources().getColor(R.color.gray_323232));
                    break;
                case "-3":
                    sortTime.setTextColor(getResources().getColor(R.color.blue_5480db));
                    sortFileName.setTextColor(getResources().getColor(R.color.gray_323232));
                    break;
            }


            // With outside-touch and focus enabled, a tap outside closes the popup and runs the
            // dismiss listener.
            sortPopupWindow = new PopupWindow(popWinView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortPopupWindow.setOutsideTouchable(true);
            sortPopupWindow.setFocusable(true);
            sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full window opacity on dismiss. The getActivity() check covers a
                    // dismiss that arrives after the fragment has left its activity.
                    if (getActivity() != null) {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getActivity().getWindow().setAttributes(lp);
                    }
                }
            });

        }
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the window to 0.4 alpha each time the popup opens; the dismiss listener sets it
            // back to 1.
            lp.alpha = 0.4f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
        }

        sortPopupWindow.showAsDropDown(v, 0, 0);
    }

    private void initDataFromDb() {
        // There is no local cache step: the first load is the same page-one network request used
        // by pull-down refresh.
        upDataFromNet(false);
    }

    private void intentToInquery() {
        Intent intent = new Intent(getActivity(), PlateSearchActivity.class);
        startActivity(intent);
    }

    private void intentToDetail(PlateEntity plateEntities) {
        // fileType 2 is treated as a folder and opened as a nested page through the parent
        // fragment with the same panType; every other type goes to preview.
        if (plateEntities.getFileType() == 2) {
            ((BasePlateFragment) getParentFragment()).showFragment(plateEntities, panType);
        } else {
            intentToPreView(plateEntities);
        }
    }

    /**
     * 排序后刷新数据
     *
     * @param isloadmore
     * @param sort
     */
    private void upDataFromNet(boolean isloadmore, String sort) {
        // The sort is stored before the request, so it also applies to later reloads and load-more
        // calls.
        currentSort = sort;
        upDataFromNet(isloadmore);
    }

    private void upDataFromNet(final boolean isloadmore) {
        // A reload always asks for page 1; only load-more uses the stored pageIndex.
        int pageindex = 1;
        if (isloadmore) {
            pageindex = pageIndex;
        }
        RequestHttp.inquireFileListByPanTenant(0, currentSort, plateEntity.getPanId(), plateEntity.getFileId(), PASE_SIZE, pageindex, "", new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int requestcode) {
                super.onBefore(request, requestcode);
                // The progress bar is shown only when the swipe indicator is not already spinning,
                // so one loading indicator is visible at a time.
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int requestcode) {
                super.onAfter(requestcode);
                // Clears both loading indicators after the request, whatever the result.
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int requestcode) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int requestcode) {
                // The load mode captured at call time decides whether the result replaces or
                // extends the list.
                if (isloadmore) {
                    parsePlateEntity(requestStringResult.datas, BOTTOM_REFRESH);
                } else {
                    parsePlateEntity(requestStringResult.datas, TOP_REFRESH);
                }
            }
        });
    }

    /**
     * 解析网盘数据
     *
     * @param plateString
     */
    private void parsePlateEntity(String plateString, int refresh) {
        Logger.unwritesdd(TAG, "current thread is Maintherad:" + (Looper.myLooper() == Looper.getMainLooper()));
        // Parses the response's datas string as a JSON array of PlateEntity.
        List<PlateEntity> list = JsonUtil.getList(plateString, PlateEntity.class);

        // A top refresh resets paging: page 1 was just loaded, so the next load-more must request
        // page 2.
        if (refresh == TOP_REFRESH) {
            pageIndex = 1;
            pageIndex += 1;

            // A page with fewer than 20 items ends paging by allowing only pull-down. A full page
            // of 20 re-enables pull-up, even if it was the last page.
            if (list.size() < PASE_SIZE) {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            } else {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }
            topRefresh(list, plateString);
        } else {
            pageIndex += 1;

            if (list.size() < PASE_SIZE) {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            } else {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }
            bottomRefresh(list);
        }
    }

    private void topRefresh(List<PlateEntity> list, String plateString) {
        // Both refresh paths lock on the shared list while they change it and hand it to the
        // adapter.
        synchronized (plateEntityList) {
            plateEntityList.clear();
            plateEntityList.addAll(list);
            updataPlateData();
            Logger.unwritesdd(TAG, "parsePlateEntity plateEntityList.size():" + plateEntityList.size());
            // The empty-folder view is shown only when the whole list is empty after the replace.
            if (plateEntityList.size() <= 0) {
                unContent.setVisibility(View.VISIBLE);
            } else {
                unContent.setVisibility(View.GONE);
            }
        }
    }

    private void bottomRefresh(List<PlateEntity> list) {
        synchronized (plateEntityList) {
            // Appends after the items already shown; the empty view can only appear here if the
            // list was already empty and the page added nothing.
            plateEntityList.addAll(list);
            updataPlateData();
            Logger.unwritesdd(TAG, "parsePlateEntity plateEntityList.size():" + plateEntityList.size());
            if (plateEntityList.size() <= 0) {
                unContent.setVisibility(View.VISIBLE);
            } else {
                unContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 进入预览
     *
     * @param plateEntity
     */
    private void intentToPreView(final PlateEntity plateEntity) {
        // Looks up the file's download UUID first; only the first entry of the response is used,
        // and an empty response opens nothing.
        RequestHttp.inquireFileFileUUID(plateEntity.getFileId(), 1, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int requestcode) {
                super.onBefore(request, requestcode);
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int requestcode) {
                super.onAfter(requestcode);
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int requestcode) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
                // The server's message is shown to the user on failure.
                ToastUtil.showShort(getActivity(), requestStringResult.message,R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int requestcode) {
                List<DownloadUuidData> list = JsonUtil.getList(requestStringResult.datas, DownloadUuidData.class);
                if (list.size() > 0) {
                    DownloadUuidData downloadUuidData = list.get(0);
                    intoPreview(downloadUuidData, plateEntity);
                }
            }
        });
    }

    /**
     * 进入预览界面
     */
    private void intoPreview(DownloadUuidData downloadUuidData, final PlateEntity plateEntity) {
        // Checks the app's download directory for a file with the server-given name to see whether
        // it was already fetched.
        String dirPath = StorageUtils.getConfigDirPath(YxOaApplication.getInstance().getApplicationContext(), DirConfig.DOWNLOD_NAME);
        File file = new File(dirPath + "/" + downloadUuidData.getFileName());
        // A cached file, or any name ending in "txt" in any letter case, is opened in
        // TbsPreviewActivity. Its download URL is built from the fsapi of the first ChannelEntity
        // row in the local database and the file UUID.
        if (file.exists() || downloadUuidData.getFileName().toLowerCase().endsWith("txt")) {//已缓存的文件或者txt文件直接打开
            ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
            TbsPreviewActivity.loadData(getActivity(), channelEntity.getFsapi() + "v1.0/downloadFile.file?fileUuid=" + downloadUuidData.getFileUuid(), downloadUuidData.getFileName(), progressBar);
        } else {
            // Any other file opens in the H5 preview page. The UUID and the URL-encoded name go
            // into the route, and the pan type and entity go in as extras.
            Intent intent = new Intent(getActivity(), H5PreviewActivity.class);
            intent.putExtra("package", "YX_FILE-PREVIEW_APP");
            intent.putExtra("comeForm", 0);
            String fileName = "";
            try {
                // If encoding throws, fileName stays empty and the preview still opens with a
                // blank name.
                fileName = URLEncoder.encode(plateEntity.getFileName(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.putExtra("url", "index.html#?fileUuid=" + downloadUuidData.getFileUuid() + "&fileName=" + fileName);
            intent.putExtra("uuid", downloadUuidData.getFileUuid());
            intent.putExtra("fileName", fileName);
            Bundle bundle = new Bundle();
            bundle.putInt("pantype", panType);
            bundle.putSerializable("plateentity", plateEntity);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 创建文件夹
     */
    private void createFolder(final Dialog dialog, long panId, long folderUuid, String folderName) {
        RequestHttp.createFolderTenant(panId, folderUuid, folderName, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int requestcode) {
                super.onBefore(request, requestcode);
                // Shows progress and sets the create guard as the request starts; every outcome
                // clears the guard.
                progressBar.setVisibility(View.VISIBLE);
                isCreate = true;
            }

            @Override
            public void onAfter(int requestcode) {
                super.onAfter(requestcode);
                progressBar.setVisibility(View.GONE);
                isCreate = false;
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int requestcode) {
                progressBar.setVisibility(View.GONE);
                isCreate = false;
                ToastUtil.showShort(getActivity(), requestStringResult.message,R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int requestcode) {
                isCreate = false;
                progressBar.setVisibility(View.GONE);
                // On success page one is reloaded so the new folder shows up in the current sort
                // order.
                upDataFromNet(false);
            }
        });
    }

    /**
     * 更新通用网盘以及个人网盘fragment数据
     */
    private void updataPlateData() {
        // Sends the shared list to the adapter after every replace or append.
        commonPlateAdapter.updateListView(plateEntityList);
    }

    /**
     * Returns the folder entity this page was built with, or null when the argument was missing.
     */
    public PlateEntity getEntity() {
        return plateEntity;
    }

    public int getPanType() {
        // Pan type read from the "mypanlist" argument; it is also the key used to filter event-bus
        // reloads.
        return panType;
    }

}
