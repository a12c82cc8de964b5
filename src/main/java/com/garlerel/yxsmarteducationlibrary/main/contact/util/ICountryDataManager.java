package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;

import java.util.List;

/**
 * Keyword search over the employees of the whole county (inquireAllEmployeeOfCountyListAccount).
 */
public interface ICountryDataManager {

    void loadCountryEmployeesByKeywordFromNet(String keyword, int pageIndex, int pageSize, OnLoadCountryEmployeeListener listener);

    /**
     * The rows of one answer page as contact rows.
     */
    List<ContactEntity> getContactEntityList(RequestStringResult response);

    interface OnLoadCountryEmployeeListener {
        void onStart();

        void onSuccess(RequestStringResult result);

        void onFailed();
    }
}
