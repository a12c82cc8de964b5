/*
 * Shows one level of a cloud storage tree so the user can pick an upload target folder or create a
 * new folder in it. Creating the view runs initView, then initData, which reads the fragment
 * arguments, looks up the stored pan record for panType and may start a first load. Server pages
 * go from upDataFromNet through getCallBack into parsePlateEntity, which picks topRefresh or
 * bottomRefresh; both keep only entries of file type 2 and call updataContact to redraw.
 * plateEntityList, pageIndex and the refresh direction are shared by these steps. Tapping an entry
 * hands it to the host ActUploadToComponent one level deeper, and select returns the chosen ids as
 * the activity result.
 */
package com.garlerel.cloudplate.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.ActUploadToComponent;
import com.garlerel.cloudplate.adapter.SelectorShareToAdapter;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.cloudplate.view.CreateFolderDialog;
import com.garlerel.cloudplate.view.RenameDialog;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class FragUploadtoComponent extends BasePlateFragment {

    private static final String TAG = "FragUploadtoComponent>>>>>>>>>>>>>";
    /**
     * Minimum gap in milliseconds between accepted item clicks; a tap arriving within 300 ms of
     * the last accepted one is dropped.
     */
    private static final long CLICK_TIME = 300;

    /**
     * Page size sent with every list request; a page with fewer than 20 entries is treated as the
     * last one.
     */
    private static final int PASE_SIZE = 20;

    RecyclerView commplateRv;
    SwipyRefreshLayout refreshLayout;
    TextView selectTxt;
    TextView createTxt;
    SelectorShareToAdapter selectorShareToAdapter;

    /** 目录层级 */
    int directory;
    /** 文件夹id */
    long fileId;
    String fileName;

    ProgressBar progressBar;
    MyPlateList myPlateList;
    /**
     * The adapter is built on this same list instance, so clearing or appending here changes what
     * the adapter holds before updataContact redraws it.
     */
    List<PlateEntity> plateEntityList;
    private TextView unContent;

    /**
     * Tags passed to parsePlateEntity: TOP_REFRESH replaces the list and BOTTOM_REFRESH appends to
     * it.
     */
    private final int TOP_REFRESH = 1;
    private final int BOTTOM_REFRESH = 2;

    /**
     * 我的文件类型，已区别是公共/私有文件类型
     */
    int panType;

    /**
     * Pan id from the arguments; upDataFromNet only uses it when directory is 2 or more.
     */
    long panId;

    /**
     * Whether loading has been started; setLoadData uses it so a load that was not requested at
     * creation happens only once.
     */
    boolean isLoadData;
    /**
     * True from onBefore to onAfter of a create-folder request, so repeated OK taps in the dialog
     * are ignored meanwhile.
     */
    private boolean isCreate = false;
    /**
     * Next page to request on a bottom load; parsePlateEntity sets it to 2 after a top refresh and
     * adds one after each bottom load.
     */
    int pageIndex = 1;
    long clickTime = 0;

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        // initView must run before initData, because initData uses refreshLayout, commplateRv and
        // the adapter hookup.
        View view = inflater.inflate(R.layout.frag_upload_to_component_layout, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        commplateRv = (RecyclerView) view.findViewById(R.id.common_palte_rv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        // The select button's id comes from another module's R class, and the click listener
        // compares against that same id.
        selectTxt = (TextView) view.findViewById(com.garlerel.image.R.id.select_txt);
        createTxt = (TextView) view.findViewById(R.id.create_txt);
        unContent = (TextView) view.findViewById(R.id.uncontent);
        unContent.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commplateRv.setLayoutManager(linearLayoutManager);

        // Both pull directions are allowed at first; parsePlateEntity narrows this to TOP once a
        // short page arrives.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // A top pull always reloads page 1 and replaces the list; onLoad below asks for
                // the next page and appends.
                upDataFromNet(false, false);
            }

            @Override
            public void onLoad(int direction) {
                upDataFromNet(false, true);
            }
        });

        selectTxt.setOnClickListener(click);
        createTxt.setOnClickListener(click);
    }

    private void initData() {
        // getArguments() must be non-null here; every value the fragment navigates with comes from
        // these keys.
        fileId = getArguments().getLong("file_id");
        fileName = getArguments().getString("file_name");
        panType = getArguments().getInt("mypanlist");
        directory = getArguments().getInt("directory");
        panId = getArguments().getLong("pan_id");
        isLoadData = getArguments().getBoolean("isLoadData");

        // panType -1 marks the root level, which shows fixed entries, so paging from the bottom is
        // switched off.
        if (panType == -1) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        plateEntityList = new ArrayList<>();

        selectorShareToAdapter = new SelectorShareToAdapter(plateEntityList);
        selectorShareToAdapter.setOnItemClickListener(new SelectorShareToAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Debounce: the time since the last accepted click decides whether this tap is
                // ignored.
                long temp = System.currentTimeMillis() - clickTime;
                if (temp < CLICK_TIME) {
                    return;
                }
                clickTime = System.currentTimeMillis();

                Logger.unwritesdd(TAG, TAG + "item click position: " + position);

                intentToDetail(plateEntityList.get(position), position);
            }
        });
        commplateRv.setAdapter(selectorShareToAdapter);
        // The pan record must be loaded before upDataFromNet, which returns early when myPlateList
        // is null.
        initDataFromDb();
        if (isLoadData) {
            upDataFromNet(false, false);
        }
    }

    private void initDataFromDb() {
        System.out.println("panType:" + panType);
        // May return null, in which case no network request is made and only the root level gets
        // content.
        myPlateList = MyPlateListDbHelper.getInstance().getMyPanListByType(panType);
        if (myPlateList != null)
            System.out.println("panType:" + myPlateList.toString());
    }

    /**
     * At the root (panType -1) the position picks the pan type of the next level: 0 gives 4, 1
     * gives 5 and 2 gives 1, so tapping the third fixed entry opens type 1 at directory + 1. At
     * other levels the current panType is kept.
     */
    private void intentToDetail(PlateEntity plateEntity, int position) {
        int intentToPanType = panType;
        if (panType == -1) {
            if (position == 0) {
                intentToPanType = 4;
            } else if (position == 1) {
                intentToPanType = 5;
            }else if (position == 2) {
                intentToPanType = 1;
            }
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ActUploadToComponent) getActivity())
                    .intentToDetail(plateEntity.getFileId(), plateEntity.getFileName(), intentToPanType, directory + 1, plateEntity);
        }
    }

    /**
     * Loads one page of entries. With no stored pan record nothing is requested; the root level
     * shows its fixed entries instead, and any refresh spinner stops.
     */
    private void upDataFromNet(final boolean isSendBroadcastToExtra, final boolean isLoadMore) {

        if (myPlateList == null) {
            if (panType == -1) {
                updateFirstDirectory();
            }
            progressBar.setVisibility(View.GONE);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        // The local variable shadows the field, so a top refresh always asks for page 1 and only a
        // load-more uses the stored pageIndex.
        int pageIndex = 1;
        if (isLoadMore) {
            pageIndex = this.pageIndex;
        }

        String sortType = RequestHttp.SORT_TYPE_File;
        // Levels that PlateDataManager marks as not operable are requested with the folder sort
        // type.
        if (PlateDataManager.isUnOperate(panType, this.directory)) {
            sortType = RequestHttp.SORT_TYPE_FOLDER;
        }
        // Type 1 pans and levels deeper than 1 are listed by pan and folder id; other cases use
        // the classified list for panType. For example, panType 1 at directory 1 takes the pan id
        // from the stored record and lists folder fileId.
        if (panType == 1 || directory > 1){
            long panId = this.panId;
            if (directory < 2){
                panId = myPlateList.getPanId();
            }
            RequestHttp.inquireFileListByPanTenant(2, sortType, panId, fileId, PASE_SIZE, pageIndex, "", getCallBack(isSendBroadcastToExtra, isLoadMore));
        } else {
            RequestHttp.inquireManageClassifyTenant(2, panType, sortType, PASE_SIZE, pageIndex, getCallBack(isSendBroadcastToExtra, isLoadMore));
        }
    }

    /**
     * Builds the callback for one list request. The progress bar is shown only when no swipe
     * spinner is running, and both onAfter and onFailed clear both indicators.
     */
    public RequestStringCallback getCallBack(final boolean isSendBroadcastToExtra, final boolean isLoadMore) {
        return new RequestStringCallback() {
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
            public void onFailed(RequestStringResult error, int id) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // A bottom load appends to the current list; any other load replaces it.
                if (isLoadMore) {
                    parsePlateEntity(result.datas, false, BOTTOM_REFRESH);
                } else {
                    parsePlateEntity(result.datas, false, TOP_REFRESH);
                    if (isSendBroadcastToExtra) {
                        // Only a reload that follows a new folder passes true, which posts this
                        // event carrying panType so other pages can reload the same pan.
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "frag_common_plate_reload_content");
                        bundle.putInt("key_frag_common_plate_reload_content", panType);
                        //发送通知给其他页面
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                    }
                }
            }
        };
    }

    /**
     * Builds the three fixed root entries, all with file id 0; their order has to match the
     * position mapping in intentToDetail.
     */
    private void updateFirstDirectory() {
        List<PlateEntity> plateEntities = new ArrayList<>();
        PlateEntity entity = new PlateEntity();
        entity.setFileName("区域共享文件");
        entity.setFileId(0L);
        plateEntities.add(entity);
        entity = new PlateEntity();
        entity.setFileName("单位共享文件");
        entity.setFileId(0L);
        plateEntities.add(entity);
        entity = new PlateEntity();
        entity.setFileName("我的文件");
        entity.setFileId(0L);
        plateEntities.add(entity);
        plateEntityList.clear();
        plateEntityList.addAll(plateEntities);
        updataContact();
    }


    /**
     * @param json            后台返回json
     * @param bt_from         1 刷新，2 上拉
     */
    private void parsePlateEntity(String json, boolean fromService, int bt_from) {
        // Parses the response body into entries; parsePlateEntity assumes the returned list is
        // non-null.
        List<PlateEntity> plateEntities= JsonUtil.getList(json, PlateEntity.class);
        if (bt_from == TOP_REFRESH) {
            // Reset to 1 and then incremented, so after a top refresh the next bottom load asks
            // for page 2.
            pageIndex = 1;
            pageIndex++;
            // Fewer than 20 entries means no further page, so only top refresh stays enabled; a
            // full page of 20 re-enables both directions.
            if (plateEntities.size() < PASE_SIZE) {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            } else {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }
            topRefresh(plateEntities, json, fromService);
        } else {
            // For example, after page 2 arrives pageIndex becomes 3 for the next bottom load.
            pageIndex++;
            if (plateEntities.size() < PASE_SIZE) {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            } else {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }
            bottomRefresh(plateEntities);
        }
    }

    /**
     * 顶部刷新
     *
     * @param plateEntities   分页获取列表
     * @param json            后台返回json
     */
    private void topRefresh(List<PlateEntity> plateEntities, String json, boolean fromService) {
        // Keeps only entries of file type 2 and replaces the whole list with them, so a page with
        // no such entries shows the empty label.
        List<PlateEntity> directories = new ArrayList<>();
        for (PlateEntity entity : plateEntities) {
            if (entity.getFileType() == 2) {
                directories.add(entity);
            }
        }
        plateEntityList.clear();
        plateEntityList.addAll(directories);
        updataContact();
    }

    /**
     * 底部刷新
     */
    private void bottomRefresh(List<PlateEntity> plateEntities) {
        // Filters entries the same way as topRefresh but appends instead of replacing.
        List<PlateEntity> directories = new ArrayList<>();
        for (PlateEntity entity : plateEntities) {
            if (entity.getFileType() == 2) {
                directories.add(entity);
            }
        }
        plateEntityList.addAll(directories);
        updataContact();
        Logger.unwritesdd(TAG, "parsePlateEntity plateEntityList.size():" + plateEntityList.size());
    }

    /**
     * Starts the first load only if none has been requested yet; later calls do nothing.
     */
    public void setLoadData() {
        if (!isLoadData) {
            isLoadData = true;
            upDataFromNet(false, false);
        }
    }

    /**
     * The select and create buttons share one listener; both are refused with a toast at directory
     * 0, on levels PlateDataManager marks as not operable, or when there is no stored pan id.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == com.garlerel.image.R.id.select_txt) {
                if (PlateDataManager.isUnOperate(panType, directory)
                        || directory == 0) {
                    ToastUtil.showShort(getActivity().getApplicationContext(), getString(R.string.un_upload));
                } else if (myPlateList == null || myPlateList.getPanId() == null) {
                    ToastUtil.showShort(getActivity().getApplicationContext(), getString(R.string.un_upload));
                } else {
                    select();
                }
            } else if (v.getId() == R.id.create_txt) {
                if (PlateDataManager.isUnOperate(panType, directory)
                        || directory == 0) {
                    ToastUtil.showShort(getActivity().getApplicationContext(), getString(R.string.un_create_folder));
                    return;
                } else if (myPlateList == null || myPlateList.getPanId() == null) {
                    ToastUtil.showShort(getActivity().getApplicationContext(), getString(R.string.un_create_folder));
                    return;
                }

                final CreateFolderDialog dialog = new CreateFolderDialog(getActivity());
                dialog.setItemClick(new RenameDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        // Ignores the tap while a create-folder request is already in flight.
                        if (isCreate) {
                            return;
                        }

                        // Blank or whitespace-only names are rejected; the 50-character limit is
                        // checked on the untrimmed text.
                        if (dialog.getContent() == null || dialog.getContent().trim().length() <= 0) {
                            ToastUtil.showShort(getContext().getApplicationContext(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                            return;
                        } else {
                            if (dialog.getContent().length() > 50) {
                                ToastUtil.showShort(getActivity(), getString(R.string.max_input_size_toast), R.drawable.icon_toast_error);
                                return;
                            }

                            // The dialog closes as soon as the request is issued; the result is
                            // reported by toast or by the list reloading.
                            createFolder(dialog, myPlateList, fileId, dialog.getContent());
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void cancelClick() {
                        dialog.cancel();
                    }
                });
                dialog.show();
                // The content, progress and title are set after show().
                dialog.setContent("");
                dialog.setProgressVisible(false);
                dialog.setTitle(getString(R.string.create_folder));
            }

        }
    };

    /**
     * Creates folderName inside folder fileId of the stored pan. On success the list reloads from
     * page 1 and posts the reload event to other pages.
     */
    private void createFolder(final Dialog dialog, MyPlateList myPlateList, Long fileId, String folderName) {
        RequestHttp.createFolderTenant(myPlateList.getPanId(), fileId, folderName,
                new RequestStringCallback() {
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
                    public void onFailed(RequestStringResult result, int id) {
                        progressBar.setVisibility(View.GONE);
                        isCreate = false;
                        if (getActivity() != null) {
                            ToastUtil.showShort(getActivity().getApplicationContext(), "新建文件夹失败", R.drawable.icon_toast_error);
                        }
                    }

                    @Override
                    public void onSuccess(RequestStringResult result, int id) {
                        progressBar.setVisibility(View.GONE);
                        upDataFromNet(true, false);
                        isCreate = false;
                    }
                });
    }

    /**
     * Pushes the list to the adapter and shows the empty-directory label when it holds nothing.
     */
    private void updataContact() {
        selectorShareToAdapter.updateDataListView(plateEntityList);
        if (plateEntityList.size() <= 0) {
            unContent.setText(R.string.un_directory);
            unContent.setVisibility(View.VISIBLE);
        } else {
            unContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole activity rather than stepping up one level.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hasStorage(int type, Object object) {
        // Type 2 with a non-null object queues a download of that entry.
        if (2 == type) {
            if (object != null) {
                TransmitManager.addDownloadTask(getActivity(), (PlateEntity) object, null, new DownloadTransmitDbHelper());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the current folder id, the stored pan id and the host's share flag to the caller
     * with RESULT_OK, then closes the activity. The click listener checks that myPlateList and its
     * pan id exist before calling this.
     */
    private void select() {
        Intent intent = new Intent();
        intent.putExtra("file_id", fileId);
        intent.putExtra("pan_id", myPlateList.getPanId());
        intent.putExtra("isShare", ((ActUploadToComponent) getActivity()).isShare());
        getActivity().setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }
}
