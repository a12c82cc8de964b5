/*
 * Hands out one helper per database name and forwards each data call to a delegate built by
 * reflection from a factory class name. getInstance looks the name up in a shared static map; on a
 * miss it loads the class, calls its public constructor that takes the database name, and caches
 * the new wrapper. Each forwarding method checks the delegate first; when loading failed and left
 * it null, the method returns a neutral value (0, false, null or an empty list) instead of
 * throwing. onDestroy drops the map, so the next getInstance builds fresh wrappers.
 */
package com.garlerel.baseframe.dbhelper;

import android.content.Context;

import com.garlerel.baseframe.utils.Logger;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YxDbHelper implements YxDbHelperInterface {

    private static final String TAG = YxDbHelper.class.getSimpleName();
    private YxDbHelperInterface yxDbHelperInterface;
    /**
     * Keyed by database name only, so a second call with the same dbName but another className
     * returns the wrapper built by the first call.
     */
    private static HashMap<String, YxDbHelper> dbHelperHashMap = new HashMap<String, YxDbHelper>();
    private String dbName;

    private YxDbHelper() {
    }

    /**
     * 生成dbhelper的实体
     *
     * @param className 业务实体的Factory的全名,如com.garlerel.jiaxiao.db.DaoFactory
     * @param dbName    数据库名称
     */
    public static YxDbHelper getInstance(String className, String dbName) {

        // onDestroy sets the map to null, so it is rebuilt here on the next request.
        if (null == dbHelperHashMap) {
            dbHelperHashMap = new HashMap<String, YxDbHelper>();
        }
        YxDbHelper yxDbHelper = dbHelperHashMap.get(dbName);
        if (null == yxDbHelper) {
            yxDbHelper = new YxDbHelper();
            // If loading fails the delegate stays null but the wrapper is still cached, so later
            // calls for this dbName keep returning neutral values.
            yxDbHelper.yxDbHelperInterface = (YxDbHelperInterface) loaderClassForName(className, dbName);
            yxDbHelper.dbName = dbName;
            dbHelperHashMap.put(dbName, yxDbHelper);
        }

        return yxDbHelper;

    }

    @Override
    public void open(Context context) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.open(context);
        }
    }

    @Override
    public <T> void insertOrUpdate(T entity) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.insertOrUpdate(entity);
        }
    }

    @Override
    public <T> long insert(T entity) {
        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.insert(entity);
        }
        return 0;
    }

    @Override
    public <T> void update(T entity) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.update(entity);
        }
    }

    @Override
    public <T> void delete(T entity) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.delete(entity);
        }
    }

    @Override
    public <T, K> boolean exist(T entity, K id) {
        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.exist(entity, id);
        }
        return false;
    }

    @Override
    public <T> long totalCount(T entity) {
        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.totalCount(entity);
        }
        return 0;
    }

    @Override
    public <T, K> T findById(T entity, K id) {
        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.findById(entity, id);
        }
        return null;
    }

    @Override
    public <T> List findALL(T entity) {
        // entity.getClass() runs before the delegate check, so a null entity throws
        // NullPointerException here even when there is no delegate.
        Logger.d(TAG, "findALL the entity is " + entity.getClass().getName());
        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.findALL(entity);
        }
        // A fresh empty list lets callers iterate without a null check.
        return new ArrayList();
    }

    @Override
    public void insertOrupdateAll(List entityList) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.insertOrupdateAll(entityList);
        }
    }

    @Override
    public void insertAll(List entityList) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.insertAll(entityList);
        }
    }

    @Override
    public void updateAll(List entityList) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.updateAll(entityList);
        }
    }

    @Override
    public <T> void deleteAll(T entity) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.deleteAll(entity);
        }
    }

    @Override
    public <T> QueryBuilder queryBuilder(T entity) {
        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.queryBuilder(entity);
        }
        return null;
    }

    private boolean isNotNullYxDbHelperInterface() {
        return yxDbHelperInterface != null;
    }

    /**
     * className must name a class with a public constructor taking one String; any reflection
     * failure, such as an unknown class or no such constructor, is printed and yields null.
     */
    private static Object loaderClassForName(String className, String dbName) {

        Object obj = null;
        try {
            Class clazz = Class.forName(className);
            Constructor constructor = clazz.getConstructor(String.class);
            obj = constructor.newInstance(dbName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Clears and nulls the shared map; wrappers already held by callers still work, but
     * getInstance will create new ones.
     */
    public static void onDestroy() {
        if (null != dbHelperHashMap) {
            dbHelperHashMap.clear();
            dbHelperHashMap = null;
        }
    }
}
