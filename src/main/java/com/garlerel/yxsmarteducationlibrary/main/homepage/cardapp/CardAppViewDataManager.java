/*
 * Builds the home page card list from cached to-do and news data and keeps it refreshed. On
 * construction and on each updateHeader call, the user's home app keys are loaded on an io thread.
 * A to-do card and an optional news card are then built from the current employee's database rows,
 * and the list is posted on the event bus. inquireCardLayout fetches fresh to-do and article data,
 * saves it per employee, and posts a separate signal so the list is rebuilt from the new rows.
 * Edit mode swaps the list for one editing card and keeps background rebuilds from overwriting it.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp;

import android.os.Bundle;

import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.h5frame.thread.BackgroundThreadPool;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.NewsCenterItem;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItem;
import com.garlerel.yxsmarteducationlibrary.main.home.MyAppBeans;
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.ImageNewsResult;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class CardAppViewDataManager {
    private static final String TAG = CardAppViewDataManager.class.getSimpleName();
    /**
     * Set while a to-do request is in flight and cleared when it ends, so repeated
     * inquireCardLayout calls start at most one to-do request at a time.
     */
    boolean isGetTodoCenterItem = false;
    /**
     * While true, updateHeader still computes cards but discards them, so the single editing card
     * placed by updateEdit stays shown.
     */
    boolean isEdit = false;
    /**
     * The getter returns this same instance and it is posted in events; it is cleared and refilled
     * in place, never reassigned.
     */
    List<CardAppShowEntity> cardAppShowEntityList = new ArrayList<>();

    /**
     * Shows cards from whatever is already cached in the database, before any network request is
     * made.
     */
    public CardAppViewDataManager() {
        updateHeader();
    }

    public List<CardAppShowEntity> getCardAppShowEntityList() {
        return cardAppShowEntityList;
    }

    /**
     * Always returns exactly one to-do card. homeTodoCount counts every cached entry, matched or
     * not, and the first entry with an app key in homeKeys supplies the card's time and name. With
     * one or more entries, the content becomes the count message and the key becomes
     * YX_TODOCENTER_APP, except that a single entry shows its own title. Example: with three
     * entries where the second matches, the card gets the second entry's time and the count
     * message formatted with 3.
     */
    private CardAppShowEntity getTodoCenterItem(List<String> homeKeys) {
        List<CardAppShowEntity> showEntities = new ArrayList<>();
        TodoCenterItem todoCenterItem = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).findById(new TodoCenterItem(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        CardAppShowEntity todoCenterShowEntity = null;
        int homeTodoCount = 0;
        if (todoCenterItem != null) {
            List<TodoCenterCardResult> todoCenterResultList = (List<TodoCenterCardResult>) JsonUtil.getList(todoCenterItem.getContents(), TodoCenterCardResult.class);
            for (TodoCenterCardResult todoCenterCardResult : todoCenterResultList) {
                homeTodoCount++;
                List<String> keyList = todoCenterCardResult.getAppkey();
                // The break stops at the first matching key of each entry, and the null check
                // keeps later matching entries from changing the card.
                for (String key : keyList) {
                    if (homeKeys.contains(key)) {
                        if (todoCenterShowEntity == null) {
                            todoCenterShowEntity = new CardAppShowEntity();
                            todoCenterShowEntity.setContent(todoCenterCardResult.getTitle());
                            todoCenterShowEntity.setTime(StringUtils.buildDisplayTime(YxOaApplication.getInstance(), todoCenterCardResult.getCreateDate().getTime()));
                            todoCenterShowEntity.setRefId(String.valueOf(todoCenterCardResult.getBusinessId()));
                            todoCenterShowEntity.setName("待办中心");
                            todoCenterShowEntity.setIconId(R.drawable.ic_todocenter);
                            todoCenterShowEntity.setAppKey(key);
                            todoCenterShowEntity.setTodoCenter(true);
                        }
                        break;
                    }
                }
            }
            // No entry matched a home app key, so a generic card carrying the count is built
            // instead.
            if (null == todoCenterShowEntity) {
                todoCenterShowEntity = new CardAppShowEntity();
                todoCenterShowEntity.setName("待办中心");
                todoCenterShowEntity.setIconId(R.drawable.ic_todocenter);
                todoCenterShowEntity.setContent(String.format(YxOaApplication.getInstance().getString(R.string.todo_center_more_tip), homeTodoCount));
                todoCenterShowEntity.setTodoCenter(true);
            }
            if (homeTodoCount > 0) {
                todoCenterShowEntity.setContent(String.format(YxOaApplication.getInstance().getString(R.string.todo_center_more_tip), homeTodoCount));
                // The refId is cleared and the to-do center key is set, so the card points at the
                // to-do center rather than at the single matched business item.
                todoCenterShowEntity.setRefId(null);
                todoCenterShowEntity.setAppKey("YX_TODOCENTER_APP");
            }
            // An empty cached list yields the empty-state card instead of the generic count card.
            if (homeTodoCount < 1) {
                CardAppShowEntity showEntity = new CardAppShowEntity();
                showEntity.setContent("您当前没有待办哟");
                showEntity.setBgResourceId(R.drawable.ic_todo_center_bg);
                showEntity.setName("待办中心");
                showEntity.setIconId(R.drawable.ic_todocenter);
                showEntity.setTodoCenter(true);
                showEntity.setAppKey("YX_TODOCENTER_APP");
                showEntities.add(showEntity);
            } else {
                if (homeTodoCount == 1) {
                    todoCenterShowEntity.setContent(todoCenterResultList.get(0).getTitle());
                }
                todoCenterShowEntity.setBgResourceId(R.drawable.ic_todo_center_bg);
                showEntities.add(todoCenterShowEntity);
            }
        }
        // With no cached row for this employee, the same empty-state card is used, so callers
        // never receive null.
        if (showEntities.size() == 0) {
            CardAppShowEntity showEntity = new CardAppShowEntity();
            showEntity.setContent("您当前没有待办哟");
            showEntity.setBgResourceId(R.drawable.ic_todo_center_bg);
            showEntity.setName("待办中心");
            showEntity.setIconId(R.drawable.ic_todocenter);
            showEntity.setTodoCenter(true);
            showEntity.setAppKey("YX_TODOCENTER_APP");
            showEntities.add(showEntity);
        }
        return showEntities.get(0);
    }

    /**
     * Returns a non-null card whose articleId stays null when there is no cached row or the list
     * is empty; updateHeader uses that to decide whether to show news. Only the first article is
     * used.
     */
    private CardAppShowEntity getNewsItem() {
        CardAppShowEntity newsShowEntity = new CardAppShowEntity();
        // The employee ID is turned into a string for the query argument, matching the condition
        // used when inquireTopImages saves the row.
        NewsCenterItem newsCenterItem = DataSupport.where("employeeId = ?", SharePreferencesManagers.INSTANCE.getCurrentEmployeeId() + "").findFirst(NewsCenterItem.class);
        if (newsCenterItem != null) {
            List<ImageNewsResult> newsResultList = (List<ImageNewsResult>) JsonUtil.getList(newsCenterItem.getContents(), ImageNewsResult.class);
            if (newsResultList.size() > 0) {
                newsShowEntity.setArticleId(newsResultList.get(0).getArticleId());
                newsShowEntity.setContent(newsResultList.get(0).getArticleTitle());
                newsShowEntity.setPicUrl(newsResultList.get(0).getPicUrl());
                newsShowEntity.setAppKey(AppConfig.BANNER_PAKAGE_INTENT);
            }
        }
        return newsShowEntity;
    }

    /**
     * 获取首页卡片要展示的数据
     */
    public void inquireCardLayout() {
        // Both requests refresh the database caches; each then posts the event that rebuilds the
        // visible list through updateHeader.
        inquireTopImages();

        inquireTodoCenterItem();

    }

    public void updateHeader() {
        // The app keys are mapped and the cards built on an io thread, so the database reads in
        // getTodoCenterItem and getNewsItem stay off the caller's thread.
        PluginsManager.getMyAppList().map(new Function<List<MyAppBeans>, List<String>>() {
            @Override
            public List<String> apply(List<MyAppBeans> myAppBeans) throws Exception {
                List<String> apps = new ArrayList<>();
                for (MyAppBeans app : myAppBeans) {
                    apps.add(app.getAppKey());
                }
                return apps;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<String> strings) {
                List<CardAppShowEntity> showEntities = new ArrayList<>();
                CardAppShowEntity showEntity = getTodoCenterItem(strings);
                // The order depends on the to-do state: with no to-dos the news card, if any,
                // comes first; otherwise the to-do card leads. News is included only when the user
                // has YX_NEWS_APP and a cached article exists.
                if (showEntity.getContent() != null && showEntity.getContent().equals("您当前没有待办哟")) {
                    if (strings.contains("YX_NEWS_APP")) {
                        if (getNewsItem().getArticleId() != null)
                            showEntities.add(getNewsItem());
                    }
                    showEntities.add(showEntity);
                } else {
                    showEntities.add(showEntity);
                    if (strings.contains("YX_NEWS_APP")) {
                        if (getNewsItem().getArticleId() != null)
                            showEntities.add(getNewsItem());
                    }
                }
                // In edit mode the work above is still done, but the result is dropped so the
                // editing card is not replaced.
                if (isEdit) {
                    return;
                }
                cardAppShowEntityList.clear();
                cardAppShowEntityList.addAll(showEntities);
                notifyUpdate(cardAppShowEntityList);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed, and the previously posted list stays as it was.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void inquireTopImages() {
        RequestStringCallback callback = new RequestStringCallback() {

            @Override
            public void onFailed(RequestStringResult requestStringResult, int what) {
                Logger.e(TAG, "devuser" + requestStringResult.message + "====error");
            }

            @Override
            public void onSuccess(final RequestStringResult requestStringResult, int what) {
                // Parsing and saving run off the callback thread. The row is keyed by employee ID,
                // so each employee keeps one cached article list; then the cards are rebuilt, as
                // after the to-do fetch.
                BackgroundThreadPool.runShortTask(()->{
                    JsonUtil.getList(requestStringResult.datas, ImageNewsResult.class);
                    NewsCenterItem newsCenterItem = new NewsCenterItem();
                    newsCenterItem.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                    newsCenterItem.setContents(requestStringResult.datas);
                    newsCenterItem.saveOrUpdate("employeeId = ?", SharePreferencesManagers.INSTANCE.getCurrentEmployeeId() + "");
                    notifyUpdate();
                });

            }
        };
        RequestHttp.inquireArticleListForMobile(1, callback);

    }

    /**
     * Replaces the list with one editing card that has no key, reference or time, and posts it at
     * once. It stays only while isEdit is true; otherwise the next updateHeader call overwrites
     * it.
     */
    public void updateEdit() {
        CardAppShowEntity showEntity = new CardAppShowEntity();
        showEntity.setBgResourceId(R.drawable.card_editing);
        showEntity.setAppKey(null);
        showEntity.setRefId(null);
        showEntity.setTime(null);
        showEntity.setContent("");
        cardAppShowEntityList.clear();
        cardAppShowEntityList.add(showEntity);
        notifyUpdate(cardAppShowEntityList);
    }

    /**
     * 获取待办信息
     */
    private void inquireTodoCenterItem() {
        if (isGetTodoCenterItem) {
            return;
        }
        // The flag is set before the request, so a second call made while this one runs returns
        // early.
        isGetTodoCenterItem = true;
        RequestHttp.inquireTodoCenterItemListAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int what) {
                super.onBefore(request, what);
            }

            @Override
            public void onAfter(int what) {
                super.onAfter(what);
                // The flag is cleared when the request ends, which lets the next inquireCardLayout
                // request again.
                isGetTodoCenterItem = false;
            }

            @Override
            public void onSuccess(final RequestStringResult requestStringResult, int what) {
                // Saving runs on the background pool. insertOrUpdate keeps one row per employee,
                // which is what findById reads back in getTodoCenterItem, and the refresh signal
                // is posted only after the write.
                BackgroundThreadPool.runShortTask(()->{
                    TodoCenterItem item = new TodoCenterItem();
                    item.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                    item.setContents(requestStringResult.datas);
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(item);
                    notifyUpdate();
                });
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int what) {

            }
        });
    }

    /**
     * 重新请求到数据后发送更新界面的消息（去服务器获取数据并且在数据库存在）
     */
    private void notifyUpdate() {
        // This event carries no data; it only signals that fresh rows are in the database, so the
        // receiver rebuilds the cards from there.
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_frag_home_card_get");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    /**
     * 数据从数据库获得成功后发送更新界面的消息（数据库存在）
     */
    private void notifyUpdate(List<CardAppShowEntity> list) {
        // Unlike the refresh signal, this event carries the finished card list under the bind key
        // for the view to display directly.
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_frag_home_card_bind_data");
        bundle.putSerializable("key_event_frag_home_card_bind_data", (Serializable) list);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    /**
     * Turning edit mode off does not rebuild the cards by itself; the next updateHeader call does.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
