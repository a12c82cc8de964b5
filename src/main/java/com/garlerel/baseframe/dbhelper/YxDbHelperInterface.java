package com.garlerel.baseframe.dbhelper;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Database operations on entity objects; the entity argument stands for its table. YxDbHelper
 * forwards to an implementation of this per database.
 */
public interface YxDbHelperInterface {

    void open(Context context);

    <T> void insertOrUpdate(T entity);

    <T> long insert(T entity);

    <T> void update(T entity);

    <T> void delete(T entity);

    <T, K> boolean exist(T entity, K id);

    <T> long totalCount(T entity);

    <T, K> T findById(T entity, K id);

    <T> List findALL(T entity);

    void insertOrupdateAll(List entityList);

    void insertAll(List entityList);

    void updateAll(List entityList);

    <T> void deleteAll(T entity);

    <T> QueryBuilder queryBuilder(T entity);
}
