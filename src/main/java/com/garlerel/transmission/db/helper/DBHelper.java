package com.garlerel.transmission.db.helper;

import android.content.Context;

import com.garlerel.application.YxOaApplication;
import com.garlerel.transmission.db.dao.DaoMaster;
import com.garlerel.transmission.db.dao.DaoSession;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Opens the transfer database (downloads and uploads of the cloud drive). It opens itself with the
 * application context on first use when open has not been called.
 */
public class DBHelper {

    private static final String DB_NAME = "TransmitDB";
    private static final DBHelper HELPER = new DBHelper();

    private DaoSession daoSession;

    private DBHelper() {
    }

    public static DBHelper getInstance() {
        return HELPER;
    }

    /**
     * Opens the database; once open, later calls keep the open one, which running transfers use.
     */
    public synchronized void open(Context context) {
        if (daoSession != null) {
            return;
        }
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        // No identity scope: the transfer threads write fresh copies of the rows, and reads must see
        // the table itself (a row deleted on cancel stays deleted).
        daoSession = new DaoMaster(openHelper.getWritableDatabase()).newSession(IdentityScopeType.None);
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            open(YxOaApplication.getInstance());
        }
        return daoSession;
    }
}
