/*
 * Builds the HTTP URLs for the platform server and sends form posts, string posts, file uploads
 * and downloads through OkHttpUtils. Every URL builder reads the static serverAddress when it is
 * called, so setServerAddress, which takes it from the first stored ChannelEntity or from the
 * current environment, has to run before URLs are built; URLs built earlier keep the old host. The
 * long list of path constants are method ids that callers pass to buildUrl, and serverApp picks
 * the app segment in front of them. Every request method adds a User-Agent header; the blocking
 * forms return the Response or null, and the callback forms return the RequestCall.
 */
package com.garlerel.remoteservice;

import android.content.Context;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestFileCallBack;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestUploadCallback;
import com.garlerel.env.EnvEnum;
import com.garlerel.env.EnvUtils;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

/**
 * Holds only static state and static methods; serverAddress, serverApp and forumId are shared by
 * every caller in the process.
 */
public class RequestConfig {
    /**
     * 服务器名称
     */
    protected static final String OA = "oa";
    /**
     * Server name for the cloud disk; like OA it is only a constant here and is not read by any
     * method in this class.
     */
    protected static final String YUNPAN = "disk";
    public static String serverAddress = "sso.edu-platform.example";
    /**
     * 客户端标识
     */
    public static final String APPKEY = "YX_TEACHER_MOBILE";

    /**
     * Default pixel size put into picture URLs when getImageAddress is given a negative size,
     * including the no-argument form, which passes -1.
     */
    private static final int IMAGE_SIZE = 1080;
    /**
     * App path segment used by buildUrl(methodId) and buildUrl(methodId, version); setServerApp
     * changes it for every later call.
     */
    protected static String serverApp = "store";
    /**
     * Only written by setForumId; nothing in this class reads it.
     */
    protected static String forumId;//论坛id


    /**
     * Shortcut for an endpoint with no extra version text and the current serverApp, e.g.
     * buildUrl(LOGIN) gives http + serverAddress + "/store/api/v1.0/login.json" while serverApp is
     * still "store".
     */
    public static String buildUrl(String methodId) {
        return buildUrl(methodId, "");
    }

    /**
     * Uses whatever serverApp holds at call time, so a setServerApp call made earlier changes the
     * app segment of this URL.
     */
    public static String buildUrl(String methodId, String version) {
        return buildUrl(methodId, serverApp, version);
    }

    /**
     * Lets a caller target another app segment for one URL without changing the shared serverApp.
     */
    public static String buildUrlServerApp(String methodId, String app) {
        return buildUrl(methodId, app, "");
    }

    /**
     * Joins the parts with no separators of its own around version and methodId: "api" + version +
     * methodId. The version text must therefore carry any slash it needs, and the method ids below
     * start with "/" so they follow "api" directly.
     */
    public static String buildUrl(String methodId, String app, String version) {
        return "http://" + serverAddress + "/" + app + "/api" + version + methodId;
    }

    /**
     * The file uuid is appended as is, with no URL encoding, so it must already be safe for a
     * query string.
     */
    public static String buildDownloadUrl(String fileUuid) {
        return "http://" + serverAddress + "/fs/api/v1.0/downloadFile.file?fileUuid=" + fileUuid;
    }

    /**
     * Upload target for startUpload; it does not depend on serverApp.
     */
    public static String buildUploadUrl() {
        return "http://" + serverAddress + "/fs/api/v1.0/uploadFile.json";
    }


    /**
     * 产生段图片访问地址
     */
    public static String getImageAddress() {
        // Passes -1, which falls into the negative branch of getImageAddress(int) and uses
        // IMAGE_SIZE.
        return getImageAddress(-1);
    }

    /**
     * 类型
     */
    public static final int INQUIRE_FILE_TYPE_DOWNLOAD = 0x1;
    public static final int INQUIRE_FILE_TYPE_PREVIEW = 0x1;

    /**
     * 产生段图片访问地址
     */
    public static String getImageAddress(int size) {
        // Three cases by size: positive sizes are sent as given, zero leaves out the size
        // parameter, and negative sizes fall back to IMAGE_SIZE. Each result ends with
        // "fileUuid=", so the caller appends the uuid. Example: getImageAddress(200) gives
        // ".../viewPic.file?size=200&fileUuid=".
        if (size > 0) {

            return "http://" + serverAddress + "/fs/api/v1.0/viewPic.file?size=" + size + "&fileUuid=";
        } else if (size == 0) {
            // Zero means no size parameter at all, letting the server pick the picture size.
            return "http://" + serverAddress + "/fs/api/v1.0/viewPic.file?fileUuid=";
        } else {
            // Negative input, e.g. -1, yields "size=1080" here.
            return "http://" + serverAddress + "/fs/api/v1.0/viewPic.file?size=" + IMAGE_SIZE + "&fileUuid=";
        }

    }

    /**
     * Unlike getImageAddress, this builds the full picture URL itself and asks for no size.
     */
    public static String buildHeadImgUrl(String fileUuid) {

        // An empty uuid, as judged by StringUtils.isEmpty, gives an empty string instead of a URL
        // ending in "fileUuid=", so callers can test the result for emptiness.
        if (StringUtils.isEmpty(fileUuid)) {
            return "";
        } else {
            return "http://" + serverAddress + "/fs/api/v1.0/viewPic.file?fileUuid=" + fileUuid;
        }


    }


    /**
     * Points at the web page for a share id, not at an api path, so it ignores serverApp; the id
     * is appended without encoding.
     */
    public static String buildShareUrl(String id) {
        return "http://" + serverAddress + "/yunpan/files/#files.list-share-files?id=" + id;
    }

    /**
     * Method id for the update check; like the other path constants it is meant to be passed to
     * buildUrl, which puts it after "/api".
     */
    public static final String CHECK_UPDATE = "/v1.0/checkForUpdateTenant.json";

    /**
     * Static page under /mobile on the same host, so it also follows setServerAddress.
     */
    public static String buildAboutUrl() {
        return "http://" + serverAddress + "/mobile/1.0/about-us.html";
    }

    public static String buildHelperUrl() {
        return "http://" + serverAddress + "/mobile/1.0/help-center.html";
    }

    /**
     * From here on the constants are endpoint paths of the form "/vX.Y/name.json"; the version is
     * part of the path, so passing one of them to buildUrl with version "" is enough.
     */
    public static final String FORGETPASSWORDSENDCODEANON = "/v1.0/forgetPasswordSendCodeAnon.json";
    public static final String FORGETPASSWORDVERIFYANON = "/v1.0/forgetPasswordVerifyAnon.json";
    public static final String FORGETPASSWORDUPDATEPASSWORDANON = "/v1.0/forgetPasswordUpdatePasswordAnon.json";
    public static final String LOGINANON = "/v1.0/loginAnon.json";
    public static final String LOGOUT = "/v1.0/logout.json";

    public static final String ARRANGE_CYCLEDAY = "/v1.0/inquireArrangeCycleDayActionTentant.json";//排版周期信息

    public static final String INQUIRECURRENTOPERATIONCODEADMINFORAPPACCOUNT = "/v2.0/inquireCurrentOperationCodeAdminForAppAccount.json";


    public static final String INQUIREEMPLOYEEDETAILWITHCOURSESCHEDULETENANT = "/v1.0/inquireEmployeeDetailWithCourseScheduleTenant.json";
    public static final String INQUIREEMPLOYEECOURSESCHEDULELISTGLOBAL = "/v2.0/inquireEmployeeCourseScheduleListGlobal.json";
    public static final String INQUIREEMPLOYEELISTBYCURRENTUSERACCOUNT = "/v1.0/inquireEmployeeListByCurrentUserAccount.json";
    public static final String INQUIREEMPLOYEEDETAILWITHCOURSESCHEDULEGLOBAL = "/v1.0/inquireEmployeeDetailWithCourseScheduleGlobal.json";
    public static final String INQUIREEMPLOYEECOURSESCHEDULELISTTENANT = "/v2.0/inquireEmployeeCourseScheduleListTenant.json";
    public static final String INQUIREEMPLOYEEPHONELISTGLOBAL = "/v1.0/inquireEmployeePhoneListGlobal.json";
    public static final String INQUIREEMPLOYEELISTBYORGIDANDKEYWORDTENANT = "/v1.0/inquireEmployeeListByOrgIdAndKeywordTenant.json";
    public static final String INQUIREEMPLOYEELISTBYKEYWORDTENANT = "/v1.0/inquireEmployeeListByKeywordTenant.json";
    public static final String INQUIREORGANIZATIONLISTGLOBAL = "/v1.0/inquireOrganizationListGlobal.json";
    public static final String INQUIREEMPLOYEEDETAILGLOBAL = "/v1.0/inquireEmployeeDetailGlobal.json";
    public static final String INQUIREEMPLOYEEPOSITIONLISTBYORGIDGLOBAL = "/v1.0/inquireEmployeePositionListByOrgIdGlobal.json";

    public static final String INQUIREADDRESSLISTROLEACCOUNT="/v1.0/inquireAddressListRoleAccount.json";
    public static final String INQUIREEMCONTACTSCURRENTSCHEDULINGCLASSLISTLISTACCOUNT="/v1.0/inquireEmContactsCurrentSchedulingClassListListAccount.json";
    public static final String INQUIREEMCONTACTSSCHEDULINGCLASSFAMILYLISTACCOUNT="/v1.0/inquireEmContactsSchedulingClassFamilyListAccount.json";
    public static final String INQUIREEMCONTACTSCLASSFAMILYDETAILTENANT="/v1.0/inquireEmContactsClassFamilyDetailTenant.json";
    public static final String INQUIREEMCONTACTSCLASSFAMILYLISTTENANT="/v1.0/inquireEmContactsClassFamilyListTenant.json";

    public static final String UPDAT_TEACHER_INFO_TENANT="/v1.0/updateTeacherInfoTenant.json";


    public static final String INQUIRESTUDENTFAMILYTENANTLIST="/v1.0/inquireStudentFamilyTenantList.json";
    public static final String UPDATESTUDENTTENANT="/v1.0/updateStudentTenant.json";
    public static final String CREATEMIDDLESTUDENTTENANT="/v1.0/createMiddleStudentTenant.json";
    public static final String DELETESTUDENTFAMILYTENANT="/v1.0/deleteStudentFamilyTenant.json";
    public static final String DELETESTUDENTTENANT="/v1.0/deleteStudentTenant.json";
    public static final String INQUIREPANUSEDDETAILADMINTENANT="/v2.0/inquirePanUsedDetailAdminTenant.json";

    public static final String INQUIREFAVORITELINKLISTACCOUNT="/v1.0/inquireFavoriteLinkListAccount.json";
    public static final String UPDATEFAVORITELINKACCOUNT="/v1.0/updateFavoriteLinkAccount.json";
    public static final String DELETEFAVORITELINKACCOUNT="/v1.0/deleteFavoriteLinkAccount.json";
    public static final String CREATEFAVORITELINKACCOUNT="/v1.0/createFavoriteLinkAccount.json";
    public static final String INQUIRE_BLESSING_HISTORY_ANNOY="/v1.0/inquireBlessingHistoryAnony.json";
    public static final String INQUIRESCHOOLDETAILTENANT="/v1.0/inquireSchoolDetailTenant.json";

    public static final String INQUIRECLASSINVITATIONCODE="/v2.0/inquireClassInvitationCode.json";
    public static final String INQUIRETODOCENTERAPPSTATUSACCOUNT="/v1.0/inquireTodoCenterAppStatusAccount.json";
    public static final String INQUIRECLASSLISTBYCURRENTUSERACCOUNT="/v2.0/inquireClassListByCurrentUserAccount.json";

    public static final String INQUIREPUSHMESSAGELISTOFPLUGINCODEACCOUNT="/v1.0/inquirePushMessageListOfPluginCodeAccount.json";
    public static final String UPDATEPUSHMESSAGEACCOUNT="/v1.0/updatePushMessageAccount.json";
    public static final String INQUIRENEWESTMESSAGEGROUPBYPLUGINACCOUNT="/v1.0/inquireNewestMessageGroupByPluginAccount.json";
    public static final String UPDATE_PUSH_MESSAGE_ACCOUNT="/v1.0/updatePushMessageAccount.json";
    public static final String UPDATE_PUSH_MESSAGE_OF_PRUDUCT_ACCOUNT="/v1.0/updatePushMessageOfProductAccount.json";

    public static final String INQUIRE_CATALOG_LIST_ACCOUNT ="/v1.0/inquireCatalogListAccount.json";
    public static final String INQUIRECLOUDLISTACCOUNT ="/v1.0/inquireCloudListAccount.json";
    public static final String SELECTCLOUDACCOUNT ="/v1.0/selectCloudAccount.json";

    public static final String UPDATE_MESSAGE_DEVICERECEIVE_STATE_ACCOUNT ="/v1.0/updateMessageDeviceReceiveStateAccount.json";

    public static final String INQUIRESEARCHFILECROSSPANLIST ="/v2.0/inquireSearchFileCrossPanList.json";

    public static final String CANCELUNREADFILETENANT = "/v2.0/cancelUnreadFileTenant.json";
    public static final String COPYFILETOFOLDERTENANT = "/v2.0/copyFileToFolderTenant.json";
    public static final String GENERATESRANDOMID = "/v2.0/generatesRandomID.json";
    public static final String INQUIRE_ZONE_ORGANIZATION_TREE_FOR_APP_TENANT="/v1.0/inquireZoneOrganizationTreeForAppTenant.json";

    public static final String MOVEFILETOTENANT = "/v2.0/moveFileToTenant.json";

    public static final String CREATE_FOLDER_TENANT = "/v2.0/createFolderTenant.json";

    public static final String INQUIRESAMEREGIONSCHOOLLISTTENANT = "/v1.0/inquireSameRegionSchoolListTenant.json";


    public static final String INQUIRE_ARTICLE_LIST_FOR_MOBILE = "/v1.0/inquireArticleListForMobile.json";

    public static final String INQUIRE_PRODUCT_ACTIVED_ACCOUNT = "/v1.1/inquireProductActivedAccount.json";
    public static final String INQUIRE_PRODUCT_USERBLE_LIST_ACCOUNT = "/v1.1/inquireProductUsableListAccount.json";
    public static final String INQUIRE_PRODUCT_UN_ACTIVED_ACCOUNT = "/v1.1/inquireProductUnActivedAccount.json";

    public static final String BIND_MOBILE_CHECK_VERIFY_CODE_ACCOUNT = "/v1.0/bindMobileCheckVerifyCodeAccount.json";
    public static final String BIND_MOBILE_SEND_VERIFY_CODE_ACCOUNT = "/v1.0/bindMobileSendVerifyCodeAccount.json";
    public static final String REGISTER_CHECK_VERIFY_CODE_GLOBAL = "/v1.1/registerCheckVerifyCodeGlobal.json";
    public static final String REGISTER_RESET_PASSWORD_GLOBAL = "/v1.1/registerResetPasswordGlobal.json";
    public static final String FORGET_PASSWORD_BY_MOBILE_CHECK_ACCOUNT = "/v1.0/forgetPasswordByMobileCheckAccount.json";
    public static final String FORGET_PASSWORD_BY_MOBILE_RESET_ACCOUNT = "/v1.0/forgetPasswordByMobileResetAccount.json";
    public static final String FORGET_PASSWORD_BY_MOBILE_SEND_ACCOUNT = "/v1.0/forgetPasswordByMobileSendAccount.json";
    public static final String REGISTER_SEND_SMS_GLOBAL = "/v1.1/registerSendSmsGlobal.json";

    public static final String INQUIRE_SPLASH_PICTURE_ACTION_GLOBAL = "/v1.1/inquireSplashPictureActionGlobal.json";

    public static final String UPDATE_COMMON_APP_GLOBAL = "/v2.0/updateCommonAppGlobal.json";

    public static final String INQUIREPLATFORMPLUGINLISTANON = "/v2.0/inquirePlatformPluginListAnon.json";

    public static final String CREATE_FEEDBACK = "/v1.0/createFeedback.json";
    public static final String INQUIRE_FILE_FILE_UUID_TENANT = "/v2.0/inquireFileFileUUIDTenant.json";

    public static final String INQUIRE_CURRENT_ACCOUNT_EMPLOYEE_IFNO = "/v1.0/inquireCurrentAccountEmployeeInfo.json";
    public static final String INQUIRE_CURRENT_EMPLOYEE_DETAIL_BY_ACCOUN_ID_TENANT = "/v1.0/inquireCurrentEmployeeDetailByAccountIdTenant.json";
    public static final String INQUIRE_EMPLOYEE_DETAIL = "/v1.0/inquireEmployeeDetail.json";
    public static final String UPDATE_ACCOUNT_PUSHTOKEN = "/v1.0/updateAccountPushToken.json";
    public static final String CHANGE_PASSWORD = "/v1.0/changePassword.json";

    /**
     * 获取公司列表
     */
    public static final String INQUIRE_COMPANY_LIST_ACCOUNT = "/v1.0/inquireCompanyListAccount.json";

    public static final String INQUIRE_ALL_EMPLOYEE_COUNTY_LIST_ACCOUNT = "/v1.0/inquireAllEmployeeOfCountyListAccount.json";

    public static final String INQUIRE_OPERATION_CODE  = "/v1.0/inquireOperationCodeListAccount.json";

    public static final String INQUIRE_GRADE_LIST_TENANT  = "/v1.0/inquireGradeListTenant.json";

    public static final String INQUIRE_CLASSES_LIST_BY_GRADE  = "/v1.0/inquireClassesListByGrade.json";

    public static final String IS_PUNCH_OFF_FOR_APP_ACCOUNT  = "/v1.0/isPunchOffForAppAccount.json";

    public static final String PUNCH_CARD  = "/v1.0/punchCardWifiActionTenantForApp.json";


    public static final String INQUIRE_UNDER_CHARGE_ORGANIZATION_TREE_GLOBAL="/v1.0/inquireUnderChargeOrganizationTreeTenant.json";
    public static final String INQUIRE_OWN_ORGANIZATION_TREE_BY_KEYWORD_TENANT = "/v1.0/inquireOwnOrganizationTreeByKeywordTenant.json";
    public static final String INQUIRE_ORGANIZATION_LSIT_TENANT = "/v1.0/inquireOrganizationList.json";
    public static final String INQUIRE_OWN_ORGANIZATION_TREE_TENANT = "/v1.0/inquireOwnOrganizationTreeTenant.json";
    public static final String INQUIRE_CHARGE_ORGANIZATION_TREE_GLOBAL = "/v1.0/inquireChargeOrganizationTreeTenant.json";
    public static final String INQUIRE_ORGANIZATION_TREE_BY_TENANTID_TENANT = "/v1.0/inquireOrganizationTreeByTenantIdTenant.json";

    public static final String INQUIRE_EMPLOYEE_POSITIONLIST_TENANT = "/v1.0/inquireEmployeePositionListTenant.json";
    public static final String INQUIRE_EMPLOYEE_POSITIONLIST_BY_ORG_ID_TENANT = "/v1.0/inquireEmployeePositionListByOrgIdTenant.json";

    public static final String CREATE_FILE_TENANT = "/v2.0/createFileTenant.json";

    public static final String RENAME_FILE_TENANT = "/v2.0/renameFileTenant.json";

    public static final String REMOVE_FILE_TENANT = "/v2.0/removeFileTenant.json";

    public static final String CREATEFILESHARE = "/v1.0/createFileShare.json";

    public static final String INQUIRE_FILE_LIST_BY_PAN_TENANT = "/v2.0/inquireFileListByPanTenant.json";

    public static final String CREATE_PERSONAL_PAN_TENANT = "/v2.0/createPersonalPanTenant.json";

    public static final String INQUIRE_MY_PAN_LIST_TENANT = "/v2.0/inquireMyPanListTenant.json";

    public static final String INQUIRE_PUSH_MESSAGE_LIST_ACCOUNT = "/v1.0/inquirePushMessageListAccount.json";

    public static final String INQUIRE_PUSH_MESSAGE_CODE_LIST_ACCOUNT = "/v1.0/inquirePushMessageListOfPluginCodeAccount.json";

    public static final String UPDATE_PUSH_MESSAGE_DEVICERECEIVE_STATE_ACCOUNT = "/v1.0/updatePushMessageDeviceReceiveStateAccount.json"; //修改推送开关

    public static final String UPDATE_GRADE_AND_COURSE_FLODER_TENANT = "/v2.0/updateGradeAndCourseFloderTenant.json";

    public static final String INQUIRE_LATEST_RECOMMENDATION_LIST = "/v2.0/inquireNewsList.json";

    public static final String INQUIRE_POPULAR_RECOMMENDATION_LIST = "/v2.0/inquirePopularRecommendationList.json";
    public static final String CREATE_SCHOOL_PAN_TENANT = "/v2.0/createSchoolPanTenant.json";

    public static final String INQUIRE_MOBILE_SCHEDULE_COURSE_ACCOUNT = "/v2.0/inquireMobileScheduleCourseAccount.json";

    public static final String CREATE_VOICE_BLESS = "/v1.0/createVoiceBlessTenant.json";


    public static final String UPDATE_VOICE_BLESS = "/v1.0/updateVoiceBlessTenant.json";
    public static final String DELETE_VOICE_BLESS = "/v1.0/deleteVoiceBlessTenant.json";


    public static final String INQUIRE_VOICE_BLESS_LIST = "/v1.0/inquireVoiceBlessListTenant.json";

    public static final String CREATE_GROUP_ACCOUNT = "/v1.0/createGroupAccount.json";

    public static final String INQUIRE_MINE_GROUP_TREE_LIST_ACCOUNT = "/v1.0/inquireMineGroupTreeListAccount.json";


    public static final String INQUIRE_CLASS_PARENT_LIST_FOR_SELECTOR_TENANT = "/v2.0/inquireClassParentListForSelectorTenant.json";


    public static final String INQUIRE_CLASS_LIST_FOR_SELECTOR_TENANT = "/v2.0/inquireClassListForSelectorTenant.json";

    public static final String CREATE_GRATITUDE_BACK_ACCOUNT = "/v1.0/createGratitudeBackAccount.json";

    public static final String INQUIRE_CLASSIFIED_PLUTIN_LIST_FOR_TEACHER_ACCOUNT = "/v2.0/inquireClassifiedPluginListForTeacherAccount.json";


    public static final String SHARE_FILE_IN_APP = "/v2.0/createFileShareAccount.json";
    public static final String INQUIRESTUDENTLISTFORCLASSIDTENANT = "/v2.0/inquireStudentListForClassIdTenant.json";

    public static final String INQUIRE_TODO_CENTER_ITEM_COUNT_LIST_ACCOUNT = "/v1.0/inquireTodoCenterItemCountListAccount.json";

    public static final String DELETEMYSHAREFILEACCOUNT = "/v2.0/deleteMyShareFileAccount.json";

    public static final String INQUIRE_TODO_CENTER_ITEM_LIST_ACCOUNT = "/v2.0/inquireTodoCenterItemListAccount.json";

    public static final String INQUIREMOBILEFAMILYCONTACTCLASSLISTACCOUNT = "/v2.0/inquireMobileFamilyContactClassListAccount.json";

    public static final String INQUIRE_SUPERIOR_UNIT_LIST_TENANT = "/v1.0/inquireSuperiorUnitListTenant.json";

    public static final String INQUIRE_SUBORDINATE_UNIT_LIST_TENANT = "/v1.0/inquireSubordinateUnitListTenant.json";

    public static final String INQUIREMANAGECLASSIFYTENANT = "/v2.0/inquireManageClassifyTenant.json";

    public static final String INQUIREMYSHARELISTACCOUNTFORWEB = "/v2.0/inquireMyShareListAccountForWeb.json";

    public static final String INQUIRESTUDENTLISTBYCLASSTENANT = "/v1.0/inquireStudentListByClassTenant.json";

    public static final String INQUIRESUPERVISIONSCHOOLS = "/v1.0/inquireSupervisionSchools.json";

    public static final String INQUIRE_SCHOOL_DETAIL_GLOBAL = "/v1.0/inquireSchoolDetailGlobal.json";

    public static final String INQUIRESHARETOMECOUNTACCOUNT = "/v2.0/inquireShareToMeCountAccount.json";

    public static final String INQUIRESHARETOMELISTACCOUNTFORWEB = "/v2.0/inquireShareToMeListAccountForWeb.json";

    public static final String DELETESHARETOMEFILEACCOUNT = "/v2.0/deleteShareToMeFileAccount.json";

    public static final String UPDATE_EMPLOYEE = "/v1.0/updateEmployeeLogoAccount.json";

    public static final String QUIT_COMPANY_ACCOUNT = "/v1.0/quitCompanyAccount.json";

    public static final String REGISTERVERIFYANON = "/v1.0/registerVerifyAnon.json";

    public static final String REGISTERSETPASSWORDANON = "/v1.0/registerSetPasswordAnon.json";
    public static final String REGISTERSENDCODEANON = "/v1.0/registerSendCodeAnon.json";
    public static final String LOGIN = "/v1.0/login.json";
    public static final String SELECT_TENANTID = "/v1.0/selectTenant.json";


    /**
     * Blocking form post; it runs on the calling thread, so on Android it must not be called on
     * the main thread. On any exception the stack trace is printed and null is returned, so
     * callers must check for null.
     */
    public static Response start(String url, Map<String, String> map) {

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        // Writes appKey into the caller's own map before it is sent, so the map must be non-null
        // and mutable, and the caller sees the added entry afterwards; a caller's own "appKey"
        // entry is replaced by APPKEY.
        map.put("appKey", APPKEY);
        builder.params(map);
        // The User-Agent comes from the application instance, so YxOaApplication must already be
        // created when any request is sent.
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        RequestCall requestCall = builder.build();
        Response response = null;
        try {
            // Only this call is inside the try; a null map or a failure while building the request
            // is thrown to the caller instead.
            response = requestCall.execute();

        } catch (Exception e) {

            e.printStackTrace();
        }
        // The returned Response is open; closing its body is left to the caller.
        return response;
    }



    /**
     * Callback version of the form post; it builds the same request as the blocking start,
     * including writing appKey into the caller's map.
     */
    public static RequestCall start(String url, Map<String, String> map, RequestStringCallback request) {

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        map.put("appKey", APPKEY);
        builder.params(map);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        RequestCall requestCall = builder.build();
        // Hands the call and the callback to OkHttpUtils, and the method returns without waiting
        // for the result; the returned RequestCall lets the caller keep a handle, for example to
        // cancel it.
        requestCall.execute(request);
        return requestCall;
    }

    /**
     * Posts the given text as the body instead of form fields; bodyMap is not read, so any fields
     * must already be encoded into json by the caller.
     */
    public static RequestCall startPostString(String url, Map<String,String> headMap,Map<String,String>bodyMap,String json, StringCallback callback) {

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(url);
        // The caller's headers are set first and User-Agent is added after them.
        builder.headers(headMap);
        builder.content(json);
        // The content type is fixed to form-urlencoded whatever the content holds, so the text
        // must be in key=value&key=value form to be read as a form.
        builder.mediaType(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"));
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        RequestCall requestCall = builder.build();
        requestCall.execute(callback);
        return requestCall;
    }


    /**
     * Form post with caller-supplied headers; unlike the two-argument start, it does not add
     * appKey, so callers that need it must put it into bodyMap themselves.
     */
    public static RequestCall start(String url, Map<String,String> headMap,Map<String,String>bodyMap,RequestStringCallback request) {

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        // headMap is set before User-Agent is added, so the User-Agent line is added after the
        // caller's headers.
        builder.headers(headMap);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        builder.params(bodyMap);
        RequestCall requestCall = builder.build();
        requestCall.execute(request);
        return requestCall;
    }

    /**
     * Sends one file as a multipart part named "file" with the file's own name; there are no other
     * form fields and no appKey. The file must be non-null because its name is read before the
     * request is built.
     */
    public static RequestCall startUpload(String url, File file, RequestUploadCallback request) {

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);

        builder.addFile("file", file.getName(), file);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        RequestCall requestCall = builder.build();
        requestCall.execute(request);
        return requestCall;
    }

    /**
     * Asynchronous GET whose result goes to a RequestFileCallBack; the URL is usually one from
     * buildDownloadUrl.
     */
    public static RequestCall startDownload(String url, RequestFileCallBack request) {

        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        RequestCall requestCall = builder.build();
        requestCall.execute(request);
        return requestCall;
    }

    /**
     * Blocking GET that returns the open Response or null after an IOException; like the blocking
     * start, it must run off the main thread and the caller closes the body.
     */
    public static Response startDownload(String url) {

        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        RequestCall requestCall = builder.build();
        Response response = null;
        try {
            response = requestCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Chooses the host that all URL builders use: the server address of the first stored
     * ChannelEntity if the LitePal table has any rows, otherwise a fixed host picked by the
     * current environment. The context argument is not used.
     */
    public static void setServerAddress(Context context) {
        // Counting first avoids calling findFirst on an empty table; if rows exist, the address
        // from the first row wins over the environment choice.
        if (DataSupport.count(ChannelEntity.class) > 0) {
            serverAddress = DataSupport.findFirst(ChannelEntity.class).getChannelServer_address();
        } else {
            // Both test environments share one host; every other environment, including one that
            // is not set, uses the production host below.
            if (EnvUtils.INSTANCE.getCurrEnv() == EnvEnum.ENV_TEST1
                    || EnvUtils.INSTANCE.getCurrEnv() == EnvEnum.ENV_TEST2) {
                serverAddress = "192.168.10.89";
            }else {
                serverAddress = "edu-platform.example";
            }

        }
        // Logs the chosen host so the effective server can be checked at runtime.
        Logger.e("123456", "setServerAddress:   "+serverAddress);
    }

    /**
     * Changes the app segment for every later buildUrl call that does not pass its own app; URLs
     * built before keep the old value.
     */
    public static void setServerApp(String app) {
        serverApp = app;
    }

    /**
     * Stores the id in the shared static field; each call replaces the previous value.
     */
    public static void setForumId(String id) {
        forumId = id;
    }

    /**
     * Returns the current host, which is the default until setServerAddress runs.
     */
    public static String getServerAddress() {
        return serverAddress;
    }

    public static String getServerApp() {
        return serverApp;
    }


}
