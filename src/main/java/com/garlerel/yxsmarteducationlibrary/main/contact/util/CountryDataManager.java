/*
 * Runs a paged keyword search of the country-wide employee list over the network and converts a
 * response into ContactEntity items. A boolean flag lets only one search run at a time, and the
 * listener gets start, success with the raw response, or failure. Callers then pass that response
 * to getContactEntityList to get display entities.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ListUtils;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.CountryEmployeeResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CountryDataManager implements ICountryDataManager {
    private static final String TAG = CountryDataManager.class.getSimpleName();

    /**
     * True from the start of a request until its success or failure callback, which blocks
     * overlapping searches.
     */
    private boolean isLoading = false;

    @Override
    public void loadCountryEmployeesByKeywordFromNet(String keyword, int pageIndex, int pageSize, OnLoadCountryEmployeeListener listener) {
        // A search sent while another is running is dropped without calling the listener.
        if(isLoading) {
            Logger.unwritesdd(TAG, "===ContactDataManager:isLoading → loadCountryEmployeesByKeywordFromNet");
            return;
        }
        isLoading = true;
        RequestHttp.inquireAllEmployeeOfCountyListAccount(keyword, pageIndex, pageSize, new RequestStringCallback(){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Logger.unwritesdd(TAG, "===ContactDataManager:start → loadCountryEmployeesByKeywordFromNet");
                if(listener != null) listener.onStart();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onSuccess(RequestStringResult response, int id) {
                Logger.unwritesdd(TAG, "===ContactDataManager:success → loadCountryEmployeesByKeywordFromNet");
                // The listener runs before the flag is cleared, so a new search started from
                // onSuccess is still ignored.
                if(listener != null) listener.onSuccess(response);
                isLoading = false;
            }

            @Override
            public void onFailed(RequestStringResult stringResult, int id) {
                Logger.unwritesdd(TAG, "===ContactDataManager:failed → loadCountryEmployeesByKeywordFromNet");
                // Cleared before notifying, so a retry from onFailed is accepted.
                isLoading = false;
                if(listener != null) listener.onFailed();
            }
        });
    }

    @Override
    public List<ContactEntity> getContactEntityList(RequestStringResult response) {
        // Parses datas into CountryEmployeeResult items; if ListUtils.containsData rejects the
        // parsed list, an empty list is returned.
        List<CountryEmployeeResult> list = JsonUtil.getList(response.datas, CountryEmployeeResult.class);
        List<ContactEntity> dataList = new ArrayList<>();
        if(ListUtils.containsData(list)) {
            for(CountryEmployeeResult entity : list) {
                dataList.add(entity.convertToContactEntity());
            }
        }
        return dataList;
    }
}
