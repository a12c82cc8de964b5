/*
 * Asks the update service whether a newer version exists for one locally installed plugin and,
 * when it does, downloads that version's package into the update package directory. doCheckSync
 * looks up the local Component through getComponent and builds a GET request with getRequestCall
 * that carries the plugin's app key, its current version and the session uuid. It then runs the
 * request synchronously on the calling thread. The JSON reply must carry a success flag, and its
 * data list is searched for the matching app key before the package is fetched with DownloadTask.
 * doCheckSync returns true only when that download reports success; every other path returns
 * false.
 */
package com.garlerel.h5frame.appupdate;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.GetArraryBuilder;
import com.garlerel.h5frame.appupdate.dto.CheckForUpdateOutput;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.network.DownloadTask;
import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.litepal.crud.DataSupport;

public class CheckUpdateOnLineWithExTask {

    private static final String TAG = "CheckUpdateOnLineWithExTask";

    Context context = null;
    DbHelper dbHelper = null;
    UpdateManager updateManager = null;
    PathConfigure pathConfigure = null;

    public CheckUpdateOnLineWithExTask(Context context) {
        this.context = context;
        // The helper comes from a per-thread factory, and doCheckSync closes it on its network
        // paths before returning.
        dbHelper = DbHelper.getInstanceThread(context);
        updateManager = new UpdateManager(context);
        pathConfigure = new PathConfigure(context);
    }

    // 请求更新JS插件
    public boolean doCheckSync(String appkey) {

        // 根据APPKEY获取当前使用中的插件信息
        Component component = getComponent(appkey);
        // Without a local record there is no version to compare, so no request is sent.
        if (component == null) {
            return false;
        }

        // 调用云端服务接口，判断是否有更新
        RequestCall httpRequest = getRequestCall(appkey, component);
        if (httpRequest == null) {
            return false;
        }

        try {
            // Blocks until the reply arrives; an IOException here goes to the outer handler, which
            // closes the helper and falls through to false.
            Response response = httpRequest.execute();
            String result = "";
            // A null response leaves result empty, so the parse block is skipped and the method
            // ends with false.
            if (response != null) {
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            if (!StringUtils.isEmpty(result)) {
                Logger.d(TAG, "调用更新接口返回数据:" + result);

                try {
                    // Any parse failure, or a reply without a "flag" field (which makes
                    // toLowerCase throw), lands in the Exception handler below and the method
                    // returns false.
                    JSONObject json1 = JSON.parseObject(result);
                    String sessionUuid = json1.getString("flag");
                    if (!sessionUuid.toLowerCase().equals("success")) {
                        dbHelper.close();
                        return false;
                    }

                    // The "datas" field is a JSON array, mapped element by element onto
                    // CheckForUpdateOutput.
                    List<CheckForUpdateOutput> listOutput = JSON.parseArray(json1.getString("datas"),
                            CheckForUpdateOutput.class);
                    // Only the first entry whose app key matches the local component is acted on,
                    // because every branch inside the match leaves the loop.
                    for (CheckForUpdateOutput item : listOutput) {
                        // 升级应用和当前应用一致
                        if (item.getAppKey().equals(component.getAppkey())) {
                            // An upgrade value of 0 or an equal version means nothing to download;
                            // break leads to the helper close and a false result.
                            if (item.getUpgrade() == 0 ||
                                    item.getLatestVersion().equals(component.getVersion())) {
                                break;
                            }

                            // Type 2 gives ".apk", any other type ".zip"; for app key "news",
                            // latest version "1.2" and type 1 the name is "news_1.2.zip", the
                            // key_version.ext shape LocalUpdateManager parses.
                            String filename = component.getType() == 2 ? ".apk" : ".zip";
                            String packageName = item.getAppKey() + "_" + item.getLatestVersion() + filename;
                            // Both parts of the name come from the reply, so names holding a path
                            // separator or NUL are refused and the file cannot land outside the
                            // update directory.
                            if (!isPlainFileName(packageName)) {
                                break;
                            }
                            DownloadTask downloadTask = new DownloadTask(item.getDownloadUrl(),
                                    pathConfigure.getUpdatePackagePath() + "/" + packageName);
                            boolean downloaded = downloadTask.doDonwloadPluginAppZip();
                            dbHelper.close();
                            return downloaded;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            dbHelper.close();
        } catch (IOException e) {
            e.printStackTrace();

            dbHelper.close();
        }

        return false;
    }

    /**
     * For example "news_1.2.zip" passes, while "../news_1.2.zip" fails on the '/' check.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
                && name.indexOf('\0') < 0;
    }

    /**
     * 根据appkey查询本地插件信息
     * @param appkey
     * @return 返回类型: Component
     */
    public Component getComponent(String appkey) {
        // Returns exactly what inquireApp gives, so a null result reaches doCheckSync unchanged.
        Component component = updateManager.inquireApp(appkey);
        if (component == null) {
            return null;
        }

        return component;
    }

    /**
     * Each list holds one value, and each value is sent as its own repeated "appKey" or
     * "appVersion" query parameter.
     */
    public RequestCall getRequestCall(String appkey, Component component) {
        List<String> listAppKey = new ArrayList<String>();
        List<String> listVersion = new ArrayList<String>();
        listAppKey.add(component.getAppkey());
        listVersion.add(component.getVersion());

        GetArraryBuilder getBuilder = new GetArraryBuilder();
        // The base URL comes from the first stored ChannelEntity row, and the endpoint path is
        // appended without adding a separator.
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);

        getBuilder.url(channelEntity.getCheckUpdateApiPath() + "v1.0/checkForUpdateTenant.json");

        for (String value : listAppKey) {
            getBuilder.addParams("appKey", value);
        }

        for (String value : listVersion) {
            getBuilder.addParams("appVersion", value);
        }

        getBuilder.addParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());

        RequestCall requestCall = getBuilder.build();

        return requestCall;
    }

}
