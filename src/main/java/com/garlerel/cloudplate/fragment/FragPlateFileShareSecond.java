/*
 * Lists one server-side file list page by page and lets the user open an entry or preview a file.
 * onBindView reads panId, fileId, currentTab and the entity from the arguments, wires the list in
 * initView, then loads page 1. Pull-to-refresh restarts at page 1, while load-more advances the
 * shared page counter. parsePlateEntity replaces or appends the results and ends paging on a short
 * page. Tapping an entry either asks the parent BasePlateFragment to show a fragment for it or
 * goes through intentToPreView, which fetches a file UUID before starting H5PreviewActivity.
 */
package com.garlerel.cloudplate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.SecondShareAdapter;
import com.garlerel.cloudplate.dialog.ShareAddFileDialog;
import com.garlerel.cloudplate.entity.DownloadUuidData;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.view.EmptyView;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.utils.loadmore.CustomLoadMoreView;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;
import com.garlerel.yxteacher.jj.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Request;

@SlideToClose(enable = false)
public class FragPlateFileShareSecond extends BasePlateFragment{
    private RecyclerView mRecyclerView;
    private SwipyRefreshLayout mRefreshLayout;
    private ProgressBar mProgressBar;
    private SecondShareAdapter mAdapter;
    /**
     * Both ids come from the arguments and are passed unchanged to every list request.
     */
    private long panId,fileId;
    /**
     * Selects the adapter mode, the dialog mode and the preview's comeForm value (4 for tab 0, 5
     * for any other tab).
     */
    private int currentTab = 0;
    private static final int PAGE_SIZE = 20;
    /**
     * Last requested page number, starting at 1; loadData increments it before each request and
     * onFailed may roll it back.
     */
    private int page;
    private PlateEntity mPlateEntity;
    private ShareAddFileDialog mShareAddFileDialog;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_frag_second_share,null);
        Bundle bundle = getArguments();
        // Without arguments there are no ids to query, so the parent is asked to remove a fragment
        // and no view is returned.
        if(bundle == null){
            ((BasePlateFragment)getParentFragment()).removeFragment();
            return null;
        }
        panId = bundle.getLong("panId");
        fileId = bundle.getLong("fileId");
        currentTab = bundle.getInt("currentTab",0);
        mPlateEntity = (PlateEntity) bundle.getSerializable("data");
        // initView must run before initData because the request callbacks use mRefreshLayout,
        // mProgressBar and mAdapter.
        initView(view);
        initData();
        return view;
    }

    /**
     * Holds the "data" argument; it stays null until onBindView has read the arguments.
     */
    public PlateEntity getPlateEntity() {
        return mPlateEntity;
    }

    private void initData(){
        loadData(false);
    }

    private void initView(View view){
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mProgressBar = view.findViewById(R.id.progress_bar);

        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // Both swipe callbacks are wired: onRefresh restarts from page 1, and onLoad requests the
        // next page like scroll-driven load-more.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                loadData(false);
            }

            @Override
            public void onLoad(int direction) {
                loadData(true);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SecondShareAdapter(R.layout.item_plate_file_share,currentTab);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter is bound here, and the load-more listener registered below is given the same
        // RecyclerView.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The old dialog is dismissed before the reference is replaced, so this fragment
                // keeps at most one ShareAddFileDialog.
                if (mShareAddFileDialog != null) {
                    mShareAddFileDialog.dismiss();
                }
                mShareAddFileDialog = new ShareAddFileDialog(getActivity(), (PlateEntity) adapter.getData().get(position), currentTab,false,-1L);
                mShareAddFileDialog.show();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlateEntity data = (PlateEntity)adapter.getData().get(position);
                // Entries with file type 2 go to the parent fragment with 1 when their pan type is
                // 1 and 11 otherwise; every other entry is previewed.
                if(data.getFileType() == 2){
                    ((BasePlateFragment)getParentFragment()).showFragment(data,data.getPanType() == 1? 1 : 11);
                }else{
                    intentToPreView(data);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(true);
            }
        }, mRecyclerView);
    }

    /**
     * A refresh resets page to 0 so the increment requests page 1. requestPage records the number
     * this call used, so a failure only rolls back when no later call has changed page. For
     * example, load-more at page 3 requests 4; if that fails, page returns to 3 and the next
     * load-more retries 4.
     */
    private void loadData(final boolean isLoadMore){
        if(!isLoadMore)
            page = 0;
        page++;
        final int requestPage = page;
        RequestHttp.inquireFileListByPanTenant(0,RequestHttp.SORT_TYPE_FOLDER,panId,fileId,PAGE_SIZE,page,"",new RequestStringCallback(){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress bar appears only when the swipe spinner is not already showing, so
                // the two indicators never overlap.
                if(!mRefreshLayout.isRefreshing())
                    mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                // Clears both indicators whether the request succeeded or failed.
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                mProgressBar.setVisibility(View.GONE);
                // A failed refresh leaves page at 1, so only load-more failures need the rollback.
                if(isLoadMore && page == requestPage)
                    page--;
                mAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                parsePlateEntity(requestStringResult.datas,isLoadMore);
            }
        });
    }

    /**
     * A page shorter than PAGE_SIZE ends paging. For example, 7 items call loadMoreEnd, while 20
     * items call loadMoreComplete and allow another request. A final page of exactly 20 therefore
     * causes one more load-more request.
     */
    private void parsePlateEntity(String data, boolean isLoadMore) {
        List<PlateEntity> plateEntities = JsonUtil.getList(data, PlateEntity.class);
        if (plateEntities.size() < PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
        // Load-more appends to the current list, while a refresh replaces it entirely.
        if(isLoadMore){
            mAdapter.addData(plateEntities);
        }else{
            mAdapter.setNewData(plateEntities);
        }
        // The empty view is set only when the whole list, not just this page, is empty.
        if (mAdapter.getData().size() == 0) {
            setEmptyView();
        }
    }

    private void setEmptyView(){
        // EmptyView needs an Activity context, so nothing is set once the fragment is detached.
        if(getActivity() == null)
            return;
        if(currentTab == 0)
            mAdapter.setEmptyView(new EmptyView(getActivity()).setRes(R.drawable.select_cloud_file_null,"当前没有文件哦~"));
        else
            mAdapter.setEmptyView(new EmptyView(getActivity()).setRes(R.drawable.select_cloud_file_null, "当前没有文件哦~"));
    }

    /**
     * Requests the file UUID for the entry's file id with argument 1. On success it opens the H5
     * preview page, passing the UUID and the encoded file name in the URL fragment.
     */
    private void intentToPreView(PlateEntity data) {

        RequestHttp.inquireFileFileUUID(data.getFileId(), 1, new RequestStringCallback(){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if(!mRefreshLayout.isRefreshing())
                    mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                mProgressBar.setVisibility(View.GONE);
                // On failure the server's message is shown as an error toast.
                ToastUtil.showShort(getActivity(),requestStringResult.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                List<DownloadUuidData> resource = JsonUtil.getList(requestStringResult.datas,DownloadUuidData.class);
                // When no UUID is returned, nothing is opened and no message is shown.
                if(resource.size() > 0){
                    String fileName ="";
                    // The fragment may have detached while the request was in flight.
                    if(getActivity()==null){
                        return;
                    }
                    Intent intent = new Intent(getActivity(), H5PreviewActivity.class);
                    int comeForm = currentTab == 0?4:5;
                    intent.putExtra("comeForm", comeForm);
                    intent.putExtra("package", "YX_FILE-PREVIEW_APP");
                    intent.putExtra("isRoot",false);


                    try {
                        // Encoding keeps characters such as & or # in the name from breaking the
                        // query string built below.
                        fileName = URLEncoder.encode(data.getFileName(),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Only the first returned UUID is used.
                    intent.putExtra("url","index.html#?fileUuid="+ resource.get(0).getFileUuid()+"&fileName="+fileName);
                    Bundle bundle = new Bundle();
                    // The whole entity also travels as a Serializable extra under "plateentity".
                    bundle.putSerializable("plateentity", data);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);

                }
            }
        });
    }
}
