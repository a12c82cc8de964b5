/*
 * Keeps a local copy of the account's products in step with the server and serves the screens from
 * that copy. The getXxxFromNet methods send requests and report their start and end through
 * NetCallBack. On success they overwrite the cached rows, which the getXxxFromDb methods then read
 * back synchronously. The unactivated path chains two requests, so the activated cache is
 * refreshed as a side effect of loading the unactivated list. Callers should read the database
 * only after onFinish.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.util;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.ActivedProduct;
import com.garlerel.yxsmarteducationlibrary.db.entity.UnActivedProductListResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Fetches the account's activated and not yet activated products and caches them in the local
 * database (greenDAO), from where the product screens read them.
 */
public class ProductDataManager {

    /**
     * Every request asks for page 1 with page size 100, and no later page is ever requested. So
     * each cached list holds at most what that single page returns.
     */
    private static final int PAGE_SIZE = 100;
    private static final int PAGE_INDEX = 1;

    /**
     * onStart comes from the first request's onBefore. onFinish comes once per call, on whichever
     * path ends it.
     */
    public interface NetCallBack {
        void onStart();

        void onFinish();
    }

    /**
     * Activated products: the cached rows are replaced by the server's list. onFinish follows
     * success and failure alike.
     */
    public void getActivedProductsFromNet(final NetCallBack callBack) {
        RequestHttp.inquireProductActivedAccount(PAGE_SIZE, PAGE_INDEX, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callBack.onStart();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                callBack.onFinish();
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // Failure leaves the cache untouched, so the previous rows stay readable.
                saveActivedProducts(result.datas);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
            }
        });
    }

    public List<ActivedProduct> getActivedProductsFromDb() {
        List<ActivedProduct> products = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).findALL(new ActivedProduct());
        // A null from the helper becomes an empty list, so callers such as the fallback below can
        // call size() without a null check.
        return products == null ? new ArrayList<ActivedProduct>() : products;
    }

    /**
     * Products not activated, with the number of activated ones for the list header: the
     * unactivated list is fetched first, then the activated list that gives the count. The result
     * is stored under the current employee id.
     */
    public void getUnActivedProductsFromNet(final NetCallBack callBack) {
        RequestHttp.inquireProductUnActivedAccount(PAGE_SIZE, PAGE_INDEX, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callBack.onStart();
            }

            @Override
            public void onSuccess(final RequestStringResult unActived, int id) {
                // The second request runs only after the first succeeds. The outer callback has no
                // onAfter, so onFinish is not fired early while this request is still pending.
                RequestHttp.inquireProductActivedAccount(PAGE_SIZE, PAGE_INDEX, new RequestStringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(RequestStringResult actived, int id) {
                        // The count comes from the freshly parsed list. Example: a response with 3
                        // products stores 3 rows and a header count of 3.
                        int activedCount = saveActivedProducts(actived.datas);
                        saveUnActivedProducts(unActived.datas, activedCount);
                    }

                    @Override
                    public void onFailed(RequestStringResult actived, int id) {
                        // If the count request fails, the unactivated list is still stored. Its
                        // count falls back to the rows already cached, or 0 when none are cached.
                        saveUnActivedProducts(unActived.datas, getActivedProductsFromDb().size());
                    }
                });
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                // When the first request fails, nothing is stored and the count request is never
                // sent, so onFinish must be called here.
                callBack.onFinish();
            }
        });
    }

    public UnActivedProductListResult getUnActivedProductsFromDb() {
        // Reads the single row keyed by the current employee id. Switching employees therefore
        // shows that employee's own stored result.
        return YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance())
                .findById(new UnActivedProductListResult(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
    }

    private int saveActivedProducts(String datas) {
        List<ActivedProduct> products = JsonUtil.getList(datas, ActivedProduct.class);
        // Deleting before inserting makes the cache mirror the server list exactly. Products the
        // server no longer returns disappear.
        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).deleteAll(new ActivedProduct());
        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertAll(products);
        return products.size();
    }

    private void saveUnActivedProducts(String datas, int activedCount) {
        UnActivedProductListResult result = new UnActivedProductListResult();
        result.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        result.setActivedProductCount(activedCount);
        // Stored as the raw JSON text, not parsed. Readers must parse it themselves.
        result.setUnActivedProductList(datas);
        // insertOrUpdate keyed by employee id keeps one row per employee. Each later fetch
        // overwrites it.
        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(result);
    }
}
