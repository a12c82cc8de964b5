/*
 * Bridges a web page to native selector screens. Each method exposed to JavaScript builds an
 * Intent from the page's JSON options, tags it with a random UUID token and starts a selector
 * activity for result. The request code comes from one of the seven result handlers created in
 * init. The parent and student handlers, for example, hold this object as their DataPool: they add
 * a ResultDataDto carrying the token to it and notify the page, which then calls getData with that
 * token to fetch the result as JSON. init must run before any call method, because config and
 * every handler stay null until then.
 */
package com.garlerel.h5frame.organization;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.selector.mvp.view.SupervisionSchoolSelectorActivity;
import com.garlerel.selector.mvp.view.SupervisionSelectorActivity;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActUnitSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifDb;
import com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentGradeSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch;
import com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.NotifStudentSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.StudentSelector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.litepal.crud.DataSupport;

/**
 * Extends DataPool<ResultDataDto> so it can pass itself to each handler as the pool that results
 * are added to and that getData reads back from.
 */
public class OrganizationManager extends DataPool<ResultDataDto> implements NativeService {


    private final static String TAG = "OrganizationManager";

    /**
     * Set by init; every call method takes its context from here to build and start the Intent.
     */
    Config config = null;

    /**
     * Shared by all six selectors here that open ActOwn, so their results all return to this one
     * handler.
     */
    EmployeeSelectorResultHandler employeeSelectorResultHandler = null;

    SearchSelectorResultHandler searchSelectorResultHandler = null;

    /**
     * Receives results for both callMultiUnitSelector and callUnitSelector, including when
     * callUnitSelector opens SupervisionSchoolSelectorActivity instead.
     */
    TenantSelectorResultHandler tenantSelectorResultHandler = null;

    ParentSelectorResultHandler parentSelectorResultHandler = null;

    /**
     * Its getData also supplies the previous raw selection to callClassStudentSelector.
     */
    StudentSelectorResultHandler studentSelectorResultHandler = null;

    NotifStudentSelectorResultHandler notifStudentSelectorResultHandler = null;

    /**
     * Started only by callSuperviseSelector.
     */
    SupervisionSelectorResultHandler mSupervisionSelectorResultHandler = null;

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onEvent(String event, String json) {
    }

    @Override
    public void init(Config config) {
        // config is stored before the handlers are built because each handler is constructed with
        // it; the parent and student handlers take their request code from config.genRequestCode()
        // in their constructors.
        this.config = config;
        employeeSelectorResultHandler = new EmployeeSelectorResultHandler(config, OrganizationManager.this);
        searchSelectorResultHandler = new SearchSelectorResultHandler(config, OrganizationManager.this);
        tenantSelectorResultHandler = new TenantSelectorResultHandler(config, OrganizationManager.this);
        parentSelectorResultHandler = new ParentSelectorResultHandler(config, OrganizationManager.this);
        studentSelectorResultHandler = new StudentSelectorResultHandler(config, OrganizationManager.this);
        notifStudentSelectorResultHandler = new NotifStudentSelectorResultHandler(config, OrganizationManager.this);
        mSupervisionSelectorResultHandler = new SupervisionSelectorResultHandler(config, OrganizationManager.this);

    }

    @Override
    public void onFinish(Config config) {
    }


    /**
     * 请求通讯录人员选择器
     */
    @JavascriptInterface
    public void callEmployeeSelector(final String param) {
        // A fresh random token per call keeps results of repeated or overlapping requests apart
        // when the page later asks for them by token.
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), ActOwn.class);
        String subOrSup = "sub";  // 默认为下级，
        boolean isAcross = true;  // 默认为跨机构 ，
        int paramAllowSelect = -1;  // 默认不限选择数 ，
        boolean paramIsGroup = true;  // 默认显示分组 ，
        boolean paramShowArea = true;  // 默认显示分区
        if (StringUtils.isNotBlank(param)) {
            // Each option below changes only when the page sends a non-blank value, so omitted
            // keys keep the defaults above.
            EmployeeSelectorParamsDto jsParam = JsonUtil.getObject(param, EmployeeSelectorParamsDto.class);
            if (StringUtils.isNotBlank(jsParam.getIsCross())) {
                // Only the exact string "0" turns off cross-organization selection; any other
                // non-blank value, such as "1", keeps it on.
                isAcross = !jsParam.getIsCross().equals("0");
            }
            if (StringUtils.isNotBlank(jsParam.getAllowSelect())) {
                try {
                    // "3" parses to 3 and becomes the limit. "0" or "-2" fail the >= 1 test and
                    // leave -1. Non-numeric text such as "abc" throws NumberFormatException, which
                    // is only printed and also leaves -1.
                    int tempParamAllowSelect = Integer.valueOf(jsParam.getAllowSelect());
                    if (tempParamAllowSelect >= 1) {
                        paramAllowSelect = tempParamAllowSelect;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Only "sup" and "none" change the scope; any other value leaves "sub".
            if (StringUtils.isNotBlank(jsParam.getSubOrSup()) && jsParam.getSubOrSup().equals("sup")) {
                subOrSup = "sup";  // 上级
            } else if (StringUtils.isNotBlank(jsParam.getSubOrSup()) && jsParam.getSubOrSup().equals("none")) {
                subOrSup = "none";  // 本机构
            }
            if (StringUtils.isNotBlank(jsParam.getShowArea())) {
                // As with isCross, only "0" hides the area grouping.
                paramShowArea = !jsParam.getShowArea().equals("0");
            }
            if (StringUtils.isNotBlank(jsParam.getShowGroup()) && jsParam.getShowGroup().equals("0")) {
                paramIsGroup = false;
            }
        }
        // All five options are always put, so the selector receives either the page's values or
        // the defaults.
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isAcross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, paramAllowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, paramIsGroup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, paramShowArea);
        intent.putExtra("token", token);
        // The employee handler's request code decides which handler receives the returned Intent.
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    /**
     * 请求本机构人员选择器
     */
    @JavascriptInterface
    public void callInnerEmployeeSelector(final String param) {
        // -1 means no limit. It becomes 1 only when the page sends multi "0"; a blank param, a
        // null parse result or any other multi value keeps -1.
        int allowSelect = -1;
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), ActOwn.class);
        if (StringUtils.isNotBlank(param)) {
            MultiDto paramValue = JsonUtil.getObject(param, MultiDto.class);
            if (paramValue != null && "0".equals(paramValue.getMulti())) {
                allowSelect = 1;
            }
        }
        // Fixed options are same organization only, subordinate scope, grouped and no area
        // grouping; only the selection count comes from the page.
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, false);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, "sub");
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, true);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, false);
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    /**
     * 调用通知家长的学生选择
     */
    @JavascriptInterface
    public void callNewClassStudentSelector(String param) {
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), NotifStudentSelector.class);
        Gson gson = new Gson();
        // Gson maps the page's JSON onto NotifBean, whose grade, class and student lists are then
        // re-serialized one by one.
        NotifBean notifBean = gson.fromJson(param, NotifBean.class);
        // The table is cleared before the three saves, so only the rows saved below remain. This
        // also drops earlier lists and any selected units stored by callUnitSelector.
        DataSupport.deleteAll(NotifDb.class);
        // The rows with first constructor argument 1, 2 and 3 hold the grade, class and student
        // lists as JSON; the lists go through this table rather than through Intent extras.
        new NotifDb(1, gson.toJson(notifBean.getGradeList())).save();
        new NotifDb(2, gson.toJson(notifBean.getClassList())).save();
        new NotifDb(3, gson.toJson(notifBean.getStudentList())).save();
        // Only the select-all flag and the token travel in the Intent.
        intent.putExtra("isSelectAll", notifBean.isSelectAll());
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, notifStudentSelectorResultHandler.getRequestCode());

    }

    /**
     * 请求下级机构人员选择器
     */
    @JavascriptInterface
    public void callSubEmployeeSelector(final String param) {
        int allowSelect = -1;
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), ActOwn.class);
        if (StringUtils.isNotBlank(param)) {
            MultiDto paramValue = JsonUtil.getObject(param, MultiDto.class);
            if (paramValue != null && "0".equals(paramValue.getMulti())) {
                allowSelect = 1;
            }
        }
        // Same count rule as callInnerEmployeeSelector, but cross-organization selection and area
        // grouping are on.
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, "sub");
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, true);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    /**
     * @description:上级督学选择器
     */
    @JavascriptInterface
    public void callSuperviseSelector(final String param) {
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), SupervisionSelectorActivity.class);
        // The null check covers a param that fastjson parses to no object, which leaves areaId
        // null.
        JSONObject jsonObject = JSON.parseObject(param);
        Long areaId = jsonObject == null ? null : jsonObject.getLong("areaId");
        intent.putExtra("token", token);
        // areaId is a Long, so this resolves to the Serializable overload of putExtra, and a
        // missing id is stored as null rather than unboxed.
        intent.putExtra("areaId", areaId);
        config.getCtx().startActivityForResult(intent, mSupervisionSelectorResultHandler.getRequestCode());
    }

    /**
     * 请求上级机构人员选择器
     */
    @JavascriptInterface
    public void callUpperEmployeeSelector(final String param) {
        int allowSelect = -1;
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), ActOwn.class);
        if (StringUtils.isNotBlank(param)) {
            MultiDto paramValue = JsonUtil.getObject(param, MultiDto.class);
            if (paramValue != null && "0".equals(paramValue.getMulti())) {
                allowSelect = 1;
            }
        }
        // Superior-scope variant: cross-organization, ungrouped, area grouping on, with the same
        // count rule as callInnerEmployeeSelector.
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, "sup");
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, false);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    /**
     * 请求搜索选择器
     */
    @JavascriptInterface
    public void callSearchSelector() {
        // Unlike the other selectors, no token is attached; isPlugin is the only option passed.
        Intent intent = new Intent(config.getCtx(), ActSearch.class);
        intent.putExtra("isPlugin", true);
        config.getCtx().startActivityForResult(intent, searchSelectorResultHandler.getRequestCode());
    }

    /**
     * 请求人员单选选择器
     */
    @JavascriptInterface
    public void callSingleEmployeeSelector(final String param) {
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), ActOwn.class);
        // Fixed single-choice options: cross-organization, subordinate scope, grouped, no area
        // grouping, and a limit of 1.
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, 1);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, "sub");
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, true);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, false);
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }


    /**
     * 请求人员多选选择器
     */
    @JavascriptInterface
    public void callMultiEmployeeSelector(final String param) {
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), ActOwn.class);
        // Same as the single selector except the limit is -1 (no limit) and area grouping is
        // shown.
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, "sub");
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, true);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    /**
     * 请求机构多选选择器
     */
    @JavascriptInterface
    public void callMultiUnitSelector(final String param) {
        Logger.e(TAG, "callMultiUnitSelector:" + param);
        String token = UUID.randomUUID().toString();
        Logger.e(TAG, "callMultiUnitSelector:token:" + token);
        Intent intent = new Intent(config.getCtx(), ActUnitSelector.class);
        // When the param does not map to a UnitSelectorResult, only isRadio and token are put.
        UnitSelectorResult selectResult = JsonUtil.getObject(param, UnitSelectorResult.class);
        if (selectResult != null) {
            intent.putExtra("tenantIds", (Serializable) selectResult.getTenantIds());//本身机构id标识
            intent.putExtra("supOrSub", selectResult.getSupOrSub());//必传  sup上级   sub下级  none本机构
            intent.putExtra("directly", selectResult.getDirectly());//是否需要直属下级
            intent.putExtra("maxSelecteNum", selectResult.getMaxSelecteNum());  //最大选择个数
            // Only a showArea of exactly 1 gives true; 0, 2 or any other value gives false.
            intent.putExtra("zoneSchool", selectResult.getShowArea() == 1);  //显示地域分组
        }
        // isRadio is false on every path, including when the param could not be parsed.
        intent.putExtra("isRadio", false);
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, tenantSelectorResultHandler.getRequestCode());
    }

    /**
     * 请求机构选择器 (单选多选)
     */
    @JavascriptInterface
    public void callUnitSelector(final String param) {
        Logger.e(TAG, "callUnitSelector:" + param);
        String token = UUID.randomUUID().toString();
        Logger.e(TAG, "callMultiUnitSelector:token:" + token);
        Intent intent = new Intent(config.getCtx(), ActUnitSelector.class);
        UnitSelectorResult selectResult = JsonUtil.getObject(param, UnitSelectorResult.class);
        Logger.e(TAG, "callUnitSelector:" + selectResult);
        if (selectResult != null) {
            // The value "YX_GPDD_BUR_APP" swaps the target to SupervisionSchoolSelectorActivity.
            // The swap happens before any extra is put, so all later extras land on the new
            // Intent, and the result still returns under the tenant handler's request code.
            if ("YX_GPDD_BUR_APP".equals(selectResult.getSupOrSub())) {
                intent = new Intent(config.getCtx(), SupervisionSchoolSelectorActivity.class);
                intent.putExtra("config", selectResult.getConfig());
            }
            // Units already chosen are passed through the NotifDb table as row 1 after clearing
            // it, with hasSelected=1 flagging them. This also erases lists saved by
            // callNewClassStudentSelector. A null or empty list writes nothing and leaves the
            // table as it was.
            if (selectResult.getHasSelectedUnits() != null && selectResult.getHasSelectedUnits().size() > 0) {
                intent.putExtra("hasSelected", 1);
                DataSupport.deleteAll(NotifDb.class);
                Gson gson = new Gson();
                new NotifDb(1, gson.toJson(selectResult.getHasSelectedUnits())).save();
            }
            intent.putExtra("tenantIds", (Serializable) selectResult.getTenantIds());//本身机构id标识
            intent.putExtra("supOrSub", selectResult.getSupOrSub());//必传  sup上级   sub下级  none本机构
            intent.putExtra("directly", selectResult.getDirectly());//是否需要直属下级
            intent.putExtra("maxSelecteNum", selectResult.getMaxSelecteNum());  //最大选择个数
            intent.putExtra("zoneSchool", selectResult.getShowArea() == 1);  //显示地域分组
        }
        // As in callMultiUnitSelector, isRadio is false on every path.
        intent.putExtra("isRadio", false);
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, tenantSelectorResultHandler.getRequestCode());
    }

    /**
     * 请求学生选择器
     */
    @JavascriptInterface
    public void callClassStudentSelector(final String param) {
        Logger.e(TAG, "callClassStudentSelector:" + param);
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), StudentSelector.class);
        // If parsing gives null, the three options are skipped, but the previous-result and token
        // extras are still put.
        StudentResult studentResult = JsonUtil.getObject(param, StudentResult.class);
        Logger.e(TAG, "callClassStudentSelector:" + studentResult);
        if (studentResult != null) {
            intent.putExtra("ISMULTIPLECHOICE", studentResult.getIsMultipleChoice());
            intent.putStringArrayListExtra("SELECTEDSTUDENTARRAY", (ArrayList) studentResult.getSelectedStudentArray());
            intent.putExtra("CLASSID", studentResult.getClassId());
        }
        // The student handler keeps the raw JSON of its last successful result; when that is
        // non-empty it goes to the selector as testdata.
        if (!com.garlerel.baseframe.utils.StringUtils.isEmpty(studentSelectorResultHandler.getData()))
            intent.putExtra("testdata", studentSelectorResultHandler.getData());
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, studentSelectorResultHandler.getRequestCode());
    }

    /**
     * 请求家长选择器
     */
    @JavascriptInterface
    public void callParentSelector(final String param) {
        Logger.e(TAG, "callParentSelector:" + param);
        String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), ActParentGradeSelector.class);
        GradeClassParentResult gradeclassparent = JsonUtil.getObject(param, GradeClassParentResult.class);
        Logger.e(TAG, "callParentSelector:" + gradeclassparent);
        // If the param does not parse, none of these extras are put, and the shared-preference
        // selection left by an earlier call stays in place.
        if (gradeclassparent != null) {
            // A limit below 1 becomes -1 (no limit): 0 gives -1, while 5 stays 5.
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, (gradeclassparent.getAllowSelect() < 1) ? -1 : gradeclassparent.getAllowSelect());
            // Null grade and class id lists are replaced by empty ArrayLists, so these extras are
            // never null.
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_GRADE_ENUM, (Serializable) (gradeclassparent.getGradeEnum() == null ? new ArrayList() : gradeclassparent.getGradeEnum()));
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_CLASS_ID, (Serializable) (gradeclassparent.getClassId() == null ? new ArrayList() : gradeclassparent.getClassId()));
            // The previous selection is serialized to JSON; if that text is null or blank, an
            // empty string is stored instead.
            String selected = JsonUtil.toJSON(gradeclassparent.getSelected());
            String selectedClassList = "";
            if (selected != null && selected.trim().length() > 0) {
                selectedClassList = selected;
            }
            //此处说明选择器组件需要这个上次选中的这个值
            SharePreferencesManagers.INSTANCE.setSelectBeanList(selectedClassList);
        }
        intent.putExtra("token", token);
        config.getCtx().startActivityForResult(intent, parentSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public String getData(String token) {
        Logger.e(TAG, "getData:token:" + token);
        // The pool's popData is asked for the dto stored under this token; when none comes back,
        // the page gets an empty string rather than JSON.
        ResultDataDto data = popData(token);
        if (data == null) {
            return "";
        }
        JSON.toJSONString(data);
        // The dto is serialized with fastjson for the page.
        return JSON.toJSONString(data);
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // Arrays.asList gives a fixed-size list in this order; before init every entry in it is
        // null.
        return Arrays.asList(searchSelectorResultHandler, employeeSelectorResultHandler,
                tenantSelectorResultHandler, parentSelectorResultHandler,
                studentSelectorResultHandler, notifStudentSelectorResultHandler,
                mSupervisionSelectorResultHandler);
    }

}
