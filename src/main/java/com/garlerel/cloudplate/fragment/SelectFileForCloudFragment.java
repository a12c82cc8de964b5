/*
 * Shows one level of a cloud-drive picker as a list and lets the user tick files into the
 * selection shared through SelectFileForCloudManager. At the top level it loads either the
 * personal drive's root or the area-shared then unit-shared lists, and below the top level it
 * loads one folder of the drive given by its arguments. Each loader requests pages of pageSize
 * items and calls itself for the next page until a short page arrives; only then does it hand
 * mList to the adapter and show the empty view. Tapping a folder posts an event carrying that
 * folder, and tapping a file toggles it in the manager's map, capped at MAX_SIZE.
 */
package com.garlerel.cloudplate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.cloudplate.SelectFileForCloudActivity;
import com.garlerel.cloudplate.adapter.SelectFileForCloudAdapter;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.SelectFileForCloudBean;
import com.garlerel.cloudplate.utils.SelectFileForCloudManager;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SelectFileForCloudFragment extends BaseSelectFileForCloudFragment {


    private RecyclerView mRecyclerView;
    private SelectFileForCloudAdapter mAdapter;
    private SwipyRefreshLayout mRefreshLayout;
    private ProgressBar mProgressBar;

    private List<SelectFileForCloudBean> mList;

    /**
     * 1 means the top level, where the pan type picks the loader; any other value loads the folder
     * in mPlateEntity of drive panId.
     */
    private int mCurrentDirectory;  //当前所处的目录，1为顶级目录，其余为下级目录
    /**
     * -1 means no drive was given; reqSecondList then ends at once without a request.
     */
    private long panId = -1;
    private int panType;            //云盘类型  1  我的云盘
                                    //        4  区域共享云盘
                                    //        5  单位共享云盘


    private MyPlateList personMyPlateList;

    private PlateEntity mPlateEntity;

    /**
     * The 1-based page number of the last request sent; it is reset to 0 whenever a loader starts
     * with isClear set.
     */
    private int page;
    /**
     * A page with fewer items than this is taken as the last one, so lists are read 1000 rows at a
     * time until one page comes back short.
     */
    private int pageSize = 1000;

    /**
     * Set false when each request starts and true on failure or when the last page arrives;
     * onAfter hides the progress bar only when it is true, so the bar stays visible while further
     * pages are chained.
     */
    private boolean isLoadEnd;

    private SelectFileForCloudManager mManager;

    /**
     * Sent to the list requests as the wanted file type, and also picks the empty-list message in
     * setEmptyView.
     */
    private int fileType;//选择模式为0时为0，否则为2

    /**
     * The manager must be set before initView, which builds the adapter with the manager's mode,
     * and initData must run after initView, because the requests it starts touch the refresh
     * layout, progress bar and adapter.
     */
    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_file_for_cloud,null);
        mManager = SelectFileForCloudManager.getInstance();
        initView(view);
        initData();
        return view;
    }


    /**
     * Needs the fragment arguments to be set, since the bundle is read without a null check;
     * "pan_id" is read only below the top level, so at the top level panId stays -1.
     */
    private void initData() {
        mList = new ArrayList<>();
        Bundle bundle =getArguments();
        fileType = mManager.getCurrentMode()==0?0:2;
        mCurrentDirectory = bundle.getInt("directory");
        mPlateEntity = (PlateEntity) bundle.getSerializable("plateentity");
        panType = bundle.getInt("pantype",-1);
        if(mCurrentDirectory!=1){
            panId = bundle.getLong("pan_id");
            mPlateEntity = (PlateEntity) bundle.getSerializable("plateentity");
        }
        updateData();
    }

    /**
     * 请求区域共享数据 和单位共享数据
     * @param isClear
     * @param panType
     */
    private synchronized void reqCommonList(boolean isClear,int panType){
        isLoadEnd = false;
        // Only the area-shared request (4) clears mList; when the chain moves on to unit-shared
        // (5) with isClear set, only the page counter resets and the area rows are kept.
        if(isClear){
            if(4==panType)
                mList = new ArrayList<>();
        }
        if(isClear){
            page =0;
        }
        page++;
        RequestHttp.inquireManageClassifyTenant(fileType,
                panType, RequestHttp.SORT_TYPE_FOLDER, pageSize, page, new RequestStringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // During a pull-to-refresh the refresh spinner already shows progress, so
                        // the bar is shown only for other loads.
                        if(!mRefreshLayout.isRefreshing()){
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if(isLoadEnd){
                            mProgressBar.setVisibility(View.GONE);
                            if(mRefreshLayout.isRefreshing()){
                                mRefreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(RequestStringResult result, int id) {
                        isLoadEnd = true;
                        if(mRefreshLayout.isRefreshing()){
                            mRefreshLayout.setRefreshing(false);
                        }
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(RequestStringResult result, int id) {
                        List<PlateEntity> plateEntities =   JsonUtil.getList(result.datas,PlateEntity.class);

                        //如果是顶级目录，去掉结果中的 【挂牌督导】目录
                        if (mManager.getCurrentDirectory() == 1) {
                            Iterator<PlateEntity> iterator = plateEntities.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getFileName().equals("挂牌督导")) {
                                    iterator.remove();
                                }
                            }
                        }

                        SelectFileForCloudBean selectFileForCloudBean;
                        // A header row of type 0 with no entity is added once per source, and only
                        // when its first page has items. For example, 3 area items and then 2 unit
                        // items give header, 3 rows, header, 2 rows: 7 rows in all.
                        if(page == 1&&plateEntities.size()>0){
                            selectFileForCloudBean = new SelectFileForCloudBean();
                            selectFileForCloudBean.setType(0);
                            if( panType == 4/*区域共享*/ ){
                                selectFileForCloudBean.setTitle("区域共享文件");
                            }else{//单位共享文件
                                selectFileForCloudBean.setTitle("单位共享文件");
                            }
                            mList.add(selectFileForCloudBean);
                        }
                        for(PlateEntity plateEntity:plateEntities){
                            selectFileForCloudBean = new SelectFileForCloudBean();
                            selectFileForCloudBean.setType(1);
                            // The tick is restored from the manager's map by file id, so files
                            // chosen earlier in other folders show as checked again.
                            selectFileForCloudBean.setCheck(mManager.getSelectPlateEntityMap().get(plateEntity.getFileId())!=null);
                            selectFileForCloudBean.setPlateEntity(plateEntity);
                            // The source pan type (4 or 5) is stored on the row so that a tap at
                            // the top level can look up the matching drive.
                            selectFileForCloudBean.setFileType(panType);
                            mList.add(selectFileForCloudBean);
                        }
                        if(plateEntities.size()<pageSize){
                            // After the last area page, starts the unit-shared list at page 1 and
                            // keeps appending to the same mList; the adapter is filled only when
                            // the unit list has ended.
                            if(panType == 4/*区域共享取完后再取单位共享*/){
                                reqCommonList(true,5);
                            }else {
                                isLoadEnd = true;
                                mAdapter.setNewData(mList);
                                setEmptyView();
                            }
                        }else{
                            reqCommonList(false,panType);
                        }
                    }
                });
    }

    /**
     * Lists the root of the personal drive, which updateData loads into personMyPlateList. If that
     * is null it only marks the load ended, so no request is sent and the adapter is left as it
     * was.
     */
    private void reqPersonList(boolean isClear){
        isLoadEnd = false;

        if(personMyPlateList==null){
            isLoadEnd = true;
            return;
        }
        if(isClear){
            mList = new ArrayList<>();
            page =0;
        }
        page++;
        RequestHttp.inquireFileListByPanTenant(fileType, RequestHttp.SORT_TYPE_FOLDER,
                personMyPlateList.getPanId(),0L,pageSize,page,"",new RequestStringCallback(){
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if(!mRefreshLayout.isRefreshing()){
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if(isLoadEnd){
                            mProgressBar.setVisibility(View.GONE);
                            if(mRefreshLayout.isRefreshing()){
                                mRefreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(RequestStringResult result, int id) {
                        isLoadEnd = true;
                        if(mRefreshLayout.isRefreshing()){
                            mRefreshLayout.setRefreshing(false);
                        }
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(RequestStringResult result, int id) {
                        List<PlateEntity> plateEntities =   JsonUtil.getList(result.datas,PlateEntity.class);
                        for(PlateEntity plateEntity:plateEntities){
                            SelectFileForCloudBean selectFileForCloudBean = new SelectFileForCloudBean();
                            selectFileForCloudBean.setType(1);
                            boolean isCheck = mManager.getSelectPlateEntityMap().get(plateEntity.getFileId()) != null;
                            selectFileForCloudBean.setCheck(isCheck);

                            selectFileForCloudBean.setPlateEntity(plateEntity);
                            // Personal rows are tagged with pan type 1, the same value updateData
                            // uses to look up the personal drive.
                            selectFileForCloudBean.setFileType(1);
                            mList.add(selectFileForCloudBean);
                        }
                        if(plateEntities.size()<pageSize){
                            isLoadEnd = true;
                            mAdapter.setNewData(mList);
                            setEmptyView();
                        }else{
                            reqPersonList(false);
                        }
                    }
                });
    }

    private void initView(View v){
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRefreshLayout = (SwipyRefreshLayout) v.findViewById(R.id.refresh_layout);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置刷新颜色
        mRefreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        // 设置刷新模式
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // Pull-to-refresh picks the same loader as updateData, but keeps the personal drive looked
        // up earlier instead of reading it again.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                if(mCurrentDirectory==1){
                    if(panType == 1){
                        reqPersonList(true);
                    }else{
                        reqCommonList(true,4);
                    }
                }else{
                    reqSecondList(true);
                }
            }

            @Override
            public void onLoad(int direction) {

            }
        });



        // The adapter starts with an empty list; the loaders fill it through setNewData once
        // paging ends.
        mAdapter = new SelectFileForCloudAdapter(new ArrayList<SelectFileForCloudBean>(),mManager.getCurrentMode());
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectFileForCloudBean item = (SelectFileForCloudBean) adapter.getData().get(position);

                // Header rows do nothing when tapped.
                if(item.getType() == 0){
                    //标题组
                }else{

                    // 如果是顶级目录，记录所点条目对应的云盘
                    if (mManager.getCurrentDirectory() == 1) {
                        mManager.setCurrentMyPlateList(MyPlateListDbHelper.getInstance().getMyPanListByType(
                                item.getFileType()));
                    }


                    PlateEntity pe = item.getPlateEntity();
                    // A folder (file type 2) is never selected; the event posts its name as the
                    // title and the entity itself, under the "evenr_selct_floder" key.
                    if(pe.getFileType() == 2){//文件夹
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "evenr_selct_floder");
                        bundle.putString("event_params_title", pe.getFileName());//标题
                        bundle.putSerializable("plateentity",pe);
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                    }
                    else{//文件
                        PlateEntity plateEntity = item.getPlateEntity();
                        int size = mManager.getSelectPlateEntityMap().size();
                        // The cap applies only when adding: with MAX_SIZE files already chosen,
                        // ticking another one shows the toast, but unticking is always allowed.
                        if(!item.isCheck()&&size>= SelectFileForCloudManager.MAX_SIZE){
                            ToastUtil.showShort(getActivity(),"一次性最多选择"+SelectFileForCloudManager.MAX_SIZE+"个文件");
                            return;
                        }
                        ((CheckBox)view.findViewById(org.litepal.R.id.checkbox)).setChecked(!item.isCheck());
                        item.setCheck(!item.isCheck());
                        if(item.isCheck()){
                            mManager.getSelectPlateEntityMap().put(plateEntity.getFileId(), plateEntity);
                        } else {
                            mManager.getSelectPlateEntityMap().remove(plateEntity.getFileId());
                        }

                        // 通知更新数量
                        ((SelectFileForCloudActivity) getActivity()).updateCount();
                    }
                }
            }
        });
    }

    /**
     * Lists the children of mPlateEntity inside drive panId; mPlateEntity must be non-null
     * whenever panId is set.
     */
    private void reqSecondList(boolean isClear){
        isLoadEnd = false;
        if(panId == -1){
            isLoadEnd = true;
            return;
        }
        if(isClear){
            mList = new ArrayList<>();
            page =0;
        }
        page++;
        RequestHttp.inquireFileListByPanTenant(fileType, RequestHttp.SORT_TYPE_FOLDER,
                panId,mPlateEntity.getFileId(),pageSize,page,"",new RequestStringCallback(){
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if(!mRefreshLayout.isRefreshing()){
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if(isLoadEnd){
                            mProgressBar.setVisibility(View.GONE);
                            if(mRefreshLayout.isRefreshing()){
                                mRefreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(RequestStringResult result, int id) {
                        isLoadEnd = true;
                        if(mRefreshLayout.isRefreshing()){
                            mRefreshLayout.setRefreshing(false);
                        }
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(RequestStringResult result, int id) {
                        List<PlateEntity> plateEntities =   JsonUtil.getList(result.datas,PlateEntity.class);
                        for(PlateEntity plateEntity:plateEntities){
                            SelectFileForCloudBean selectFileForCloudBean = new SelectFileForCloudBean();
                            selectFileForCloudBean.setType(1);
                            boolean isCheck = mManager.getSelectPlateEntityMap().get(plateEntity.getFileId()) != null;
                            selectFileForCloudBean.setCheck(isCheck);
                            selectFileForCloudBean.setPlateEntity(plateEntity);
                            // These rows carry no pan type, unlike the top-level rows; the
                            // top-level tap handler is the one that reads it.
                            mList.add(selectFileForCloudBean);
                        }
                        if(plateEntities.size()<pageSize){
                            isLoadEnd = true;
                            mAdapter.setNewData(mList);
                            setEmptyView();
                        }else{
                            reqSecondList(false);
                        }
                    }
                });
    }

    /**
     * Runs only after the last page; when rows exist, any empty view set earlier is not removed
     * here.
     */
    private void setEmptyView() {
        if (mList.size() == 0) {
            View noDataView = getLayoutInflater().inflate(R.layout.select_cloud_file_null_lay, null);
            TextView tv = (TextView) noDataView.findViewById(R.id.empty_tv);
            // Mode 0 (fileType 0) speaks of files, and the other modes of folders.
            if (fileType == 0){
                tv.setText("当前位置暂无文件哦~");
            } else {
                tv.setText("没有文件夹啦~");
            }
            mAdapter.setEmptyView(noDataView);
        }
    }

    /**
     * 全选
     */
    public void selectAll(){
        // Checks the whole selection against MAX_SIZE before changing anything, so a select-all
        // that would go over the cap changes nothing.
        Map<Long,PlateEntity> mapPlate = mManager.getSelectPlateEntityMap();
        int size= mManager.getSelectPlateEntityMap().size();
        // Counts how large the selection would become: for example, 5 files already in the map
        // plus 3 unticked files here give 8. Headers are skipped by type, before their null entity
        // is used, and folders are not counted.
        for(SelectFileForCloudBean a:mList){
            PlateEntity plateEntity = (PlateEntity) a.getPlateEntity();
            if(a.getType() != 0){
                if(plateEntity.getFileType() != 2){
                    if(!a.isCheck()){
                        size++;
                    }
                }
            }
        }

        if(size>SelectFileForCloudManager.MAX_SIZE){
            ToastUtil.showShort(getActivity(),"一次性最多选择"+SelectFileForCloudManager.MAX_SIZE+"个文件");
            return;
        }

        // Every row with an entity, folders included, gets its check flag set, but only files are
        // put into the manager's map; rows already in the map are simply put again under the same
        // id.
        for(SelectFileForCloudBean a:mList){
            PlateEntity plateEntity = (PlateEntity) a.getPlateEntity();
            if(plateEntity==null){
                continue;
            }
            a.setCheck(true);
            if(plateEntity.getFileType() != 2)//文件
                mapPlate.put(plateEntity.getFileId(),plateEntity);
        }
        mAdapter.notifyDataSetChanged();
    }


    public PlateEntity getPlateEntity() {
        return mPlateEntity;
    }

    /**
     * Changes the folder that the next reqSecondList call lists.
     */
    public void setPlateEntity(PlateEntity plateEntity) {
        mPlateEntity = plateEntity;
    }

    /**
     * Public entry for reloading this level; on the personal top level it reads the personal drive
     * (type 1) from the database again before loading.
     */
    public void updateData() {
        if(mCurrentDirectory==1){
            if(panType == 1){
                personMyPlateList = MyPlateListDbHelper.getInstance().getMyPanListByType(1L);
                reqPersonList(true);
            }else{
                reqCommonList(true,4);
            }
        }else{
            reqSecondList(true);
        }
    }
}
