package com.garlerel.application;

import android.content.Context;

import com.garlerel.baseframe.dbhelper.YxDbHelper;
import com.garlerel.yxsmarteducationlibrary.db.helper.YxEducationDbHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Gives the greenDAO database of the signed-in user. Each account, tenant and cloud has its own
 * database file, named from the saved session values; it is opened the first time it is asked for
 * (or by {@link #initDb}) and kept open through {@link YxDbHelper}.
 */
public class YxDbUtils {

    private static final String EDUCATION_DB_PREFIX = "yx_education_";
    private static final Set<String> openedDbNames = new HashSet<>();

    /**
     * File name of the current user's database, e.g. "yx_education_1_12_1001.db" for cloud "1",
     * account 12 and tenant 1001.
     */
    public static String getYxEducationDbName() {
        String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
        long accountId = SharePreferencesManagers.INSTANCE.getCurrentAccountId();
        String tenantId = SharePreferencesManagers.INSTANCE.getTenantId();
        String name = EDUCATION_DB_PREFIX + cloudId + "_" + accountId + "_" + tenantId;
        return name.replaceAll("[^A-Za-z0-9_]", "_") + ".db";
    }

    /**
     * The current user's database, opened on first use.
     */
    public static synchronized YxDbHelper getYxEducationDbHelper(Context context) {
        String dbName = getYxEducationDbName();
        YxDbHelper helper = YxDbHelper.getInstance(YxEducationDbHelper.class.getName(), dbName);
        if (!openedDbNames.contains(dbName)) {
            // Marked first: an upgrade running inside open() asks for this helper again.
            openedDbNames.add(dbName);
            helper.open(context.getApplicationContext());
        }
        return helper;
    }

    /**
     * Opens the database of the user now saved in the preferences (after login or a tenant switch).
     */
    public static void initDb(Context context) {
        getYxEducationDbHelper(context);
    }

    /**
     * Forgets every open helper, so the next call opens the database afresh.
     */
    public static synchronized void closeAll() {
        openedDbNames.clear();
        YxDbHelper.onDestroy();
    }
}
