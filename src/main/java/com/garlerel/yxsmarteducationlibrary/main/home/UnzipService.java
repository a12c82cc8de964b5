/*
 * Background service that walks the built-in bundle packages and then copies the component table
 * into the plugin table. Each intent lists the bundle assets and passes each package name to
 * BundleManager.getBundlePath. Once every name has been handled, it rebuilds PluginDb from the
 * component rows if the component table has grown past it. The service runs in the foreground with
 * a notification for as long as it lives.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.app.IntentService;
import android.content.Intent;

import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.yxsmarteducationlibrary.db.entity.PluginDb;
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 解压内置控件包，并更新控件包到数据库
 */
public class UnzipService extends IntentService {
    public UnzipService(String name) {
        super(name);
    }
    public UnzipService() {
        super("");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the service in the foreground with notification id 258 until it is destroyed.
        startForeground(258, NotificationUtil.getServiceNotification(this, "智慧教育", "service"));
    }
    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getStringExtra("appKey");
        // Must be assigned before the Observable runs, because onComplete reads it.
        dbHelper=DbHelper.getInstanceThread(this);
        // No scheduler is set, so the whole chain runs synchronously on the IntentService worker
        // thread, one intent at a time.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                List<String> list = ResourceUtil.getBundleChildList(getApplicationContext());
                BundleManager bm = new BundleManager(getApplicationContext());

                for (String pathName : list) {

                    try {
                        // Cuts the name at ".zip", e.g. "news.zip" → "news"; a name with no ".zip"
                        // makes substring throw, which ends the stream in onError and skips the
                        // database step.
                        String path = pathName.substring(0, pathName.indexOf(".zip"));
                        bm.getBundlePath(path);

                        e.onNext(path);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.onComplete();
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                List<Component> list    = dbHelper.getWriteSession().getComponentDao().loadAll();
                // Rebuilds only when there are more component rows than plugin rows, e.g. 5
                // against 3; equal or fewer leaves PluginDb untouched.
                if (list.size()>DataSupport.count(PluginDb.class)){
                    DataSupport.deleteAll(PluginDb.class);
                    for (Component component:list){
                        PluginDb p=new PluginDb();
                        p.setVersion(component.getVersion());
                        p.setType(component.getType());
                        p.setStorage(component.getStorage());
                        p.setPath(component.getPath());
                        p.setAppkey(component.getAppkey());
                        // Saved or updated by appkey, so components that share an appkey end up as
                        // one row.
                        p.saveOrUpdate("appkey = ?",component.getAppkey());
                    }
                }

            }
        });
    }
    DbHelper dbHelper;
}
