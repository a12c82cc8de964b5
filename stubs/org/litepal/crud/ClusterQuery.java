// Stand-in for LitePal 1.x (org.litepal.crud): a query built by DataSupport.where(...), with order
// and limit, run by find/findFirst/count.
package org.litepal.crud;

import java.util.List;

/**
 * Holds the conditions, order and limit, and runs them through LitePalStore under the DataSupport
 * class lock.
 */
public class ClusterQuery {

    private final String[] mConditions;
    private String mOrderBy;
    private String mLimit;

    ClusterQuery(String[] conditions) {
        this.mConditions = conditions;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            return LitePalStore.query(modelClass, mConditions, mOrderBy, mLimit);
        }
    }

    public <T> T findFirst(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            List<T> list = LitePalStore.query(modelClass, mConditions, mOrderBy, "1");
            return list.isEmpty() ? null : list.get(0);
        }
    }

    public int count(Class<?> modelClass) {
        synchronized (DataSupport.class) {
            return LitePalStore.count(modelClass, mConditions);
        }
    }
}
