/*
 * Singleton that checks for a new app version by posting appKey, appVersion and sessionUuid as a
 * form, then reports start, outcome and finish to an optional listener. The isCheck flag keeps a
 * second check from starting while one is running. When the first entry of the returned list says
 * a newer version exists, it opens an UpgradeDialog on the context given to init, which is cast to
 * Activity, so init must receive an Activity before such a result arrives.
 */
package com.garlerel.baseprojectframelibrary.update;

import android.app.Activity;
import android.content.Context;

import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.entity.CheckUpdateParams;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 检查更新，可以供一个APP使用
 */

public class CheckUpdateManager {
    private static final String TAG = CheckUpdateManager.class.getSimpleName();
    private Context context;
    private OnUpgradeListener upgradeListener;

    /**
     * Set true in onBefore and cleared in onAfter and onFailed.
     */
    private boolean isCheck = false;

    private static final CheckUpdateManager instance = new CheckUpdateManager();

    private CheckUpdateManager() {
    }

    public static CheckUpdateManager getInstance() {
        return instance;
    }

    public void init(Context mcontext) {
        context = mcontext;
    }


    public void checkUpdate(CheckUpdateParams checkUpdateBean,UpgradeHintDialog upgradeHintDialog) {
        // A call made while a check is in flight returns with no listener callback at all.
        if (isCheck)
            return;
        RequestStringCallback callback = new RequestStringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                Logger.unwritesdd(TAG, "checkUpdate before:" + request.url());
                // The base onBefore runs so the URL and parameters are captured for error
                // reporting.
                super.onBefore(request, id);
                isCheck = true;
                if (upgradeListener != null)
                    upgradeListener.onUpdateStart();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                isCheck = false;
                if (upgradeListener != null)
                    upgradeListener.onUpdateFinish();
            }


            @Override
            public void onFailed(RequestStringResult result, int id) {
                isCheck = false;
                if (upgradeListener != null)
                    upgradeListener.onUpgradeFailure(result);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                Logger.unwritesdd(TAG, "checkUpdate:" + result.datas);
                // An empty list returns here, so no latest-or-new outcome is reported.
                List<UpdateBean> list = JsonUtil.getList(result.datas, UpdateBean.class);
                if (list.size() <= 0)
                    return;
                UpdateBean bean = list.get(0);
                // 0: already latest, 1 and 2: a new version exists
                switch (Integer.parseInt(bean.upgrade)) {
                    case 0:
                        if (upgradeListener != null)
                            upgradeListener.onUpgradeAlreadyLatest();
                        break;
                    case 1:
                    case 2:
                        if (upgradeListener != null)
                            upgradeListener.onUpgradeAlreadyNew();
                        // The dialog is skipped when the hosting activity is already finishing.
                        if (!((Activity) context).isFinishing())
                            new UpgradeDialog(context, bean,upgradeHintDialog).show();
                        break;
                }
            }
        };

        // LinkedHashMap keeps the form fields in insertion order; sessionUuid is taken from the
        // sessiongUUUid field.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appKey", checkUpdateBean.appKey);
        params.put("appVersion", checkUpdateBean.appVersion);
        params.put("sessionUuid", checkUpdateBean.sessiongUUUid);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(checkUpdateBean.url);
        builder.params(params);
        builder.build().execute(callback);
    }

    public void setUpgradeListener(OnUpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    public void destory() {
    }

    /**
     * The request callbacks call onUpdateStart first, then one of the outcome methods, with
     * onUpdateFinish called from onAfter.
     */
    public interface OnUpgradeListener {
        void onUpdateStart();

        void onUpdateFinish();

        void onUpgradeAlreadyLatest();

        void onUpgradeAlreadyNew();

        void onUpgradeFailure(RequestStringResult result);
    }
}
