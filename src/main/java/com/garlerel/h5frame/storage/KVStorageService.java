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
        List<KVStorage> list = DbHelper.getInstanceThread(context).getReadSession().getKVStorageDao()
                .queryBuilder()
                .where(KVStorageDao.Properties.Component_name.eq(componentName),
                        KVStorageDao.Properties.Key.eq(key))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores the value, replacing the one the component had under this key.
     */
    public static void set(Context context, String componentName, String key, String value) {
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
