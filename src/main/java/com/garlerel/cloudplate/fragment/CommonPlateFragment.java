/*
 * Shows the root level of one cloud pan, picked by the pan type in the fragment arguments, as a
 * paged list with a search header, folder creation and a sort menu. On start it finds the pan
 * record in the local database, shows the cached root listing at once, and then asks the server
 * for page one. Results from a top refresh replace the list and are written back to the cache;
 * bottom loads append later pages and are not cached. The list field is shared with the adapter
 * and changed in place, and pageIndex holds the next page to fetch. Event-bus messages trigger
 * cache reloads or network refreshes. Tapping an item either asks a FragPlatePersonal parent to
 * show a folder or fetches a file UUID and opens a preview.
 */
package com.garlerel.cloudplate.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.smtt.sdk.TbsReaderView;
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
import com.garlerel.cloudplate.PlateSearchActivity;
import com.garlerel.cloudplate.adapter.CommonPlateAdapter;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.entity.PersonOrCommonPlate;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.db.helper.PCPlateDbHelper;
import com.garlerel.cloudplate.entity.DownloadUuidData;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.cloudplate.view.CreateFolderDialog;
import com.garlerel.cloudplate.view.EmptyView;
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
 * Also implements TbsReaderView.ReaderCallback, but its callback method below takes no action.
 */
@SlideToClose(enable = false)
public class CommonPlateFragment extends BasePlateFragment implements TbsReaderView.ReaderCallback{

    private static final String TAG = "CommonPlateFragment>>>>>>>>>>>>>";

    private static final int SHAR_TO = 1;

    /**
     * Parent id of the pan root. It is the key for the cached root listing and the parent of every
     * folder created here.
     */
    private static final int ROOT_PARENT_ID = 0;

    private final int TOP_REFRESH = 1;

    private final int BOTTOM_REFRESH = 2;

    /**
     * Page size sent with each list request. A page shorter than this marks the end of the listing
     * and turns off loading more at the bottom.
     */
    private static final int PASE_SIZE = 20;

    /**
     * Read from the "pantype" argument. Incoming events are compared against it, and it selects
     * which pan record is loaded.
     */
    private int mPanType; // 盘类型（PanType）

    /**
     * Read from the "directory" argument and used only to decide whether folder creation is
     * blocked.
     */
    private int directory;

    private PopupWindow sortPopupWindow;

    private EmptyView unContent;

    /**
     * Root pan record for mPanType, or null when the database has none. Every network refresh is
     * skipped while it is null.
     */
    MyPlateList myPlateList;

    /**
     * Cache row holding the root listing's raw JSON. topRefresh updates this instance when a row
     * already exists.
     */
    PersonOrCommonPlate personOrCommonPlate;

    RecyclerView commplateRv;
    ProgressBar progressBar;
    SwipyRefreshLayout refreshLayout;

    /**
     * True while a create-folder request is in flight, so repeated OK taps in the dialog are
     * ignored.
     */
    private boolean isCreate = false;
    /**
     * Next page number for a bottom load. parsePlateEntity advances it after every parsed page.
     */
    int pageIndex = 1;
    /**
     * Sort code sent to the server. The sort menu switches it between "1" and "-3".
     */
    private String currentSort = "-3";

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    List<PlateEntity> plateEntityList;
    CommonPlateAdapter commonPlateAdapter;

    // 当前目录
    PlateEntity currentPlateEntity;

    /**
     * True until the first list request starts. That first request shows no progress bar, because
     * cached data is already on screen.
     */
    private boolean isFirst = true;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads pantype and directory before initView and initData, because initData uses mPanType
        // for the adapter and the database lookup. getArguments() must therefore be non-null.
        super.onBindView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_common_plate_layout, null);
        mPanType = getArguments().getInt("pantype");
        directory = getArguments().getInt("directory");
        // Views must exist before initData, which attaches the adapter to the RecyclerView and may
        // touch the refresh layout.
        initView(rootView);
        initData();
        return rootView;
    }

    public MyPlateList getMyPlateList() {
        return myPlateList;
    }

    private void load() {

    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Each event carries its kind under "key_event". Only the keys below are handled, and any
        // other key is ignored.
        String eventKey = event.getBundle().getString("key_event");
        if ("frag_common_plate_reload_content".equals(eventKey)){
            int paneType = event.getBundle().getInt("key_frag_common_plate_reload_content");
            Logger.d(TAG, "subscribe plateReload pantType:" + paneType);
            // Reloads only from the local cache, with no network call, and only when this
            // fragment's pan type matches and its root record is known.
            if (paneType == mPanType && myPlateList != null){
                loadDb();
            }
        }else if ("frag_file_upload".equals(eventKey)){
            int paneType = event.getBundle().getInt("frag_file_upload_pantype");
            long fileId = event.getBundle().getLong("frag_file_upload_fileid");
            Logger.d(TAG, "subscribe plateRename pantType:" + paneType + " fileId:" + fileId);
            // A top refresh runs once for each loaded entity whose file id matches the event's id.
            // If no entity matches, nothing happens.
            if (paneType == mPanType) {
                for (int i = 0; i < plateEntityList.size(); i++) {
                    PlateEntity entity = plateEntityList.get(i);
                    if (entity.getFileId() == fileId) {
                        upDataFromNet(false);
                    }
                }
            }
        }else if ("frag_add_content".equals(eventKey)){
            int paneType = event.getBundle().getInt("key_frag_add_content");
            // 刷新列表
            Logger.d(TAG, "subscribe plateAddContent pantType:" + paneType);
            if (paneType == mPanType) {
                upDataFromNet(false);
            }
        }else if ("event_pan_create".equals(eventKey)){
            // Pan creation and cloud copies re-read the root record from the database, because it
            // may not have existed before. A cache load and a network sync follow.
            initDataFromDb();
        }else if ("evenr_copy_cloud_file_success".equals(eventKey)){
            initDataFromDb();
        }else if ("event_upload_file_complete1".equals(eventKey)) {
            long targetPanId = event.getBundle().getLong("targetPanId");
            long targetFileId = event.getBundle().getLong("targetFileId");
            // Refreshes only when both the target pan id and the target file id in the event are
            // 0.
            if (targetPanId == 0 && targetFileId == 0) {
                upDataFromNet(false);
            }
        }
    }

    private void initView(View rootView) {
        commplateRv = (RecyclerView) rootView.findViewById(R.id.common_palte_rv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        unContent = (EmptyView) rootView.findViewById(R.id.uncontent);
        unContent.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commplateRv.setLayoutManager(layoutManager);
        // Starts with both pull directions enabled. parsePlateEntity later narrows it to TOP once
        // a short page shows there is nothing more to load.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // A pull at the top reloads page 1 and replaces the list.
                upDataFromNet(false);

            }

            @Override
            public void onLoad(int direction) {
                // A pull at the bottom requests page pageIndex and appends the result.
                upDataFromNet(true);
            }
        });
    }

    private void initData() {
        plateEntityList = new ArrayList<PlateEntity>();

        commonPlateAdapter = new CommonPlateAdapter<PlateEntity>(getActivity(), plateEntityList, true, mPanType,0);
        // Fixed flags: this list is always shown as admin, not read-only and not supervisor.
        commonPlateAdapter.setAdmin(true);  //设置用户身份
        commonPlateAdapter.setReadOnly(false); // 设置只读
        commonPlateAdapter.setSupervisor(false);
        commonPlateAdapter.setOnItemClickListener(new CommonPlateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.unwritesdd(TAG, "CommonPlateFragment>>>>>>>>>>>>>item click position: "+position);
                // Position 0 is the search header. Item rows begin at getTopItem(), so a row's
                // list index is position minus that count; for example, with a top count of 1,
                // position 3 maps to list index 2. Positions between 0 and getTopItem() do
                // nothing.
                if (position==0){
                    intentToInquery();
                }else if(position>=commonPlateAdapter.getTopItem()) {
                    // 只有普通item 才可以有点击事件
                    intentToDetail( plateEntityList.get(position - commonPlateAdapter.getTopItem()));
                }
            }
        });

        commonPlateAdapter.setSearchTextClickListener(new CommonPlateAdapter.SearchTextClickListener() {
            @Override
            public void searchClick() {
                //跳转查询界面
                intentToInquery();
            }

            @Override
            public void createFolderClick() {
                // 创建文件路径
                if (PlateDataManager.isUnOperate(mPanType, directory)){
                    ToastUtil.showShort(getActivity(), getString(R.string.un_create_folder));
                    return;
                }
                final CreateFolderDialog dialog = new CreateFolderDialog(getActivity());
                dialog.setItemClick(new RenameDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        // Ignores taps while an earlier create request is still running.
                        if (isCreate) {
                            return;
                        }
                        // The trimmed name must be non-empty, while the 50-character limit is
                        // checked on the untrimmed text. For example, "  a  " passes both checks
                        // and is sent with its spaces.
                        if (dialog.getContent() != null && dialog.getContent().trim().length() > 0) {
                            if (dialog.getContent().length() > 50) {
                                ToastUtil.showShort(getActivity(), getString(R.string.max_input_size_toast), R.drawable.icon_toast_error);
                                return;
                            }
                            // Always creates the folder under the root (parent id 0), and the
                            // dialog closes right away without waiting for the server.
                            createFolder(dialog, myPlateList, ROOT_PARENT_ID, dialog.getContent());
                            dialog.dismiss();
                        } else {
                            ToastUtil.showShort(getActivity().getApplicationContext(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                        }


                    }

                    @Override
                    public void cancelClick() {
                        dialog.cancel();
                    }
                });
                // The dialog is shown before its content, title and hint are set, so these setters
                // act on an already-shown dialog.
                dialog.show();
                dialog.setContent("");
                dialog.setProgressVisible(false);
                dialog.setTitle(getString(R.string.create_folder));
                dialog.setHintContent("请输入文件夹名称");
            }

            @Override
            public void sortClick(View sortLayout) {
                showSortPopwindow(sortLayout);
            }
        });

        commplateRv.setAdapter(commonPlateAdapter);
        initDataFromDb();
    }

    private void showSortPopwindow(View view) {
        // The popup is built only once and then reused. Its highlight colours are set from
        // currentSort at build time and updated by the click handlers afterwards.
        if (sortPopupWindow==null){


            // 一个自定义的布局，作为显示的内容
            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.sort_popup_window, null);
            final TextView sortFileName = (TextView) contentView
                    .findViewById(R.id.sort_file_name);
            final TextView sortTime = (TextView) contentView
                    .findViewById(R.id.sort_time);
            sortFileName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortFileName.setTextColor(getResources().getColor(R.color.blue_5480db));
                    sortTime.setTextColor(getResources().getColor(R.color.gray_323232));
                    // Requests the server only when the sort actually changes. Tapping the active
                    // option just closes the popup.
                    if (!currentSort.equals("1")){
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
                    if (!currentSort.equals("-3")){
                        upDataFromNet(false, "-3");
                    }
                    sortPopupWindow.dismiss();
                }
            });
            switch (currentSort){
                case "1":
                    sortFileName.setTextColor(getResources().getColor(R.color.blue_5480db));
                    sortTime.setTextColor(getResources().getColor(R.color.gray_323232));
                    break;
                case "-3":
                    sortTime.setTextColor(getResources().getColor(R.color.blue_5480db));
                    sortFileName.setTextColor(getResources().getColor(R.color.gray_323232));
                    break;
            }
            sortPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            sortPopupWindow.setOutsideTouchable(true);
            sortPopupWindow.setFocusable(true);
            // On dismiss, restores the host window's alpha to 1.0, undoing the 0.4 dimming applied
            // when the popup is shown. The activity check covers a fragment that has already been
            // detached.
            sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getActivity() != null){
                        WindowManager.LayoutParams lp = getActivity().getWindow()
                                .getAttributes();
                        lp.alpha = 1.0f;
                        getActivity().getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        }

        // 显示窗口
        if (getActivity() != null){
            WindowManager.LayoutParams lp = getActivity().getWindow()
                    .getAttributes();
            lp.alpha = 0.4f;
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
        }
        sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sortPopupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * Re-reads the root pan record by type each time it is called. When no record exists, nothing
     * is loaded and the list keeps its current contents.
     */
    private void initDataFromDb(){
        // 获取当前的根目录
        myPlateList = MyPlateListDbHelper.getInstance().getMyPanListByType(mPanType);
        if (myPlateList != null){
            // 从数据库获取缓存
            loadDb();
            // 同步一次数据
            upDataFromNet(false);
        }
    }

    private void loadDb(){
        // The cache row is keyed by pan id plus root parent id 0. It is also kept in the field so
        // a later topRefresh can update it.
        personOrCommonPlate = PCPlateDbHelper.getInstance().getPersonOrCommonPlateBy(myPlateList.getPanId(), ROOT_PARENT_ID);
        if (personOrCommonPlate != null){
            String plateContent = personOrCommonPlate.getPlate_content();
            if (plateContent != null && plateContent.length() > 0){
                // Parsed as a top refresh with storage off. It replaces the list without writing
                // back to the database, and it also resets pageIndex to 2.
                parsePlateEntity(plateContent, false, TOP_REFRESH);
            }
        }
    }

    /**
     * 跳转到查询界面
     */
    private void intentToInquery(){
        Intent intent = new Intent(getActivity(), PlateSearchActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到详情界面
     */
    private void intentToDetail(PlateEntity entity){
        // File type 2 is treated as a folder. Every other type goes to preview.
        if (entity.getFileType() == 2){
            // 是目录
            // 刷新界面
            Fragment fragment = getParentFragment();
            // Folder navigation is handed to the parent only when it is a FragPlatePersonal; under
            // any other parent the tap does nothing.
            if (fragment != null && fragment instanceof FragPlatePersonal){
                ((FragPlatePersonal)fragment).showFragment(entity, 1);
            }
        }else {
           intentToPreView(entity);
        }
    }

    private void upDataFromNet(boolean isBottom, String sort) {
        // Keeps the new sort code so that later refreshes and bottom loads use the same order.
        currentSort = sort;
        upDataFromNet(isBottom);
    }

    /**
     * 刷新数据
     */
    private void upDataFromNet(boolean isBottom) {
        // No pan record means no pan id to query, so the request is skipped.
        if (myPlateList == null) {
            return;
        }
        // A top refresh always asks for page 1. A bottom load asks for pageIndex, which is 2 after
        // the first page has been parsed.
        int currentPageIndex = 1;
        if (isBottom) {
            currentPageIndex = pageIndex;
        }
        RequestHttp.inquireFileListByPanTenant(0, currentSort, myPlateList.getPanId(), 0,
                PASE_SIZE, currentPageIndex, "", new RequestStringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The progress bar appears only when the swipe spinner is not already
                        // showing, and never for the fragment's first request.
                        if (!refreshLayout.isRefreshing() && !isFirst) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        if (isFirst){
                            isFirst = false;
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        progressBar.setVisibility(View.GONE);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailed(RequestStringResult requestStringResult, int errorCode) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(RequestStringResult requestStringResult, int resultCode) {
                        // Only top refreshes are stored in the cache. Appended pages are kept in
                        // memory only.
                        if (isBottom) {
                            parsePlateEntity(requestStringResult.datas, false, BOTTOM_REFRESH);
                        } else {
                            parsePlateEntity(requestStringResult.datas, true, TOP_REFRESH);
                        }
                    }
                });
    }

    /**
     * 解析数据
     */
    private void parsePlateEntity(String datas, boolean isStorageToDb, int TYPE) {
        Logger.unwritesdd(TAG, "current thread is Maintherad:" + (Looper.myLooper() == Looper.getMainLooper()));
        // Parses the raw JSON array into entities. This local list shadows the field of the same
        // name.
        List<PlateEntity> plateEntityList = JsonUtil.getList(datas, PlateEntity.class);
        switch (TYPE) {
            // TOP_REFRESH falls through on purpose. pageIndex is set to 1 and then incremented, so
            // after any top refresh the next bottom load asks for page 2. After a bottom load of
            // page 2 it becomes 3.
            case TOP_REFRESH:
                pageIndex = 1;
            case BOTTOM_REFRESH:
                pageIndex++;
                // For example, a page of 20 keeps both directions enabled, while a page of 7
                // leaves only TOP, which stops further bottom loads until a top refresh returns a
                // full page again.
                if (plateEntityList.size() < PASE_SIZE) {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                } else {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                }
                break;
        }
        switch (TYPE) {
            case TOP_REFRESH:
                topRefresh(plateEntityList, datas, isStorageToDb);
                break;
            case BOTTOM_REFRESH:
                bottomRefresh(plateEntityList);
                break;
        }
    }

    /**
     * 下拉刷新
     */
    private void topRefresh(final List<PlateEntity> plateEntityList, final String datas, final boolean isStorageToDb) {
        // Stores the raw response text, not the parsed list, so loadDb can parse it again later.
        if (isStorageToDb){
            // 存储到数据库中
            if (!PCPlateDbHelper.getInstance().existByPanId(myPlateList.getPanId(), ROOT_PARENT_ID)){
                personOrCommonPlate = new PersonOrCommonPlate();
                personOrCommonPlate.setPanId(myPlateList.getPanId());
                personOrCommonPlate.setParentId(ROOT_PARENT_ID);
                personOrCommonPlate.setPlate_content(datas);
                long id = PCPlateDbHelper.getInstance().insert(personOrCommonPlate);
                if (id>-1){
                    personOrCommonPlate.setId(id);
                }else {
                    personOrCommonPlate = null;
                }
            }else {
                // An existing row is updated only if loadDb or an earlier insert has already
                // filled the field. Otherwise nothing is written in this pass.
                if (personOrCommonPlate != null){
                    personOrCommonPlate.setPlate_content(datas);
                    PCPlateDbHelper.getInstance().update(personOrCommonPlate);
                }
            }
        }
        // Locks on the shared list instance while replacing its contents and telling the adapter
        // to update.
        synchronized (CommonPlateFragment.this.plateEntityList){
            CommonPlateFragment.this.plateEntityList.clear();
            CommonPlateFragment.this.plateEntityList.addAll(plateEntityList);
            updataPlateData();
            Logger.unwritesdd(TAG, "parsePlateEntity plateEntityList.size():" + CommonPlateFragment.this.plateEntityList.size());
            // The empty view shows only when the refreshed list has no entries.
            if (CommonPlateFragment.this.plateEntityList.size() <= 0){
                unContent.setVisibility(View.VISIBLE);
            }else {
                unContent.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 上拉刷新
     */
    private void bottomRefresh(List<PlateEntity> plateEntityList) {
        // Appends to the existing rows. The empty view can only stay visible if both the old list
        // and the new page are empty.
        synchronized (CommonPlateFragment.this.plateEntityList){
            CommonPlateFragment.this.plateEntityList.addAll(plateEntityList);
            updataPlateData();
            Logger.unwritesdd(TAG, "parsePlateEntity plateEntityList.size():" + CommonPlateFragment.this.plateEntityList.size());
            if (CommonPlateFragment.this.plateEntityList.size() <= 0){
                unContent.setVisibility(View.VISIBLE);
            }else {
                unContent.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 跳转到预览界面
     */
    private void intentToPreView(final PlateEntity plateEntity) {
        // Asks the server for download data for this file id. Only the first returned entry is
        // used, and an empty result opens nothing.
        RequestHttp.inquireFileFileUUID(plateEntity.getFileId(), 1, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int errorCode) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
                // Shows the server's failure message to the user.
                ToastUtil.showShort(getActivity(), requestStringResult.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int resultCode) {
                List<DownloadUuidData> downloadUuidDataList = JsonUtil.getList(requestStringResult.datas, DownloadUuidData.class);
                if (downloadUuidDataList.size()>0){
                    intoPreview(downloadUuidDataList.get(0), plateEntity);
                }
            }
        });
    }

    /**
     * 进入预览界面
     */
    private void intoPreview(DownloadUuidData downloadUuidData, PlateEntity plateEntity){

        String filePath = StorageUtils.getConfigDirPath(
                YxOaApplication.getInstance().getApplicationContext(),
                DirConfig.DOWNLOD_NAME);
        // Checks for an already-downloaded copy by the name the server returned for this UUID.
        File file = new File(filePath + "/" + downloadUuidData.getFileName());
        // A local copy, or a name ending in "txt" in any letter case, opens in the TBS previewer.
        // The download URL is built from the channel's file-service base plus the file UUID, and
        // needs a stored ChannelEntity.
        if (file.exists() || downloadUuidData.getFileName().toLowerCase().endsWith("txt")){
            ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
            String url = channelEntity.getFsapi() + "v1.0/downloadFile.file?fileUuid="+ downloadUuidData.getFileUuid();
            TbsPreviewActivity.loadData(getActivity(), url, downloadUuidData.getFileName(), progressBar);
        }else {
            // Every other file opens in the H5 preview page with the UUID and the URL-encoded file
            // name in the fragment part of the URL. The pan type and entity are passed along as
            // extras.
            Intent intent6 = new Intent(getActivity(), H5PreviewActivity.class);
            intent6.putExtra("package", "YX_FILE-PREVIEW_APP");
            intent6.putExtra("comeForm", 0);
            String fileName = "";
            try {
                // Encodes the entity's name, not the downloaded name. UTF-8 must be supported by
                // every Java platform, so fileName stays empty only if the catch runs, which it
                // does not in practice.
                fileName = URLEncoder.encode(plateEntity.getFileName(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent6.putExtra("url", "index.html#?fileUuid=" + downloadUuidData.getFileUuid() + "&fileName=" + fileName);
            intent6.putExtra("uuid", downloadUuidData.getFileUuid());
            intent6.putExtra("fileName", fileName);
            Bundle bundle = new Bundle();
            bundle.putInt("pantype", mPanType);
            bundle.putSerializable("plateentity", plateEntity);
            intent6.putExtras(bundle);
            getActivity().startActivity(intent6);
        }
    }

    private void createFolder(final Dialog dialog, MyPlateList myPanList, long pid, final String folderName) {
        // Without a pan record there is no pan id to create under, so creation fails locally and
        // the in-flight flag is cleared.
        if (myPanList == null) {
            isCreate = false;
            ToastUtil.showShort(getActivity(),
                    "创建失败", R.drawable.icon_toast_error);
            return;
        }
        RequestHttp.createFolderTenant(myPanList.getPanId(), pid, folderName, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
                // Set once the request actually starts. It is cleared in onAfter, onFailed and
                // onSuccess, so it does not stay set after a failure.
                isCreate = true;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                isCreate = false;
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int errorCode) {
                progressBar.setVisibility(View.GONE);
                isCreate = false;
                ToastUtil.showShort(getActivity(), requestStringResult.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int resultCode) {
                isCreate = false;
                progressBar.setVisibility(View.GONE);
                // Reloads page 1 so the new folder appears. That refresh also updates the cache.
                upDataFromNet(false);
            }
        });
    }

    /**
     * 更行数据
     */
    private void updataPlateData(){
        // Passes the shared field list, not the parsed page, so the adapter always sees the full
        // accumulated list.
        commonPlateAdapter.updateListView(plateEntityList);
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }
}
