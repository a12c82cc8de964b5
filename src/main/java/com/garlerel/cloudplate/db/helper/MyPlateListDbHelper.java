package com.garlerel.cloudplate.db.helper;

import com.garlerel.application.YxDbUtils;
import com.garlerel.cloudplate.db.entity.MyPlateList;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The drives (pans) of the current user, one per pan type, as last fetched from the server. Each
 * cloud, account and school has its own rows, as it has its own database (YxDbUtils).
 */
public class MyPlateListDbHelper {

    private static final MyPlateListDbHelper INSTANCE = new MyPlateListDbHelper();

    private MyPlateListDbHelper() {
    }

    public static MyPlateListDbHelper getInstance() {
        return INSTANCE;
    }

    public void insert(MyPlateList myPlateList) {
        myPlateList.setUserDbName(YxDbUtils.getYxEducationDbName());
        myPlateList.save();
    }

    public void deleteAll() {
        DataSupport.deleteAll(MyPlateList.class, "userDbName = ?", YxDbUtils.getYxEducationDbName());
    }

    public List<MyPlateList> getAllData() {
        return DataSupport.where("userDbName = ?", YxDbUtils.getYxEducationDbName()).find(MyPlateList.class);
    }

    public boolean existByPanType(long panType) {
        return getMyPanListByType(panType) != null;
    }

    public boolean existByPanId(Long panId) {
        return getMyPanListBy(panId) != null;
    }

    /**
     * The pan of this type, or null.
     */
    public MyPlateList getMyPanListByType(long panType) {
        return DataSupport.where("panType = ? and userDbName = ?", String.valueOf(panType), YxDbUtils.getYxEducationDbName()).findFirst(MyPlateList.class);
    }

    /**
     * The pan with this id, or null.
     */
    public MyPlateList getMyPanListBy(Long panId) {
        return DataSupport.where("panId = ? and userDbName = ?", String.valueOf(panId), YxDbUtils.getYxEducationDbName()).findFirst(MyPlateList.class);
    }
}
