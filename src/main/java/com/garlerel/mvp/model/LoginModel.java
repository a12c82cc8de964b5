/*
 * Builds the login-related server requests: password login, anonymous account login, ticket
 * verification, choosing a cloud account, and fetching cloud, company and current-employee lists.
 * Each method puts its fields into HttpParams, chooses a URL, and returns the Observable from
 * ServerApi.getData. A Gson TypeToken gives each response its own entity list type. URLs come from
 * three sources: RequestConfig.buildUrl, RequestHttp.getUrl() with a fixed path, or a URL the
 * caller passes to verifyticket. Only selectCloudAccount switches between sources on triple login
 * mode, and the class holds no state.
 */
package com.garlerel.mvp.model;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.env.EnvUtils;
import com.garlerel.mvp.contract.LoginContract;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.LoginEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.SelectCloudResultBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;

import io.reactivex.Observable;

import java.util.List;

public class LoginModel implements LoginContract.Model {
    @Override
    public Observable<YxResponse<List<LoginEntity>>> login(String userName, String password, String deviceId) {
        HttpParams params = new HttpParams();
        params.put("username", userName);
        params.put("password", password);
        params.put("deviceId", deviceId);

        // Password login always goes through RequestConfig.buildUrl, whatever the login mode.
        String url = RequestConfig.buildUrl("/v1.0/login.json");

        return ServerApi.getData(new TypeToken<YxResponse<List<LoginEntity>>>(){}.getType(), url, params);
    }

    @Override
    public Observable<YxResponse<List<SelectCloudResultBean>>> selectCloudAccount(String sessionUuid, String cloudId) {
        // This base-URL address is built before the mode check but is used only when triple login
        // mode is off.
        StringBuilder sb = new StringBuilder();
        sb.append(RequestHttp.getUrl())
                .append("/v1.0/selectCloudAccount.json");

        HttpParams params = new HttpParams();
        params.put("sessionUuid", sessionUuid);
        params.put("cloudId", cloudId);

        String url = EnvUtils.INSTANCE.isTripleLoginMode() ?
                RequestConfig.buildUrl("/v1.0/selectCloudAccount.json") :
                sb.toString();
        return ServerApi.getData(new TypeToken<YxResponse<List<SelectCloudResultBean>>>(){}.getType(), url, params);
    }

    @Override
    public Observable<YxResponse<List<LoginEntity>>> loginanon(String account, String password) {
        StringBuilder sb = new StringBuilder();
        sb.append(RequestHttp.getUrl())
                .append("/v1.0/loginAnon.json");

        HttpParams params = new HttpParams();
        // A fixed appKey is sent with anonymous login; verifyticket sends the same constant.
        params.put("appKey", "YX_TEACHER_MOBILE");
        params.put("accountName", account);
        params.put("password", password);

        String url = sb.toString();
        return ServerApi.getData(new TypeToken<YxResponse<List<LoginEntity>>>(){}.getType(), url, params);
    }

    @Override
    public Observable<YxResponse<List<CloudResultBean>>> inquireCloudListAccount(String sessionUuid) {
        StringBuilder sb = new StringBuilder();
        sb.append(RequestHttp.getUrl())
                .append("/v1.0/inquireCloudListAccount.json");

        HttpParams params = new HttpParams();
        // The URL is taken before sessionUuid is added, which is harmless because the params and
        // the URL are built independently.
        String url = sb.toString();
        params.put("sessionUuid", sessionUuid);
        return ServerApi.getData(new TypeToken<YxResponse<List<CloudResultBean>>>(){}.getType(), url, params);
    }

    @Override
    public Observable<YxResponse<List<CompanyListAccountEntity>>> inquireCompanyListAccount() {
        // No request fields are set here, so the empty params object is passed as is.
        HttpParams params = new HttpParams();

        String url = RequestConfig.buildUrl("/v1.0/inquireCompanyListAccount.json");

        return ServerApi.getData(new TypeToken<YxResponse<List<CompanyListAccountEntity>>>(){}.getType(), url, params);
    }

    @Override
    public Observable<YxResponse<List<EmployeeListResult>>> inquireCurrentEmployeeDetailByAccountIdTenant() {
        HttpParams params = new HttpParams();

        String url = RequestConfig.buildUrl("/v1.0/inquireCurrentEmployeeDetailByAccountIdTenant.json");

        return ServerApi.getData(new TypeToken<YxResponse<List<EmployeeListResult>>>(){}.getType(), url, params);
    }

    @Override
    public Observable<YxResponse<List<LoginEntity>>> verifyticket(String urlParam, String deviceId, String ticket) {
        HttpParams params = new HttpParams();
        params.put("deviceId", deviceId);
        params.put("ticket", ticket);
        params.put("appKey", "YX_TEACHER_MOBILE");

        // The caller's string is used unchanged as the full request address, so it must already be
        // a complete URL.
        String url = urlParam;

        return ServerApi.getData(new TypeToken<YxResponse<List<LoginEntity>>>(){}.getType(), url, params);
    }

}
