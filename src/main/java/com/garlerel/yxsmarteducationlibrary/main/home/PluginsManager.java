/*
 * Keeps the home screen's list of plugins (light apps) for the current tenant, account and cloud,
 * and reports every change through an OnDataChangeListener that must be set before any load
 * starts. getPluginsFromDb shows the rows cached in LitePal and, once they are delivered, calls
 * getPlugins, which fetches the classified list, flattens it in format into header, app and line
 * rows, saves them, and queues bundle updates. Completion then chains updateBasePlugin and
 * getData, which fills badge counts. The getDataing and isGetTodoCenterItemCount flags stop loads
 * from overlapping. Edit mode works on tempList: initEdit builds it, addToMyApp and
 * removeFromMyApp change it, and finishEdit(true) sends it to the server and copies it back into
 * appList, while finishEdit(false) drops it.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.callback.RxUtils;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.h5frame.thread.BackgroundThreadPool;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.PluginDb;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItemCount;
import com.garlerel.yxsmarteducationlibrary.main.homepage.AppBundleManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.AppBundleTask;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppListResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.HybridAppList;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.MyAppListResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.TagAppListResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.TodoCenterItemCoutResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

//插件管理
//step1 getPlugins  获取数据
//step2 update   更新数据
//step3 getData 更新数量
public class PluginsManager {
    private static final String TAG = "PluginsManager";
    /**
     * Flattened display list. Row type 1 is a group header, 2 an app, 3 the edit-mode placeholder
     * slot and 4 a line separator. It is replaced on the main thread after the database or server
     * load and rebuilt after a saved edit.
     */
    private List<PluginsBean> appList;
    /**
     * Last index found by getModifTitle. It starts at 0 and keeps its value when a later search
     * misses.
     */
    private int modifTitle;
    /**
     * Number of rows in the "我的应用" group. In edit mode it also counts the placeholder while one is
     * present, and tempList insert positions are computed from it.
     */
    private int myAppSize;
    private List<ClassificationAppListResult> defaultData;
    private List<PluginsBean> tempList;  //进入编辑模式，临时存放轻应用
    /**
     * The placeholder row currently in tempList. edit() removes it by reference, so this must
     * point at the same object that was inserted.
     */
    private PluginsBean tempBean;
    private int tempIndex;
    /**
     * True while tempList holds the placeholder row.
     */
    private boolean hasTemp;
    private AppBundleManager appBundleManager;
    private Context context;
    private BundleManager bundleManager;
    private boolean first;
    /**
     * Badge results parsed by the last successful getData response.
     */
    List<TodoCenterItemCoutResult> todoCenterItemCoutResults;
    private OnDataChangeListener listener;
    /**
     * Scratch holder reused while building rows in format and initEdit. format writes it from the
     * io thread.
     */
    PluginsBean pluginsBean;
    /**
     * Set when getPlugins starts and cleared when getData's request finishes or fails, or when
     * getPlugins fails. While it is true, further getPlugins calls return at once.
     */
    boolean getDataing = false;
    /*true 为 有网, false 没网*/
    private boolean networkEnable = true;
    /**
     * True while a badge request is in flight. A second getData during that time only clears
     * getDataing.
     */
    private boolean isGetTodoCenterItemCount = false;

    /**
     * Returns the index in tempList of the first type-1 header whose tagId matches, counting every
     * row, not just headers. Example: tempList [header -1, app, app, line, header 5] with tagId 5
     * gives 4. If no header matches, the previous modifTitle is returned. tempList must already be
     * built by initEdit.
     */
    public int getModifTitle(int tagId) {
        int i = -1;
        for (PluginsBean pluginsBean : tempList) {
            i++;
            if (pluginsBean.getType() == 1) {
                if (pluginsBean.getTagId() == tagId) {
                    modifTitle = i;
                    break;
                }
            }
        }
        return modifTitle;
    }

    public int getMyAppSize() {
        return myAppSize;
    }

    public void setMyAppSize(int myAppSize) {
        this.myAppSize = myAppSize;
    }

    public List<PluginsBean> getTempList() {
        return tempList;
    }

    public void setTempList(List<PluginsBean> tempList) {
        this.tempList = tempList;
    }

    public OnDataChangeListener getListener() {
        return listener;
    }

    public void setListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    public List<PluginsBean> getAppList() {
        return appList;
    }

    public void setAppList(List<PluginsBean> appList) {
        this.appList = appList;
    }

    /**
     * context is kept for BundleManager checks and for the AppBundleTask objects queued in
     * excutUpdateApp. AppBundleManager is a shared instance, not owned by this manager.
     */
    public PluginsManager(Context context) {
        this.context = context;
        bundleManager = new BundleManager(context);
        appBundleManager = AppBundleManager.getInstance();
    }
    /*查询数据库,缓存数据, 更新*/
    @SuppressLint({"CheckResult", "CheckResult"})
    public void getPluginsFromDb() {
        // The spinner appears only when nothing is on screen yet. A refresh over an existing list
        // stays silent.
        if (appList == null || appList.size() == 0) {
            listener.showProgressBar();
        }
        Observable.create((ObservableOnSubscribe<List<PluginsBean>>) emitter -> {
            Logger.e(TAG, "start");
            // All three columns are matched against the current session, so rows saved for another
            // tenant, account or cloud are excluded. format writes rows with the same triple.
            List<PluginsBean> find = DataSupport.where("tenantId = ? and accountid = ? and cloudId = ?", SharePreferencesManagers.INSTANCE.getTenantId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()), String.valueOf(SharePreferencesManagers.INSTANCE.getCloudId())).find(PluginsBean.class);
            for (PluginsBean plugin : find) {
                // Stored flag values are discarded, so every cached row starts as updated and not
                // downloading.
                plugin.setUpdated(true);
                plugin.setDowning(false);
                plugin.setLogo(CommonUtils.getModuleMessageIcon(plugin.getAppKey()));
                // A local title for the appKey replaces the stored name only when it is non-empty.
                if (!StringUtils.isEmpty(CommonUtils.moduleMessageTitle(plugin.getAppKey()))) {
                    plugin.setAppName(CommonUtils.moduleMessageTitle(plugin.getAppKey()));
                }
            }
            emitter.onNext(find);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<PluginsBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(List<PluginsBean> pluginsBeans) {
                Logger.e(TAG, "end"+pluginsBeans.size()+"======");
                if (listener != null) {
                    listener.dissProgressBar();
                    // An empty cache leaves appList unchanged and skips getDataFromDbSuccess, so
                    // the screen waits for getPlugins.
                    if (pluginsBeans.size() > 0) {
                        appList = pluginsBeans;
                        listener.getDataFromDbSuccess(pluginsBeans);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // A failing query ends in onError instead, which does nothing, so the server fetch
                // is skipped in that case.
                getPlugins();
            }
        });
    }

    /*获取轻应用分类数据*/
    @SuppressLint("CheckResult")
    public void getPlugins() {
        Logger.e(TAG, "getPlugins: "+ getDataing);
        // A call made while a load is still running is dropped. getData's callbacks, or onError
        // below, clear the flag again.
        if (getDataing) {
            return;
        }
        getDataing = true;
        if (appList == null || appList.size() == 0) {
            listener.showProgressBar();
        }
        // 待办轻应用头部数量逻辑 和 中部轻应用app更新数量逻辑 缺一不可
        // 分类轻应用地址
        Type myTypeInquireAppList = new TypeToken<YxResponse<List<ClassificationAppListResult>>>() {
        }.getType();
        HttpParams myParamsInquireAppList = new HttpParams();
        // Only datas.get(0) is used. An empty datas list makes get(0) throw, and the error reaches
        // onError.
        ServerApi.<List<ClassificationAppListResult>>getData(myTypeInquireAppList, RequestConfig.buildUrl("/v2.0/inquireClassifiedPluginListForTeacherAccount.json"), myParamsInquireAppList)
                .map(commonResponse -> commonResponse.datas.get(0))
                .flatMap(this::format)//分组
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PluginsBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                    @Override
                    public void onNext(List<PluginsBean> pluginsBeans) {
                        appList = pluginsBeans;
                        if (listener != null) {
                            listener.dissProgressBar();
                            // appList now holds the list emitted by format, so this checks the
                            // freshly grouped list. Empty means the server returned neither common
                            // nor tagged apps.
                            if (appList.size() == 0) {
                                listener.noPermission();
                            } else {
                                listener.getDataSuccess();
                                update();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed load clears getDataing so a later call can retry. The listener
                        // is used here without a null check.
                        e.printStackTrace();
                        listener.getDataError();
                        listener.dissProgressBar();
                        getDataing = false;

                        // The event carries only key_event, set to repair_plugin_fail. Bus
                        // subscribers decide how to react.
                        Bundle bundle = new Bundle();
                        //修复插件
                        bundle.putString("key_event", "repair_plugin_fail");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                    }

                    @Override
                    public void onComplete() {
                        // Both follow-ups start only after a successful emission. getData is what
                        // finally clears getDataing.
                        updateBasePlugin();
                        //获取轻应用气泡
                        getData();
                    }
                });
    }

    //基础应用信息更新
    private void updateBasePlugin() {
        // Requests the first page of up to 100 platform plugins. The stored AppListResult table is
        // replaced with the response, and each entry is then checked against its installed bundle.
        // Every out-of-date entry is queued for download once the whole list has been checked.
        Type myTypeInquireAppList =
                new TypeToken<YxResponse<List<AppListResult>>>() {
                }.getType();
        HttpParams myParamsInquireAppList = new HttpParams();
        myParamsInquireAppList.put("pageSize", "100");
        myParamsInquireAppList.put("pageIndex", "1");

        ServerApi.<List<AppListResult>>getData(myTypeInquireAppList, RequestConfig.buildUrl("/v2.0/inquirePlatformPluginListAnon.json"), myParamsInquireAppList)
                .map(commonResponse -> commonResponse.datas)
                .compose(RxUtils.io2io())
                .subscribe(new Observer<List<AppListResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<AppListResult> platformAppList) {
                        // A null list keeps the stored table as it was.
                        if (platformAppList == null) {
                            return;
                        }

                        // The table is replaced, not merged. getSystemAppNameList reads these
                        // rows.
                        DataSupport.deleteAll(AppListResult.class);
                        DataSupport.saveAll(platformAppList);
                        List<AppListResult> updateList = new ArrayList<>();

                        //判断哪些插件需要更新
                        for (AppListResult appListResult : platformAppList) {
                            // networkEnable is read on each pass, so going offline mid-loop stops
                            // further checks and queued downloads.
                            if (networkEnable) {
                                judgeUpdate(updateList, appListResult);
                            }
                        }
                        //把需要更新的地址，传进下载队列
                        for (AppListResult appListResult : updateList) {
                            if (networkEnable) {
                                excutUpdateApp(appListResult.getAppKey(), appListResult.getLatestVersion(), appListResult.getDownloadUrl());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failure posts the same repair_plugin_fail event as getPlugins and
                        // leaves the stored table unchanged.
                        Bundle bundle = new Bundle();
                        //修复插件
                        bundle.putString("key_event", "repair_plugin_fail");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //数据分类
    @SuppressLint("CheckResult")
    private Observable<List<PluginsBean>> format(ClassificationAppListResult result) {
        // Builds rows in display order. When common apps exist it adds a "我的应用" header (tagId -1,
        // size = count), one type-2 row per app and a line row (tagId -2). Then each tag adds a
        // header whose size is its app count, followed by its apps. Example: 2 common apps and one
        // tag with 3 apps give 1+2+1 + 1+3 = 8 rows. The rows are then saved for the current scope
        // and emitted once.
        return Observable.create((ObservableOnSubscribe<List<PluginsBean>>) emitter -> {
            // The list is built locally on the io thread; the field is replaced on the main thread
            // once the result is emitted. After a null result it keeps its previous contents.
            List<PluginsBean> appList = new ArrayList<>();
            Logger.e(TAG, "format环节" + Thread.currentThread().getName());
            if (result == null) {
                // A null result becomes an error named "nodata", so nothing is saved and
                // getPlugins reports getDataError.
                emitter.onError(new Exception("nodata"));
                return;
            }
            //处理常用
            if (result.getCommonAppList().size() > 0) {
                pluginsBean = new PluginsBean();
                pluginsBean.setTagNmae("我的应用");
                pluginsBean.setSpanSize(4);
                pluginsBean.setAppName("我的应用");
                pluginsBean.setTagId(-1);
                pluginsBean.setType(1);
                pluginsBean.setSize(result.getCommonAppList().size());
                //常用数量匹配(最多八个,应用编辑模式进入,也可编辑修改)
                setMyAppSize(result.getCommonAppList().size());
                appList.add(pluginsBean);
                for (MyAppListResult appListBean : result.getCommonAppList()) {
                    pluginsBean = new PluginsBean();
                    pluginsBean.setAppId(String.valueOf(appListBean.getAppId()));
                    pluginsBean.setAppKey(appListBean.getAppKey());
                    pluginsBean.setAppLogoUuid(appListBean.getAppLogoUuid());
                    // Same naming rule as the database load: a non-empty local title for the
                    // appKey replaces the server's name.
                    if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(appListBean.getAppKey()))) {
                        pluginsBean.setAppName(appListBean.getAppName());
                    } else {
                        pluginsBean.setAppName(CommonUtils.moduleMessageTitle(appListBean.getAppKey()));
                    }
                    pluginsBean.setDueFlag(appListBean.getDueFlag());
                    pluginsBean.setLatestVersion(appListBean.getLatestVersion());
                    pluginsBean.setMessageCount(appListBean.getMessageCount());
                    pluginsBean.setState(appListBean.getState());
                    pluginsBean.setHash(appListBean.getHash());
                    pluginsBean.setDownloadUrl(appListBean.getDownloadUrl());
                    // Common apps keep the tagId of the group they came from, not -1.
                    // removeFromMyApp relies on this to find the header to return them to.
                    pluginsBean.setTagId((int) appListBean.getTagId());
                    // This tag name is what marks a row as a common app. initEdit, finishEdit and
                    // edit() all match on the same string.
                    pluginsBean.setTagNmae("我的应用");
                    pluginsBean.setType(2);
                    pluginsBean.setpName(pluginsBean.getTagNmae());
                    pluginsBean.setLogo(CommonUtils.getModuleMessageIcon(appListBean.getAppKey()));
                    pluginsBean.setSpanSize(1);
                    appList.add(pluginsBean);
                }
                PluginsBean lineBean = new PluginsBean();
                lineBean.setTagNmae("line");
                lineBean.setSpanSize(4);
                lineBean.setAppName("line");
                lineBean.setTagId(-2);
                lineBean.setType(4);
                lineBean.setSize(1);
                appList.add(lineBean);
            }

            //处理，处理分组的数组
            if (result.getTagAppList().size() > 0) {
                for (TagAppListResult tagAppListResult : result.getTagAppList()) {
                    pluginsBean = new PluginsBean();
                    pluginsBean.setTagNmae(tagAppListResult.getTagName());
                    pluginsBean.setSpanSize(4);
                    pluginsBean.setAppName(tagAppListResult.getTagName());
                    pluginsBean.setType(1);
                    pluginsBean.setpName(tagAppListResult.getTagName());
                    pluginsBean.setTagId((int) tagAppListResult.getTagId());
                    // A null app list counts as size 0 and is iterated as empty, so the tag header
                    // is still added.
                    pluginsBean.setSize(tagAppListResult.getHybridAppList() == null ? 0 : tagAppListResult.getHybridAppList().size());
                    appList.add(pluginsBean);
                    for (HybridAppList hybridAppList : tagAppListResult.getHybridAppList() == null ? new ArrayList<HybridAppList>() : tagAppListResult.getHybridAppList()) {
                        pluginsBean = new PluginsBean();
                        pluginsBean.setAppId(String.valueOf(hybridAppList.getAppId()));
                        pluginsBean.setAppKey(hybridAppList.getAppKey());
                        pluginsBean.setAppLogoUuid(hybridAppList.getAppLogoUuid());
                        if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(hybridAppList.getAppKey()))) {
                            pluginsBean.setAppName(hybridAppList.getAppName());
                        } else {
                            pluginsBean.setAppName(CommonUtils.moduleMessageTitle(hybridAppList.getAppKey()));
                        }
                        pluginsBean.setDueFlag(hybridAppList.getDueFlag());
                        pluginsBean.setDownloadUrl(hybridAppList.getDownloadUrl());
                        pluginsBean.setLatestVersion(hybridAppList.getLatestVersion());
                        pluginsBean.setMessageCount(hybridAppList.getMessageCount());
                        pluginsBean.setState(hybridAppList.getState());
                        pluginsBean.setTagId((int) hybridAppList.getTagId());
                        pluginsBean.setTagNmae(tagAppListResult.getTagName());
                        pluginsBean.setSpanSize(1);
                        pluginsBean.setType(2);
                        pluginsBean.setpName(tagAppListResult.getTagName());
                        pluginsBean.setLogo(CommonUtils.getModuleMessageIcon(hybridAppList.getAppKey()));
                        appList.add(pluginsBean);
                    }
                }
            }

            //缓存数据
            List<MyAppBeans> myAppKeys = new ArrayList<>();
            Class<MyAppBeans> clazz = MyAppBeans.class;
            String userId = String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId());
            String tenantId = SharePreferencesManagers.INSTANCE.getTenantId();
            String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
            // Deleting before saving stops rows from earlier loads piling up. Both tables use the
            // same tenant, account and cloud filter.
            DataSupport.deleteAll(clazz, "tenantId = ? and accountid = ? and cloudId = ?", tenantId, userId, cloudId);
            for (PluginsBean plugins : appList) {
                MyAppBeans appBeans = new MyAppBeans();
                appBeans.setAccountid(userId);
                appBeans.setTenantId(tenantId);
                appBeans.setAppKey(plugins.getAppKey());
                appBeans.setType(plugins.getType());
                appBeans.setCloudId(cloudId);
                myAppKeys.add(appBeans);
                // Scope columns are written onto each row before saveAll, so getPluginsFromDb
                // finds them with its matching query.
                plugins.setTenantId(tenantId);
                plugins.setAccountId(userId);
                plugins.setCloudId(cloudId);
            }

            DataSupport.saveAll(myAppKeys);
            DataSupport.deleteAll(PluginsBean.class, "tenantId = ? and accountid = ? and cloudId = ?", tenantId, userId, cloudId);
            // Header and line rows are saved too, so the cache restores the whole layout,
            // separators included.
            DataSupport.saveAll(appList);
            emitter.onNext(appList);
            emitter.onComplete();
        });
    }

    //处理插件更新
    public void updateNetWorkChange(boolean networkEnable) {
        // Only the update loops read this value. Setting false stops both the version checks and
        // the queuing of downloads.
        Log.e(TAG, "updateNetWorkChange: " + networkEnable);
        this.networkEnable = networkEnable;
    }

    /**
     * Runs on BackgroundThreadPool and reads appList at the time the task runs. Only type-2 rows
     * are checked. Rows that need no update are reported to listener.updated right away, and the
     * rest are queued only after the whole list has been checked.
     */
    private void update() {
        BackgroundThreadPool.runShortTask(() -> {
            if (appList == null) return;

            List<PluginsBean> updateList = new ArrayList<PluginsBean>();
            //判断哪些插件需要更新
            for (PluginsBean appListResult : appList) {
                if (networkEnable && appListResult.getType() == 2) {
                    judgeUpdate(updateList, appListResult);
                }
            }
            //把需要更新的地址，传进下载队列
            for (PluginsBean appListResult : updateList) {
                if (networkEnable) {
                    excutUpdateApp(appListResult.getAppKey(), appListResult.getLatestVersion(), appListResult.getDownloadUrl());
                }
            }
        });
    }

    /**
     * Adds an AppBundleTask carrying appKey, latestVersion and downloadUrl to the shared
     * AppBundleManager queue.
     */
    public void excutUpdateApp(String appKey, String latestVersion, String downloadUrl) {
        appBundleManager.addAppBundleTask(new AppBundleTask(context, appKey, "", false, latestVersion, downloadUrl));
    }

    /**
     * 获取插件气泡值
     */
    public void getData() {
        // Ends the current load cycle instead of starting a second request while one is in flight.
        if (isGetTodoCenterItemCount) {
            getDataing = false;
            return;
        }
        isGetTodoCenterItemCount = true;
        RequestHttp.inquireTodoCenterAppStatusAccount(new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult requestResult, int requestId) {
                getDataing = false;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter clears both flags, allowing the next getPlugins and getData.
                isGetTodoCenterItemCount = false;
                getDataing = false;
            }

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(RequestStringResult requestResult, int requestId) {
                todoCenterItemCoutResults = JsonUtil.getList(requestResult.datas, TodoCenterItemCoutResult.class);
                int count = 0;
                // The total counts only msgType 1 results. msgType 2 changes row badges but not
                // the total.
                for (TodoCenterItemCoutResult todo : todoCenterItemCoutResults) {
                    if (todo.getMsgType() == 1) {
                        count += todo.getTodoCount();
                    }
                    // A null appList returns from onSuccess entirely, so neither the launcher
                    // badge nor the cache is updated.
                    if (appList == null) return;
                    for (PluginsBean pluginsBean : appList) {
                        if (pluginsBean.getType() == 2) {
                            if (pluginsBean.getAppKey().equals(todo.getPluginKey())) {
                                if (todo.getMsgType() == 1) {
                                    pluginsBean.setMessageCount(todo.getTodoCount());
                                } else if (todo.getMsgType() == 2) {
                                    if (todo.getUnreadMsg() > 0) {
                                        pluginsBean.setMessageCount(-1);
                                    }
                                }
                                // Called for every matching app row, whatever its msgType, so the
                                // view redraws that item.
                                listener.updated(pluginsBean.getAppKey());
                            }
                        }
                    }
                }
                //更新桌面图标badge
                CommonUtils.setShortCutBadge(YxOaApplication.getInstance(), count);
                int finalCount = count;
                // Saves the raw datas string against the current employee on io, then calls
                // updateCard with the captured total on the main thread.
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    //事务缓存
                    final TodoCenterItemCount todoCenterItemCount = new TodoCenterItemCount();
                    todoCenterItemCount.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                    todoCenterItemCount.setContents(requestResult.datas);
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(todoCenterItemCount);
                    emitter.onNext("success");
                }).compose(RxUtils.io2main()).subscribe(s -> {
                    //更新卡片上待办任务的数量
                    listener.updateCard(finalCount);
                });
            }
        });
    }

    /**
     * Cold Observable: the query runs on subscribe, on whatever scheduler the caller picks. Type 2
     * covers every app row format saved, tag groups included, not only common apps.
     */
    public static Observable<List<MyAppBeans>> getMyAppList() {
        return Observable.create((ObservableOnSubscribe<List<MyAppBeans>>) emitter -> {
            List<MyAppBeans> myAppBeans = DataSupport.where(" tenantId = ? and accountId = ? and cloudId = ? and type = 2", SharePreferencesManagers.INSTANCE.getTenantId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()), String.valueOf(SharePreferencesManagers.INSTANCE.getCloudId())).find(MyAppBeans.class);
            emitter.onNext(myAppBeans);
            emitter.onComplete();
        });
    }

    /**
     * Same query as getMyAppList, reduced to the app keys in stored order.
     */
    public static Observable<List<String>> getMyAppNameList() {
        return Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            List<MyAppBeans> myAppBeans = DataSupport.where(" tenantId = ? and accountId = ? and cloudId = ? and type = 2", SharePreferencesManagers.INSTANCE.getTenantId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()), String.valueOf(SharePreferencesManagers.INSTANCE.getCloudId())).find(MyAppBeans.class);
            List<String> myApps = new ArrayList<>();
            for (MyAppBeans myAppBeans1 : myAppBeans) {
                myApps.add(myAppBeans1.getAppKey());
            }
            emitter.onNext(myApps);
            emitter.onComplete();
        });
    }

    /**
     * Keys of the platform plugins stored by updateBasePlugin. The two fixed keys are appended
     * when absent, so they are present even before that table is filled.
     */
    public static Observable<List<String>> getSystemAppNameList() {
        return Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            List<AppListResult> appListResults = DataSupport.findAll(AppListResult.class);
            List<String> systemApps = new ArrayList<>();
            for (AppListResult myAppBeans1 : appListResults) {
                systemApps.add(myAppBeans1.getAppKey());
            }
            if (!systemApps.contains("YX_TODOCENTER_APP")) {
                systemApps.add("YX_TODOCENTER_APP");
            }
            if (!systemApps.contains("YX_TEACHERATTENDANCE_NEW_APP")) {
                systemApps.add("YX_TEACHERATTENDANCE_NEW_APP");
            }
            emitter.onNext(systemApps);
            emitter.onComplete();
        });
    }

    /**
     * The two apps matched by isOrginApp are never queued and are reported as updated at once. For
     * other apps, isUnzipAndCheckUpdate decides: true adds the entry to appKeys for queuing, and
     * false reports it as updated.
     */
    private void judgeUpdate(List<AppListResult> appKeys, AppListResult appListResult) {
        if (isOrginApp(appListResult.getAppKey())) {
            listener.updated(appListResult.getAppKey());
            return;
        }
        boolean needUpdate = bundleManager.isUnzipAndCheckUpdate(appListResult.getAppKey(), appListResult.getLatestVersion());
        if (needUpdate) {
            appKeys.add(appListResult);
        } else {
            listener.updated(appListResult.getAppKey());
        }
    }

    /**
     * Same decision as the AppListResult overload, applied to display rows from appList.
     */
    private void judgeUpdate(List<PluginsBean> appKeys, PluginsBean appListResult) {
        if (isOrginApp(appListResult.getAppKey())) {
            listener.updated(appListResult.getAppKey());
            return;
        }
        boolean needUpdate = bundleManager.isUnzipAndCheckUpdate(appListResult.getAppKey(), appListResult.getLatestVersion());
        if (needUpdate) {
            appKeys.add(appListResult);
        } else {
            listener.updated(appListResult.getAppKey());
        }
    }


    /*常用编辑 - 添加到常用*/
    public void addToMyApp(int position) {
        // Moves the row at position to the end of the common group, before the placeholder.
        // position must lie below the common group, so inserting at myAppSize shifts the original
        // down by exactly one. Example: rows 0 header, 1–2 apps, 3 placeholder, myAppSize 3;
        // position 7 is inserted at 3 and the old copy, now at 8, is removed.
        PluginsBean pb = tempList.get(position);
        pb.setTagNmae("我的应用");
        tempList.add(myAppSize, pb);
        tempList.remove((position + 1));
        setMyAppSize(myAppSize + 1);
        // The source group's header, found by the app's unchanged tagId, loses one from its size.
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getType() == 1) {
                if (tempList.get(i).getTagId() == pb.getTagId()) {
                    tempList.get((i)).setSize(tempList.get(i).getSize() - 1);
                    break;
                }
            }
        }
        for (int i = 0; i < tempList.size(); i++) {
            // myAppSize 9 means 8 apps plus the placeholder. The placeholder is dropped so the
            // group holds at most 8 entries.
            if (myAppSize == 9 && tempList.get(i).getType() == 3) {
                tempList.remove(tempList.get(i));
                setMyAppSize(myAppSize - 1);
                hasTemp = false;
                break;
            }
        }
    }

    public boolean isHasTemp() {
        return hasTemp;
    }

    /*常用编辑 - 移除常用*/
    public int removeFromMyApp(int position) {
        // Moves a common app back to the end of the group whose header tagId matches. It is
        // inserted at header index + size + 1, after that group's last app. The header size rises
        // by one and myAppSize falls by one. Example: header at 5 with size 2, so the insert goes
        // to 8 and 8 is returned; that index is counted before the original row is removed. With
        // no matching header the row is only removed, myAppSize stays and 0 is returned.
        PluginsBean pb = tempList.get(position);
        int addPosition = 0;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getType() == 1 && tempList.get(i).getTagId() == pb.getTagId()) {
                pb.setTagNmae(tempList.get(i).getTagNmae());
                tempList.add(i + tempList.get(i).getSize() + 1, pb);
                //itemcount加1
                tempList.get(i).setSize(tempList.get(i).getSize() + 1);
                //常用数量减1
                setMyAppSize(myAppSize - 1);
                int i1 = tempList.get(i).getSize();
                addPosition = i + i1;
                break;
            }
        }
        tempList.remove(position);
        int realIndex = -1;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getType() == 3) {
                realIndex = i;
                break;
            }
        }
        // With no placeholder and room left, a new one goes right after the last common app and is
        // counted in myAppSize. Example: 7 apps left gives a placeholder at index 8 and myAppSize
        // 8.
        if (realIndex < 0 && myAppSize < 8) {
            tempBean = new PluginsBean();
            tempBean.setType(3);
            tempBean.setTagNmae("");
            tempBean.setSpanSize(1);
            tempList.add(getMyAppSize() + 1, tempBean);
            setMyAppSize(getMyAppSize() + 1);
            hasTemp = true;
        }

        return addPosition;
    }

    /*进入常用编辑模式*/
    public void initEdit() {
        // Returns early on an empty appList, leaving any earlier tempList in place. appList must
        // be non-null.
        if (appList.size() == 0) return;
        tempList = new ArrayList<>();
        int myApp = -1;
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).getType() == 1) {
                if (appList.get(i).getTagNmae().equals("我的应用")) {
                    myApp = i;
                    break;
                }
            }
        }
        // With no common group, an empty "我的应用" header and a line row are put first, and myAppSize
        // starts at 0.
        if (myApp == -1) {
            pluginsBean = new PluginsBean();
            pluginsBean.setTagNmae("我的应用");
            pluginsBean.setSpanSize(4);
            pluginsBean.setAppName("我的应用");
            pluginsBean.setTagId(-1);
            pluginsBean.setType(1);
            pluginsBean.setSize(1);
            setMyAppSize(0);
            tempList.add(pluginsBean);
            PluginsBean lineBean = new PluginsBean();
            lineBean.setTagNmae("line");
            lineBean.setSpanSize(4);
            lineBean.setAppName("line");
            lineBean.setTagId(-2);
            lineBean.setType(4);
            lineBean.setSize(1);
            tempList.add(lineBean);
        }
        // Rows are added through getTemp, which edit() also uses when copying back.
        for (PluginsBean plugins : appList) {
            tempList.add(plugins.getTemp());
        }

        // Fewer than 8 common apps gets a placeholder right after them. Example: 3 apps puts it at
        // index 4 and makes myAppSize 4.
        if (myAppSize < 8) {
            tempBean = new PluginsBean();
            tempBean.setType(3);
            tempBean.setTagNmae("");
            tempBean.setSpanSize(1);
            tempList.add(myAppSize + 1, tempBean);
            setMyAppSize(myAppSize + 1);
            hasTemp = true;

        } else {
            hasTemp = false;
        }
    }

    /*完成编辑
     * @param save true 保存数据*/
    public void finishEdit(boolean save) {
        if (save) {
            edit();
        } else {
            if (appList.get(0).getType() == 1) {
                if (appList.get(0).getTagNmae().equals("我的应用")) {
                    myAppSize = appList.get(0).getSize();
                }
            }
            listener.getDataSuccess();
        }
    }

    private void edit() {
        // Collects keys of type-2 rows tagged "我的应用" in tempList order. Positions run from n-1
        // down to 0, so the first app gets the highest value. Example: keys [A, B, C] give
        // positions ["2", "1", "0"]. The placeholder has type 3 and an empty tag, so it is never
        // sent.
        List<String> appKeys = new ArrayList<>();
        List<String> position = new ArrayList<>();
        for (PluginsBean pb : tempList) {
            if (pb.getType() == 2) {
                if (pb.getTagNmae().equals("我的应用")) {
                    appKeys.add(pb.getAppKey());
                }
            }
        }
        for (int i = appKeys.size() - 1; i >= 0; i--) {
            position.add(String.valueOf(i));
        }
        RequestHttp.updateCommonAppGlobal(appKeys, position, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int requestId) {
                super.onBefore(request, requestId);
                listener.showProgressBar();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                listener.dissProgressBar();
            }

            @Override
            public void onFailed(RequestStringResult requestResult, int requestId) {
                // A failure shows the server message, leaves appList and tempList as they were,
                // and reports editDataError.
                ToastUtil.showLong(YxOaApplication.context, requestResult.message);
                listener.editDataError();
                listener.dissProgressBar();
            }

            @Override
            public void onSuccess(RequestStringResult requestResult, int requestId) {
                Logger.e(TAG, "edit onSuccess click " + requestResult.datas);
                // Removal is by reference to tempBean. The decrement that follows is overwritten
                // by the recount below, so the final myAppSize is the number of common app rows.
                tempList.remove(tempBean);
                setMyAppSize(getMyAppSize() - 1);
                appList.clear();
                for (PluginsBean pb : tempList) {
                    appList.add(pb.getTemp());
                }
                myAppSize = 0;
                for (PluginsBean pluginsBean : appList) {
                    if (pluginsBean.getType() == 2) {
                        if (pluginsBean.getTagNmae().equals("我的应用")) {
                            myAppSize++;
                        }
                    }
                }
                // Only a common header in the first row gets its size updated. appList is assumed
                // non-empty here.
                if (appList.get(0).getType() == 1) {
                    if (appList.get(0).getTagNmae().equals("我的应用")) {
                        appList.get(0).setSize(myAppSize);
                    }
                }
                listener.getDataSuccess();
            }
        });
    }

    private boolean isOrginApp(String appKey) {
        // These two keys are skipped by the bundle update check.
        return isOrgDiskApp(appKey) || isOrgMettingApp(appKey);
    }

    /**
     * 是否是原生磁盘
     */
    public static boolean isOrgDiskApp(String appKey) {
        // A null key is reported as false instead of throwing.
        if (appKey == null) return false;
        return appKey.equals("YX_DISK_APP");
    }

    /**
     * 是否是原生会议
     */
    public static boolean isOrgMettingApp(String appKey) {
        if (appKey == null) return false;
        return appKey.equals("YX_MEETING_APP");
    }

    @SuppressLint("CheckResult")
    public void repairPlugin() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {

            appBundleManager.clear();

            //清除 bundle数据库信息
            DbHelper.getInstanceThread(context).getWriteSession().getComponentDao().deleteAll();
            DataSupport.deleteAll(PluginDb.class);

            PathConfigure pathConfigure = new PathConfigure(context);
            File deploy = new File(PathConfigure.getFileDir(), "/deploy");
            File install = new File(PathConfigure.getFileDir(), "/installed");
            File update = new File(pathConfigure.getUpdatePackagePath());

            FileUtil.deleteAll(deploy);
            FileUtil.deleteAll(install);
            FileUtil.deleteAll(update);
            List<String> assetsBundleKeys = ResourceUtil.getBundleChildList(context);
            final BundleManager bm = new BundleManager(context);
            for (String s : assetsBundleKeys) {

                try {
                    // The key is the asset name before ".zip", e.g. "foo.zip" becomes "foo".
                    s = s.substring(0, s.indexOf(".zip"));
                    //解压部署插件
                    bm.getBundlePath(s);
                    emitter.onNext(s);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }).compose(RxUtils.io2main()).subscribe(s -> {
            // Only the first emitted key starts a reload. While it runs, getDataing makes the
            // later calls return at once.
            getPlugins();
        });
    }


    public static interface OnDataChangeListener {
        void getDataSuccess();

        void getDataFromDbSuccess(List<PluginsBean> appList);

        void getDataError();

        void noPermission();

        void dissProgressBar();

        void showProgressBar();

        void editDataError();

        void updateCard(int count);

        void updated(String appKey);
    }
}
