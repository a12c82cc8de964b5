package com.garlerel.h5frame.appupdate;

import android.content.Context;

import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.persist.ComponentDao;
import com.garlerel.h5frame.storage.DbHelper;

import java.util.List;

/**
 * The installed bundles as recorded in the COMPONENT table (one row per app key), and the online
 * update check of one bundle.
 */
public class UpdateManager {

    private final Context context;
    private final DbHelper dbHelper;

    public UpdateManager(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceThread(context);
    }

    /** The row of the bundle, or null when it was never deployed. */
    public Component inquireApp(String appKey) {
        List<Component> list = dbHelper.getReadSession().getComponentDao()
                .queryRaw("where " + ComponentDao.Properties.Appkey.columnName + " = ?", appKey);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Records the deployed version of the bundle: storage 0 for a built-in asset bundle, 1 for a
     * zip on disk (path), type the kind of package (2 is an apk).
     */
    public void createOrUpdateAppversion(String appKey, String version, int storage, String path, int type) {
        Component component = inquireApp(appKey);
        if (component == null) {
            component = new Component();
            component.setAppkey(appKey);
        }
        component.setVersion(version);
        component.setStorage(storage);
        component.setPath(path);
        component.setType(type);
        dbHelper.getWriteSession().getComponentDao().insertOrReplace(component);
    }

    /**
     * Asks the server whether a newer version of the bundle exists and downloads it into the update
     * folder; true when a package was downloaded.
     */
    public boolean checkUpdateSync(String appKey) {
        return new CheckUpdateOnLineWithExTask(context).doCheckSync(appKey);
    }
}
