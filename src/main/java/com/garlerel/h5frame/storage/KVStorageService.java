package com.garlerel.h5frame.storage;

import android.content.Context;

import com.garlerel.h5frame.persist.KVStorage;
import com.garlerel.h5frame.persist.KVStorageDao;

import java.util.Date;
import java.util.List;

/**
 * Native-side access to the key-value store: one value per component name and key.
 */
public class KVStorageService {

    private KVStorageService() {
    }

    /**
     * The stored entry, or null when the component has no value under this key.
     */
    public static KVStorage get(Context context, String componentName, String key) {
        KVStorageDao dao = DbHelper.getInstanceThread(context).getReadSession().getKVStorageDao();
        List<KVStorage> list = dao
                .queryBuilder()
                .where(KVStorageDao.Properties.Component_name.eq(componentName),
                        KVStorageDao.Properties.Key.eq(key))
                .list();
        if (list.isEmpty()) {
            return null;
        }
        KVStorage storage = list.get(0);
        dao.refresh(storage);
        return storage;
    }

    /**
     * Stores the value, replacing the one the component had under this key.
     */
    public static synchronized void set(Context context, String componentName, String key, String value) {
        KVStorage storage = get(context, componentName, key);
        if (storage == null) {
            storage = new KVStorage();
            storage.setComponent_name(componentName);
            storage.setKey(key);
        }
        storage.setVal(value);
        storage.setUpdate_dt(new Date());
        DbHelper.getInstanceThread(context).getWriteSession().getKVStorageDao().insertOrReplace(storage);
    }
}
