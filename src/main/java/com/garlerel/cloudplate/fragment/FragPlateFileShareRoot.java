/*
 * Shows paged lists of shared files under two tabs and opens them when tapped. Each tab switch
 * builds a fresh adapter and reloads page one. Every load captures the tab, page and adapter it
 * was made for, so replies that arrive after a switch are dropped. Tapping a file fetches its
 * file-server id and starts the H5 preview page. Tapping a folder stacks a
 * FragPlateFileShareSecond in the child container; removeFragment pops that stack and closes the
 * activity once it is empty. Event-bus messages about deleted or newly shared files trigger a
 * reload of page one.
 */
package com.garlerel.cloudplate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.adapter.PlateFileShareAdapter;
import com.garlerel.cloudplate.dialog.ShareAddFileDialog;
import com.garlerel.cloudplate.entity.BoxBean;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 文件分享：两个标签页，"分享给我"（tab 0，未读的带红点，打开即标为已读）和"我的分享"（tab 1）。
 * 打开分享的文件夹时在上面叠一层 FragPlateFileShareSecond，返回逐层退出。
 */
@SlideToClose(enable = false)
public class FragPlateFileShareRoot extends BasePlateFragment {

    /**
     * The tab values are also handed to PlateFileShareAdapter, ShareAddFileDialog and each nested
     * folder fragment, so they must stay 0 and 1.
     */
    private static final int TAB_SHARE_TO_ME = 0;
    private static final int TAB_MY_SHARE = 1;
    /**
     * A reply shorter than this many items is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private TextView mTitleTv;
    private TextView mTabInTv;
    private TextView mTabOutTv;
    private View mTabInLine;
    private View mTabOutLine;
    private RelativeLayout mFragmentContainer;
    private RecyclerView mRecyclerView;
    private SwipyRefreshLayout mRefreshLayout;
    private ProgressBar mProgressBar;
    private PlateFileShareAdapter mAdapter;

    private int currentTab = TAB_SHARE_TO_ME;
    /**
     * Number of the last requested page, counted from 1; loadData resets it to 0 and then
     * increments before each request.
     */
    private int page;

    /** 打开的文件夹，栈顶在 0 */
    private final ArrayList<FragPlateFileShareSecond> secondFragments = new ArrayList<>();

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setCurrentTab, because setCurrentTab colours the tab views and
        // binds the adapter to the RecyclerView.
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_plate_file_share_root, null);
        initView(view);
        setCurrentTab(TAB_SHARE_TO_ME);
        return view;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // mAdapter is null until onBindView has run, so events that arrive earlier are ignored.
        if (event == null || event.getBundle() == null || mAdapter == null) {
            return;
        }
        String key = event.getBundle().getString("key_event");
        // A deleted share reloads whichever tab is showing, while a new share only reloads "my
        // share", the tab where it would appear.
        if ("event_delete_share".equals(key)) {
            loadData(false);
        } else if ("event_share_file_success".equals(key) && currentTab == TAB_MY_SHARE) {
            loadData(false);
        }
    }

    private void initView(View view) {
        ImageView leftIv = view.findViewById(R.id.left_iv);
        mTitleTv = view.findViewById(R.id.title_tv);
        mTabInTv = view.findViewById(R.id.tab_in_tv);
        mTabOutTv = view.findViewById(R.id.tab_out_tv);
        mTabInLine = view.findViewById(R.id.tab_in_line);
        mTabOutLine = view.findViewById(R.id.tab_out_line);
        mFragmentContainer = view.findViewById(R.id.fragment_container_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mProgressBar = view.findViewById(R.id.progress_bar);

        mTitleTv.setText(R.string.cloud_title_file_share);
        // The child container stays hidden until a folder is opened, so the root list is visible
        // underneath.
        mFragmentContainer.setVisibility(View.GONE);
        // The back arrow behaves like the back key: it pops one folder level, or closes the page
        // at the root.
        leftIv.setOnClickListener(v -> removeFragment());
        view.findViewById(R.id.tab_in_layout).setOnClickListener(v -> setCurrentTab(TAB_SHARE_TO_ME));
        view.findViewById(R.id.tab_out_layout).setOnClickListener(v -> setCurrentTab(TAB_MY_SHARE));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The refresh layout only pulls down to refresh, and paging is driven by the adapter's
        // load-more listener.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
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
    }

    /**
     * 切换标签页：换一个对应标签的适配器，重新加载第一页。
     */
    private void setCurrentTab(int tab) {
        currentTab = tab;
        mTabInTv.setTextColor(ResourceUtil.getColor(YxOaApplication.getInstance(), tab == TAB_SHARE_TO_ME ? R.color.blue_5480db : R.color.gray_323232));
        mTabOutTv.setTextColor(ResourceUtil.getColor(YxOaApplication.getInstance(), tab == TAB_MY_SHARE ? R.color.blue_5480db : R.color.gray_323232));
        mTabInLine.setVisibility(tab == TAB_SHARE_TO_ME ? View.VISIBLE : View.INVISIBLE);
        mTabOutLine.setVisibility(tab == TAB_MY_SHARE ? View.VISIBLE : View.INVISIBLE);

        // The adapter is replaced rather than refilled. Its identity marks which tab a pending
        // reply belongs to, which loadData's callbacks rely on.
        mAdapter = new PlateFileShareAdapter(R.layout.item_plate_file_share, tab);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BoxBean item = (BoxBean) adapter.getData().get(position);
                // The child click opens the share actions dialog for this row, with the current
                // tab and the row's shareId.
                new ShareAddFileDialog(getActivity(), item, currentTab, true, item.getShareId()).show();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BoxBean item = (BoxBean) adapter.getData().get(position);
                // shareState 0 means unread. Marking it read runs in the background and does not
                // block opening the item.
                if (currentTab == TAB_SHARE_TO_ME && item.getShareState() == 0) {
                    cancelUnread(item);
                }
                // fileType 2 is a folder, which is opened as a nested level; any other item goes
                // to the preview page.
                if (item.getFileType() == 2) {
                    showFragment(item, item.getPanType() == 1 ? 1 : 11);
                } else {
                    intentToPreView(item);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(true);
            }
        }, mRecyclerView);
        // Switching tabs always starts again from page one.
        loadData(false);
    }

    /**
     * With isLoadMore false, page goes 0 to 1 and the list is replaced; with true, page goes from
     * n to n+1 and the results are appended. For example, after pages 1 and 2, a load-more
     * requests page 3.
     */
    private void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            page = 0;
        }
        page++;
        // The tab, page and adapter are captured so the callback can tell whether the fragment has
        // since moved to another tab or request.
        final int tab = currentTab;
        final int requestPage = page;
        final PlateFileShareAdapter adapter = mAdapter;
        RequestStringCallback callback = new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The centre progress bar is shown only when the pull-to-refresh spinner is not
                // already running, so two indicators never show at once.
                if (!mRefreshLayout.isRefreshing()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                // Failures for a replaced adapter are ignored. The page is rolled back only if no
                // later request has moved it: if page 3 fails while page is still 3, it returns to
                // 2 so the next load-more asks for 3 again.
                if (adapter == mAdapter) {
                    if (isLoadMore && page == requestPage) {
                        page--;
                    }
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // 切换过标签页后，旧标签页的应答不再显示
                if (adapter != mAdapter) {
                    return;
                }
                List<BoxBean> list = JsonUtil.getList(result.datas, BoxBean.class);
                // A full page of 20 keeps load-more enabled, so the next request may come back
                // empty and only then end the list.
                if (list.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                if (isLoadMore) {
                    adapter.addData(list);
                } else {
                    adapter.setNewData(list);
                }
                // The empty view needs an activity context, so nothing is set if the fragment has
                // already been detached.
                if (adapter.getData().size() == 0 && getActivity() != null) {
                    adapter.setEmptyView(new EmptyView(getActivity()).setRes(R.drawable.select_cloud_file_null, "当前没有文件哦~"));
                }
            }
        };
        // The endpoint is chosen by the captured tab, not by currentTab, matching the adapter
        // captured above.
        if (tab == TAB_SHARE_TO_ME) {
            RequestHttp.inquireShareToMeListAccountForWeb(PAGE_SIZE, page, callback);
        } else {
            RequestHttp.inquireMyShareListAccountForWeb(PAGE_SIZE, page, callback);
        }
    }

    /**
     * 把分享给我的文件标为已读。
     */
    private void cancelUnread(final BoxBean item) {
        // Failures are ignored. The item keeps shareState 0, so the next tap on it tries again.
        RequestHttp.cancelUnreadFileTenant(item.getShareId(), new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int id) {
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                item.setShareState(1);
                // The row is looked up in the current adapter. After a refresh or a tab switch the
                // object may no longer be there, giving -1, and then no row is redrawn.
                int index = mAdapter.getData().indexOf(item);
                if (index >= 0) {
                    mAdapter.notifyItemChanged(index);
                }
            }
        });
    }

    /**
     * 打开分享的文件（文件服务器的 fileUuid 放进文件预览页的地址）。
     */
    private void intentToPreView(final BoxBean data) {
        // The stored fileId is exchanged for the file-server uuid, and the first uuid in the reply
        // is used.
        RequestHttp.inquireFileFileUUID(data.getFileId(), 1, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ToastUtil.showShort(getActivity(), result.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                List<DownloadUuidData> resource = JsonUtil.getList(result.datas, DownloadUuidData.class);
                // An empty reply or a detached fragment ends the call quietly, with no message.
                if (resource.size() == 0 || getActivity() == null) {
                    return;
                }
                String fileName = "";
                try {
                    // URLEncoder encodes a space as '+', so a file named "a b.pdf" with uuid u1
                    // gives "index.html#?fileUuid=u1&fileName=a+b.pdf". If encoding throws, the
                    // name stays empty.
                    fileName = URLEncoder.encode(data.getFileName(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), H5PreviewActivity.class);
                // comeForm is 4 for files shared to me and 5 for my shares, based on the tab shown
                // when the reply arrives.
                intent.putExtra("comeForm", currentTab == TAB_SHARE_TO_ME ? 4 : 5);
                intent.putExtra("package", "YX_FILE-PREVIEW_APP");
                intent.putExtra("isRoot", true);
                intent.putExtra("shareId", data.getShareId());
                intent.putExtra("url", "index.html#?fileUuid=" + resource.get(0).getFileUuid() + "&fileName=" + fileName);
                Bundle bundle = new Bundle();
                bundle.putSerializable("plateentity", data);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 打开一个分享的文件夹（或其中的子文件夹）。
     */
    @Override
    public void showFragment(Object object, int panType) {
        // The argument must be a PlateEntity, or the cast throws. Its panId, fileId, the tab and
        // the entity itself are passed to the new level.
        PlateEntity data = (PlateEntity) object;
        mFragmentContainer.setVisibility(View.VISIBLE);
        FragPlateFileShareSecond fragment = new FragPlateFileShareSecond();
        Bundle bundle = new Bundle();
        bundle.putLong("panId", data.getPanId());
        bundle.putLong("fileId", data.getFileId());
        bundle.putInt("currentTab", currentTab);
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The current top level is hidden before the new one is added, so only the newest folder
        // is visible.
        if (secondFragments.size() > 0) {
            fragmentManager.beginTransaction().hide(secondFragments.get(0)).commit();
        }
        fragmentManager.beginTransaction().add(R.id.fragment_container_layout, fragment).commit();
        // Index 0 is the top of the stack, which removeFragment pops first.
        secondFragments.add(0, fragment);
        mTitleTv.setText(data.getFileName());
    }

    /**
     * 退出当前文件夹；在根列表时关闭页面。
     */
    @Override
    public void removeFragment() {
        // At the root list there is no level to pop, so the page closes.
        if (secondFragments.size() == 0) {
            finishActivity();
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // The top fragment is removed before the next one is shown, so the two never show
        // together.
        fragmentManager.beginTransaction().remove(secondFragments.get(0)).commit();
        secondFragments.remove(0);
        if (secondFragments.size() == 0) {
            // Back at the root, the container is hidden again and the title reverts to the page
            // title.
            mFragmentContainer.setVisibility(View.GONE);
            mTitleTv.setText(R.string.cloud_title_file_share);
        } else {
            fragmentManager.beginTransaction().show(secondFragments.get(0)).commit();
            // The title follows the folder that is now on top.
            mTitleTv.setText(secondFragments.get(0).getPlateEntity().getFileName());
        }
    }
}
