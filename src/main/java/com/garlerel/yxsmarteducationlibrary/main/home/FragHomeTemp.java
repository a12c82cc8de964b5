/*
 * Runs the home tab: a card header above a four-column grid of plugin apps, which the user can
 * open, edit into or out of a personal set, or scan from via the title bar. PluginsManager loads
 * the list and reports back through its OnDataChangeListener callbacks, which fill HomeAdapter and
 * switch the refresh, progress and title-button state. Edit mode starts on a long press of a
 * type-2 item and ends through the title buttons or the listener callbacks. Each change flips the
 * adapter flag, the card manager's edit flag and pull-to-refresh, and posts an "ENABLE" event.
 * Event-bus messages drive title changes, network state, update progress and reloads. onBindView
 * must call initView, then initData, then initListener, because each step uses views or objects
 * made by the one before.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseFragYx;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.lib_scan.CustomCaptureActivity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp.CardAppView;
import com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp.CardAppViewDataManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxsmarteducationlibrary.main.homepage.scan.ScanManager;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActMyCompany;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.util.Arrays;
import java.util.List;

/**
 * Turns off the swipe-to-close gesture for this fragment.
 */
@SlideToClose(enable = false)
public class FragHomeTemp extends BaseFragYx implements View.OnClickListener {


    private final static String TAG = "FragHomeTemp";
    private TitleView appTitleView;
    private RecyclerView homeRecy;
    private SwipeRefreshLayout refreshLayout;
    private HomeAdapter homeAdapter;
    CardAppViewDataManager cardAppViewDataManager;
    /**
     * True while a pull-to-refresh load runs. onRefresh sets it, dissProgressBar clears it, and
     * showProgressBar reads it to keep its own spinner hidden during a swipe refresh.
     */
    private boolean refresh;
    private ProgressBar pro;
    /**
     * Mirrors the last value passed to onHiddenChanged.
     */
    private boolean mHidden;
    /**
     * Empty-state view inflated in initView and attached only through setEmptyView in
     * noPermission; its refresh text reloads through onClick.
     */
    private View empty;

    /**
     * Shows either the no-plugin tip or the load-failure tip inside the empty view.
     */
    private TextView txt_un_app_data;
    private View headView;
    private CardAppView cardAppView;


    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_home, null);
        // Inflated once; initData wraps it in CardAppView, and it is added as the adapter header
        // on the first successful load.
        headView = inflater.inflate(R.layout.item_card_view, null);

        // Plugins with these keys need microphone permission before intoPlugin opens their H5
        // page. Arrays.asList gives a fixed-size list.
        recordPluginKeyList = Arrays.asList("YX_WISDOM-TEACHER_CLASSNOTICE_APP", "YX_WISDOM-TEACHER_HOMEWORK_APP", "YX_BLESSING_APP");
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    private void initListener() {
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps do nothing in edit mode. A type-2 item opens unless it is marked as
                // downloading (update sets that with success 2), in which case a toast says the
                // app is updating.
                if (!homeAdapter.isEdit()) {
                    if (homeAdapter.getItem(position).getType() == 2 && !((PluginsBean) homeAdapter.getData().get(position)).isDowning()) {
                        intoPlugin((PluginsBean) homeAdapter.getData().get(position));
                    } else if (homeAdapter.getItem(position).getType() == 2) {
                        ToastUtil.showShort(getContext(), "应用更新中，请等待！");
                    }
                }
            }
        });


        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child-view clicks go to edit, which adds the item to or removes it from the
                // user's apps.
                edit(position);
            }
        });
        homeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press on a type-2 item outside edit mode enters edit mode. The device
                // vibrates for 100 ms and pluginsManager prepares its edit data. The flag is then
                // toggled, and because it was false here it becomes true, so the adapter is given
                // the temp list. Pull-to-refresh is disabled and sendEnable(false) tells other
                // screens.
                if (((PluginsBean) homeAdapter.getData().get(position)).getItemType() == 2&&(!homeAdapter.isEdit())) {
                    // 获取系统震动服务
                    Vibrator vib=(Vibrator)getActivity().getSystemService(Service.VIBRATOR_SERVICE);//震动100毫秒
                    vib.vibrate(100);
                    pluginsManager.initEdit();

                    //点击编辑
                    homeAdapter.setEdit(!homeAdapter.isEdit());
                    appTitleView.setTitielRight(homeAdapter.isEdit());
                    cardAppViewDataManager.setIsEdit(true);
                    refreshLayout.setEnabled(false);
                    cardAppViewDataManager.updateEdit();
                    if (homeAdapter.isEdit()) {
                        homeAdapter.setNewData(pluginsManager.getTempList());
                    } else {
                        homeAdapter.setNewData(pluginsManager.getAppList());
                    }
                    sendEnable(false);
                }
            // Returning false leaves the long press unconsumed, so a click may also follow on
            // release; the item click listener ignores it because edit mode is now on.
            return  false;
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting refresh before loading makes showProgressBar hide the centre spinner
                // while SwipeRefreshLayout shows its own.
                refresh = true;
                pro.setVisibility(View.GONE);
                getData(true);
            }
        });

        appTitleView.setListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // Acts only in edit mode: it leaves edit through finishEdit(false), then restores
                // the card header, pull-to-refresh, the title buttons and the enable broadcast.
                if (homeAdapter.isEdit()) {
                    //完成编辑
                    homeAdapter.setEdit(!homeAdapter.isEdit());
                    pluginsManager.finishEdit(false);
                    cardAppViewDataManager.setIsEdit(false);
                    cardAppViewDataManager.updateHeader();
                    refreshLayout.setEnabled(true);
                    appTitleView.setTitielRight(homeAdapter.isEdit());
                    sendEnable(true);
                }
            }

            @Override
            public void onRightClick() {
                // In edit mode this confirms the edit through finishEdit(true), but refuses with a
                // toast when the user's app count is 1. The adapter flag is not reset here;
                // getDataSuccess is the callback that sets it back to false.
                if (homeAdapter.isEdit()) {
                    if (pluginsManager.getMyAppSize() == 1) {
                        com.garlerel.h5frame.util.ToastUtil.showShort(YxOaApplication.getContext(), YxOaApplication.getInstance().getString(R.string.min_my_app));
                        return;
                    }
                    pluginsManager.finishEdit(true);
                    sendEnable(true);

                } else {
                    // Outside edit mode this asks for camera permission, then starts a ZXing scan
                    // with the custom capture screen and no beep. The result comes back in
                    // onActivityResult.
                    checkPermission(() -> {
                        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(FragHomeTemp.this);
                        // 设置自定义扫描Activity
                        integrator.setCaptureActivity(CustomCaptureActivity.class);
                        integrator.setBeepEnabled(false);
                        // 初始化扫描
                        integrator.initiateScan();
                    },Permission.Group.CAMERA);
                }
            }

            @Override
            public void onCenterClick() {
                Intent intent = new Intent(getActivity(), ActMyCompany.class);
                startActivity(intent);
            }
        });

    }

    private List<String> recordPluginKeyList;

    /**
     * Posts a bundle with key_event "ENABLE" and the flag. False is sent on entering edit mode;
     * true is sent when leaving it or after a successful load.
     */
    private void sendEnable(boolean enable) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "ENABLE");
        bundle.putBoolean("enable", enable);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // parseActivityResult returns null when the request code is not the scanner's, so other
        // results fall through to super.
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(result!=null){
            //识别结果
            ScanManager.excuteReuslt(getActivity(),result.getContents());
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }


    private void intoPlugin(PluginsBean idx) {
        // The disk key opens CloudMainActivity and the meeting key does nothing. Any other key
        // needs an H5 module title: without one a download toast shows, and keys in
        // recordPluginKeyList wait for microphone permission first.
        if (idx.getAppKey().equals("YX_DISK_APP")) {
            //阅讯云盘
            Intent intent = new Intent(getActivity(), CloudMainActivity.class);
            getActivity().startActivity(intent);
        } else if (idx.getAppKey().equals("YX_MEETING_APP")) {
            //视频会议
        } else {
            if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(idx.getAppKey()))) {
                //没有子模块的H5信息
                ToastUtil.showShort(getContext(), getString(R.string.plugin_app_download));
            } else {
                if (recordPluginKeyList.contains(idx.getAppKey())) {
                    checkPermission(() -> CommonUtils.startH5Activity(getActivity(), idx.getAppKey(), null),Permission.Group.MICROPHONE);
                } else {
                    CommonUtils.startH5Activity(getActivity(), idx.getAppKey(), null);
                }
            }
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        // Builds the card manager, header wrapper, adapter, plugins manager and its listener, then
        // starts the first load. It uses appTitleView, refreshLayout and homeRecy from initView.
        cardAppViewDataManager = new CardAppViewDataManager();
        cardAppView = new CardAppView(headView);
        cardAppView.getBanner().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging the banner disables pull-to-refresh so a horizontal swipe is not taken
                // as a refresh; it comes back when the banner is idle. The settling state leaves
                // it unchanged.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    refreshLayout.setEnabled(true);
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        homeAdapter = new HomeAdapter();
        // Each item's span comes from PluginsBean.getSpanSize over four columns: span 4 fills a
        // row, and four span-1 items share one.
        homeAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return ((PluginsBean)homeAdapter.getData().get(position)).getSpanSize();
            }
        });
        appTitleView.setTitielRight(homeAdapter.isEdit());
        homeRecy.setAdapter(homeAdapter);
        pluginsManager = new PluginsManager(YxOaApplication.getInstance().getApplicationContext());
        pluginsManager.setListener(new PluginsManager.OnDataChangeListener() {
            @Override
            public void getDataSuccess() {
                //网络获取数据成功
                refreshLayout.setRefreshing(false);
                // The header count is 0 only before the first add, so repeated loads never stack
                // headers.
                if (homeAdapter.getHeaderLayoutCount() == 0) {
                    homeAdapter.addHeaderView(headView);
                }
                // A network success also forces edit mode off and broadcasts enable, so a reload
                // during editing ends the edit.
                homeAdapter.setNewData(pluginsManager.getAppList());
                appTitleView.setRightBtnClickable(true);
                refreshLayout.setEnabled(true);
                //完成编辑
                homeAdapter.setEdit(false);
                cardAppViewDataManager.setIsEdit(false);
                cardAppViewDataManager.updateHeader();
                appTitleView.setTitielRight(homeAdapter.isEdit());
                sendEnable(true);
            }

            @Override
            public void getDataFromDbSuccess(List<PluginsBean> gs) {
                //数据库获取数据成功
                refreshLayout.setRefreshing(false);
                if (homeAdapter.getHeaderLayoutCount() == 0) {
                    homeAdapter.addHeaderView(headView);
                }
                homeAdapter.setNewData(gs);
                appTitleView.setRightBtnClickable(true);
            }

            @Override
            public void showProgressBar() {
                //显示进度圈
                if (!refresh || !isInite) {
                    pro.setVisibility(View.VISIBLE);
                }
                if (refresh) {
                    pro.setVisibility(View.GONE);
                }
                // The right title button is disabled during loading so a scan or an edit
                // confirmation cannot start mid-load.
                appTitleView.setRightBtnClickable(false);
            }

            @Override
            public void updated( String appKey) {
                //应用更新
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netWorkState) {
                                update(appKey, 0);
                            }
                        }
                    });
            }

            @Override
            public void updateCard(int count) {
                //应用卡片刷新
                setParentUnDoTxt(count);
                cardAppViewDataManager.inquireCardLayout();
            }

            @Override
            public void noPermission() {
                // Shows the empty view with the no-plugin tip and disables both refresh and the
                // right button.
                txt_un_app_data.setText(getString(R.string.frag_app_no_plugin_tip));
                homeAdapter.setEmptyView(empty);
                appTitleView.setRightBtnClickable(false);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(false);
            }

            @Override
            public void dissProgressBar() {
                //隐藏进度圈
                pro.setVisibility(View.GONE);
                // Clearing refresh lets the next non-swipe load show the spinner again.
                refresh = false;
            }

            @Override
            public void getDataError() {
                //网络获取数据失败
                Logger.e(TAG, "getDataError: ");
                // getString needs an attached fragment, so a detached fragment returns early.
                if (getActivity() == null) {
                    return;
                }
                pro.setVisibility(View.GONE);
                txt_un_app_data.setText(getString(R.string.frag_app_undata_tip));
                refreshLayout.setRefreshing(false);
                appTitleView.setRightBtnClickable(false);
                refreshLayout.setEnabled(true);
            }

            @Override
            public void editDataError() {
                //获取编辑应用数据失败
                pluginsManager.finishEdit(false);
                cardAppViewDataManager.setIsEdit(false);
                cardAppViewDataManager.updateHeader();
                refreshLayout.setEnabled(true);
                appTitleView.setTitielRight(homeAdapter.isEdit());
                sendEnable(true);
            }
        });
        // Starts the first load as soon as everything is wired.
        getData(true);
    }

    private PluginsManager pluginsManager;

    public void setParentUnDoTxt(int count) {
        // The cast requires the host activity to be ActMainTab; a detached fragment sees null and
        // skips.
        ActMainTab activity = (ActMainTab) getActivity();
        if (activity != null) {
            activity.setUndoTxt(count);
        }
    }


    /**
     * 绑定视图
     *
     * @param rootView
     */
    private void initView(View rootView) {
        refreshLayout = ((SwipeRefreshLayout) rootView.findViewById(R.id.swipe));
        homeRecy = ((RecyclerView) rootView.findViewById(R.id.recy));
        homeRecy.setNestedScrollingEnabled(false);
        // With change animations off, notifyItemChanged in update redraws the item without a
        // cross-fade.
        closeDefaultAnimator(homeRecy);
        appTitleView = new TitleView(rootView);
        // Four columns; item widths come from the span lookup set in initData.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        homeRecy.setLayoutManager(gridLayoutManager);
        pro = (ProgressBar) rootView.findViewById(R.id.pro);
        empty = getActivity().getLayoutInflater().inflate(R.layout.empty_home, null);
        empty.findViewById(R.id.txt_refresh).setOnClickListener(this);
        txt_un_app_data = (TextView) empty.findViewById(R.id.txt_un_app_data);

    }


    /**
     * 关闭默认动画
     *
     * @param recycler
     */
    public void closeDefaultAnimator(RecyclerView recycler) {
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The banner auto-plays only between onStart and onStop.
        cardAppView.getBanner().startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        cardAppView.getBanner().stopAutoPlay();
    }

    /**
     * Starts true and follows event_net_work_state. When false, update is not called from the
     * updated callback or from app_update_start.
     */
    private boolean netWorkState = true;

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the title data on every resume.
        appTitleView.bindTitleData(getContext());
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        Bundle bundle = event.getBundle();
        // Dispatches on the bundle's key_event string; each branch handles one event.
        if ("event_frag_app_title".equals(bundle.get("key_event"))) {
            //更换头像、昵称或title
            appTitleView.setTite(bundle.getString("key_event_frag_app_title"));

            appTitleView.setTitleIcon();
        } else if (bundle.get("key_event").equals("event_net_work_state")) {
            //更新网络状态
            netWorkState = bundle.getBoolean("networkEnable");

            // Forwards the new network state to pluginsManager, then redraws the cards from the
            // current list.
            pluginsManager.updateNetWorkChange(bundle.getBoolean("networkEnable"));
            cardAppView.updateHeader(cardAppViewDataManager.getCardAppShowEntityList());
        } else if ("app_update_success".equals(bundle.get("key_event"))) {
            //应用更新成功
            update(bundle.getString("appKey"), bundle.getInt("success", -1));
        } else if (bundle.get("key_event").equals("event_frag_home_card_get")) {
            //获取卡片信息
            cardAppViewDataManager.updateHeader();
        } else if (bundle.get("key_event").equals("event_frag_home_card_bind_data")) {
            //绑定卡片数据
            cardAppView.updateHeader(cardAppViewDataManager.getCardAppShowEntityList());
            // New card data redraws the header and then every grid item.
            homeAdapter.notifyDataSetChanged();
        } else if (bundle.get("key_event").equals("frag_mine_clear_data")) {
            getData(true);
            //更新应用数据
        } else if (bundle.get("key_event").equals("app_update_start")) {
            String appKey1 = bundle.getString("key_app_update_start");
            //应用开始更新
            if (netWorkState) {
                update(appKey1, 2);
            }
        } else if (bundle.get("key_event").equals("refresh_unread_count")) {
            // Both this event and event_h5_finish reload with getData(false), which runs the same
            // database read as getData(true).
            getData(false);
        } else if (bundle.get("key_event").equals("event_h5_finish")) {
            getData(false);
        } else if (bundle.get("key_event").equals("repair_plugin")) {
            //修复阅记应用
            //批量修复应用
            pluginsManager.repairPlugin();
        }
    }


    /**
     * 应用更新
     *
     * @param appKey
     * @param success 1 更新完成 2 更新中
     */
    private void update(String appKey, int success) {
        // Finds the first type-2 item with a matching key. Success 0 or 1 sets updated and not
        // downloading; 2 sets downloading and updated; any other value clears both. The logo is
        // always refreshed, and the name is refreshed only when a title exists.
        if (StringUtils.isEmpty(appKey)) {
            return;
        }
        int index = -1;
        for (int i = 0; i < homeAdapter.getData().size(); i++) {
            if (((PluginsBean) homeAdapter.getData().get(i)).getType() == 2 && ((PluginsBean) homeAdapter.getData().get(i)).getAppKey().equals(appKey)) {
                index = i;

                if (success == 1 || success == 0) {
                    ((PluginsBean) homeAdapter.getData().get(i)).setUpdated(true);
                    ((PluginsBean) homeAdapter.getData().get(i)).setDowning(false);
                } else if (success == 2) {
                    ((PluginsBean) homeAdapter.getData().get(i)).setDowning(true);
                    ((PluginsBean) homeAdapter.getData().get(i)).setUpdated(true);
                } else {
                    ((PluginsBean) homeAdapter.getData().get(i)).setUpdated(false);
                    ((PluginsBean) homeAdapter.getData().get(i)).setDowning(false);
                }
                ((PluginsBean) homeAdapter.getData().get(i)).setLogo(CommonUtils.getModuleMessageIcon(appKey));
                if (!StringUtils.isEmpty(CommonUtils.moduleMessageTitle(appKey))) {
                    ((PluginsBean) homeAdapter.getData().get(i)).setAppName(CommonUtils.moduleMessageTitle(appKey));
                }
                break;
            }
        }
        if (index > -1) {
            // Adapter positions count the header, so item 3 with one header is notified at
            // position 4. Only success 1 goes on to sendUnReadMessage.
            homeAdapter.notifyItemChanged(index + homeAdapter.getHeaderLayoutCount());
            if (success == 1) {
                sendUnReadMessage();
            }
        }
    }

    /**
     * Stays false until the first getData, so setUserVisibleHint skips loading before then;
     * showProgressBar reads it too.
     */
    private boolean isInite = false;

    /**
     * 从数据库获取数据
     *
     * @param first
     */
    private void getData(boolean first) {
        // The database read starts first and isInite is set after it.
        pluginsManager.getPluginsFromDb();
        isInite = true;
    }

    private void sendUnReadMessage() {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Records the hidden state before the superclass handles it.
        mHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Becoming visible before the first load does nothing; afterwards it asks
            // pluginsManager.getData to reload.
            if (!isInite) {
                return;

            } else {
                pluginsManager.getData();
            }


        }
    }

    private void edit(int pos) {
        // Only type-2 items can be edited. Removing an item is refused while the user has 2 apps.
        // Adding is refused at 8 apps unless isHasTemp is true, so with 8 apps and no temp entry
        // the max toast shows. notif then redraws the grid.
        if (((PluginsBean) homeAdapter.getData().get(pos)).getType() == 2) {
            homeAdapter.getItem(pos).getTagId();
            if (homeAdapter.isMyApp(homeAdapter.getItem(pos))) {

                if (pluginsManager.getMyAppSize() == 2) {

                    com.garlerel.h5frame.util.ToastUtil.showShort(YxOaApplication.getContext(), YxOaApplication.getInstance().getString(R.string.min_my_app));
                    return;
                }
                pluginsManager.removeFromMyApp(pos);

            } else {
                if (pluginsManager.getMyAppSize() == 8 && !pluginsManager.isHasTemp()) {
                    com.garlerel.h5frame.util.ToastUtil.showShort(YxOaApplication.getContext(), YxOaApplication.getInstance().getString(R.string.max_my_app));
                    return;
                }
                pluginsManager.addToMyApp(pos);
            }
            homeAdapter.notif();
        }
    }

    @Override
    public void onClick(View v) {
        // The empty view's refresh text reloads from the database.
        if (v.getId() == R.id.txt_refresh) {
            getData(true);
        }
    }


}
