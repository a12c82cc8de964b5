/*
 * Keeps the flat row list behind a classified app screen (a "my apps" section capped at eight
 * apps, then tag groups) and syncs it with the server, the local database and an event bus. Rows
 * are TagHybirdAppEntity objects whose type constant marks each as a section title, divider, end
 * marker or app, and title and divider rows keep their section's app count in their size field.
 * edit moves one app between sections in memory, getEditAppData adds the end marker, and
 * updateCommonApp sends the my-apps order to the server and, on success, stores a JSON rebuild of
 * the rows for the current employee. Network results are stored keyed by employee id and announced
 * by posting a Bundle whose "key_event" names what happened. getIsExist and getAppUpdateFromNet
 * read the same JSON shape and use only its first element.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.h5frame.appupdate.LocalUpdateManager;
import com.garlerel.h5frame.appupdate.UpdateManager;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.setting.entity.PluginAppEntity;
import com.garlerel.yxsmarteducationlibrary.db.entity.PlugApps;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItemCount;
import com.garlerel.yxsmarteducationlibrary.main.homepage.AppBundleManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppEntity;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * appBundleManager comes from AppBundleManager.getInstance(), so setAppOpen and getCurrentAppKey
 * act on that shared instance rather than on one owned here.
 */
public class ClassificationAppDataManager {
    private static final String TAG = "ClassificationAppDataManager";
    /**
     * edit and getEditAppData rely on the "my" rows (title, apps, optional end, divider) coming
     * before the tag groups, each a TAG_TITLE followed by its TAG_APP rows.
     */
    List<TagHybirdAppEntity> tagHybridAppEntityList = new ArrayList<>();
    /**
     * Cleared when the plugin list request started by getAppListFromNet reaches onAfter.
     */
    boolean isGetAppFormNet = false;
    boolean isGetTodoCenterItemCount = false;
    long preGetTodoCenterItemCount = 0;
    /**
     * Holds the last value passed to setAppOpen.
     */
    boolean isAppOpne = false;
    Context context;
    BundleManager bundleManager;
    AppBundleManager appBundleManager;

    public final static int APP_NORMAL = 0;
    public final static int APP_UNZIP = 1;
    public final static int APP_UPDATE = 2;

    //------------------- TYPE
    public static final int TYPE_MY_TITLE = 0;
    public static final int TYPE_MY_APP = 1;
    public static final int TYPE_TAG_TITLE = 2;
    public static final int TYPE_TAG_APP = 3;
    public static final int TYPE_MY_END = 4;
    public static final int TYPE_MY_DIVIDER = 5;
    public static final int TYPE_TAG_DIVIDER = 6;

    /**
     * Tag ids for synthetic rows that belong to no real tag; this class assigns only
     * TYPE_MY_END_ID, through toTagHybridAppEndEntity.
     */
    public static final int TYPE_MY_TITLE_ID = -1;
    public static final int TYPE_MY_END_ID = -2;
    public static final int TYPE_MY_DIVIDER_ID = -3;
    public static final int TYPE_TAG_DIVIDER_ID = -4;

    public static final String MY_APP_TITLE = "\u6211\u7684\u5e94\u7528";

    public interface NetCallBack {
        void onStart();

        void onFinish(int count);
    }

    /**
     * The context is kept for the UpdateManager, LocalUpdateManager and resource lookups made
     * later; the BundleManager is built once here and reused by updateVersion.
     */
    public ClassificationAppDataManager(Context context) {
        bundleManager = new BundleManager(context);
        this.context = context;
        appBundleManager = AppBundleManager.getInstance();
    }

    /**
     * Returns the live list, not a copy; edits refill this same list object, so a caller holding
     * it sees later changes.
     */
    public List<TagHybirdAppEntity> getTagHybridAppEntityList() {
        return tagHybridAppEntityList;
    }

    /**
     * Reads currentKey directly from the AppBundleManager singleton.
     */
    public String getCurrentAppKey(){
        return appBundleManager.currentKey;
    }

    /**
     * Rebuilds the rows with an end marker placed before the my-apps divider, then refills the
     * shared list in place and returns it.
     */
    public List<TagHybirdAppEntity> getEditAppData() {

        List<TagHybirdAppEntity> change = new ArrayList<>();
        for (int i = 0; i < tagHybridAppEntityList.size(); i++) {
            TagHybirdAppEntity myApp = tagHybridAppEntityList.get(i);
            if (myApp.getType() == TYPE_MY_DIVIDER) {
                // Eight is the same my-apps cap that edit enforces, so a full section gets no end
                // row. One row is appended per pass, so with no earlier insert change holds i rows
                // here and add(i, ...) puts the end row just before the divider: title, A, B,
                // divider (size 2) at i=3 becomes title, A, B, end, divider.
                if (myApp.getSize() < 8)
                    change.add(i, toTagHybridAppEndEntity(TYPE_MY_END, TYPE_MY_END_ID, MY_APP_TITLE));
            }
            change.add(myApp);
        }
        // Refilled in place so anyone holding the list from getTagHybridAppEntityList sees the new
        // rows.
        tagHybridAppEntityList.clear();
        tagHybridAppEntityList.addAll(change);
        return tagHybridAppEntityList;
    }

    /**
     * True as soon as one row is an app in either section; an empty list, or one with only title,
     * divider and end rows, gives false.
     */
    public boolean hasAppData() {

        for (int i = 0; i < tagHybridAppEntityList.size(); i++) {
            TagHybirdAppEntity myApp = tagHybridAppEntityList.get(i);
            if (myApp.getType() == TYPE_MY_APP || myApp.getType() == TYPE_TAG_APP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a synthetic row on which only type, tag id and an empty parent tag name are set.
     */
    private TagHybirdAppEntity toTagHybridAppEndEntity(int type, long tagId, String tagName) {
        TagHybirdAppEntity tagHybirdAEntity = new TagHybirdAppEntity();
        tagHybirdAEntity.setTagId(tagId);
        tagHybirdAEntity.setType(type);
        tagHybirdAEntity.setParentTagName("");
        return tagHybirdAEntity;
    }

    /** Whether the app is a built-in one (disk or meeting) that is not a bundle. */
    private boolean isOrginApp(String appKey) {
        return isOrgDiskApp(appKey) || isOrgMettingApp(appKey);
    }

    /** Whether the app is the built-in disk app. */
    public static boolean isOrgDiskApp(String appKey) {
        if (appKey == null)
            return false;
        if (appKey.equals("YX_DISK_APP"))
            return true;
        return false;
    }

    /** Whether the app is the built-in meeting app. */
    public static boolean isOrgMettingApp(String appKey) {
        if (appKey == null)
            return false;
        if (appKey.equals("YX_MEETING_APP"))
            return true;
        return false;
    }

    /**
     * Fetches the classified plugin list and stores the raw response; each outcome is announced
     * through notifyUpdate rather than returned.
     */
    private void getAppListFromNet(boolean isSHowProgress) {
        RequestHttp.inquireClassifiedPluginListForTeacherAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                Logger.unwritesdd(TAG, "AppDataManager:getDataFromNet request.url:" + request.url());
                // The progress flag travels in the event Bundle, so the receiver decides whether
                // to show progress.
                notifyUpdate("app_from_net_start", isSHowProgress);
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                isGetAppFormNet = false;
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                notifyUpdate("app_from_net_error");
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                Logger.unwritesdd(TAG, "AppDataManager:getDataFromNet result:" + result.datas);
                PlugApps plugApps = new PlugApps();
                plugApps.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                plugApps.setAppContents(result.datas);
                // Stores the response text unchanged under the current employee id; getIsExist
                // later parses this same JSON.
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(plugApps);

                notifyUpdate("app_from_net_finish");
            }
        });
    }

    /**
     * Moves the app at the given position between "my apps" and its tag group.
     */
    public void edit(int curPos) {
        // The copy is shallow: the entity objects are shared with tagHybridAppEntityList, so size
        // and type changes below affect them at once, and only the new row order waits for the
        // clear and addAll at the end.
        List<TagHybirdAppEntity> change = new ArrayList<>();
        change.addAll(tagHybridAppEntityList);

        final TagHybirdAppEntity curApp = change.get(curPos);
        if (curApp.getType() == TYPE_MY_APP) {//remove from my apps, place after the last app of its tag group
            // Index of the last app in the target tag group; stays 0 if no title matching the
            // app's tag is found.
            int lastTagAppPos = 0;
            boolean hasMyEnd = false;
            for (int i = 0; i < change.size(); i++) {
                TagHybirdAppEntity app = change.get(i);
                if (app.getType() == TYPE_MY_TITLE || app.getType() == TYPE_MY_DIVIDER) {
                    // The title and divider sizes hold the my-apps count; at one or less the last
                    // app may not leave, so a fail event with the min message is posted and the
                    // method returns before the order is written back.
                    if (app.getSize() <= 1) {
                        notifyUpdate("event_frag_home_edit_fail", YxOaApplication.getInstance().getString(R.string.min_my_app));
                        return;
                    }
                    app.setSize(app.getSize() > 0 ? app.getSize() - 1 : 0);
                }
                if (app.getType() == TYPE_MY_END)
                    hasMyEnd = true;
                // A group matches when the row's parentTagId equals the moving app's tagId. Title
                // index plus the old size gives the group's last app, read before the size is
                // raised: a title at 5 with size 2 gives 7.
                if (app.getParentTagId() == curApp.getTagId() && (app.getType() == TYPE_TAG_TITLE || app.getType() == TYPE_TAG_DIVIDER)) {
                    if (app.getType() == TYPE_TAG_TITLE)
                        lastTagAppPos = i + app.getSize();
                    app.setSize(app.getSize() + 1);
                }
            }
            curApp.setType(TYPE_TAG_APP);
            // Appends when the group ends the list, otherwise inserts right after its last app.
            // The my-apps rows precede the tag groups, so the insert lands after curPos and curPos
            // still points at the original row for the removal below.
            if (lastTagAppPos == change.size() - 1) {
                change.add(curApp);
            } else {
                change.add(lastTagAppPos + 1, curApp);
            }
            change.remove(curPos);
            // With one app fewer the section is no longer full, so an end row is inserted before
            // the divider unless one is already present.
            if (!hasMyEnd) {
                for (int i = 0; i < change.size(); i++) {
                    TagHybirdAppEntity app = change.get(i);
                    if (app.getType() == TYPE_MY_DIVIDER) {
                        change.add(i, toTagHybridAppEndEntity(TYPE_MY_END, TYPE_MY_END_ID, MY_APP_TITLE));
                        break;
                    }

                }
            }
        } else if (curApp.getType() == TYPE_TAG_APP) {//add to my apps
            // Removed first, so the indices found below already exclude the moving row.
            change.remove(curPos);
            int myTitlePos = 0;
            int mySize = 0;
            for (int i = 0; i < change.size(); i++) {
                TagHybirdAppEntity app = change.get(i);
                if (app.getType() == TYPE_MY_TITLE || app.getType() == TYPE_MY_DIVIDER) {
                    // Eight is the cap; a full section posts a fail event with the max message and
                    // returns before the list is written back.
                    if (app.getSize() >= 8) {
                        notifyUpdate("event_frag_home_edit_fail", YxOaApplication.getInstance().getString(R.string.max_my_app));
                        return;
                    }
                    app.setSize(app.getSize() + 1);
                    mySize = app.getSize();
                }
                if (app.getType() == TYPE_MY_APP) {
                    // Ends as the index of the last my-app row; with no my-app rows it stays 0 and
                    // the app is inserted at index 1.
                    myTitlePos = i;
                }
                if (curApp.getTagId() == app.getParentTagId() && (app.getType() == TYPE_TAG_TITLE || app.getType() == TYPE_TAG_DIVIDER)) {
                    app.setSize(app.getSize() > 0 ? app.getSize() - 1 : 0);
                }
            }
            curApp.setType(TYPE_MY_APP);

            change.add(myTitlePos + 1, curApp);

            // When this insert fills the section to eight, the row after the new app is dropped,
            // which is the end row when one is present. Example: apps at 1..7 and the end row at
            // 8; the new app goes to 8, the end row shifts to 9 = 7 + 2 and is removed.
            if (mySize == 8) {
                change.remove(myTitlePos + 2);
            }
        }

        // Refilled in place, as in getEditAppData, so list holders see the new order.
        tagHybridAppEntityList.clear();
        tagHybridAppEntityList.addAll(change);
    }


    /**
     * Sends the my-apps keys and their order to the server and stores the rebuilt list only after
     * the server accepts it, so the cache matches what was sent.
     */
    public void updateCommonApp() {
        List<TagHybirdAppEntity> change = new ArrayList<>();
        change.addAll(tagHybridAppEntityList);
        final List<String> appKeys = new ArrayList<>();
        final List<String> order = new ArrayList<>();
        for (TagHybirdAppEntity app : change) {
            if (app.getType() == TYPE_MY_APP) {
                appKeys.add(app.getAppKey());
            }
        }

        // order holds one descending index string per key, so three keys give "2", "1", "0" and
        // the first app in the list gets the highest value.
        for (int i = appKeys.size() - 1; i >= 0; i--) {
            order.add(String.valueOf(i));
        }
        // An empty my-apps section posts the min-apps fail event and sends no request.
        if (appKeys.size() <= 0) {
            notifyUpdate("event_frag_home_edit_fail", YxOaApplication.getInstance().getString(R.string.min_my_app));
            return;
        }

        RequestHttp.updateCommonAppGlobal(appKeys, order, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                notifyUpdate("event_frag_home_edit_start");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                notifyUpdate("event_frag_home_edit_fail", result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                List<ClassificationAppListResult> list = new ArrayList<>();
                List<MyAppListResult> myApp = new ArrayList<>();
                List<TagAppListResult> tagApp = new ArrayList<>();
                Map<Long, List<HybridAppList>> hybridApp = new HashMap<>();
                // Reads tagHybridAppEntityList as it is when the response arrives, not the
                // snapshot the keys were taken from.
                for (TagHybirdAppEntity cate : tagHybridAppEntityList) {
                    if (cate.getType() == TYPE_MY_APP) {
                        myApp.add(toMyAppListResult(cate));
                    } else if (cate.getType() == TYPE_TAG_TITLE) {
                        tagApp.add(toTagTagAppListResult(cate.getParentTagId(), cate.getParentTagName()));
                    } else if (cate.getType() == TYPE_TAG_APP) {
                        // TAG_APP rows are grouped by tagId, which is matched below against each
                        // title's parentTagId, the same pairing edit uses.
                        if (hybridApp.containsKey(cate.getTagId())) {
                            List<HybridAppList> a = hybridApp.get(cate.getTagId());
                            a.add(toHybridAppList(cate));
                        } else {
                            List<HybridAppList> a = new ArrayList<HybridAppList>();
                            a.add(toHybridAppList(cate));
                            hybridApp.put(cate.getTagId(), a);
                        }
                    }
                }
                ClassificationAppListResult classificationAppListResult = new ClassificationAppListResult();
                classificationAppListResult.setCommonAppList(myApp);
                for (TagAppListResult tagAppListResult : tagApp) {
                    // A tag with no app rows gets null from the map; getIsExist and
                    // getAppUpdateFromNet skip a null app list.
                    tagAppListResult.setHybridAppList(hybridApp.get(tagAppListResult.getTagId()));
                }
                classificationAppListResult.setTagAppList(tagApp);

                // Wrapped in a one-element list to match the stored shape, from which only element
                // 0 is read.
                list.add(classificationAppListResult);
                String json = JsonUtil.toJSON(list);

                // store the edited list, then notify
                PlugApps plugApps = new PlugApps();
                plugApps.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                plugApps.setAppContents(json);
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(plugApps);
                notifyUpdate("event_frag_home_edit_success");
            }
        });

    }

    /**
     * Copies a row's display fields into the stored my-apps form; toHybridAppList copies the same
     * fields for tag apps.
     */
    private MyAppListResult toMyAppListResult(TagHybirdAppEntity app) {
        MyAppListResult appListResult = new MyAppListResult();
        appListResult.setMessageCount(app.getMessageCount());
        appListResult.setAppName(app.getAppName());
        appListResult.setAppKey(app.getAppKey());
        appListResult.setAppLogoUuid(app.getAppLogoUuid());
        appListResult.setDueFlag(app.getDueFlag());
        appListResult.setLatestVersion(app.getLatestVersion());
        appListResult.setState(app.getState());
        appListResult.setTagId(app.getTagId());

        appListResult.setAppId(app.getAppId());

        return appListResult;
    }

    private TagAppListResult toTagTagAppListResult(long tagId, String tagName) {
        TagAppListResult tagAppListResult = new TagAppListResult();
        tagAppListResult.setTagId(tagId);
        tagAppListResult.setTagName(tagName);
        return tagAppListResult;
    }

    private HybridAppList toHybridAppList(TagHybirdAppEntity app) {
        HybridAppList hybridAppList = new HybridAppList();
        hybridAppList.setMessageCount(app.getMessageCount());
        hybridAppList.setAppName(app.getAppName());
        hybridAppList.setAppKey(app.getAppKey());
        hybridAppList.setAppLogoUuid(app.getAppLogoUuid());
        hybridAppList.setDueFlag(app.getDueFlag());
        hybridAppList.setLatestVersion(app.getLatestVersion());
        hybridAppList.setState(app.getState());
        hybridAppList.setTagId(app.getTagId());
        hybridAppList.setAppId(app.getAppId());
        return hybridAppList;
    }

    public void inquireTodoCenterItemCountListAccount() {
        if (isGetTodoCenterItemCount)
            return;
        // Set before the request is sent, so a second call made while this one is pending returns
        // at once.
        isGetTodoCenterItemCount = true;
        RequestHttp.inquireTodoCenterItemCountListAccount(new RequestStringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                isGetTodoCenterItemCount = false;
                preGetTodoCenterItemCount = System.currentTimeMillis();
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                Logger.d(TAG, result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                Logger.d(TAG, result.datas);
                TodoCenterItemCount todoCenterItemCount = new TodoCenterItemCount();
                todoCenterItemCount.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                todoCenterItemCount.setContents(result.datas);
                // Stored raw, keyed by employee id, the same way the plugin list is stored.
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(todoCenterItemCount);
                notifyUpdate("event_frag_home_todo_center_message_count");
            }
        });
    }

    /**
     * Every overload posts a Bundle whose "key_event" names the event; the other overloads add one
     * extra value under their own key.
     */
    public void notifyUpdate(String event) {
        Bundle b = new Bundle();
        b.putString("key_event", event);
        MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(b);
        MyEventBusUtil.post(myEvent);
    }

    public void notifyUpdate(String event, boolean isSHowProgress) {
        Bundle b = new Bundle();
        b.putString("key_event", event);
        // The progress flag is stored under the key "app_from_net_start", the same string used as
        // the event name.
        b.putBoolean("app_from_net_start", isSHowProgress);
        MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(b);
        MyEventBusUtil.post(myEvent);
    }

    public void notifyUpdate(String event, String msg) {
        Bundle b = new Bundle();
        b.putString("key_event", event);
        // Receivers read the message back under "key_event_frag_home_error".
        b.putSerializable("key_event_frag_home_error", msg);

        MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(b);
        MyEventBusUtil.post(myEvent);
    }

    public void notifyUpdate(String event, List<AppEntity> list) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", event);
        // The cast needs a list that implements Serializable, such as ArrayList; any other list
        // throws ClassCastException here.
        bundle.putSerializable("key_event_bind_app_data", (Serializable) list);
        MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(myEvent);
    }

    public boolean isAppOpen() {
        return isAppOpne;
    }

    /**
     * Opening an app pauses the shared AppBundleManager and closing one resumes it.
     */
    public void setAppOpen(boolean isAppOpne) {

        this.isAppOpne = isAppOpne;
        if (isAppOpne) {
            appBundleManager.pause();
        }
        else{
            appBundleManager.resume();
        }
    }

    /**
     * Checks whether the app key is in the stored app list of the current employee.
     */
    public boolean getIsExist(String appKey) {
        // Looks up the stored list for the current employee; with nothing stored the answer is
        // false.
        PlugApps plugApps = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance())
                .findById(new PlugApps(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        if (plugApps == null) {
            return false;
        }
        // Only the first element of the stored JSON is searched: the my-apps list first, then
        // every tag's app list.
        List<ClassificationAppListResult> list = JsonUtil.getList(plugApps.getAppContents(), ClassificationAppListResult.class);
        if (!list.isEmpty()) {
            for (MyAppListResult myAppListResult : list.get(0).getCommonAppList()) {
                // appKey must not be null once there is an entry to compare, since equals is
                // called on it.
                if (appKey.equals(myAppListResult.getAppKey())) {
                    return true;
                }
            }
            if (list.get(0).getTagAppList() != null)
                for (TagAppListResult tagAppListResult : list.get(0).getTagAppList()) {
                    if (tagAppListResult.getHybridAppList() == null)
                        continue;
                    for (HybridAppList hybridAppList : tagAppListResult.getHybridAppList()) {
                        if (appKey.equals(hybridAppList.getAppKey()))

                        {
                            return true;
                        }
                    }
                }
        }
        return false;
    }

    /**
     * Fetches the app list from the server for the settings list.
     */
    public void getAppUpdateFromNet() {
        // Refreshes the plugin list for the settings screen and posts settings-specific events
        // instead of the home events.
        RequestHttp.inquireClassifiedPluginListForTeacherAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }

            @Override
            public void onAfter(int id) {
                // The finish event is posted from onAfter, separately from the success or error
                // event.
                super.onAfter(id);
                Bundle b = new Bundle();
                b.putString("key_event", "setting_event_get_app_from_net_finish");
                MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(b);
                MyEventBusUtil.post(myEvent);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                Bundle b = new Bundle();
                b.putString("key_event", "setting_event_get_app_from_net_error");
                b.putString("setting_key_get_app_from_net_error", result.message);
                MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(b);
                MyEventBusUtil.post(myEvent);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                Logger.unwritesdd(TAG, "AppDataManager:getDataFromNet result:" + result.datas);
                List<ClassificationAppListResult> list = JsonUtil.getList(result.datas, ClassificationAppListResult.class);
                // The update time is recorded, then the raw response is stored, before the list is
                // flattened for the event.
                SharePreferencesManagers.INSTANCE.setAppPluginUpdateTime(System.currentTimeMillis());
                PlugApps plugApps = new PlugApps();
                plugApps.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                plugApps.setAppContents(result.datas);
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(plugApps);

                List<PluginAppEntity> pluginAppsEntity = new ArrayList<>();

                // Flattens the first element into one list: my-apps entries first, then each tag's
                // apps in tag order.
                if (!list.isEmpty()) {
                    for (MyAppListResult myAppListResult : list.get(0).getCommonAppList()) {
                        pluginAppsEntity.add(getPluginAppEntity(myAppListResult));
                    }
                    if (list.get(0).getTagAppList() != null)
                        for (TagAppListResult tagAppListResult : list.get(0).getTagAppList()) {
                            if (tagAppListResult.getHybridAppList() == null)
                                continue;
                            for (HybridAppList hybridAppList : tagAppListResult.getHybridAppList()) {
                                pluginAppsEntity.add(getPluginAppEntity(hybridAppList));
                            }
                        }
                }
                Bundle b = new Bundle();
                b.putString("key_event", "setting_event_get_app_from_net");
                b.putSerializable("setting_key_get_app_from_net", (Serializable) pluginAppsEntity);
                MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(b);
                MyEventBusUtil.post(myEvent);
            }
        });
    }

    /**
     * Builds the settings entry from either list form; message count and display flag always start
     * at 0.
     */
    private PluginAppEntity getPluginAppEntity(AppListResult myAppListResult) {

        PluginAppEntity pluginAppEntity = new PluginAppEntity();
        pluginAppEntity.setAppLogoUuid(myAppListResult.getAppLogoUuid());
        pluginAppEntity.setMessageShow(0);
        pluginAppEntity.setDueFlag(myAppListResult.getDueFlag());
        pluginAppEntity.setState(myAppListResult.getState());
        pluginAppEntity.setAppKey(myAppListResult.getAppKey());

        // Built-in apps keep the server name; other apps use CommonUtils' module title when it is
        // non-empty and otherwise fall back to the server name.
        if (isOrginApp(myAppListResult.getAppKey())) {
            pluginAppEntity.setAppName(myAppListResult.getAppName());
        } else if (isOrgDiskApp(myAppListResult.getAppKey())) {
            pluginAppEntity.setAppName(myAppListResult.getAppName());
        } else {
            String moduleTilte = CommonUtils.moduleMessageTitle(myAppListResult.getAppKey());
            pluginAppEntity.setAppName(StringUtils.isEmpty(moduleTilte) ? myAppListResult.getAppName() : moduleTilte);
        }
        pluginAppEntity.setLatestVersion(myAppListResult.getLatestVersion());
        pluginAppEntity.setMessageCount(0);
        isOrginApp(myAppListResult.getAppKey());
        return pluginAppEntity;
    }

    /**
     * Built-in disk and meeting apps are skipped entirely and post no event.
     */
    public void updateVersion(String appKey, String lastVersion) {
        UpdateManager updateManager = new UpdateManager(context);
        if (!isOrginApp(appKey)) {
            // The update check runs only when isUnzipAndCheckUpdate returns true for this key and
            // version; the unzip and deploy below run either way.
            if (bundleManager.isUnzipAndCheckUpdate(appKey, lastVersion)) {
                updateManager.checkUpdateSync(appKey);
            }
            LocalUpdateManager localUpdateManager = null;
            try {
                localUpdateManager = new LocalUpdateManager(context);
                localUpdateManager.unzipUpdate();
                bundleManager.deployBundle(appKey);
                // The finish event is posted only after construction, unzip and deploy all return.
                notifyUpdate("app_from_net_finish");
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from any step in the try posts the error event instead of the
                // finish event.
                notifyUpdate("app_from_net_error");
            }
        }
    }

    /**
     * Returns the icon of the app.
     */
    public Bitmap getAppUpdateIcon(String appKey) {

        // Built-in apps use drawables bundled with the app; all others take their icon from
        // CommonUtils by key.
        if (isOrgDiskApp(appKey)) {
            return BitmapUtil.getBitmapBy(context.getApplicationContext().getResources(), R.drawable.icon_plate);
        } else if (isOrgMettingApp(appKey)) {
            return BitmapUtil.getBitmapBy(context.getApplicationContext().getResources(), R.drawable.ic_conference);
        }
        return CommonUtils.getModuleMessageIcon(appKey);
    }

}
