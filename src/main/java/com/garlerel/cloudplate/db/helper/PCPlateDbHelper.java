package com.garlerel.cloudplate.db.helper;

import com.garlerel.application.YxDbUtils;
import com.garlerel.cloudplate.db.entity.PersonOrCommonPlate;

import org.litepal.crud.DataSupport;

/**
 * The cached file list of a folder of a personal or common (school) pan, one row per pan and
 * parent folder, and per cloud, account and school (YxDbUtils), as the drives are.
 */
public class PCPlateDbHelper {

    private static final PCPlateDbHelper INSTANCE = new PCPlateDbHelper();

    private PCPlateDbHelper() {
    }

    public static PCPlateDbHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the id of the new row, or -1 when it could not be saved.
     */
    public long insert(PersonOrCommonPlate plate) {
        plate.setUserDbName(YxDbUtils.getYxEducationDbName());
        return plate.save() ? plate.getId() : -1;
    }

    public void update(PersonOrCommonPlate plate) {
        plate.saveOrUpdate("id = ?", String.valueOf(plate.getId()));
    }

    public void deleteAll() {
        DataSupport.deleteAll(PersonOrCommonPlate.class, "userDbName = ?", YxDbUtils.getYxEducationDbName());
    }

    public boolean existByPanId(Long panId, long parentId) {
        return getPersonOrCommonPlateBy(panId, parentId) != null;
    }

    /**
     * The cached list of this pan and folder, or null.
     */
    public PersonOrCommonPlate getPersonOrCommonPlateBy(Long panId, long parentId) {
        return DataSupport.where("panId = ? and parentId = ? and userDbName = ?", String.valueOf(panId), String.valueOf(parentId),
                        YxDbUtils.getYxEducationDbName())
                .findFirst(PersonOrCommonPlate.class);
    }
}
