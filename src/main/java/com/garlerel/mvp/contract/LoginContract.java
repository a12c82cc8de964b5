/*
 * Declares the login screen's Model-View-Presenter contract as three nested interfaces. The View
 * gives the presenter the form fields, dialogs, progress display and navigation. The Presenter
 * takes user events from the view: icon and login taps, touches, new intents and environment
 * switches. The Model returns RxJava Observables that wrap each server reply in a YxResponse
 * holding a list of entities. BasePresenter is parameterised with this View, which ties any
 * presenter to it.
 */
package com.garlerel.mvp.contract;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.garlerel.callback.YxResponse;
import com.garlerel.env.EnvEnum;
import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.LoginEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.SelectCloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.newlogin.ChannelClickListener;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;

import io.reactivex.Observable;

import java.util.List;

public interface LoginContract {
    /**
     * Operations the presenter may call on the login screen. The channel dialog reports choices
     * back through the ChannelClickListener passed to showChannelDialog.
     */
    interface View extends BaseView{

        void setPwd(String s);

        void setAccount(String s);

        String getPwd();

        String getAccount();

        void showChannelDialog(boolean isSchool, List<CloudResultBean> list, ChannelClickListener channelClickListener);

        void dismissChannelDialogFragment();

        void setLoginClickable(boolean b);

        Context getApplicationContext();

        void setProgressBarVisible(int visibility);

        void setIconClickable(boolean b);

        void startToActSelectSchool(List<CompanyListAccountEntity> results);

        void startToActNoSchoolTip();

        void intentToMain();

        String getPackageName();

        void setHint(String hint);

        void showEditAddressDialog(EditText editText, DialogInterface.OnClickListener editAddressListener, DialogInterface.OnClickListener informListener);

        void showEnvGroup(EnvEnum currentEnv);

    }
    /**
     * Events the login screen forwards to its presenter.
     */
    interface Presenter extends BasePresenter<View>{

        void onClickLoginIcon(Context context);

        void onClickLogin();

        /**
         * Uses the fully qualified android.view.View because the simple name View here means
         * LoginContract.View.
         */
        boolean onTouch(android.view.View v, MotionEvent event);

        void onNewIntent(Intent intent);

        void onEnvChange(EnvEnum envEnum);

    }

    /**
     * Data requests for the login flow. They cover account lookups, ticket verification, password
     * and anonymous login, and an employee detail query, each returning an Observable of a
     * YxResponse with a list of results.
     */
    interface Model{
        Observable<YxResponse<List<CloudResultBean>>> inquireCloudListAccount(String account);
        Observable<YxResponse<List<SelectCloudResultBean>>> selectCloudAccount(String account, String system);
        Observable<YxResponse<List<CompanyListAccountEntity>>> inquireCompanyListAccount();
        Observable<YxResponse<List<LoginEntity>>> verifyticket(String userid,String passsword,String deviceid);
        Observable<YxResponse<List<LoginEntity>>> login(String userid, String password, String deviceid);
        Observable<YxResponse<List<LoginEntity>>> loginanon(String loginTenant, String platform);
        Observable<YxResponse<List<EmployeeListResult>>> inquireCurrentEmployeeDetailByAccountIdTenant();
    }
}
