/*
 * Shows the cloud-disk home screen as a three-column grid with two groups, area-shared files (pan
 * type 4) and unit-shared files (pan type 5), each loaded from the server when the view is built
 * and again on pull-to-refresh or a pan-create event. Opening a folder pushes a
 * SecondPlateFragment onto a stack of child fragments kept in secondPlateFragments, with index 0
 * as the visible top, while the directory counter tracks depth. Admin status is fetched once and
 * cached in isAdmin, and the first folder level uses it to decide read-only and supervisor flags
 * that deeper levels inherit. The back arrow and back key pop one level at a time, and finish the
 * activity once the stack is empty.
 */
package com.garlerel.cloudplate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.cloudplate.CloudParentActivity;
import com.garlerel.cloudplate.PlateSearchActivity;
import com.garlerel.cloudplate.UpLoadAndDownloadActivity;
import com.garlerel.cloudplate.adapter.PlateCommonAdapter;
import com.garlerel.cloudplate.adapter.PlateCommonAdapter.OnItemClickListener;
import com.garlerel.cloudplate.adapter.PlateCommonAdapter.PlateCommonEntity;
import com.garlerel.cloudplate.adapter.PlateCommonAdapter.SearchTextClickListener;
import com.garlerel.cloudplate.entity.DownloadingOrUploadingCountBean;
import com.garlerel.cloudplate.entity.IsAdminBean;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 云盘首页
 */
@SlideToClose(enable = false)
public class FragPlateCommon extends BasePlateFragment {

    private static final String TAG = "FragPlateCommon>>>>>>>>>>>>>";
    /**
     * Used as the parent id for both root queries and as the grid position that item clicks
     * ignore.
     */
    private static final int ROOT_PARENT_ID = 0; // 根结点默认为0;
    /**
     * parsePlateEntity only updates the list when it receives this value, and upDataFromNet always
     * passes it.
     */
    private final int TOP_REFRESH = 1; // 下拉刷新标识
    private final int BOTTOM_REFRESH = 2; // 上拉加载标识

    private RelativeLayout fragmentContianer; // 切换显示的容器
    private RecyclerView commplateRv;
    private TextView mTitleTv;
    private ImageView mRightIvAdd; // 加号添加
    private TextView mDot; // 下载或上传的红点
    private ProgressBar progressBar;
    /**
     * Group list shared with the adapter, which is built on this same instance; topRefresh keeps
     * the area group ahead of the unit group.
     */
    private ArrayList<PlateCommonEntity> mPlateCommonEntities;
    /**
     * Pan types sent to the server and also used as the keys that tell the two groups apart.
     */
    private int mPanTypeArea = 4; // 区域共享文件
    private int mPanTypeUnit = 5; // 单位共享文件
    /**
     * Starts at 1 for the home grid; showFragment adds one per opened level and removeFragment
     * takes one away, so 2 means the first folder level.
     */
    private int directory = 1; // 1是第一个目录，2是二级目录，以此类推
    /**
     * Reset to 1 after every top refresh; with PAGE_SIZE 200, only the first page of each group is
     * ever requested.
     */
    private int pageIndex = 1;
    private int comeFrom = 0; // 0:从云盘进入 1：从首页转跳而来
    private long panId = 0; // 跳转过来的panId
    private long fileId = 0; // 跳转过来的fileId
    /**
     * Set from the arguments when coming from the home page; otherwise computed when the first
     * folder level opens and passed unchanged to deeper levels.
     */
    private boolean readOnly; // 共享过来的只读
    private boolean isSupervisor; // 第一次webService返回的同名字段，用于迭代赋值给第二级文件。

    private static final int PAGE_SIZE = 200;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout unContent;
    private PlateCommonAdapter plateCommonAdapter;

    /**
     * Null means the admin request has not yet succeeded; showFragment uses this to decide whether
     * it must wait for the request.
     */
    private Boolean isAdmin; // 是否是管理员

    public FragPlateCommon() {
    }

    /**
     * Navigation stack of opened folders, with index 0 as the fragment currently shown.
     */
    ArrayList<SecondPlateFragment> secondPlateFragments = new ArrayList<>();

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.frag_common_plate, null);

        // initView must run first, because initData uses the RecyclerView and refresh layout that
        // it looks up.
        initView(contentView);
        initData();

        // 预请求接口
        reqIsAdmin(null, -1, false);

        return contentView;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent messageEvent) {
        super.onEvent(messageEvent);
        Bundle bundle = messageEvent.getBundle();
        String key = bundle.getString("key_event");
        // A pan-create event reloads both groups; the count event updates the red dot on the
        // transfer icon.
        if ("event_pan_create".equals(key)) {
            initAllData();
        } else if ("event_update_downloading_or_updateloading_count2".equals(key)) {
            DownloadingOrUploadingCountBean downloadingOrUploadingCountBean = (DownloadingOrUploadingCountBean) bundle
                    .get("event_data");
            // Events can arrive before the view is bound, when the dot is still null.
            if (mDot == null) return;
            // A count of 3 shows "3" on a visible dot; a missing bean or a count of 0 hides it.
            if (downloadingOrUploadingCountBean != null && downloadingOrUploadingCountBean.getAllCount() > 0) {
                mDot.setVisibility(View.VISIBLE);
                mDot.setText(downloadingOrUploadingCountBean.getAllCount() + "");
            } else {
                mDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView(View contentView) {
        initTitleView(contentView);
        fragmentContianer = (RelativeLayout) contentView.findViewById(R.id.fragment_container_layout);
        // The container for second-level fragments stays hidden until a folder is opened.
        fragmentContianer.setVisibility(View.GONE);

        //加载progres框
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        commplateRv = (RecyclerView) contentView.findViewById(R.id.common_plate_rv);

        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        unContent = contentView.findViewById(R.id.uncontent);
        unContent.setVisibility(View.GONE);

        // Only pull-down is enabled, so onLoad stays empty and no bottom paging happens.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                try {
                    // If starting the requests throws, the spinner is stopped here, because no
                    // callback would stop it.
                    initAllData();
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onLoad(int direction) {

            }
        });
    }

    // 判断是否是管理员
    private void reqIsAdmin(final Object object, final int panType, final boolean isShowFragment) {
        // Shows the progress bar for the request; on success it reads the first bean, where an
        // admin flag of 1 means disk admin, and caches the result in isAdmin.
        RequestHttp.inquireCurrentOperationCodeAdminForAppAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {

            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                List<IsAdminBean> isAdminBeanList = JsonUtil.getList(requestStringResult.datas,
                        IsAdminBean.class);
                isAdmin = isAdminBeanList.get(0).getIsDiskAdmin() == 1;
                // Only calls from showFragment pass true, so navigation resumes with the freshly
                // cached value; failures leave isAdmin null and the folder unopened.
                if (isShowFragment) showFragment(object, panType, isAdmin);
            }
        });
    }

    /**
     * 头部控件
     */
    private void initTitleView(View contentView) {
        ImageView mLeftIvBack = (ImageView) contentView.findViewById(R.id.left_iv);
        mTitleTv = (TextView) contentView.findViewById(R.id.title_tv);
        ImageView mIvTans = (ImageView) contentView.findViewById(R.id.right_iv_trans);
        mRightIvAdd = (ImageView) contentView.findViewById(R.id.right_iv_add);
        mDot = (TextView) contentView.findViewById(R.id.dot);
        mLeftIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops one folder level, or finishes the activity when no level is open.
                removeFragment();
            }
        });
        mTitleTv.setText("公共文件");

        mIvTans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UpLoadAndDownloadActivity.class);
                startActivity(intent);
            }
        });

        mRightIvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host activity, which must be a CloudParentActivity, to run its storage
                // check with mode 1.
                if (getActivity() != null) {
                    ((CloudParentActivity) getActivity()).verifyStorage(1, "");
                }
            }
        });
    }

    /**
     * 初始化數據
     */
    private void initData() {
        mPlateCommonEntities = new ArrayList<>();
        plateCommonAdapter = new PlateCommonAdapter(mPlateCommonEntities, true);
        plateCommonAdapter.setSearchTextClickListener(new SearchTextClickListener() {
            @Override
            public void searchClick() {
                Intent intent = new Intent(getActivity(), PlateSearchActivity.class);
                startActivity(intent);
            }

            @Override
            public void createFolderClick() {
            }
        });
        plateCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.unwritesdd(TAG, TAG + "item click position: " + position);
                // Group title rows take up adapter positions but are not entries.
                if (plateCommonAdapter.isTittle(position)) return; // 标题不能点击
                if (position == ROOT_PARENT_ID || position < 0) return;
                // The adapter maps a flat position to a group index and an entry index; group
                // index 0 is sent as the area type and any other index as the unit type, which
                // matches topRefresh putting the area group first.
                intentToDetail(mPlateCommonEntities.get(plateCommonAdapter.getDataIndex(position)).
                                plateEntityList.get(plateCommonAdapter.getEntityIndex(position)),
                        plateCommonAdapter.getDataIndex(position) == 0 ? mPanTypeArea : mPanTypeUnit);
            }
        });

        // The adapter's span lookup lets title rows fill the whole row while file cells take one
        // of the three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3); // 设置列数
        gridLayoutManager.setSpanSizeLookup(plateCommonAdapter.mSpanSizeLookup); // 设置分组布局规则
        commplateRv.setLayoutManager(gridLayoutManager);
        commplateRv.setAdapter(plateCommonAdapter);
        // Both groups are loaded even when the screen is entered by a jump, since the home grid is
        // still under the folder view.
        initAllData();

        //从首页转跳过来这里的处理
        Bundle bundle = getArguments();
        // Arguments are only present on a jump from the home page: a placeholder entity is built
        // from the passed panId and fileId, opened directly as a unit-type folder, and the home
        // grid is hidden.
        if (bundle != null) {
            comeFrom = bundle.getInt("comeFrom", 0);
            panId = bundle.getLong("panId", 0L);
            fileId = bundle.getLong("fileId", 0L);
            PlateEntity entity = new PlateEntity();
            entity.setPanId(panId);
            entity.setFileId(fileId);
            entity.setFileName("备查材料");
            entity.setIsSupervisor(0);
            readOnly = bundle.getBoolean("readOnly", false);
            entity.setReadOnly(readOnly ? 1 : 0);
            // isAdmin is still null at this point, so this waits on its own admin request before
            // the folder appears.
            showFragment(entity, 5);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 下拉刷新更新全部
     */
    private void initAllData() {
        // Two separate requests whose responses may arrive in either order; topRefresh merges each
        // one into its own group.
        upDataFromNet(mPanTypeArea);
        upDataFromNet(mPanTypeUnit);
    }

    private void intentToDetail(PlateEntity plateEntity, int panType) {
        // 文件类型2为文件夹
        if (plateEntity.getFileType() == 2) showFragment(plateEntity, panType);
    }

    /**
     * 从网络中获取后台文件
     *
     * @param panType
     */
    private void upDataFromNet(final int panType) {
        String sortType = RequestHttp.SORT_TYPE_File;
        // Root listing for one pan type: folder sort order is used when
        // PlateDataManager.isUnOperate reports the type and current depth as not operable,
        // otherwise file sort order.
        RequestHttp.inquireManageClassifyTenant(ROOT_PARENT_ID, panType,
                PlateDataManager.isUnOperate(panType, directory) ? RequestHttp.SORT_TYPE_FOLDER : sortType,
                PAGE_SIZE, pageIndex, new RequestStringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Avoids showing the progress bar while the pull-to-refresh spinner is
                        // already running.
                        if (!refreshLayout.isRefreshing()) progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        progressBar.setVisibility(View.GONE);
                        // onAfter and onFailed both stop the spinners, so either path leaves the
                        // UI idle.
                        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(RequestStringResult requestStringResult,
                                         int id) {
                        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(
                            RequestStringResult requestStringResult, int id) {
                        parsePlateEntity(requestStringResult.datas, TOP_REFRESH, panType);
                    }
                });
    }

    private void parsePlateEntity(String json, int refreshType, int panType) {
        Logger.unwritesdd(TAG, "current thread is Maintherad:" + (Looper.myLooper() == Looper.getMainLooper()));
        List<PlateEntity> plateEntityList = JsonUtil.getList(json,
                PlateEntity.class);
        List<PlateEntity> plateEntitiesNew = new ArrayList<>();
        for (PlateEntity plateEntity : plateEntityList) {
            // Drops every entry whose name equals this literal, so it never shows in the home
            // grid.
            if (!plateEntity.getFileName().equals("挂牌督导")) plateEntitiesNew.add(plateEntity);
        }
        if (refreshType == TOP_REFRESH) {
            pageIndex = 1;
            topRefresh(plateEntitiesNew, panType);
        }
    }

    //顶部刷新
    private void topRefresh(List<PlateEntity> plateEntityList, int panType) {
        // Serializes changes to the shared group list while the two group responses are merged.
        synchronized (this) {
            PlateCommonEntity plateCommonEntity = new PlateCommonEntity();
            if (panType == mPanTypeArea) plateCommonEntity.title = "区域共享文件";
            else plateCommonEntity.title = "单位共享文件";
            plateCommonEntity.panType = panType;
            plateCommonEntity.plateEntityList = plateEntityList;
            boolean containPanId = false;
            // A reload only swaps the entries of the existing group for this type and leaves its
            // title and position as they are.
            for (PlateCommonEntity plateCommonEntityTemp : mPlateCommonEntities) {
                if (plateCommonEntityTemp.panType == panType) {
                    plateCommonEntityTemp.plateEntityList = plateEntityList;
                    containPanId = true;
                }
            }
            // On first arrival, area goes to index 0 and unit is appended; if unit arrives first,
            // the list goes from [unit] to [area, unit].
            if (!containPanId) {
                if (panType == mPanTypeArea) {
                    mPlateCommonEntities.add(0, plateCommonEntity);
                } else {
                    mPlateCommonEntities.add(plateCommonEntity);
                }
            }
            updatePlateData();
        }
    }

    private void updatePlateData() {
        int size = 0;
        for (PlateCommonEntity plateCommonEntity : mPlateCommonEntities) {
            // Counts groups that have entries; if both are empty, the empty view shows and the
            // adapter keeps whatever it showed before.
            if (plateCommonEntity.plateEntityList.size() > 0) size++;
        }
        if (size == 0) {
            unContent.setVisibility(View.VISIBLE);
        } else {
            unContent.setVisibility(View.GONE);
            plateCommonAdapter.updateListView(mPlateCommonEntities);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled by the top folder fragment while any is open; the key is always
            // consumed.
            if (secondPlateFragments.size() > 0) {
                secondPlateFragments.get(0).onKeyDown(keyCode, event);
            } else {
                finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public long getPanId() {
        // Always -1 for the home level, which has no pan of its own.
        return -1;
    }

    /**
     * 进入第一个目录时，需要判断身份
     *
     * @param object
     * @param panType
     */
    @Override
    public void showFragment(Object object, int panType) {
        // The first folder level needs the admin flag, so a missing value triggers the request,
        // which then calls the three-argument overload.
        if (isAdmin == null) { // 没有预请求过接口
            reqIsAdmin(object, panType, true);
        } else showFragment(object, panType, isAdmin);
    }

    /**
     * 显示fragment,切换界面
     */
    public void showFragment(Object object, int panType, boolean isAdmin) {
        // Callers must pass a PlateEntity.
        PlateEntity entity = (PlateEntity) object;
        fragmentContianer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        SecondPlateFragment secondPlateFragment = new SecondPlateFragment();
        // Opening from home takes directory from 1 to 2, and the new fragment receives that depth.
        directory++;
        Bundle bundle = new Bundle();
        // Key "comeForm" is always 1 and is separate from "comeFrom", which carries the entry
        // source.
        bundle.putInt("comeForm", 1);
        bundle.putSerializable("plateentity", entity);
        bundle.putInt("mypanlist", panType);
        bundle.putInt("directory", directory);
        bundle.putInt("comeFrom", comeFrom);
        bundle.putBoolean("is_admin", isAdmin); // 是否为企业管理员
        // Only the first level computes read-only and supervisor flags from the entity and stores
        // them, so every deeper level inherits the same values.
        if (directory == 2) { // 第一次进入时。
            bundle.putBoolean("readonly", readOnly(isAdmin, entity));
            bundle.putBoolean("isSupervisor", entity.getIsSupervisor() == 1);
            readOnly = readOnly(isAdmin, entity);
            isSupervisor = (entity.getIsSupervisor() == 1);
            setRightAddVisible(isAdmin, entity);
        } else {
            bundle.putBoolean("readonly", readOnly);
            bundle.putBoolean("isSupervisor", isSupervisor);
        }
        secondPlateFragment.setArguments(bundle);
        // The previous top is hidden rather than removed, so going back can show it again with its
        // state intact.
        if (secondPlateFragments.size() > 0)
            fragmentManager.beginTransaction().hide(secondPlateFragments.get(0)).commit();
        fragmentManager.beginTransaction().add(R.id.fragment_container_layout,
                secondPlateFragment).commit();
        secondPlateFragments.add(0, secondPlateFragment);
        mTitleTv.setText(entity.getFileName());
    }

    /**
     * Visible for admins, for the user's own files, or for non-read-only entries; hidden for
     * read-only entries that are flagged as supervisor, even for admins.
     */
    private void setRightAddVisible(boolean isAdmin, PlateEntity entity) { // 设置加号是否show
        if (isAdmin || entity.getIsMyFile() == 1) {
            mRightIvAdd.setVisibility(View.VISIBLE);
        } else {
            if (entity.getReadOnly() == 1) {
                mRightIvAdd.setVisibility(View.GONE);
            } else {
                mRightIvAdd.setVisibility(View.VISIBLE);
            }
        }
        if (entity.getIsSupervisor() == 1 && entity.getReadOnly() == 1) { // 共享给挂牌督导的文件
            mRightIvAdd.setVisibility(View.GONE);
        }
    }

    private boolean readOnly(boolean isAdmin, PlateEntity entity) {
        // Example: a non-admin opening a read-only entry that is not their own gets true; an admin
        // opening a supervisor-flagged read-only entry also gets true; with comeFrom 1 the value
        // passed in the arguments always wins.
        boolean readOnlyTemp = !isAdmin && entity.getIsMyFile() != 1 && entity.getReadOnly() == 1;
        readOnlyTemp = entity.getIsSupervisor() == 1 && entity.getReadOnly() == 1 ? true : readOnlyTemp;
        readOnlyTemp = comeFrom == 1 ? readOnly : readOnlyTemp; // 共享过来的文件不能修改
        return readOnlyTemp;
    }

    /**
     * 点击退格时，更新Fragment
     */
    @Override
    public void removeFragment() {
        // Pops the top fragment, lowers directory, and either shows the next level with its name
        // or, when none remain, returns to the home title with the add button hidden.
        if (secondPlateFragments.size() > 0) {
            // A jump from the home page opens a single level, so popping it also finishes the
            // activity.
            if (secondPlateFragments.size() == 1 && comeFrom == 1) { // 共享的备查材料只有一个目录，这里需要结束当前的activity
                finishActivity();
            }
            directory--;
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().remove(secondPlateFragments.get(0)).commit();
            secondPlateFragments.remove(0);
            if (secondPlateFragments.size() == 0) {
                fragmentContianer.setVisibility(View.GONE);
                mRightIvAdd.setVisibility(View.GONE);
                mTitleTv.setText("公共文件");
            } else {
                fragmentManager.beginTransaction().show(secondPlateFragments.get(0)).commit();
                mTitleTv.setText(secondPlateFragments.get(0).plateEntity.getFileName());
            }
        } else {
            finishActivity();
        }
    }

    public List<PlateEntity> getCurrentPathEnties() {
        // Reverses the stack so the path runs from root to current: a stack of [C, B, A] gives [A,
        // B, C].
        List<PlateEntity> plateEntities = new ArrayList<>();
        for (SecondPlateFragment secondPlateFragment : secondPlateFragments) {
            plateEntities.add(0, secondPlateFragment.getEntity());
        }
        return plateEntities;
    }

    public int getPanType() {
        // Returns the pan type of the top folder fragment only, or -1 when no folder is open.
        int panType = -1;
        List<PlateEntity> plateEntities = new ArrayList<>();
        for (SecondPlateFragment secondPlateFragment : secondPlateFragments) {
            plateEntities.add(0, secondPlateFragment.getEntity());
            panType = secondPlateFragment.getPanType();
            break;
        }
        return panType;
    }

    public ArrayList<SecondPlateFragment> getSecondPlateFragments() {
        // Returns the live stack list itself, so callers see later pushes and pops.
        return secondPlateFragments;
    }
}
