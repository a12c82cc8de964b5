/*
 * Base activity that connects each screen to app-wide services: it reports startup to the push
 * manager and resume and pause to Umeng analytics, and it collects RxJava subscriptions so
 * onDestroy can dispose them. It also reacts to event-bus messages. An "unLoginError" event shows
 * one reused account-exception dialog whose confirm button logs out. Either of two message events
 * loads the latest unread blessing push message on an io thread, marks it read, posts a refresh
 * event and shows the greeting on the activity at the end of ActManager's list. Permission
 * requests and every activity result are routed through PermissionUtils.
 */
package com.garlerel.application;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.activity.BaseProjectAct;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.launch.splash.view.ActSplash;
import com.garlerel.yxsmarteducationlibrary.main.message.MessageDataManager;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.ActBirthDayGreetingCard;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

public class BaseActYx extends BaseProjectAct {

    /**
     * Created lazily by the first addDisposable call and null until then, so dispose must check
     * for null.
     */
    private CompositeDisposable compositeDisposable;

    private static final String TAG = "BaseActYx";

    /**
     * When true, onEvent returns right after the superclass handler, so neither the logout dialog
     * nor the birthday greeting is triggered from this activity.
     */
    private boolean isLoginPage;

    /**
     * Built on the first "unLoginError" event and reused afterwards, so repeated events show at
     * most this one dialog per activity; onDestroy dismisses it.
     */
    private DialogAccountException mDialogAccountException;

    public boolean isLoginPage() {
        return isLoginPage;
    }

    public void setLoginPage(boolean loginPage) {
        isLoginPage = loginPage;
    }

    /**
     * Once dispose has run, the composite stays disposed, and RxJava disposes anything added to it
     * immediately.
     */
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for every activity built on this base, not only the first screen.
        PushManager.getInstance().onAppStart();
        intentFilter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before intentFilter, because the posted runnable reads getIntent();
        // without it the runnable would forward the intent that originally created the activity.
        setIntent(intent);
        intentFilter();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its activity's window.
        if (mDialogAccountException != null) {
            mDialogAccountException.dismiss();
        }
        dispose();
        super.onDestroy();
    }

    /**
     * 设置标题
     *
     * @param titleContent title
     */
    protected void initTitle(String titleContent) {
        // The layout must contain common_title_view; otherwise findViewById returns null and the
        // next call throws.
        CommonTitleView mCommonTitleView = findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(titleContent);

        //显示左侧按钮，隐藏右侧按钮
        mCommonTitleView.setLfetRight(true, false);

        //左侧图片
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        // Only the left button does anything, and it finishes this activity; right and center
        // clicks are ignored.
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onCenterClick() {

            }

        });
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focusView == null) {
            return;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it to show.
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session timing relies on each onResume being matched by the onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The database is initialized again each time saved state is restored, and the call is
        // logged at error level so it stands out.
        CommonUtils.initDb();
        Logger.e(TAG, "onRestoreInstanceState ： initDb");
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        // Events without a bundle get only the superclass handling. The login-page check comes
        // next, so a login screen still runs super.onEvent.
        if (myEvent != null && myEvent.getBundle() != null) {
            if (isLoginPage) {
                return;
            }

            if (myEvent.getBundle().get("key_event").equals("unLoginError")) {
                // 弹框 退出登录
                if (mDialogAccountException == null) {
                    mDialogAccountException = DialogAccountException.getInstance(this);
                    mDialogAccountException.setItemClick(new DialogAccountException.OnItemClick() {
                        @Override
                        public void ok() {
                            CommonUtils.logoutSet();
                        }
                    });
                }
                if (!mDialogAccountException.isShowing()) {
                    mDialogAccountException.show();
                }
            }

            if (myEvent.getBundle().get("key_event").equals("event_push_message_from_net_finish")
                    || myEvent.getBundle().get("key_event").equals("new_message_filter")) {
                // Emits at most one PushMessage. The block runs on an io thread, and the result is
                // delivered on the main thread.
                Observable.create((ObservableEmitter<PushMessage> emitter) -> {

                    // 取得未读的数据
                    PushMessage data = MessageDataManager.getPushMessageByMessageNameOrderByTime("YX_BLESSING_APP");
                    // Only the most recent message named "YX_BLESSING_APP" is checked. It has to
                    // exist, have isRead 0 and pass CommonUtils.isBlessing; otherwise nothing is
                    // emitted and onNext never runs.
                    if (data != null && data.getIsRead() == 0 && CommonUtils.isBlessing(data)) {
                        // The last entry in ActManager's list is the current activity. Returning
                        // here leaves the message unread, so a later event can still show it.
                        if (ActManager.getInstance().getBaseActivties().get(ActManager.getInstance().getBaseActivties().size() - 1) instanceof ActSplash) {
                            // 启动页不执行生日祝福
                            return;
                        }
                        if (data.getIsRead() != 0) {
                            // 已读则不再弹出
                            return;
                        }
                        //更新已读状态及未读数
                        MessageDataManager.deletUnreadAndMoudleUnreadCount(data);
                        //刷新主页列表
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "refresh_unread_count");
                        // This post happens on the io thread, before the greeting is shown on the
                        // main thread.
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())

                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PushMessage>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            //当前显示的activity(activities的最后一个)
                            @Override
                            public void onNext(PushMessage message) {
                                // The target activity is looked up again at delivery time, so it
                                // can differ from this activity and from the one checked on the io
                                // thread.
                                CommonUtils.showBirthdayGreet(ActManager.getInstance().getBaseActivties().get(ActManager.getInstance().getBaseActivties().size() - 1), message, true, false);
                            }

                            // Errors thrown in the emitter block end up here and are dropped.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }
        }
    }

    /**
     * Varargs form. A denied permission is silently ignored, and the listener only ever hears
     * about success.
     */
    public void checkPermission(BaseActYx.PermissionSuccessListener listener, String... permissions) {

        PermissionUtils.getInstance().checkPermission(BaseActYx.this, Arrays.asList(permissions), new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Array form. Unlike the varargs overload, it also reports a denial through listener.onFail.
     */
    public void checkPermission(BaseActYx.PermissionListener listener, String[] permissions) {

        PermissionUtils.getInstance().checkPermission(BaseActYx.this, Arrays.asList(permissions), new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
    }

    /**
     * 其他应用跳转通知
     */
    private void intentFilter() {
        // Only H5Activity and ActBirthDayGreetingCard forward their intent. Posting it to a
        // Handler on the main looper defers the call until the current onCreate or onNewIntent has
        // returned.
        if ((this instanceof H5Activity) || (this instanceof ActBirthDayGreetingCard)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.notifyActionMessageHandler(getIntent());
                }
            });
        }
    }

    /**
     * Request code for multi-permission requests; this class does not read it itself.
     */
    protected static final int REQUEST_CODE_PERMISSION_MULTI = 101;

    public interface PermissionSuccessListener {
        void onSuccess();
    }

    public interface PermissionListener {
        void onSuccess();

        /**
         * 如果用户点击拒绝，则该方法会被调用
         */
        void onFail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // PermissionUtils re-checks using the request code before the superclass handles the
        // result.
        PermissionUtils.getInstance().reCheckPermission(this, requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
