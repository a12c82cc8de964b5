/*
 * Installs the update packages found in the update package directory. The constructor reads the
 * PluginsBean rows for the current tenant, cloud and account. unzipUpdate then walks each file,
 * reads app key, version and type from a name shaped like key_version.ext, and deletes files whose
 * name does not fit or whose MD5 differs from the recorded hash. Packages for the version already
 * installed are deleted, zip packages are deployed through BundleManager and then removed, and apk
 * packages are passed to the system installer. Calling setAppkey before unzipUpdate limits the run
 * to that one plugin.
 */
package com.garlerel.h5frame.appupdate;

import android.content.Context;
import android.content.Intent;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.FileUtils;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.h5frame.util.MD5Utils;
import com.garlerel.h5frame.util.RegexUtil;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalUpdateManager {
    DbHelper dbHelper = null;
    Context context = null;
    PathConfigure pathConfigure = null;
    /**
     * When blank or null, unzipUpdate handles every package; otherwise it handles only the package
     * with this key.
     */
    String appkey;
    /**
     * Filled once in the constructor, so hash checks use the rows present when this manager was
     * built.
     */
    private final List<PluginsBean> mList;

    public LocalUpdateManager(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceThread(context);
        pathConfigure = new PathConfigure(context);

        // The account id is turned into a string so all three placeholders bind as text.
        mList = DataSupport.where("tenantId = ? and cloudId = ? and accountid = ?"
                , SharePreferencesManagers.INSTANCE.getTenantId()
                , SharePreferencesManagers.INSTANCE.getCloudId()
                , String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()))
                .find(PluginsBean.class);
    }

    public void unzipUpdate() {
        String path = pathConfigure.getUpdatePackagePath();
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        File[] zipFiles = file.listFiles();
        Logger.e("tbs", "size===" + zipFiles.length);
        if (zipFiles.length == 0) {
            return;
        }
        for (File zipFile : zipFiles) {
            // Greedy groups split at the last underscore and the last dot: "news_app_1.2.zip"
            // gives key "news_app", version "1.2", type "zip".
            if (!zipFile.getName().matches("(.+)_(.+)\\.(.+)")) {
                FileUtil.deleteAll(zipFile);
                continue;
            }

            String appKey = RegexUtil.getGroup(zipFile.getName(), "(.+)_(.+)\\.(.+)", 1);
            String appVersion = RegexUtil.getGroup(zipFile.getName(), "(.+)_(.+)\\.(.+)", 2);
            String fileType = RegexUtil.getGroup(zipFile.getName(), "(.+)_(.+)\\.(.+)", 3);

            // 包的md5与记录的hash不一致时删除该包
            boolean flag = false;
            if (mList != null) {
                for (PluginsBean bean : mList) {
                    if(bean.getAppKey().equals(appKey)) {
                            if(StringUtils.isNotBlank(bean.getHash()) && !bean.getHash().equals(MD5Utils.getFileMD5(zipFile))){
                                Logger.e("tbs","md5=====" + bean.getHash() + "    ======   " + MD5Utils.getFileMD5(zipFile));
                                FileUtil.deleteAll(zipFile);
                                flag = true;
                            }
                    }
                }
            }
            if(flag){
                continue;
            }

            //指定过升级的插件,仅会升级该插件，其他无效
            if (StringUtils.isNotBlank(appkey) && !appkey.equals(appKey)) {
                continue;
            }

            // Only the first matching row's version is compared; an empty result means the plugin
            // is not yet installed and the package is deployed.
            List<Component> list = dbHelper.getReadSession().getComponentDao()
                    .queryRaw(" where appkey =?", appKey);
            // A package whose version equals the installed one is deleted without deploying.
            if (!list.isEmpty()
                    && (list.get(0).getVersion().equals(appVersion))) {
                zipFile.delete();
                continue;
            }

            // Types other than "zip" and "apk" that still match the name pattern are left in the
            // directory untouched.
            if (fileType.equals("zip")) {
                // The package is deleted only after a successful deploy; on IOException it stays
                // for the next run.
                try {
                    updateByZip(appKey, zipFile);
                    zipFile.delete();
                } catch (IOException e) {
                    Logger.e("tbs", "deploy failed: " + zipFile.getName() + " " + e.getMessage());
                    e.printStackTrace();
                }

            }
            // The apk file is not deleted here, because the installer started by updateByApk reads
            // it through a URI.
            if (fileType.equals("apk")) {
                updateByApk(zipFile);
            }


        }
    }

    /**
     * NEW_TASK is needed when the context is not an Activity, and the read grant lets the
     * installer open the file URI built by FileUtils.
     */
    public void updateByApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtils.getUriFromFile(context, file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * A new BundleManager is created per package and given the file's path, and any IOException
     * goes back to unzipUpdate.
     */
    public void updateByZip(String appKey, File file) throws IOException {
        BundleManager bundleManager = new BundleManager(context);
        bundleManager.deployBundleSDCARD(appKey, file.getPath());
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
