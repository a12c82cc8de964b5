/*
 * Builds and starts the client's remote API calls as static methods, one method per server
 * endpoint. Most methods put the stored session UUID and their arguments into an insertion-ordered
 * map and hand it to RequestConfig.start with the caller's callback; the url comes from
 * RequestConfig.buildUrl or, for the disk endpoints, RequestConfig.buildUrlServerApp with "disk".
 * Methods that send lists build the request themselves with PostFormArrayBuilder or
 * GetArraryBuilder, execute it with the callback and return the call. A few variants return a
 * Response directly, upload or download files, or download through okgo as an Observable. Each
 * method reads the session UUID from SharePreferencesManagers at the moment it is called, so a
 * call sends whatever session the preferences hold then.
 */
package com.garlerel.remoteservice;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseprojectframelibrary.remoteservice.GetArraryBuilder;
import com.garlerel.baseprojectframelibrary.remoteservice.PostFormArrayBuilder;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestFileCallBack;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestUploadCallback;
import com.garlerel.callback.ServerApi;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.env.EnvEnum;
import com.garlerel.env.EnvUtils;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorEmployee;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * @Description 请求
 */
public class RequestHttp {

    private static final String TAG = "RequestHttp";

    /**
     * Public and not final, so any code can reassign it and later readers see the new value; it is
     * held as a String, the same type as the sortType arguments taken by the listing and search
     * methods below.
     */
    public static String SORT_TYPE_File = "-3";
    /**
     * Shares the mutability of the field above: being a non-final public static, its value is
     * whatever was last assigned, not necessarily the literal shown here.
     */
    public static String SORT_TYPE_FOLDER = "4";

    /**
     * 获得请求Url地址,取决于当前环境与配置
     *
     * @return
     */
    public static String getUrl() {
        //如果当前环境是发布版本或JJ环境，那么就采用https
        if (EnvUtils.INSTANCE.getCurrEnv() == EnvEnum.ENV_RELEASE || EnvUtils.INSTANCE.getCurrEnv() == EnvEnum.ENV_JJ) {
            // The environment and the server address are both read on every call, so switching
            // environment or changing the stored address affects the next url built without any
            // reset. For example, in the release or JJ environment with a stored address A, the
            // result is the scheme https, then A, then /guac/api; in every other environment the
            // same address gets plain http.
            return "https://" + SharePreferencesManagers.INSTANCE.getServerAddressValue() + "/guac/api";
        }
        //其他环境采用http
        return "http://" + SharePreferencesManagers.INSTANCE.getServerAddressValue() + "/guac/api";
    }

    /**
     * 根据url与参数拼接完整的URL
     *
     * @param url    URL
     * @param params 参数
     * @return
     */
    public static String getCompleUrl(String url, Map<String, String> params) {
        // Joins the base url and the query pairs in the map's own iteration order, so a
        // LinkedHashMap keeps the order the entries were put in. For example, url u with entries
        // a=1 then b=2 yields u?a=1&b=2.
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        // The question mark is added only when there is at least one entry, so an empty map
        // returns the url unchanged; a null map throws NullPointerException here before anything
        // is appended.
        if (params.size() > 0) {
            buffer.append("?");
        }
        // Counts the entries already written so the separator can be skipped after the last one.
        // With two entries, index becomes 1 after the first and 1 < 2 adds an ampersand; after the
        // second it becomes 2 and nothing is added, so no trailing ampersand appears.
        int index = 0;
        for (Map.Entry<String, String> map : params.entrySet()) {
            buffer.append(map.getKey());
            buffer.append("=");
            // Keys and values are appended exactly as stored; StringBuffer turns a null value into
            // the text null, so an entry a mapped to null produces a=null in the result.
            buffer.append(map.getValue());
            index++;
            if (index < params.size()) {
                buffer.append("&");
            }
        }
        return buffer.toString();
    }

    /**
     * Sends username, password and deviceId in that insertion order and, unlike most methods here,
     * no sessionUuid; the result is whatever RequestConfig.start returns for this url, params and
     * callback.
     */
    public static RequestCall login(String username, String password, String deviceId, RequestStringCallback callback) {

        String url = RequestConfig.buildUrl("/v1.0/login.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("deviceId", deviceId);

        return RequestConfig.start(url, params, callback);
    }

    // 登出
    public static RequestCall logout(String deviceId, RequestStringCallback callback) {

        // The session UUID is read from preferences at this point, so this call has to run while
        // the preference still holds the session being ended; deviceId follows it in the map.
        String url = RequestConfig.buildUrl("/v1.0/logout.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("deviceId", deviceId);

        return RequestConfig.start(url, params, callback);
    }

    // 列出当前人的所有账号的公司
    public static RequestCall inquireCompanyListAccount(RequestStringCallback callback) {

        // Only the session UUID is sent, so the result depends entirely on which session the
        // preferences hold when this is called.
        String url = RequestConfig.buildUrl("/v1.0/inquireCompanyListAccount.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());

        return RequestConfig.start(url, params, callback);
    }

    // 设置最新一次的推送标识
    public static RequestCall updatePushMessageAccount(String messageId, RequestStringCallback callback) {

        // The messageId string is passed through unchanged after the session UUID; no check is
        // made for null or empty values here.
        String url = RequestConfig.buildUrl("/v1.0/updatePushMessageAccount.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("messageId", messageId);

        return RequestConfig.start(url, params, callback);
    }

    // 设置各个应用数据的推送标识
    public static RequestCall updatePushMessageOfPruductAccount(String pluginCode, RequestStringCallback callback) {

        // The endpoint path is fixed regardless of pluginCode; pluginCode is the only per-call
        // value besides the session UUID.
        String url = RequestConfig.buildUrl("/v1.0/updatePushMessageOfProductAccount.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pluginCode", pluginCode);

        return RequestConfig.start(url, params, callback);
    }


    // 退出单位
    public static RequestCall quitCompanyAccount(String tenantId, RequestStringCallback callback) {

        // tenantId is sent as given; the method neither validates it nor changes any local state,
        // so any local cleanup after quitting is up to the callback.
        String url = RequestConfig.buildUrl("/v1.0/quitCompanyAccount.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("tenantId", tenantId);

        return RequestConfig.start(url, params, callback);
    }

    /**
     * 修改密码
     *
     * @param newPassword 新密码
     * @param oldPassword 老密码
     * @param callback    回调
     * @return
     */
    public static RequestCall changePassword(String newPassword, String oldPassword, RequestStringCallback callback) {

        // newPassword is put before oldPassword, and the LinkedHashMap keeps that order when
        // RequestConfig.start reads the map.
        String url = RequestConfig.buildUrl("/v1.0/changePassword.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("newPassword", newPassword);
        params.put("oldPassword", oldPassword);

        return RequestConfig.start(url, params, callback);
    }

    /**
     * 绑定手机号码获取验证码
     *
     * @param mobile 手机号码
     * @return
     */
    public static RequestCall bindMobileSendVerifyCodeAccount(String mobile, RequestStringCallback callback) {

        // Sends the mobile number with the current session; the matching check call below takes
        // the same number together with the verification code.
        String url = RequestConfig.buildUrl("/v1.0/bindMobileSendVerifyCodeAccount.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("mobile", mobile);

        return RequestConfig.start(url, params, callback);
    }

    /**
     * 绑定手机号码验证是否符合规范
     *
     * @return
     */
    public static RequestCall bindMobileCheckVerifyCodeAccount(String verifyCode, String mobile, RequestStringCallback callback) {

        // verifyCode is put before mobile; both strings go through unchanged, so any trimming or
        // format check must happen before this call.
        String url = RequestConfig.buildUrl("/v1.0/bindMobileCheckVerifyCodeAccount.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("verifyCode", verifyCode);
        params.put("mobile", mobile);

        return RequestConfig.start(url, params, callback);
    }

    /**
     * 列出学校详细信息
     *
     * @param schoolId
     * @return
     */
    public static RequestCall inquireSchoolDetailGlobal(String schoolId, RequestStringCallback callback) {
        // schoolId is sent as given; the method uses the /v1.0 global endpoint, while
        // inquireSchoolDetailTenant further down takes no id and relies on the session alone.
        String url = RequestConfig.buildUrl("/v1.0/inquireSchoolDetailGlobal.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("schoolId", schoolId);
        return RequestConfig.start(url, params, callback);
    }


    /**
     * (联系人)获取本单位的全部人员列表
     *
     * @param pageSize  条数
     * @param pageIndex 页码
     * @param callback
     * @return
     */
    public static RequestCall inquireEmployeePositionListTenant(int pageSize, int pageIndex, RequestStringCallback callback) {
        // Both paging ints become decimal strings, for example pageSize 20 and pageIndex 1 go out
        // as "20" and "1"; zero or negative values are passed through unchecked.
        String url = RequestConfig.buildUrl("/v1.0/inquireEmployeePositionListTenant.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (联系人)通过组织id获取本单位的人员列表
     *
     * @param orgId
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @return
     */
    public static RequestCall inquireEmployeePositionListByOrgIdTenant(long orgId, int pageSize, int pageIndex, RequestStringCallback callback) {
        // orgId is a long converted with String.valueOf, so for example 1024 becomes "1024";
        // paging follows the same string conversion as the method above.
        String url = RequestConfig.buildUrl("/v1.0/inquireEmployeePositionListByOrgIdTenant.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("orgId", String.valueOf(orgId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (联系人)通过组织id获取公海的人员列表
     *
     * @param orgId
     * @param tenantId
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @return
     */
    public static RequestCall inquireEmployeePositionListByOrgIdGlobal(long orgId, String tenantId, int pageSize, int pageIndex, RequestStringCallback callback) {
        // Same shape as the tenant-scoped variant above but adds tenantId after orgId and targets
        // the global endpoint.
        String url = RequestConfig.buildUrl("/v1.0/inquireEmployeePositionListByOrgIdGlobal.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("orgId", String.valueOf(orgId));
        params.put("tenantId", tenantId);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (本地联系人)获取同区域的学校列表
     *
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @return
     */
    public static RequestCall inquireSameRegionSchoolListTenant(int pageSize, int pageIndex, RequestStringCallback callback) {
        // Paging values are converted to strings after the session UUID; no default is applied
        // when callers pass zero.
        String url = RequestConfig.buildUrl("/v1.0/inquireSameRegionSchoolListTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (本地联系人)获取当前老板有权限班级列表
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireEmContactsCurrentSchedulingClassListListAccount(RequestStringCallback callback) {

        // The url targets a /v2.0 endpoint whose path differs from this method's name, and paging
        // is fixed at page "1" with size "1000", so only that first page is ever requested here.
        String url = RequestConfig.buildUrl("/v2.0/inquireMobileFamilyContactClassListAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", "1000");
        params.put("pageIndex", "1");
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (家校联系)获取所有班级的亲子信息
     *
     * @param classId
     * @param callback
     * @return
     */
    public static RequestCall inquireEmContactsClassFamilyListTenant(String classId, RequestStringCallback callback) {
        // classId is sent as a string exactly as given, after the session UUID.
        String url = RequestConfig.buildUrl("/v1.0/inquireEmContactsClassFamilyListTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("classId", classId);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (家校联系)获取亲子信息详情
     *
     * @param classId
     * @param callback
     * @return
     */
    public static RequestCall inquireEmContactsClassFamilyDetailTenant(String classId, String familyId, RequestStringCallback callback) {
        // classId comes before familyId in the map; both are passed through without checks.
        String url = RequestConfig.buildUrl("/v1.0/inquireEmContactsClassFamilyDetailTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("classId", classId);
        params.put("familyId", familyId);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (本地联系)获取有电话号码的员工列表
     *
     * @param tenantId
     * @param callback
     * @return
     */
    public static RequestCall inquireEmployeePhoneListGlobal(String tenantId, RequestStringCallback callback) {

        // Paging is fixed at page 1 with size 100000 so a single request asks for the whole list;
        // tenantId is put last, after the paging values.
        String url = RequestConfig.buildUrl("/v1.0/inquireEmployeePhoneListGlobal.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(100000));
        params.put("pageIndex", String.valueOf(1));
        params.put("tenantId", tenantId);
        return RequestConfig.start(url, params, callback);
    }


    /**
     * 文件共享需要的分组
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireAddressListRoleAccount(RequestStringCallback callback) {
        // Sends only the session UUID; the groups listed depend on the account behind that
        // session.
        String url = RequestConfig.buildUrl("/v1.0/inquireAddressListRoleAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());

        return RequestConfig.start(url, params, callback);
    }

    /**
     * 创建文件共享分组
     *
     * @param tenantIds
     * @param organizationNames
     * @param companyNames
     * @param photoIds
     * @param positions
     * @param names
     * @param accountIds
     * @param employeeIds
     * @param callback
     * @return
     */
    public static RequestCall createGroupAccount(List<Long> tenantIds, List<String> organizationNames,
                                                 List<String> companyNames, List<String> photoIds,
                                                 List<String> positions, List<String> names,
                                                 List<Long> accountIds, List<Long> employeeIds,
                                                 String groupName, RequestStringCallback callback) {
        // Lists cannot go through the flat map used by RequestConfig.start, so this request is
        // built with PostFormArrayBuilder and executed here. Each list adds one entry per element
        // under its own repeated key, in list order. Nothing checks that the eight lists have
        // equal length, so position i of each list lines up only if the caller keeps them aligned;
        // a null list throws NullPointerException in its loop.
        String url = RequestConfig.buildUrl("/v1.0/createGroupAccount.json");

        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);

        postFormArrayBuilder.addArrayParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        postFormArrayBuilder.addArrayParams("groupName", groupName);

        for (Long id : tenantIds) {
            // String.valueOf turns each Long into its decimal text; a null element becomes the
            // text null rather than failing.
            postFormArrayBuilder.addArrayParams("tenantIdList", String.valueOf(id));
        }

        for (String organizationName : organizationNames) {
            postFormArrayBuilder.addArrayParams("organizationNameList", String.valueOf(organizationName));
        }

        for (String companyName : companyNames) {
            postFormArrayBuilder.addArrayParams("companyNameList", String.valueOf(companyName));
        }

        for (String photoId : photoIds) {
            postFormArrayBuilder.addArrayParams("photoIdList", String.valueOf(photoId));
        }

        for (String position : positions) {
            postFormArrayBuilder.addArrayParams("positionList", String.valueOf(position));
        }

        for (String name : names) {
            postFormArrayBuilder.addArrayParams("nameList", String.valueOf(name));
        }

        for (Long accountId : accountIds) {
            // Account ids are added under the key accoutIdList exactly as spelled here, one entry
            // per element.
            postFormArrayBuilder.addArrayParams("accoutIdList", String.valueOf(accountId));
        }

        for (Long employeeId : employeeIds) {
            postFormArrayBuilder.addArrayParams("employeeIdList", String.valueOf(employeeId));
        }


        // execute is called before the call is returned, so the request is already started when
        // the caller receives the RequestCall.
        RequestCall requestCall = postFormArrayBuilder.build();
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * @param keyword
     * @param pageIndex
     * @param pageSize
     * @param callback
     * @return
     */
    public static RequestCall inquireAllEmployeeOfCountyListAccount(String keyword, int pageIndex, int pageSize, RequestStringCallback callback) {
        // keyword is put even when null, since a LinkedHashMap accepts null values; how
        // RequestConfig.start handles such an entry is decided there, not here. Note the argument
        // order is keyword, pageIndex, pageSize while the map stores pageSize before pageIndex.
        String url = RequestConfig.buildUrl("/v1.0/inquireAllEmployeeOfCountyListAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("keyword", keyword);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (本地联系人)查询本单位人员树
     *
     * @param callback
     * @return
     */

    public static RequestCall inquireOwnOrganizationTreeByKeywordTenant(String keyword, int pageIndex, int pageSize, RequestStringCallback callback) {

        // Same parameter set and ordering as the county-wide search above, but against the tenant
        // organization tree endpoint; a null keyword is likewise stored as a null map value.
        String url = RequestConfig.buildUrl("/v1.0/inquireOwnOrganizationTreeByKeywordTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("keyword", keyword);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 查询当前人概略组织树
     *
     * @param parentId 父id
     * @param callback
     * @return
     */
    public static RequestCall inquireChargeOrganizationTreeTenant(String parentId, RequestStringCallback callback) {
        // parentId is passed as a string and is the only value that changes which level of the
        // tree is returned.
        String url = RequestConfig.buildUrl("/v1.0/inquireChargeOrganizationTreeTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("parentId", parentId);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (联系人)查询本人有权限的一级组织下的组织树列表
     *
     * @param parentId
     * @param callback
     * @return
     */
    public static RequestCall inquireUnderChargeOrganizationTreeTenant(String parentId, RequestStringCallback callback) {

        // Differs from the method above only in the endpoint; both send sessionUuid and parentId
        // in the same order.
        String url = RequestConfig.buildUrl("/v1.0/inquireUnderChargeOrganizationTreeTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("parentId", parentId);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 查询本单位人员树
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireOrganizationTreeByTenantIdTenant(String parentId, RequestStringCallback callback) {

        // Uses the same two parameters as the charge-tree calls above against a third endpoint.
        String url = RequestConfig.buildUrl("/v1.0/inquireOrganizationTreeByTenantIdTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("parentId", parentId);
        return RequestConfig.start(url, params, callback);
    }


    /**
     * 查询机构列表
     *
     * @param callback 回调
     * @return
     */
    public static RequestCall inquireOrganizationList(RequestStringCallback callback) {

        // Sends only the session UUID, so the organizations listed are those of the session's
        // account.
        String url = RequestConfig.buildUrl("/v1.0/inquireOrganizationList.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (联系人)查询某个单位的全部组织机构
     *
     * @param tenantId
     * @param callback
     * @return
     */
    public static RequestCall inquireOrganizationListGlobal(String tenantId, RequestStringCallback callback) {
        // tenantId selects which unit's organizations are listed; it is sent as given.
        String url = RequestConfig.buildUrl("/v1.0/inquireOrganizationListGlobal.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("tenantId", tenantId);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 列出本人所有群组信息
     *
     * @param type     群组类型（未作为请求参数发送）
     * @param callback 回调
     * @return
     */
    public static RequestCall inquireMineGroupTreeListAccount(int type, RequestStringCallback callback) {
        // Only the session UUID reaches the request, as the existing parameter note says.
        String url = RequestConfig.buildUrl("/v1.0/inquireMineGroupTreeListAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 查询本单位内可查看的单位通讯录
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireOwnOrganizationTreeTenant(RequestStringCallback callback) {
        // Same single-parameter shape as the other session-only queries, using a map named map
        // instead of params.
        String url = RequestConfig.buildUrl("/v1.0/inquireOwnOrganizationTreeTenant.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, map, callback);
    }

    /**
     * (广场接口)根据管理范围获取地域树，返回树的二层，即省/直辖市、市/区
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireZoneOrganizationTreeForAppTenant(RequestStringCallback callback) {

        // Sends only the session UUID; the depth of the returned tree is fixed by the server
        // endpoint, not by any argument here.
        String url = RequestConfig.buildUrl("/v1.0/inquireZoneOrganizationTreeForAppTenant.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, map, callback);
    }

    /**
     * (广场接口)查询当前人归属的下级单位列表，仅返回二级代理商
     *
     * @param directly 1-是  0-否
     * @param keyword
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @return
     */
    public static RequestCall inquireSubordinateUnitListTenant(int directly, String keyword, int pageSize, int pageIndex, RequestStringCallback callback) {
        // Here the session UUID is put last rather than first, and LinkedHashMap keeps that order.
        // keyword is left out entirely when null, so for example directly 1, keyword null,
        // pageSize 10, pageIndex 2 sends directly=1, pageIndex=2, pageSize=10 and sessionUuid.
        String url = RequestConfig.buildUrl("/v1.0/inquireSubordinateUnitListTenant.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("directly", String.valueOf(directly));
        if (keyword != null) {
            map.put("keyword", keyword);
        }
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, map, callback);
    }

    /**
     * (广场接口)查询当前人直属上级列表(地域上级)，仅返回二级代理商
     *
     * @param directly 1-是  0-否
     * @param keyword
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @return
     */
    public static RequestCall inquireSuperiorUnitListTenant(int directly, String keyword, int pageSize, int pageIndex, RequestStringCallback callback) {
        // Mirrors the subordinate query above: same keys, same null handling for keyword and same
        // ordering, only the endpoint differs.
        String url = RequestConfig.buildUrl("/v1.0/inquireSuperiorUnitListTenant.json");
        Map<String, String> map = new LinkedHashMap<>();

        map.put("directly", String.valueOf(directly));
        if (keyword != null) {
            map.put("keyword", keyword);
        }
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, map, callback);
    }


    /**
     * 列出启动页图片和系统调用方式
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireSplashPictureActionGlobal(RequestStringCallback callback) {
        // Uses the /v1.1 version of the endpoint rather than /v1.0, with only the session UUID
        // sent.
        String url = RequestConfig.buildUrl("/v1.1/inquireSplashPictureActionGlobal.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, map, callback);
    }


    /**
     * 查看员工详情包含课程信息
     *
     * @return
     */
    public static RequestCall inquireEmployeeDetail(String id, RequestStringCallback callback) {

        // The id argument is sent under the key employeeId, and the endpoint path includes course
        // scheduling data although the method name does not.
        String url = RequestConfig.buildUrl("/v1.0/inquireEmployeeDetailWithCourseScheduleTenant.json");

        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        map.put("employeeId", id);

        return RequestConfig.start(url, map, callback);
    }

    /**
     * 查看员工详情
     *
     * @return
     */
    public static RequestCall inquireEmployeeDetailGlobal(String employeeId, String tenantId, RequestStringCallback callback) {

        // employeeId and tenantId are sent in that order after the session UUID.
        String url = RequestConfig.buildUrl("/v1.0/inquireEmployeeDetailGlobal.json");

        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        map.put("employeeId", employeeId);
        map.put("tenantId", tenantId);

        return RequestConfig.start(url, map, callback);
    }

    /**
     * 上传员工头像
     *
     * @param file
     * @return
     */
    public static RequestCall uploadEmployeeHead(String uuid, File file, RequestUploadCallback callback) {
        // No url or parameter map is built here; the uuid, file and upload callback are handed
        // straight to RequestConfig.startUpload, which decides the target and encoding.
        return RequestConfig.startUpload(uuid, file, callback);
    }

    /**
     * 更新用户头像信息
     *
     * @param photoUuid 图片ID
     * @return
     */
    public static RequestCall updateEmployee(String photoUuid, RequestStringCallback callback) {
        // photoUuid is expected to be the id of an already uploaded image, as produced by an
        // upload such as uploadEmployeeHead; this call only sends the id.
        String url = RequestConfig.buildUrl("/v1.0/updateEmployeeLogoAccount.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        map.put("photoUuid", photoUuid);
        return RequestConfig.start(url, map, callback);
    }

    /**
     * 下载文件
     *
     * @param fileUUid 文件的uuid
     * @return
     */
    public static RequestCall startDownload(String fileUUid, RequestFileCallBack back) {
        // The file uuid is turned into a full address by RequestConfig.buildDownloadUrl first,
        // then that address and the file callback go to RequestConfig.startDownload.
        return RequestConfig.startDownload(RequestConfig.buildDownloadUrl(fileUUid), back);
    }

    /**
     * 通过AccountId列出当前人操作的当前挂机构员工详情
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireCurrentEmployeeDetailByAccountIdTenant(RequestStringCallback callback) {
        // Sends only the session UUID; which employee record is returned depends on the unit
        // currently selected for that session.
        String url = RequestConfig.buildUrl("/v1.0/inquireCurrentEmployeeDetailByAccountIdTenant.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, map, callback);
    }

    /**
     * 根据当前用户选择登陆的tenantAccountId(O的ID)来取得对应TenantID,从而选取个人信息
     *
     * @param tenantAccountId
     * @param callback
     * @return
     */

    public static RequestCall selectTenant(final String tenantAccountId, RequestStringCallback callback) {

        // tenantAccountId is sent after the session UUID; switching the local state to the chosen
        // unit, if needed, is left to the callback.
        String url = RequestConfig.buildUrl("/v1.0/selectTenant.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        map.put("tenantAccountId", tenantAccountId);
        return RequestConfig.start(url, map, callback);
    }


    /**
     * 客户端手机令牌信息备案
     *
     * @param callback
     * @return
     */

    public static RequestCall updateAccountPushToken(final String deviceId, final String platformCode, final String deviceInfo, final int channel, RequestStringCallback callback) {

        // deviceId, platformCode and deviceInfo are sent unchanged in that order; only channel is
        // remapped before sending.
        String url = RequestConfig.buildUrl("/v1.0/updateAccountPushToken.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        map.put("deviceId", deviceId);
        map.put("platformCode", platformCode);
        map.put("deviceInfo", deviceInfo);
        // 渠道2按1上报
        map.put("channel", String.valueOf(channel == 2 ? 1 : channel));
        return RequestConfig.start(url, map, callback);
    }

    /**
     * 移动端获取头条
     *
     * @param callback
     * @return
     */

    public static RequestCall inquireArticleListForMobile(int pageSize, RequestStringCallback callback) {
        // pageIndex is fixed at 1, so only the first pageSize items are ever requested; forumCode
        // is read from RequestConfig.forumId at call time.
        String url = RequestConfig.buildUrl("/v1.0/inquireArticleListForMobile.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageIndex", String.valueOf(1));
        map.put("forumCode", RequestConfig.forumId);
        return RequestConfig.start(url, map, callback);
    }


    /**
     * 获取产品列表
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireClassifiedPluginListForTeacherAccount(RequestStringCallback callback) {
        // The url and parameters come from the two private helpers below, so changing the endpoint
        // or the parameters means editing those helpers.
        return RequestConfig.start(getProductUsableListUrl(), getProductUsableParas(), callback);
    }

    private static String getProductUsableListUrl() {
        // Builds the /v2.0 endpoint url through RequestConfig.buildUrl on each call.
        return RequestConfig.buildUrl("/v2.0/inquireClassifiedPluginListForTeacherAccount.json");
    }

    private static Map<String, String> getProductUsableParas() {
        // Returns a new map on every call holding only the session UUID read at that moment.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return map;
    }

    /**
     * 列出可用产品账号列表
     *
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @return
     */
    public static RequestCall inquireProductUnActivedAccount(int pageSize, int pageIndex, RequestStringCallback callback) {
        // Uses the /v1.1 endpoint; paging ints become decimal strings after the session UUID.
        String url = RequestConfig.buildUrl("/v1.1/inquireProductUnActivedAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 列出当前登陆者的所有可用产品
     *
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @return
     */
    public static RequestCall inquireProductActivedAccount(int pageSize, int pageIndex, RequestStringCallback callback) {
        // Same parameters and version as the method above, against the activated-products
        // endpoint.
        String url = RequestConfig.buildUrl("/v1.1/inquireProductActivedAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 请求Post String类型参数
     *
     * @return
     */
    public static RequestCall h5Request(String url, HashMap<String, String> headerMap, String reqContent, StringCallback callback) {
        // The url is used as given, not passed through buildUrl, so callers supply the full
        // address; an empty LinkedHashMap is passed as the form parameters while the headers and
        // the string body go through unchanged.
        return RequestConfig.startPostString(url, headerMap, new LinkedHashMap<String, String>(), reqContent, callback);
    }

    /**
     * 下载文件
     *
     * @param url 下载地址
     * @return
     */
    public static RequestCall h5StartDownload(String url, RequestFileCallBack back) {
        // The url is used as given, unlike startDownload above, which builds the address from a
        // file uuid.
        return RequestConfig.startDownload(url, back);
    }

    /**
     * 下载文件
     *
     * @param url 下载地址
     * @return
     */
    public static okhttp3.Response h5StartDownload(String url) {
        // Returns an okhttp3 Response rather than a RequestCall, so the result is available when
        // this method returns and the caller owns that response.
        return RequestConfig.startDownload(url);
    }

    /**
     * 列出消息列表
     *
     * @param read      已读与未读标记
     * @param pageIndex 第几页
     * @param pageSize  每页条数
     * @param callback
     * @return
     */
    public static RequestCall inquirePushMessageListAccount(int read, int pageIndex, int pageSize, RequestStringCallback callback) {
        // read is converted to a string and put last, after the paging values.
        String url = RequestConfig.buildUrl("/v1.0/inquirePushMessageListAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("read", String.valueOf(read));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * (推送)列出指定应用的推送消息
     *
     * @param pluginCode 应用pluginCode
     * @param pageIndex  第几页
     * @param pageSize   每页条数
     * @param callback
     * @return
     */
    public static RequestCall inquirePushMessageListOfPluginCodeAccount(String pluginCode, int pageIndex, int pageSize, RequestStringCallback callback) {
        // read is fixed at 0 for this endpoint, unlike inquirePushMessageListAccount where the
        // caller chooses it; pluginCode is put before that fixed value.
        String url = RequestConfig.buildUrl("/v1.0/inquirePushMessageListOfPluginCodeAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pluginCode", pluginCode);
        params.put("read", String.valueOf(0));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 更新消息的设备接收状态
     *
     * @param messageIds 消息标识的集合
     * @param callback
     * @return
     */
    public static RequestCall updateMessageDeviceReceiveStateAccount(List<Long> messageIds, RequestStringCallback callback) {
        // The message ids are repeated under messageIdList, one entry per element, in list order;
        // an empty list sends only the session UUID.
        String url = RequestConfig.buildUrl("/v1.0/updateMessageDeviceReceiveStateAccount.json");

        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);

        postFormArrayBuilder.addArrayParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        for (Long id : messageIds) {
            postFormArrayBuilder.addArrayParams("messageIdList", String.valueOf(id));
        }

        RequestCall requestCall = postFormArrayBuilder.build();
        requestCall.execute(callback);
        return requestCall;

    }

    /**
     * 更新推送消息的设备接收状态
     *
     * @param messageIds    消息ID集合
     * @param messageUuids  消息UUID集合
     * @param deviceTokens  设备号标识集合
     * @param channels      设备类型集合
     * @param callback
     * @return
     */
    public static RequestCall updatePushMessageDeviceReceiveStateAccount(List<Long> messageIds, List<String> messageUuids, List<String> deviceTokens, List<Integer> channels, RequestStringCallback callback) {
        // The four lists are added in separate loops under their own keys, so nothing ties element
        // i of one list to element i of another except the caller keeping them aligned; a null
        // list throws NullPointerException in its loop.
        String url = RequestConfig.buildUrl("/v1.0/updatePushMessageDeviceReceiveStateAccount.json");

        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);

        postFormArrayBuilder.addArrayParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        for (Long id : messageIds) {
            postFormArrayBuilder.addArrayParams("messageIdList", String.valueOf(id));
        }
        for (String uuid : messageUuids) {
            postFormArrayBuilder.addArrayParams("messageUuidList", String.valueOf(uuid));
        }
        for (String deviceToken : deviceTokens) {
            // Device tokens are added as given, without String.valueOf, so they must already be
            // strings.
            postFormArrayBuilder.addArrayParams("deviceTokenList", deviceToken);
        }
        for (Integer channel : channels) {
            postFormArrayBuilder.addArrayParams("channelList", String.valueOf(channel));
        }

        RequestCall requestCall = postFormArrayBuilder.build();
        requestCall.execute(callback);
        return requestCall;

    }

    /**
     * 根据类型列出当前人的所有网盘
     *
     * @param panTypes  网盘类型集合
     * @param callback
     * @return
     */
    public static RequestCall inquireMyPanListTenant(List<Integer> panTypes, RequestStringCallback callback) {
        // GET request built with GetArraryBuilder against the disk server url; each pan type
        // becomes a repeated panTypes entry, and the session UUID is added after them. The loop
        // unboxes each Integer to int, so a null element throws NullPointerException.
        GetArraryBuilder getArraryBuilder = new GetArraryBuilder();
        String url = RequestConfig.buildUrlServerApp("/v2.0/inquireMyPanListTenant.json", "disk");
        getArraryBuilder.url(url);
        for (int id : panTypes) {
            getArraryBuilder.addParams("panTypes", String.valueOf(id));
        }
        getArraryBuilder.addParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        // As with the POST builders, the call is executed before being returned, so the request is
        // already started.
        RequestCall requestCall = getArraryBuilder.build();
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * 创建个人网盘
     *
     * @return
     */
    public static RequestCall createPersonalPanTenant(RequestStringCallback callback) {
        // Sends only the session UUID to the disk server endpoint; no pan name or type is supplied
        // for the personal pan.
        String url = RequestConfig.buildUrlServerApp("/v2.0/createPersonalPanTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 老板创建校园网盘或班级网盘
     *
     * @param panType  网盘类型
     * @param callback
     * @return
     */
    public static RequestCall createSchoolPanTenant(int panType, String panName, RequestStringCallback callback) {
        // panType becomes a decimal string and panName is sent as given after it.
        String url = RequestConfig.buildUrlServerApp("/v2.0/createSchoolPanTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("panType", String.valueOf(panType));
        params.put("panName", panName);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 列出网盘中文件列表
     *
     * @param fileType   类型：仅1或2时作为参数发送，其他值既全部
     * @param sortType   排序类型
     * @param panId      网盘ID
     * @param parentId   上级文件夹ID
     * @param pageSize   当前页条数
     * @param pageIndex  当前页索引
     * @param keyword    关键字筛选(可为空)
     * @param callback
     * @return
     */
    public static RequestCall inquireFileListByPanTenant(int fileType, String sortType, long panId, long parentId, int pageSize, int pageIndex, String keyword, RequestStringCallback callback) {
        // keyword is omitted when null, and fileType is sent only when it is 1 or 2, so for
        // example fileType 0 sends no fileType key at all while fileType 2 sends "2". panId and
        // parentId are longs converted to decimal strings.
        String url = RequestConfig.buildUrlServerApp("/v2.0/inquireFileListByPanTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("sortType", sortType);
        params.put("panId", String.valueOf(panId));
        params.put("parentId", String.valueOf(parentId));
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        // Any value other than 1 or 2 leaves the key out, which is how a request for every file
        // type is expressed here.
        if (fileType == 1 || fileType == 2) {
            params.put("fileType", String.valueOf(fileType));
        }
        return RequestConfig.start(url, params, callback);
    }


    /**
     * 查询分类管理网盘
     *
     * @param readOnly  只读属性
     * @param isTypeOne 为4时classifyType传1，否则传2
     * @param sortType  排序
     * @param pageSize  每页条数
     * @param pageIndex 当前页
     * @param callback
     * @return
     */
    public static RequestCall inquireManageClassifyTenant(int readOnly, int isTypeOne, String sortType, int pageSize, int pageIndex, RequestStringCallback callback) {
        // readOnly is sent as its decimal string; pageIndex is put last, after classifyType.
        String url = RequestConfig.buildUrlServerApp("/v2.0/inquireManageClassifyTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("sortType", sortType);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("readOnly", String.valueOf(readOnly));
        // Only the exact value 4 maps to classifyType "1"; every other value, for example 3 or 0,
        // maps to "2".
        if (isTypeOne == 4) {
            params.put("classifyType", "1");
        } else {
            params.put("classifyType", "2");
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 通过文件ID列出文件UUID
     *
     * @param fileId
     * @param callback
     * @return
     */
    public static RequestCall inquireFileFileUUID(long fileId, int type, RequestStringCallback callback) {
        // fileId and type are both numbers converted to strings; type is passed through without
        // any check of its range.
        String url = RequestConfig.buildUrlServerApp("/v2.0/inquireFileFileUUIDTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("fileId", String.valueOf(fileId));
        params.put("type", String.valueOf(type));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 创建文件夹
     *
     * @param panId        网盘ID
     * @param parentFileId 父级文件ID
     * @param name         文件夹名称
     * @param callback
     * @return
     */
    public static RequestCall createFolderTenant(long panId, long parentFileId, String name, RequestStringCallback callback) {
        // parentFileId and panId are longs converted to decimal strings; name is sent as given.
        String url = RequestConfig.buildUrlServerApp("/v2.0/createFolderTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("panId", String.valueOf(panId));
        params.put("parentFileId", String.valueOf(parentFileId));
        params.put("name", name);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 重命名文件夹
     *
     * @param fileId
     * @param fileName
     * @param callback
     * @return
     */
    public static RequestCall renameFileTenant(long fileId, String fileName, RequestStringCallback callback) {
        // fileId is converted from long to string and fileName is sent unchanged, so any extension
        // handling is up to the caller.
        String url = RequestConfig.buildUrlServerApp("/v2.0/renameFileTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("fileId", String.valueOf(fileId));
        params.put("fileName", fileName);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 移除文件或者文件夹
     *
     * @param fileId
     * @param callback
     * @return
     */
    public static RequestCall removeFileTenant(long fileId, RequestStringCallback callback) {
        // A single fileId is sent; there is no list variant of removal here.
        String url = RequestConfig.buildUrlServerApp("/v2.0/removeFileTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("fileId", String.valueOf(fileId));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 保存文件
     *
     * @param parentFileId 父级文件ID
     * @param panId        网盘ID
     * @param fileName     文件名称
     * @param fileSize     文件大小
     * @param fileUuid     文件UUID
     * @return
     */
    public static Response createFileTenant(long parentFileId, long panId, String fileName, long fileSize, String fileUuid) {
        // Uses the two-argument RequestConfig.start overload, which takes no callback and returns
        // a Response, so the result is available on return rather than through a callback. The
        // parent file id is sent under the key parnentFileId as spelled here.
        String url = RequestConfig.buildUrlServerApp("/v2.0/createFileTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("parnentFileId", String.valueOf(parentFileId));
        params.put("panId", String.valueOf(panId));
        params.put("fileName", fileName);
        params.put("fileSize", String.valueOf(fileSize));
        params.put("fileUuid", fileUuid);
        return RequestConfig.start(url, params);
    }

    /**
     * 更新老板的校园盘网盘信息
     *
     * @return
     */
    public static RequestCall updateGradeAndCourseFloderTenant(RequestStringCallback callback) {
        // Sends only the session UUID to the disk server endpoint.
        String url = RequestConfig.buildUrlServerApp("/v2.0/updateGradeAndCourseFloderTenant.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 列出网盘最热推荐列表
     *
     * @param pageSize  每页条数
     * @param pageIndex 当前页索引
     * @param callback
     * @return
     */
    public static RequestCall inquirePopularRecommendationList(long pageSize, long pageIndex, RequestStringCallback callback) {
        // pageSize and pageIndex are longs here rather than ints, converted with String.valueOf.
        String url = RequestConfig.buildUrlServerApp("/v2.0/inquirePopularRecommendationList.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 列出网盘最新推荐列表
     *
     * @param pageSize  每页条数
     * @param pageIndex 当前页索引
     * @param callback
     * @return
     */
    public static RequestCall inquireLatestRecommendationList(long pageSize, long pageIndex, RequestStringCallback callback) {
        // The endpoint used is inquireNewsList, whose path differs from this method's name;
        // parameters match the popular-recommendation call above.
        String url = RequestConfig.buildUrlServerApp("/v2.0/inquireNewsList.json", "disk");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }


    /**
     * 获得单位下所有年级
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireGradeListTenant(RequestStringCallback callback) {

        // Sends only the session UUID; the grades listed are those of the unit behind the session.
        String url = RequestConfig.buildUrl("/v1.0/inquireGradeListTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 根据年级获班级
     *
     * @param grade
     * @param callback
     * @return
     */
    public static RequestCall inquireClassesListByGrade(String grade, RequestStringCallback callback) {
        // grade is sent as a string exactly as given, typically a value taken from the grade list
        // above.
        String url = RequestConfig.buildUrl("/v1.0/inquireClassesListByGrade.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("grade", grade);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 创建电子贺卡回信
     *
     * @param backContent  回信内容
     * @param blessingId   贺卡Id
     * @param blessingUuid 贺卡UUid
     * @param callback
     * @return
     */
    public static RequestCall createGratitudeBackAccount(String backContent, String blessingId, String blessingUuid, RequestStringCallback callback) {
        // blessingId is sent under blessingHistoryId and blessingUuid under blessingHistoryUuid,
        // so the argument names differ from the keys the server receives.
        String url = RequestConfig.buildUrl("/v1.0/createGratitudeBackAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("backContent", backContent);
        params.put("blessingHistoryId", blessingId);
        params.put("blessingHistoryUuid", blessingUuid);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 声音祝福贺卡列表
     *
     * @param pageSize  每页个数
     * @param pageIndex 当前页
     * @param callback
     * @return
     */
    public static RequestCall inquireVoiceBlessListTenant(long pageSize, long pageIndex, RequestStringCallback callback) {
        // Paging longs become decimal strings after the session UUID.
        String url = RequestConfig.buildUrl("/v1.0/inquireVoiceBlessListTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 创建声音祝福贺卡
     *
     * @param format    格式
     * @param voiceUuid 录音UUID
     * @param name      名称
     * @param callback
     * @return
     */
    public static RequestCall createVoiceBlessListTenant(String format, String voiceUuid, String name, RequestStringCallback callback) {
        // name, voiceUuid and format are put in that order even though the method takes format
        // first.
        String url = RequestConfig.buildUrl("/v1.0/createVoiceBlessTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("name", name);
        params.put("voiceUuid", voiceUuid);
        params.put("format",format);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 修改声音祝福贺卡
     *
     * @param voiceBlessId 录音ID
     * @param name         名称
     * @param callback
     * @return
     */
    public static RequestCall updateVoiceBlessListTenant(long voiceBlessId, String name, RequestStringCallback callback) {
        // voiceBlessId is a long converted to a string and put after name.
        String url = RequestConfig.buildUrl("/v1.0/updateVoiceBlessTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("name", name);
        params.put("voiceBlessId", String.valueOf(voiceBlessId));
        return RequestConfig.start(url, params, callback);
    }


    /**
     * 删除声音祝福贺卡
     *
     * @param voiceBlessId 声音祝福贺卡ID
     * @param callback
     * @return
     */
    public static RequestCall deleteVoiceBlessTenant(long voiceBlessId, RequestStringCallback callback) {
        // A single voiceBlessId is sent, converted from long to its decimal string.
        String url = RequestConfig.buildUrl("/v1.0/deleteVoiceBlessTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("voiceBlessId", String.valueOf(voiceBlessId));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 匿名列出基础节庆日的详情
     *
     * @param blessingHistoryUuid 基础节庆日祝福贺卡历史UUID
     * @param callback
     * @return
     */
    public static RequestCall inquireBlessingHistoryAnony(String blessingHistoryUuid, RequestStringCallback callback) {
        // Sends blessingHistoryUuid together with the session UUID, even though the endpoint name
        // marks it as anonymous.
        String url = RequestConfig.buildUrl("/v1.0/inquireBlessingHistoryAnony.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("blessingHistoryUuid", blessingHistoryUuid);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 列出操作码
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireOperationCodeListAccount(RequestStringCallback callback) {
        // Sends only the session UUID to the /v1.0 operation-code list.
        String url = RequestConfig.buildUrl("/v1.0/inquireOperationCodeListAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 按日期查询排班
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireArrangeCycleDayActionTentant(String queryTime, RequestStringCallback callback) {
        // The queryTime argument goes out under the key queryDay; its format is passed through
        // unchanged.
        String url = RequestConfig.buildUrl("/v1.0/inquireArrangeCycleDayActionTentant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("queryDay", queryTime);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 校验wifi
     *
     * @param callback
     * @return
     */
    public static RequestCall punchCardWifiActionTenantForApp(String panId, String wifiName, RequestStringCallback callback) {
        String url = RequestConfig.buildUrl("/v1.0/punchCardWifiActionTenantForApp.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("wifiName", wifiName);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 更新常用应用列表
     *
     * @param appKeyList 应用标识集合
     * @param sortCode   应用排序集合
     * @param callback
     * @return
     */
    public static RequestCall updateCommonAppGlobal(List<String> appKeyList, List<String> sortCode, RequestStringCallback callback) {
        // Lists are sent with PostFormArrayBuilder, with targetType and appType fixed on every
        // call before the lists. appKeyList and sortCode are added in separate loops, so the sort
        // code for key i is the element at index i only if the caller keeps both lists aligned.
        String url = RequestConfig.buildUrl("/v2.0/updateCommonAppGlobal.json");
        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        postFormArrayBuilder.addArrayParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        postFormArrayBuilder.addArrayParams("targetType", "1");
        postFormArrayBuilder.addArrayParams("appType", "2");
        //遍历应用标识集合
        for (String key : appKeyList) {
            postFormArrayBuilder.addArrayParams("appKeyList", key);
        }
        //遍历应用排序集合
        for (String sort : sortCode) {
            postFormArrayBuilder.addArrayParams("sortCodeList", sort);
        }
        RequestCall requestCall = postFormArrayBuilder.build();
        requestCall.execute(callback);
        return requestCall;

    }

    /**
     * 列出当前人员的代办事项数目
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireTodoCenterItemCountListAccount(RequestStringCallback callback) {
        String url = RequestConfig.buildUrl("/v1.0/inquireTodoCenterItemCountListAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("platform", "2");//1是pc,2是移动端
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 查询当前老板应用是否更新到接口
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireTodoCenterAppStatusAccount(RequestStringCallback callback) {
        String url = RequestConfig.buildUrl("/v1.0/inquireTodoCenterAppStatusAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("platform", "2");//1是pc,2是移动端
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 移动端列出当前人员的代办列表的全部项目
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireTodoCenterItemListAccount(RequestStringCallback callback) {
        // Paging is fixed at page "1" with size Integer.MAX_VALUE, which is sent as 2147483647, so
        // one request asks for every item.
        String url = RequestConfig.buildUrl("/v2.0/inquireTodoCenterItemListAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("platform", "2");//1是pc,2是移动端
        params.put("pageIndex", "1");
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 更新老板个人信息
     *
     * @param k        k值   id值
     * @param v        value值
     * @param employee 更改的相关属性
     * @param callback
     * @return
     */
    public static RequestCall updateTeacherInfoTenant(String k, String v, Employee employee, RequestStringCallback callback) {
        // The fixed fields come from the Employee object; employee must not be null, since its
        // getters are called directly. The extra pair k and v is put last, so if k equals one of
        // the earlier keys, such as name, its value replaces that entry while the key keeps its
        // earlier position in the map.
        String url = RequestConfig.buildUrl("/v1.0/updateTeacherInfoTenant.json");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        map.put("gender", String.valueOf(employee.getGender()));
        map.put("name", employee.getName());
        map.put("employeeId", String.valueOf(employee.getEmployeeId()));
        map.put(k, v);
        return RequestConfig.start(url, map, callback);
    }


    /**
     * 根据时间查询当前人是否下班
     *
     * @param callback
     * @return
     */
    public static RequestCall isPunchOffForAppAccount(String date, RequestStringCallback callback) {
        // date is sent under queryDate exactly as given; no formatting is applied here.
        String url = RequestConfig.buildUrl("/v1.0/isPunchOffForAppAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("queryDate", date);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 查看课表信息
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireMobileScheduleCourseAccount(String date, RequestStringCallback callback) {
        // date is sent under searchDate as given, after the session UUID.
        String url = RequestConfig.buildUrl("/v2.0/inquireMobileScheduleCourseAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("searchDate", date);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 查询指定年级和班级集合
     *
     * @param gradeEnums 远程返回的gradeEnum集合字段
     * @param classIds   远程返回的classId集合字段
     * @param callback
     * @return
     */
    public static RequestCall inquireClassListForSelectorTenant(List<String> gradeEnums, List<String> classIds, RequestStringCallback callback) {
        // Each grade is added under the repeated key gradeEnum and each class id under classId;
        // the two loops are independent, so either list may be empty.
        String url = RequestConfig.buildUrl("/v2.0/inquireClassListForSelectorTenant.json");
        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        postFormArrayBuilder.addArrayParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        for (String name : gradeEnums) {//年级字段名称
            postFormArrayBuilder.addArrayParams("gradeEnum", String.valueOf(name));//传递年级
        }
        for (String id : classIds) {//班级ID
            postFormArrayBuilder.addArrayParams("classId", String.valueOf(id));
        }
        RequestCall requestCall = postFormArrayBuilder.build();
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * 列出班级包含亲属的信息
     *
     * @param classIds
     * @param callback
     * @return
     */
    public static RequestCall inquireClassParentListForSelectorTenant(List<String> classIds, RequestStringCallback callback) {
        // Each class id becomes one repeated classId entry; an empty list sends only the session
        // UUID, and a null list throws NullPointerException in the loop.
        String url = RequestConfig.buildUrl("/v2.0/inquireClassParentListForSelectorTenant.json");
        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        postFormArrayBuilder.addArrayParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        for (String id : classIds) {//班级ID
            postFormArrayBuilder.addArrayParams("classId", (id));
        }

        RequestCall requestCall = postFormArrayBuilder.build();
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * 列出班级包含亲属的信息
     *
     * @param classIds
     * @param callback
     * @return
     */
    public static RequestCall inquireClassParentListForSelectorTenant(String classIds, RequestStringCallback callback) {
        // This overload sends the given string as a single classId value, so whatever the string
        // holds reaches the server as one entry rather than being split.
        String url = RequestConfig.buildUrl("/v2.0/inquireClassParentListForSelectorTenant.json");
        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        postFormArrayBuilder.addArrayParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        postFormArrayBuilder.addArrayParams("classId", classIds);
        RequestCall requestCall = postFormArrayBuilder.build();
        requestCall.execute(callback);
        return requestCall;
    }


    /**
     * 列出班级学生的信息
     *
     * @param classId
     * @param callback
     * @return
     */
    public static RequestCall inquireStudentListByClassTenant(String classId, RequestStringCallback callback) {
        // Paging is fixed at page "1" with size Integer.MAX_VALUE so the whole class is requested
        // at once.
        String url = RequestConfig.buildUrl("/v1.0/inquireStudentListByClassTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("classId", classId);
        params.put("pageIndex", "1");
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 列出当前人员的所属的跟第一顺位挂钩的班级信息
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireClassListByCurrentUserAccount(RequestStringCallback callback) {
        // Uses the same fixed paging as the student list above: one page of size
        // Integer.MAX_VALUE.
        String url = RequestConfig.buildUrl("/v2.0/inquireClassListByCurrentUserAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageIndex", "1");
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        return RequestConfig.start(url, params, callback);
    }


    /**
     * 复制文件
     *
     * @param panId              目标网盘ID
     * @param targetFolderFileId 目标文件夹ID
     * @param fileIds            需要复制的文件
     * @param callback
     * @return
     */

    public static RequestCall inquireCopyFile(long panId, long targetFolderFileId, String[] fileIds, RequestStringCallback callback) {
        // Built against the main url via buildUrl, not the disk server url used by the other file
        // calls. Scalar values go through addParams and the selected ids through addArrayParams
        // under the repeated key fileId, with remark always sent as a fixed value. A null fileIds
        // array throws NullPointerException in the loop.
        String url = RequestConfig.buildUrl("/v2.0/copyFileToFolderTenant.json");
        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        //公用参数
        postFormArrayBuilder.addParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        postFormArrayBuilder.addParams("remark", "");
        postFormArrayBuilder.addParams("panId", String.valueOf(panId));
        postFormArrayBuilder.addParams("targetFolderFileId", String.valueOf(targetFolderFileId));
        //遍历多选的文件IDid
        for (String fileId : fileIds) {
            postFormArrayBuilder.addArrayParams("fileId", fileId);
        }
        RequestCall build = postFormArrayBuilder.build();
        build.execute(callback);
        return build;

    }

    /**
     * 移动文件
     *
     * @param panId              目标网盘ID
     * @param targetFolderFileId 目标文件夹ID
     * @param fileIds            需要移动的文件
     * @param callback
     * @return
     */

    public static RequestCall inquireMoveFile(long panId, long targetFolderFileId, String[] fileIds, RequestStringCallback callback) {
        // Same request shape as the copy call above, differing only in the endpoint, so changes to
        // one usually apply to the other.
        String url = RequestConfig.buildUrl("/v2.0/moveFileToTenant.json");
        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        //公用参数
        postFormArrayBuilder.addParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        postFormArrayBuilder.addParams("remark", "");
        postFormArrayBuilder.addParams("panId", String.valueOf(panId));
        postFormArrayBuilder.addParams("targetFolderFileId", String.valueOf(targetFolderFileId));
        //遍历多选的文件IDid
        for (String fileId : fileIds) {
            postFormArrayBuilder.addArrayParams("fileId", fileId);
        }
        RequestCall build = postFormArrayBuilder.build();
        build.execute(callback);
        return build;

    }

    /**
     * 查询网盘容量占用情况
     *
     * @param callback
     * @return
     */
    public static RequestCall inquirePanUsedDetailAdminTenant(RequestStringCallback callback) {
        // Sends only the session UUID to the /v2.0 pan usage endpoint.
        String url = RequestConfig.buildUrl("/v2.0/inquirePanUsedDetailAdminTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }



    /**
     * 列出学校详细信息
     *
     * @return
     */
    public static RequestCall inquireSchoolDetailTenant(RequestStringCallback callback) {
        // Unlike inquireSchoolDetailGlobal, no school id is sent; the school is implied by the
        // session.
        String url = RequestConfig.buildUrl("/v1.0/inquireSchoolDetailTenant.json");

        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 搜索文件
     *
     * @param sortType
     * @param fileName
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @return
     */
    public static RequestCall inquireSearchFile(String sortType, String fileName, int pageSize, int pageIndex, RequestStringCallback callback) {

        // Before the request is built, four pan ids are read from the local table through
        // MyPlateListDbHelper on the calling thread: three are sent under the repeated key
        // unitPanIds and the personal one under panIds. If any lookup returns null, getPanId
        // throws NullPointerException and no request is made.
        String url = RequestConfig.buildUrl("/v2.0/inquireSearchFileCrossPanList.json");

        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        postFormArrayBuilder.addParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        postFormArrayBuilder.addParams("sortType", sortType);//排序
        postFormArrayBuilder.addParams("fileName", fileName);
        //校园网盘的panid
        postFormArrayBuilder.addArrayParams("unitPanIds", String.valueOf(MyPlateListDbHelper.getInstance().getMyPanListByType(4L).getPanId()));
        //班级网盘的panid
        postFormArrayBuilder.addArrayParams("unitPanIds", String.valueOf(MyPlateListDbHelper.getInstance().getMyPanListByType(5L).getPanId()));
        //学科网盘panid
        postFormArrayBuilder.addArrayParams("unitPanIds", String.valueOf(MyPlateListDbHelper.getInstance().getMyPanListByType(11L).getPanId()));
        //个人网盘的panid
        postFormArrayBuilder.addArrayParams("panIds", String.valueOf(MyPlateListDbHelper.getInstance().getMyPanListByType(1L).getPanId()));

        postFormArrayBuilder.addParams("pageSize", String.valueOf(pageSize));
        postFormArrayBuilder.addParams("pageIndex", String.valueOf(pageIndex));
        RequestCall build = postFormArrayBuilder.build();
        build.execute(callback);
        return build;

    }

    /**
     * 创建文件共享
     *
     * @param creatorCompanyName 创建的共享单位
     * @param creatorName        创建者名字
     * @param fileId             分享的文件ID
     * @param callback
     * @return
     */
    public static RequestCall inquireShareFileInApp(String creatorCompanyName, String creatorName, String fileId, List<SelectorEmployee> move, RequestStringCallback callback) {
        // Each selected employee adds one entry to each of four repeated keys in the same loop
        // iteration, so index i of tenantIds, receiverNames, receiverIds and receiverCompanyNames
        // always comes from the same employee. A null list throws NullPointerException.
        String url = RequestConfig.buildUrl("/v2.0/createFileShareAccount.json");
        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        postFormArrayBuilder.addParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        postFormArrayBuilder.addParams("creatorName", creatorName);
        //传递多个接受人的信息
        for (SelectorEmployee employee : move) {
            postFormArrayBuilder.addArrayParams("tenantIds", String.valueOf(employee.getTenantId()));
            postFormArrayBuilder.addArrayParams("receiverNames", employee.getName());
            postFormArrayBuilder.addArrayParams("receiverIds", String.valueOf(employee.getAccountId()));
            postFormArrayBuilder.addArrayParams("receiverCompanyNames", employee.getCompanyName());
        }
        postFormArrayBuilder.addParams("creatorCompanyName", creatorCompanyName);//创建文件的公司
        // The single fileId is still added through addArrayParams, so it goes out as a one-element
        // array entry rather than a scalar parameter.
        postFormArrayBuilder.addArrayParams("fileId", String.valueOf(fileId));//分享的文件ID

        RequestCall build = postFormArrayBuilder.build();
        build.execute(callback);
        return build;

    }

    /**
     * 列出我的文件共享列表
     *
     * @param pageSize  每页条数
     * @param pageIndex 当前页
     * @param callback
     * @return
     */
    public static RequestCall inquireMyShareListAccountForWeb(int pageSize, int pageIndex, RequestStringCallback callback) {
        // Paging ints become decimal strings after the session UUID; the endpoint is the web
        // variant of the list.
        String url = RequestConfig.buildUrl("/v2.0/inquireMyShareListAccountForWeb.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 列出分享给我的文件列表
     *
     * @param pageSize  每页条数
     * @param pageIndex 当前页
     * @param callback
     * @return
     */
    public static RequestCall inquireShareToMeListAccountForWeb(int pageSize, int pageIndex, RequestStringCallback callback) {
        // Same parameters as the my-share list above, against the shared-to-me endpoint.
        String url = RequestConfig.buildUrl("/v2.0/inquireShareToMeListAccountForWeb.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 取消未读状态
     *
     * @param shareId  文件分享ID
     * @param callback
     * @return
     */
    public static RequestCall cancelUnreadFileTenant(long shareId, RequestStringCallback callback) {
        // shareId is converted from long to string; only that one share changes per call.
        String url = RequestConfig.buildUrl("/v2.0/cancelUnreadFileTenant.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("shareId", String.valueOf(shareId));

        return RequestConfig.start(url, params, callback);
    }

    /**
     * 查询分享给我的文件总数
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireShareToMeCountAccount(RequestStringCallback callback) {

        // Sends only the session UUID; the count returned covers the session's account.
        String url = RequestConfig.buildUrl("/v2.0/inquireShareToMeCountAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }

    /**
     * 删除共享文件夹
     *
     * @param shareId
     * @param callback
     * @return
     */
    public static RequestCall deleteMyShareFileAccount(long shareId, RequestStringCallback callback) {

        // isTrueDelete is fixed at "1" on every call, and the single shareId is sent as a
        // one-element shareIds array through addArrayParams.
        String url = RequestConfig.buildUrl("/v2.0/deleteMyShareFileAccount.json");

        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        postFormArrayBuilder.addParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        postFormArrayBuilder.addParams("isTrueDelete", "1");
        postFormArrayBuilder.addArrayParams("shareIds", String.valueOf(shareId));
        RequestCall build = postFormArrayBuilder.build();
        build.execute(callback);
        return build;
    }

    /**
     * 删除分享给我的文件夹
     *
     * @param shareId
     * @param callback
     * @return
     */
    public static RequestCall deleteShareToMeFileAccount(long shareId, RequestStringCallback callback) {

        // Same shape as the delete above, including the fixed isTrueDelete value, against the
        // shared-to-me endpoint.
        String url = RequestConfig.buildUrl("/v2.0/deleteShareToMeFileAccount.json");

        PostFormArrayBuilder postFormArrayBuilder = new PostFormArrayBuilder();
        postFormArrayBuilder.url(url);
        postFormArrayBuilder.addParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        postFormArrayBuilder.addParams("isTrueDelete", "1");
        postFormArrayBuilder.addArrayParams("shareIds", String.valueOf(shareId));
        RequestCall build = postFormArrayBuilder.build();
        build.execute(callback);
        return build;
    }

    /**
     * 列出当前人的全部操作码
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireCurrentOperationCodeAdminForAppAccount(RequestStringCallback callback) {
        // Sends only the session UUID to the /v2.0 operation-code endpoint.
        String url = RequestConfig.buildUrl("/v2.0/inquireCurrentOperationCodeAdminForAppAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }

    public static RequestCall inquireCreateFileShare(String expirationDate, String fileId, RequestStringCallback callback) {
        // expirationDate and fileId are sent as given strings; no date format is checked here.
        String url = RequestConfig.buildUrl("/v1.0/createFileShare.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("expirationDate", expirationDate);
        params.put("fileId", fileId);
        return RequestConfig.start(url, params, callback);
    }

    /**
     * okgo里面下载文件
     *
     * @param url
     * @param destDir 存放目录名
     * @param name    存放文件名
     * @param cb
     */
    public static Observable<com.lzy.okgo.model.Response<File>> downloadFile(String url, String destDir, String name, Callback<File> cb) {
        // A fresh header set carries the user agent built from the application instance, and empty
        // HttpParams are passed, so the url must already hold any query the download needs; the
        // result is the Observable returned by ServerApi.downloadFile, which saves under destDir
        // with the given name.
        HttpHeaders headers = new HttpHeaders();
        headers.put(HttpHeaders.HEAD_KEY_USER_AGENT, CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        return ServerApi.downloadFile(url, headers, new HttpParams(), destDir, name, cb);
    }


    /**
     * 列出收藏夹
     *
     * @param callback
     * @return
     */
    public static RequestCall inquireCatalogListAccount(RequestStringCallback callback) {
        // Sends only the session UUID to the /v1.0 catalog list endpoint.
        String url = RequestConfig.buildUrl("/v1.0/inquireCatalogListAccount.json");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return RequestConfig.start(url, params, callback);
    }
}
