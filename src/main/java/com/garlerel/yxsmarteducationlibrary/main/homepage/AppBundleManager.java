/*
 * Runs AppBundleTask jobs one at a time on a shared thread pool and holds the rest in a waiting
 * map keyed by app key. addAppBundleTask either submits a task at once or parks it when the
 * manager is paused or another task is already submitted. Each task's listener posts start and end
 * events on the event bus, and the end callback calls completed, which submits the next waiting
 * task. Once nothing is running or waiting after a completion, a repair_plugin_success event is
 * posted. pause stops completed from starting queued work, and resume restarts the queue when
 * nothing is running.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage;

import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppBundleManager {
    /**
     * Created lazily by the first getInstance call and then reused.
     */
    private static AppBundleManager appBundleManager;
    private ExecutorService executorService;
    private int mPoolSize = 5;
    /**
     * Future of each submitted task, by app key; entries are dropped in completed. It is a plain
     * HashMap, written from the synchronized methods and from clear.
     */
    private Map<String, Future> futureMap;
    /**
     * Tasks that have been submitted and not yet reported through completed, by app key.
     */
    private Map<String, AppBundleTask> currentTaskList = new ConcurrentHashMap<>();
    /**
     * Tasks waiting to be submitted. ConcurrentHashMap iteration order is not insertion order, so
     * the task picked next by completed or resume is not necessarily the one queued first.
     */
    private Map<String, AppBundleTask> waitTaskList = new ConcurrentHashMap<>();
    private static final String TAG = "DL";
    /**
     * Set while a submitted task still holds the single run slot; while it is true, new tasks go
     * to waitTaskList instead of the pool.
     */
    AtomicBoolean isUnSubmit;
    /**
     * Key of the task now running: set by the listener's start, reset to "" by end. It is static,
     * so it can be read without the instance.
     */
    public static String currentKey;

    private AppBundleManager() {
        init();
    }

    public static AppBundleManager getInstance() {
        if (appBundleManager == null) {
            appBundleManager = new AppBundleManager();
        }
        return appBundleManager;
    }


    /**
     * Called from the constructor. Builds the pool and futureMap, empties currentKey and clears
     * the submit flag.
     */
    public void init() {
        currentKey="";
        isUnSubmit = new AtomicBoolean();
        executorService = Executors.newFixedThreadPool(mPoolSize);
        futureMap = new HashMap<>();
        isUnSubmit.set(false);

    }

    /**
     * Synchronized together with completed and resume, so the flag check and the map updates
     * happen as one step. The duplicate check looks only at waiting tasks, not at the ones in
     * currentTaskList.
     */
    public synchronized void addAppBundleTask(AppBundleTask task) {
        boolean isExist = isExist(task);
        if (isExist) {
            Logger.d(TAG, "task already exist");
            return;
        }
        // These callbacks run on the pool thread. end calls completed, which re-enters this
        // manager to start the next queued task.
        task.setUpdateListener(new AppBundleTask.UpdateListener() {
            @Override
            public void start(String currentKey) {
                AppBundleManager.currentKey=currentKey;
                Bundle bundle=new Bundle();
                bundle.putString("key_event","app_update_start");
                bundle.putString("key_app_update_start",currentKey);
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

            }

            @Override
            public void end(String appKey) {
                AppBundleManager.currentKey="";
                Bundle bundle=new Bundle();
                bundle.putString("key_event","app_update_end");
                bundle.putString("key_app_update_end",appKey);
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

                completed(appKey);
            }
        });

        // Only one task runs at a time; the rest wait until the running one completes
        if (isPause || isUnSubmit.get()) {
            waitTaskList.put(task.appKey, task);
        } else {
            // The flag is set before submitting, so a call arriving next sees the slot as taken.
            isUnSubmit.set(true);
            currentTaskList.put(task.appKey, task);
            Future future = executorService.submit(task);
            futureMap.put(task.appKey, future);
        }

    }


    /**
     * Example: A running, B and C waiting, not paused. Completing A removes A, takes the first key
     * the iterator yields (say B), submits it and keeps isUnSubmit true. If nothing waits or the
     * manager is paused, the flag is cleared so the next add submits directly.
     */
    public synchronized void completed(String s) {
        currentTaskList.remove(s);
        futureMap.remove(s);
        if (waitTaskList.size() > 0 && !isPause) {
            Iterator<String> waitKeyIterator = waitTaskList.keySet().iterator();
            if (waitKeyIterator.hasNext()) {
                String key = waitKeyIterator.next();
                currentTaskList.put(key, waitTaskList.get(key));
                Future future = executorService.submit(waitTaskList.get(key));
                futureMap.put(key, future);
                waitTaskList.remove(key);
            }

        } else {
            isUnSubmit.set(false);
        }

        // Posted only when both maps are empty. With waiting tasks held by a pause, it is not
        // posted until they run.
        if ((waitTaskList.size() == 0) && (currentTaskList.size()==0)){
            Bundle bundle=new Bundle();
            bundle.putString("key_event","repair_plugin_success");
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }

    }

    /**
     * Empties only futureMap and currentTaskList. Waiting tasks, isUnSubmit and tasks already on
     * the pool are left as they are.
     */
    public void clear() {
        futureMap.clear();
        currentTaskList.clear();
    }

    /**
     * Read by addAppBundleTask and completed, written by pause and resume.
     */
    boolean isPause;

    /**
     * Starts a waiting task only when currentTaskList is empty. Otherwise the running task's
     * completed call picks up the queue.
     */
    public synchronized void resume() {
        isPause = false;

        if (currentTaskList.size() > 0) {
            Logger.unwritesdd(TAG, "现在有任务在处理");
        } else {
            Logger.unwritesdd(TAG, "现在没有任务在处理waitTaskList.size()：" + waitTaskList.size());
            if (waitTaskList.size() > 0) {
                Iterator<String> waitKeyIterator = waitTaskList.keySet().iterator();
                if (waitKeyIterator.hasNext()) {
                    String key = waitKeyIterator.next();
                    isUnSubmit.set(true);
                    currentTaskList.put(key, waitTaskList.get(key));
                    Future future = executorService.submit(waitTaskList.get(key));
                    futureMap.put(key, future);
                    waitTaskList.remove(key);
                }
            }
        }
    }

    /**
     * Does not stop a running task. It only keeps later adds and completions from submitting work.
     */
    public void pause() {
        isPause = true;

    }


    private boolean isExist(AppBundleTask task) {
        String appKey = task.appKey;
        AppBundleTask appBundleTask = waitTaskList.get(appKey);
        return appBundleTask != null ? true : false;
    }
}
