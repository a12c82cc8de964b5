/*
 * Builds the "mine" tab. It shows the profile header, the current company, the login phone and the
 * class-management row. It also holds the caller-ID switch and the links to favourites, password
 * and phone change, settings and share. onBindView binds the views, reads local state from LitePal
 * tables and SharePreferencesManagers, then starts two server loads. Each load rewrites its
 * LitePal table before touching the UI. The class table is read again on click to pick which
 * screen opens. The company table sets the company name and decides whether the switch-company row
 * reacts to taps.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseFragYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.callback.RxUtils;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.view.ChangeMobileStepOneActivity;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.setting.SettingActivity;
import com.garlerel.setting.SettingConfig;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActMineInfo;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean;
import com.garlerel.yxsmarteducationlibrary.main.mine.favo.FavoriteAct;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.ClassManagementModel;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.ClassManagementActivity;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.ClassManagementDetailActivity;
import com.garlerel.yxsmarteducationlibrary.settingservice.AboutActService;
import com.garlerel.yxsmarteducationlibrary.settingservice.FeedBackActService;
import com.garlerel.yxsmarteducationlibrary.settingservice.FragAppUpdateActService;
import com.garlerel.yxsmarteducationlibrary.settingservice.HelperActService;
import com.garlerel.yxsmarteducationlibrary.settingservice.SettingActService;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

@SlideToClose(enable = false)
public class FragMime extends BaseFragYx {
    private static final String TAG = "FragMime";

    private RelativeLayout headNameLayout;// 头像姓名
    private ImageView headImg;
    private TextView nameTxt;

    private RelativeLayout exchangeCompanyLayout;//切换单位
    private TextView txtMyCompany;// 当前单位

    private RelativeLayout modifyPasswordLayout;//修改登录密码
    private RelativeLayout classManagementLayout;// 班级管理

    private RelativeLayout modifyPhoneLayout;//修改登录手机号
    private TextView phoneBindTxt;//手机号显示

    private RelativeLayout comingPhoneLayout;//来电号码
    private ImageView comingPhoneSwitchImg;// 来电号码显示

    private RelativeLayout settingLayout;// 设置
    private RelativeLayout shareLayout;// 分享

    private ProgressBar progressBar;

    /**
     * Caller-ID switch state: loaded from preferences in initData and written back on every
     * toggle.
     */
    private boolean isComingPhoneShow;// 来电号码
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View linkBtn;

    private boolean isInit = false; // 当前Frag是否初始化

    /**
     * Holds the subscription of each class-management query; onDestroy clears it, which disposes
     * them so late results do not reach the views.
     */
    private final CompositeDisposable classDisposables = new CompositeDisposable();

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.frag_mine, null);
        isInit = true;
        // The order matters: views must be bound before initData and the company request, whose
        // code and callbacks write to those fields.
        initTitle(view);
        initView(view);
        initData();
        inquireCompanyListAccount();
        return view;
    }


    /**
     * The map step saves the class list into the ClassManagementBean table before the observer
     * runs, so the click handler can later read the same list from the database.
     */
    private void inquireClassManagement() {
        ClassManagementModel classManagementModel = new ClassManagementModel();
        classManagementModel.inquireClassManagement(1)
                .map(new Function<YxResponse<List<ClassManagementBean>>, List<ClassManagementBean>>() {

                    @Override
                    public List<ClassManagementBean> apply(YxResponse<List<ClassManagementBean>> listYxResponse) throws Exception {
                        List<ClassManagementBean> data = listYxResponse.datas;
                        // A null datas becomes an empty list, so the table is still emptied and
                        // onNext hides the row instead of failing.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        DataSupport.deleteAll(ClassManagementBean.class);
                        DataSupport.saveAll(data);
                        return data;
                    }
                })
                .compose(RxUtils.<List<ClassManagementBean>>io2main())
                .subscribe(new Observer<List<ClassManagementBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        classDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<ClassManagementBean> classManagementBeanList) {
                        // The class-management row is visible only when at least one class came
                        // back, e.g. 0 classes hides it and 3 show it.
                        classManagementLayout.setVisibility(classManagementBeanList != null && classManagementBeanList.size() > 0?View.VISIBLE:View.GONE);
                        // Both onNext and onError stop the spinner, because this query is what
                        // ends a pull-to-refresh started in initClick.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.unwritesdd(TAG, requestCode + "dd:" + resultCode);
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy keeps a pending class query from updating the views of
        // a destroyed fragment.
        classDisposables.clear();
        super.onDestroy();
    }

    /**
     * 事件回调
     */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        // A missing key_event gives null, which matches neither branch because equals is called on
        // the literals.
        String key = myEvent.getBundle().getString("key_event");
        if ("frag_mine_clear_data".equals(key)) {
        } else if ("frag_mine_my_info_update".equals(key)) {
            // Reloads the name, avatar and company name from the local database; no server request
            // is made here.
            initEmployee();
        }
    }


    /**
     * 控件点击
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.my_head_name_layout) { // 点击头像姓名进入个人详情界面
                // A current employee id of 0 or less shows a toast and opens nothing.
                if (SharePreferencesManagers.INSTANCE.getCurrentEmployeeId() > 0) {
                    Intent intent = new Intent(getActivity(), ActMineInfo.class);
                    intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, Long.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId()));
                    startActivity(intent);
                } else {
                    ToastUtil.showLong(YxOaApplication.getInstance(), getString(R.string.emp_code_null));
                }
            } else if (id == R.id.link) {
                startActivity(new Intent(getActivity(), FavoriteAct.class));
            } else if (id == R.id.name_txt) {

            } else if (id == R.id.exchange_company_layout) { // 切换单位点击
                // 跳入我的单位列表界面
                Intent intent = new Intent(getActivity(), ActMyCompany.class);
                startActivity(intent);
            } else if (id == R.id.modify_login_password_layout) { // 修改登录密码
                Intent intent = new Intent(getActivity(), ActModifyPassword.class);
                startActivity(intent);
            } else if (id == R.id.class_management_layout) {
                // Reads the table saved by inquireClassManagement. One class opens its detail
                // screen directly, with the bean as a Serializable extra. None shows a toast, and
                // two or more open the list screen.
                List<ClassManagementBean> classManagementBeanList = DataSupport.findAll(ClassManagementBean.class);
                if (classManagementBeanList.size() == 1) {
                    Intent intent = new Intent(getActivity(), ClassManagementDetailActivity.class);
                    intent.putExtra("data", (Serializable) classManagementBeanList.get(0));
                    startActivity(intent);
                } else if(classManagementBeanList.size() == 0){
                    ToastUtil.showLong(getActivity(), "没有班主任权限");
                }
                else {
                    Intent intent = new Intent(getActivity(), ClassManagementActivity.class);
                    startActivity(intent);
                }
            } else if (id == R.id.modify_login_phone_layout) {// 修改登录手机号
                Intent intent = new Intent(getActivity(), ChangeMobileStepOneActivity.class);
                startActivity(intent);
            } else if (id == R.id.coming_phone_switch_img) { // 来电号码显示开关
                // The flag is flipped, stored, and then used to redraw the icon, so the stored and
                // shown states stay the same.
                isComingPhoneShow = changeSwitchState(isComingPhoneShow);
                SharePreferencesManagers.INSTANCE.setComingPhoneShowToggle(isComingPhoneShow);
                setViewState(comingPhoneSwitchImg, isComingPhoneShow);
                // The tab host starts or stops the caller-ID service on this event.
                Bundle callBundle = new Bundle();
                callBundle.putString("key_event", "call");
                callBundle.putString("datas", isComingPhoneShow ? "start" : "stop");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(callBundle));
            } else if (id == R.id.setting_layout) { // 设置
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // The settings screen receives the class names of the about, feedback, settings,
                // helper and app-update services as strings inside one Serializable params object.
                SettingInterfaceParams params = new SettingInterfaceParams();
                params.aboutActInterface = AboutActService.class.getName();
                params.feedBackActInterface = FeedBackActService.class.getName();
                params.settingActInterface = SettingActService.class.getName();
                params.helperActInterface = HelperActService.class.getName();
                params.appsUpdateInterface = FragAppUpdateActService.class.getName();

                Bundle bundle = new Bundle();
                bundle.putSerializable(SettingConfig.SETTING_ACT_PARAMS, params);
                intent.putExtras(bundle);

                startActivity(intent);
            } else if (id == R.id.share_layout) { // 分享
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
            }
        }

    };

    /**
     * 初始化标题栏
     */
    private void initTitle(View view) {
        CommonTitleView titleView = (CommonTitleView) view.findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.activity_tab_my);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        headNameLayout = (RelativeLayout) view.findViewById(R.id.my_head_name_layout);
        headImg = (ImageView) view.findViewById(R.id.head_img);
        nameTxt = (TextView) view.findViewById(R.id.name_txt);
        exchangeCompanyLayout = (RelativeLayout) view.findViewById(R.id.exchange_company_layout);
        txtMyCompany = (TextView) view.findViewById(R.id.txt_my_company);
        modifyPasswordLayout = (RelativeLayout) view.findViewById(R.id.modify_login_password_layout);
        classManagementLayout = (RelativeLayout) view.findViewById(R.id.class_management_layout);
        modifyPhoneLayout = (RelativeLayout) view.findViewById(R.id.modify_login_phone_layout);
        phoneBindTxt = (TextView) view.findViewById(R.id.bind);
        comingPhoneLayout = (RelativeLayout) view.findViewById(R.id.coming_phone_layout);
        comingPhoneSwitchImg = (ImageView) view.findViewById(R.id.coming_phone_switch_img);
        settingLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);
        shareLayout = (RelativeLayout) view.findViewById(R.id.share_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        //链接按钮
        view.findViewById(R.id.link).setOnClickListener(click);

        // initClick sets listeners on the fields assigned above, so it must come after them.
        initClick();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 初始化默认手机号显示
        isComingPhoneShow = SharePreferencesManagers.INSTANCE.getComingPhoneShowToggle();
        progressBar.setVisibility(View.GONE);
        // Draws the switch from the stored state before any tap can change it.
        setViewState(comingPhoneSwitchImg, isComingPhoneShow);

        initEmployee();
        initBindPhone();
        // Only the class query starts here; onBindView starts the company query itself after this
        // method returns.
        inquireClassManagement();

    }

    /**
     * 初始化员工信息
     */
    private void initEmployee() {
        // 从本地数据库获取员工信息
        Employee employee=DataSupport.where("cloudId = ? and employeeId = ?", SharePreferencesManagers.INSTANCE.getCloudId(),
                String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId())).findFirst(Employee.class);

        // The row must match both the stored cloud id and the current employee id, passed as
        // strings. With no match employee is null and the else branch clears the name and avatar.
        Logger.unwritesdd(TAG, "mine frag employee" + employee);
        if (employee != null) {
            Logger.unwritesdd(TAG, "mine frag employee id" + employee.getPhotoId() );
            nameTxt.setText(employee.getName());
            // Gender code 2 selects the female placeholder; any other value gets the default one.
            if (employee.getGender() == 2) {
                headImg.setImageResource(R.drawable.ic_head_female_round);
            } else {
                headImg.setImageResource(R.drawable.icon_head_default_round);
            }
            // The avatar is set in up to three steps: a placeholder, then a bitmap cached under
            // the image/ config directory and named by the photo id, then, if a photo id exists,
            // the image loader's load of the server copy.
            Bitmap bitmap = BitmapUtil.getImageByPath(new File(StorageUtils.getConfigDirPath(YxOaApplication.getInstance(),"image/"
            )) + File.separator + employee.getPhotoId());
            if(bitmap != null)
            {headImg.setImageBitmap(bitmap);}

            if (!TextUtils.isEmpty(employee.getPhotoId())) {
                ImageLoaderUtil.displayHead(headImg, RequestConfig.buildHeadImgUrl(employee.getPhotoId()),360);
            }
        } else {
            nameTxt.setText("");
            headImg.setImageResource(R.drawable.icon_head_default_round);
        }
        // 设置单位名称
        setCompany();
    }

    /**
     * 初始化绑定手机号
     */
    private void initBindPhone() {
        // The text comes from the stored pre-login account value, not from the Employee row.
        phoneBindTxt.setText(SharePreferencesManagers.INSTANCE.getPreLoginAccount());
    }

    /**
     * 增加监听
     */
    private void initClick() {
        headNameLayout.setOnClickListener(click);
        // This listener may be removed again by setCompany when the account has fewer than two
        // companies.
        exchangeCompanyLayout.setOnClickListener(click);
        modifyPasswordLayout.setOnClickListener(click);
        classManagementLayout.setOnClickListener(click);
        modifyPhoneLayout.setOnClickListener(click);

        comingPhoneSwitchImg.setOnClickListener(click);

        settingLayout.setOnClickListener(click);
        shareLayout.setOnClickListener(click);


        // A refresh reloads the header from the database and re-queries classes; the company list
        // is not requested again here.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               initEmployee();
               inquireClassManagement();
            }
        });
    }

    /**
     * 接听电话来电号码显示开关
     */
    private boolean changeSwitchState(boolean isOpen) {
        return !isOpen;
    }

    /**
     * 设置开关图标状态
     */
    private void setViewState(ImageView view, boolean isOpen) {
        if (isOpen) {
            view.setImageResource(R.drawable.icon_switch_on);
        } else {
            view.setImageResource(R.drawable.icon_switch_off);
        }
    }


    /**
     * 绑定当前登录单位到标题栏
     */
    private synchronized void setCompany() {
        Logger.d(TAG, "bindTitleData");
        List<CompanyListAccountEntity> listAccountEntities = DataSupport.findAll(CompanyListAccountEntity.class);
        String name = "";
        // size counts every stored company, not only the matching one.
        int size = listAccountEntities.size();
        for (CompanyListAccountEntity listAccountEntity : listAccountEntities) {
            Logger.d(TAG, "bindTitleData: exist");
            if (String.valueOf(listAccountEntity.getTenantId()).equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
                Logger.d(TAG, "bindTitleData: exist:" + listAccountEntity.getCompanyName());
                name = listAccountEntity.getCompanyName();
            }
        }

        // The network callback can call this after the fragment is detached, so isAdded guards the
        // view updates; the database read above still runs.
        if (isAdded()) {
            txtMyCompany.setText(name);
            // With 2 companies the row gets the arrow and the click listener. With 1 or 0, the
            // arrow and padding are cleared and the row ignores taps.
            if (size > 1) {
                //如果当前有两个及以上公司 有向后箭头且可以点击
                Drawable nav = ResourceUtil.getDrawable(YxOaApplication.context,R.drawable.icon_mine_item_right_arrow);
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set here from its intrinsic width and minimum height.
                nav.setBounds(0, 0, nav.getIntrinsicWidth(), nav.getMinimumHeight());
                txtMyCompany.setCompoundDrawables(null, null, nav, null);
                txtMyCompany.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.space_20));
                exchangeCompanyLayout.setOnClickListener(click);
            } else {
                //如果当前只有一个公司 取消向后箭头且不可以点击
                txtMyCompany.setCompoundDrawables(null, null, null, null);
                txtMyCompany.setCompoundDrawablePadding(0);
                exchangeCompanyLayout.setOnClickListener(null);
            }
        }
    }

    //查询单位列表
    private void inquireCompanyListAccount() {
        // Only onSuccess acts. A failure leaves the cached company table, and so the shown name,
        // unchanged.
        RequestHttp.inquireCompanyListAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onSuccess(RequestStringResult response, int id) {
                // The table is emptied before saving, so setCompany counts and searches only the
                // companies just returned.
                DataSupport.deleteAll(CompanyListAccountEntity.class);
                List<CompanyListAccountEntity> companyListAccountEntities = JsonUtil.getList(response.datas, CompanyListAccountEntity.class);
                DataSupport.saveAll(companyListAccountEntities);
                setCompany();
            }

            @Override
            public void onFailed(RequestStringResult response, int id) {
            }
        });
    }
}
