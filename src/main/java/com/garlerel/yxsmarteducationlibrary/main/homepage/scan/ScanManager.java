/*
 * Routes scanned text to a handler. In test environments, plugin-test JSON opens an H5 test page;
 * ISBN strings are dropped. Text carrying the SCAN_PARAMS marker opens the module named after it.
 * Any other text is matched against regex lists read from each deployed app's
 * iconAndTitle/regex.json, counting only apps in the user's app list. If nothing matches, a
 * meeting-link check runs, then a browser chooser or an "unsupported" toast. updateDb stores the
 * current employee's per-app regex lists as JSON in a ScanEntity row, and getScanList reads one
 * app's list from disk.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.env.EnvEnum;
import com.garlerel.env.EnvUtils;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.yxsmarteducationlibrary.db.entity.ScanEntity;
import com.garlerel.yxsmarteducationlibrary.main.home.MyAppBeans;
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppDataManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.utils.WebAddress;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanManager {

    /**
     * Everything after this marker is split on ":" into a module key and an optional message
     * suffix; e.g. "...=ABC:123" opens module ABC with moduleMessageUrl("ABC") + "123".
     */
    public static final String SCAN_PARAMS = "index.html#__YUE_XUN_SCAN_SCHEMA=";

    public static void excuteReuslt(Context context, String text) {
        // Null or empty text is ignored without any feedback to the user.
        if (text == null || text.isEmpty()) return;
        String packageName = context.getApplicationInfo().packageName;

        // Only in the TEST1 or TEST2 environments and only for text containing PLUGIN_TEST. If the
        // JSON fails to parse or has no url, the method falls through to the general routing
        // below, and the ISBN check is skipped for that text.
        if ((EnvUtils.INSTANCE.getCurrEnv() == EnvEnum.ENV_TEST1 ||
                EnvUtils.INSTANCE.getCurrEnv() == EnvEnum.ENV_TEST2)
                && text.contains("PLUGIN_TEST")) {
            TestPluginBean bean = null;
            try {
                bean = new Gson().fromJson(text, TestPluginBean.class);
            } catch (JsonSyntaxException e) {
                bean = null;
            }
            // A parse failure leaves bean null, which this line turns into a null url so the
            // empty-url branch handles both cases.
            String url = bean == null ? null : bean.getUrl();
            if (!StringUtils.isEmpty(url)) {
                String apiPath = bean.getApiPath() == null ? "" : bean.getApiPath();
                String fsapi = bean.getFsapi() == null ? "" : bean.getFsapi();
                Intent intent = CommonUtils.getH5TestActivity(context, "", url);
                intent.putExtra("apiPath", apiPath);
                intent.putExtra("fsapi", fsapi);
                // NEW_TASK is set because the context passed in need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        } else if (Pattern.compile("^(?:ISBN(?:-1[03])?:? )?(?=[0-9X]{10}$"
                + "|(?=(?:[0-9]+[- ]){3})[- 0-9X]{13}$" + "|97[89][0-9]{10}$"
                + "|(?=(?:[0-9]+[- ]){4})[- 0-9]{17}$)" + "(?:97[89][- ]?)?[0-9]{1,5}[- ]?"
                + "[0-9]+[- ]?[0-9]+[- ]?[0-9X]$").matcher(text).matches()) {//ISBN
            return;
        }

        // Builds a map from each deploy subdirectory name to its regex list. Directories without
        // regex.json, or whose regex list is empty or null, are left out. The map is filled on the
        // calling thread before the async lookup and read later in onNext.
        File dir = new File(PathConfigure.getFileDir() + "/deploy" + "/");
        Map<String, List<String>> scanMap = new HashMap<>();

        File[] appPackages = dir.listFiles();
        if (appPackages != null && appPackages.length > 0) {
            for (File appDir : appPackages) {
                if (appDir.isDirectory()) {
                    File regexFile = new File(appDir.getAbsolutePath() + "/iconAndTitle/regex.json");
                    if (regexFile.exists()) {
                        ScanRegexResult regexResult = (ScanRegexResult) FileUtil.loadObjectFromFile(ScanRegexResult.class, regexFile, "utf-8");
                        if (regexResult != null && !StringUtils.isEmpty(regexResult.getRegex())) {
                            List<String> regexList = JsonUtil.getList(regexResult.getRegex(), String.class);
                            if (regexList != null && regexList.size() > 0) {
                                scanMap.put(appDir.getName(), regexList);
                            }
                        }
                    }
                }
            }
        }

        if (text.contains(SCAN_PARAMS)) {
            try {
                String[] split = text.substring(text.indexOf(SCAN_PARAMS) + SCAN_PARAMS.length()).split(":");
                //判断是否应用直接跳转
                if (ClassificationAppDataManager.isOrgMettingApp(split[0]) ||
                        ClassificationAppDataManager.isOrgDiskApp(split[0])) {

                } else {
                    // With only one piece the module opens with no message url; with three or more
                    // pieces, e.g. "ABC:1:2", only "1" is appended.
                    if (split.length > 1) {
                        String msgUrl = CommonUtils.moduleMessageUrl(split[0]) + split[1];
                        CommonUtils.startH5Activity(context, split[0], msgUrl);
                    } else {
                        CommonUtils.startH5Activity(context, split[0], null);
                    }
                }
            } catch (Exception e) {
                // Any exception raised while routing marker text, including one from the helper
                // calls, falls back to the browser or toast path.
                toScanWebActivity(context, text);
            }
        } else {
            String finalText = text;
            // Reduces the user's app list to its app keys on an IO thread and delivers them on the
            // main thread, where the activities are started.
            PluginsManager.getMyAppList()
                    .map(new Function<List<MyAppBeans>, List<String>>() {
                        @Override
                        public List<String> apply(List<MyAppBeans> myAppBeans) throws Exception {
                            List<String> appKeys = new ArrayList<>();
                            for (MyAppBeans beans : myAppBeans) {
                                appKeys.add(beans.getAppKey());
                            }
                            return appKeys;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<String> appKeys) {
                            boolean find = false;
                            // Every regex of every listed app is tried with a full-string match.
                            // Each hit starts an activity, so text matched by several apps opens
                            // several pages. Directories whose name is not among the user's app
                            // keys are skipped.
                            for (Map.Entry<String, List<String>> item : scanMap.entrySet()) {
                                for (String regexStr : item.getValue()) {
                                    if (finalText.matches(regexStr) && appKeys.contains(item.getKey())) {
                                        String messageUrl = CommonUtils.moduleMessageUrl(item.getKey());
                                        String msgUrl = messageUrl + finalText;
                                        CommonUtils.startH5Activity(context, item.getKey(), msgUrl);
                                        find = true;
                                    }
                                }
                            }

                            if (!find) {
                                // Fallback for meeting links: text matching the meeting URL form,
                                // or containing the meeting-id marker, opens the YX_EMM_APP module
                                // with the text appended to its message url.
                                if (finalText.matches("http://.*/edu\\.html\\?YX_EMM_APP:meetingId=\\d+")
                                        || finalText.contains("YX_EMM_APP:meetingId=")) {
                                    String messageUrl = CommonUtils.moduleMessageUrl("YX_EMM_APP");
                                    String msgUrl = messageUrl + finalText;
                                    CommonUtils.startH5Activity(context, "YX_EMM_APP", msgUrl);
                                } else
                                    ScanManager.toScanWebActivity(context, finalText);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If the app list cannot be loaded, no regex is tried and the text
                            // goes straight to the browser-or-toast path.
                            ScanManager.toScanWebActivity(context, finalText);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * 判断是否http链接
     */
    public static boolean isHttpUrl(String url) {
        // Matches against the whole trimmed string, so surrounding text makes it fail. url must be
        // non-null, because trim is called on it directly.
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        String t = regex.trim();
        Pattern patt = Pattern.compile(t);
        Matcher matcher = patt.matcher(url.trim());
        boolean isMatch = matcher.matches();
        if (isMatch) {
            return true;
        }
        return isMatch;
    }

    public static void toScanWebActivity(Context mContext, String url) {
        // Only text that isHttpUrl accepts reaches a browser; anything else, or any exception
        // while building or launching the intent, shows the same unsupported toast.
        if (isHttpUrl(url)) {
            try {
                WebAddress waddress = new WebAddress(url);
                Intent i = new Intent();
                i.setData(Uri.parse(waddress.toString()));
                i.setAction(Intent.ACTION_VIEW);
                // A chooser is used so the user picks which browser handles the link.
                mContext.startActivity(Intent.createChooser(i, "请选择浏览器"));
            } catch (Exception e) {
                ToastUtil.showShort(YxOaApplication.getInstance(), "不支持该类型扫描", R.drawable.icon_toast_error);
            }
        } else {
            ToastUtil.showShort(YxOaApplication.getInstance(), "不支持该类型扫描", R.drawable.icon_toast_error);
        }
    }

    /**
     * Read-modify-write on the current employee's ScanEntity; the class-level lock keeps two calls
     * from overwriting each other's contents. If there is no row yet, one is inserted only when
     * the app's regex list is non-empty. If a row exists, every entry with the same appKey gets a
     * fresh list, otherwise a new entry is appended, and the row is always updated. For example,
     * contents holding only A plus updateDb("B") yields entries A and B.
     */
    public static synchronized void updateDb(String appKey) {
        ScanEntity entity = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance())
                .findById(new ScanEntity(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        if (entity == null) {
            entity = new ScanEntity();
            entity.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
            List<String> regexList = getScanList(appKey);
            if (regexList.size() > 0) {
                List<ScanReuslt> resultList = new ArrayList<>();
                ScanReuslt reuslt = new ScanReuslt();
                reuslt.setAppKey(appKey);
                reuslt.setScanCode(regexList);
                resultList.add(reuslt);
                entity.setContents(JsonUtil.toJSON(resultList));
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(entity);
            }
        } else {
            List<ScanReuslt> resultList = JsonUtil.getList(entity.getContents(), ScanReuslt.class);
            boolean hasFind = false;
            for (ScanReuslt reuslt : resultList) {
                // Duplicate entries with the same key are all refreshed, and each one re-reads
                // regex.json from disk.
                if (reuslt.getAppKey().equals(appKey)) {
                    reuslt.setScanCode(getScanList(appKey));
                    hasFind = true;
                }
            }
            if (!hasFind) {
                ScanReuslt reuslt = new ScanReuslt();
                reuslt.setAppKey(appKey);
                reuslt.setScanCode(getScanList(appKey));
                resultList.add(reuslt);
            }
            entity.setContents(JsonUtil.toJSON(resultList));
            YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(entity);
        }
    }

    /**
     * 获取应用扫描正则
     */
    private static List<String> getScanList(String appKey) {
        // Returns an empty list, never null, when the key is empty or the app has no regex.json,
        // so callers can check size directly.
        List<String> regexList = new ArrayList<>();
        if (StringUtils.isEmpty(appKey))
            return regexList;
        PathConfigure pathConfigure = new PathConfigure(YxOaApplication.getInstance());
        // Reads the same iconAndTitle/regex.json relative file that excuteReuslt scans, located
        // under this app's deploy directory.
        String filePath = pathConfigure.getDeployFileDir(appKey).getAbsolutePath() + "/iconAndTitle";
        String regexPath = filePath + "/regex.json";
        File iconFile = new File(regexPath);
        if (iconFile.exists()) {
            ScanRegexResult regexResult = (ScanRegexResult) FileUtil.loadObjectFromFile(ScanRegexResult.class, new File(filePath + "/regex.json"), "utf-8");
            if (regexResult != null && !StringUtils.isEmpty(regexResult.getRegex()))
                regexList.addAll(JsonUtil.getList(regexResult.getRegex(), String.class));
        }

        return regexList;
    }
}
