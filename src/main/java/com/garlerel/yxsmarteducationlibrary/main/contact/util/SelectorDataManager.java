/*
 * Fetches contact-selector organization data over the network through RequestHttp and keeps some
 * of it in a local database table so screens can show it before a request returns. Each network
 * method wraps the caller's callback in a RequestStringCallback: onBefore becomes onStart,
 * onFailed becomes onFailed, and onSuccess parses the response's datas JSON with JsonUtil into
 * result objects before handing them on. For the own-department tree, zones, groups and
 * organization subtrees, the raw datas string is also saved as an EmployeeSlectorInfo row keyed by
 * selector type and parent id. The matching FromDb methods read that row back and parse it, or
 * return an empty list when no row exists. Keyword search and unit lists are never cached, and
 * keyword search alone is guarded by the isEduLoading flag.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.dao.EmployeeSlectorInfoDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.EmployeeSlectorInfo;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EduSystemResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.MyGroupResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UnitResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 通讯录选择器数据工具类：从网络获取组织数据并缓存到本地数据库
 */
public class SelectorDataManager {

    /**
     * Tag passed to Logger only by the keyword search's log lines.
     */
    private static final String TAG = "SelectorDataManager";

    /**
     * These values are the selector-type column of the cache table. Types 0, 3 and 4 are always
     * stored and read under the parent id "0", while types 1 and 2 are keyed by an organization
     * id.
     */
    public static final int SELECTOR_TYPE_0 = 0;//本部门
    public static final int SELECTOR_TYPE_1 = 1;
    public static final int SELECTOR_TYPE_2 = 2;//全部门
    public static final int SELECTOR_TYPE_3 = 3;//群组
    public static final int SELECTOR_TYPE_4 = 4;

    /**
     * Set when a keyword search is sent and cleared in its onFailed, or after its onSuccess has
     * called back. No other request reads or changes it.
     */
    private boolean isEduLoading = false;

    /**
     * 按关键字搜索本部门(NET)，加载中时忽略重复请求
     * @param keyword
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    public void getEduSystemEmpByKeywordFromNet(String keyword, int currentPage, int pageSize, final OwnTreeCallBack callBack) {

        // While an earlier search is still running, the new call returns without calling any
        // callback method. The caller gets no onStart or onFailed, so a second keyword typed
        // quickly produces no result at all.
        if (isEduLoading) {
            Logger.unwritesdd(TAG, "===ContactDataManager:isLoading → loadCountryEmployeesByKeywordFromNet");
            return;
        }
        // Raised before the request is issued so that a call arriving during the request is
        // dropped by the check above.
        isEduLoading = true;
        RequestHttp.inquireOwnOrganizationTreeByKeywordTenant(keyword, currentPage, pageSize, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tagid) {
                super.onBefore(request, tagid);
                Logger.unwritesdd(TAG, "===ContactDataManager:start → loadCountryEmployeesByKeywordFromNet");
                if (null != callBack) {
                    callBack.onStart();
                }
            }

            @Override
            public void onAfter(int tagid) {
                super.onAfter(tagid);
            }

            @Override
            public void onFailed(RequestStringResult requestNetResult, int tagid) {
                Logger.unwritesdd(TAG, "===ContactDataManager:failed → loadCountryEmployeesByKeywordFromNet");
                isEduLoading = false;
                if (null != callBack) {
                    callBack.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestNetResult, int tagid) {
                Logger.unwritesdd(TAG, "===ContactDataManager:success → loadCountryEmployeesByKeywordFromNet");
                // Search results are passed straight to the caller and never cached.
                // totalRecordCount lets the caller work out whether more pages exist for the given
                // pageSize.
                List<OwnTreeResult> taskResult = JsonUtil.getList(requestNetResult.datas, OwnTreeResult.class);
                if (null != callBack) {
                    callBack.onSuccess(taskResult, requestNetResult.totalRecordCount);
                }
                // The flag is still true while callBack.onSuccess runs, so a search started from
                // inside that callback is dropped by the guard at the top.
                isEduLoading = false;
            }
        });
    }

    /**
     * 获取本部门(DB)
     */
    public List<OwnTreeResult> getOwnTreeFromDb() {
        // Own-department data lives under type 0 and parent id "0", the same key getOwnTreeFromNet
        // writes.
        String ownTreeResultStr = getContentByType(SELECTOR_TYPE_0, String.valueOf(0));

        List<OwnTreeResult> ownTreeResults = new ArrayList<>();
        // getContentByType returns an empty string when no row matches, so an empty cache skips
        // parsing and yields an empty list.
        if (ownTreeResultStr.length() > 0) {
            ownTreeResults = JsonUtil.getList(ownTreeResultStr, OwnTreeResult.class);
        }
        return ownTreeResults;
    }

    /**
     * 获取本部门(NET)
     */
    public void getOwnTreeFromNet(final OwnTreeCallBack ownTreeCallBack) {
        RequestHttp.inquireOwnOrganizationTreeTenant(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tagid) {
                super.onBefore(request, tagid);
                if (null != ownTreeCallBack) {
                    ownTreeCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int tagid) {
                super.onAfter(tagid);
            }

            @Override
            public void onFailed(RequestStringResult requestNetResult, int tagid) {
                if (null != ownTreeCallBack) {
                    ownTreeCallBack.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestNetResult, int tagid) {
                // The list is parsed first so the cache is only written for a non-empty result.
                List<OwnTreeResult> ownTreeResults = JsonUtil.getList(requestNetResult.datas, OwnTreeResult.class);
                // An empty response leaves any earlier cached tree in place, while the callback
                // still receives the empty list.
                if (ownTreeResults.size() > 0) {
                    // The raw datas string is stored rather than a re-serialized list, so
                    // getOwnTreeFromDb parses exactly the JSON the server sent.
                    insertContent(SELECTOR_TYPE_0, String.valueOf(0), requestNetResult.datas);
                }
                if (null != ownTreeCallBack) {
                    ownTreeCallBack.onSuccess(ownTreeResults, requestNetResult.totalRecordCount);
                }
            }
        });
    }

    /**
     * 获取区域单位列表(DB)
     */
    public List<ZoneResult> getZoneListFromDb() {
        // Zone data is cached under type 4 and parent id "0" by getZoneList.
        String zoneResultStr = getContentByType(SELECTOR_TYPE_4, String.valueOf(0));
        List<ZoneResult> unitResults = new ArrayList<>();
        if (zoneResultStr.length() > 0) {
            unitResults = JsonUtil.getList(zoneResultStr, ZoneResult.class);
        }
        return unitResults;
    }

    /**
     * 获取区域单位列表(NET)
     */
    public void getZoneList(final ZoneCallBack zoneCallBack) {
        // Follows the same flow as getOwnTreeFromNet, but the callback receives no record count.
        RequestHttp.inquireZoneOrganizationTreeForAppTenant(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tagid) {
                super.onBefore(request, tagid);
                if (null != zoneCallBack) {
                    zoneCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int tagid) {
                super.onAfter(tagid);
            }

            @Override
            public void onFailed(RequestStringResult requestNetResult, int tagid) {
                if (null != zoneCallBack) {
                    zoneCallBack.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestNetResult, int tagid) {

                System.out.println("ddddddddddddd1d:" + requestNetResult.datas);
                List<ZoneResult> unitResults = JsonUtil.getList(requestNetResult.datas, ZoneResult.class);
                // As with the own tree, only a non-empty zone list replaces the cached row.
                if (unitResults.size() > 0) {
                    insertContent(SELECTOR_TYPE_4, String.valueOf(0), requestNetResult.datas);
                }

                if (null != zoneCallBack) {
                    zoneCallBack.onSuccess(unitResults);
                }
            }
        });
    }

    /**
     * 获取直属单位(NET)
     * @param unitType
     */
    public void getSubordinateUnitList(int unitType, String equalOrganizationId, int currentPage, int pageSize, final UnitResultCallBack unitResultCallBack) {
        // Unit lists are fetched page by page and neither cached nor read from the database, so
        // each call goes to the network.
        RequestHttp.inquireSubordinateUnitListTenant(unitType, equalOrganizationId, currentPage, pageSize, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tagid) {
                super.onBefore(request, tagid);
                if (null != unitResultCallBack) {
                    unitResultCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int tagid) {
                super.onAfter(tagid);
            }

            @Override
            public void onFailed(RequestStringResult requestNetResult, int tagid) {
                if (null != unitResultCallBack) {
                    unitResultCallBack.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestNetResult, int tagid) {
                // The parsed page goes to the caller together with totalRecordCount for paging.
                List<UnitResult> unitResults = JsonUtil.getList(requestNetResult.datas, UnitResult.class);
                if (null != unitResultCallBack) {
                    unitResultCallBack.onSuccess(unitResults, requestNetResult.totalRecordCount);
                }
            }
        });
    }

    /**
     * 获取上级单位(NET)
     * @param unitType
     */
    public void getSuperiorUnitList(int unitType, String equalOrganizationId, int currentPage, int pageSize, final UnitResultCallBack unitResultCallBack) {
        // Same flow and callback as getSubordinateUnitList, but calls the superior-unit request
        // with the same unitType, organization id and paging arguments.
        RequestHttp.inquireSuperiorUnitListTenant(unitType, equalOrganizationId, currentPage, pageSize, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tagid) {
                super.onBefore(request, tagid);
                if (null != unitResultCallBack) {
                    unitResultCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int tagid) {
                super.onAfter(tagid);
            }

            @Override
            public void onFailed(RequestStringResult requestNetResult, int tagid) {
                if (null != unitResultCallBack) {
                    unitResultCallBack.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestNetResult, int tagid) {
                List<UnitResult> unitResults = JsonUtil.getList(requestNetResult.datas, UnitResult.class);
                if (null != unitResultCallBack) {
                    unitResultCallBack.onSuccess(unitResults, requestNetResult.totalRecordCount);
                }
            }
        });
    }

    /**
     * 获取MyGroup的列表(DB)
     */
    public List<MyGroupResult> getMyGroupTreeFromDb() {
        // Groups are cached under type 3 and parent id "0".
        String myGroupStr = getContentByType(SELECTOR_TYPE_3, String.valueOf(0));
        List<MyGroupResult> myGroupResults = new ArrayList<>();
        if (myGroupStr.length() > 0) {
            myGroupResults = JsonUtil.getList(myGroupStr, MyGroupResult.class);
        }
        return myGroupResults;
    }

    /**
     * 获取MyGroup的列表(NET)
     */
    public void getMyGroupTreeFromNet(int type, final MyGroupTreeCallBack myGroupTreeCallBack) {
        // The type argument only shapes the request. The result is cached under the same type 3
        // and "0" key whatever type was passed, so getMyGroupTreeFromDb returns the list from the
        // last non-empty response of any type.
        RequestHttp.inquireMineGroupTreeListAccount(type, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tagid) {
                super.onBefore(request, tagid);
                if (null != myGroupTreeCallBack) {
                    myGroupTreeCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int tagid) {
                super.onAfter(tagid);
            }

            @Override
            public void onFailed(RequestStringResult requestNetResult, int tagid) {
                if (null != myGroupTreeCallBack) {
                    myGroupTreeCallBack.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestNetResult, int tagid) {
                List<MyGroupResult> depTreeResults = JsonUtil.getList(requestNetResult.datas, MyGroupResult.class);

                // Only a non-empty group list overwrites the cached row.
                if (depTreeResults.size() > 0) {
                    insertContent(SELECTOR_TYPE_3, String.valueOf(0), requestNetResult.datas);
                }

                if (null != myGroupTreeCallBack) {
                    myGroupTreeCallBack.onSuccess(depTreeResults);
                }
            }
        });
    }


    /**
     * 获取某部门的子部门信息(DB)
     */
    public List<EduSystemResult> getAllOrgTreeFromDb(String equalOrganizationId) {
        // Type 2 rows are keyed by the organization id passed in. A cached subtree for one id is
        // never returned for another, and an id never fetched gives an empty list.
        String allDepTreeStr = getContentByType(SELECTOR_TYPE_2, equalOrganizationId);
        List<EduSystemResult> depTreeResults = new ArrayList<>();
        if (allDepTreeStr.length() > 0) {
            depTreeResults = JsonUtil.getList(allDepTreeStr, EduSystemResult.class);
        }
        return depTreeResults;
    }

    public List<EduSystemResult> getSuperAllOrgTreeFromDb(String equalOrganizationId){
        // Reads type SELECTOR_TYPE_1 under the given parent id, as written by
        // getUnderAllOrgTreeFromNet.
        String allDepTreeStr = getContentByType(SELECTOR_TYPE_1, equalOrganizationId);
        // An empty string means no cached row for this id, and the list stays empty.
        List<EduSystemResult> depTreeResults = new ArrayList<>();
        if (allDepTreeStr.length() > 0) {
            depTreeResults = JsonUtil.getList(allDepTreeStr, EduSystemResult.class);
        }
        return depTreeResults;
    }

    /**
     * 获取某部门的子部门信息(NET)
     * @param parentId
     */
    public void getAllOrgTreeFromNet(final String parentId, final OrgTreeCallBack orgTreeCallBack) {
        // Fetches the child organizations of parentId. parentId is declared final because the
        // anonymous callback uses it as the cache key.
        RequestHttp.inquireChargeOrganizationTreeTenant(parentId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tagid) {
                super.onBefore(request, tagid);
                if (null != orgTreeCallBack) {
                    orgTreeCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int tagid) {
                super.onAfter(tagid);
            }

            @Override
            public void onFailed(RequestStringResult requestNetResult, int tagid) {
                if (null != orgTreeCallBack) {
                    orgTreeCallBack.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestNetResult, int tagid) {
                System.out.println("dddddddddddddddddddreque:"+requestNetResult.datas);
                // Parsed before caching so that an empty child list keeps the previously cached
                // subtree.
                List<EduSystemResult> depTreeResults = JsonUtil.getList(requestNetResult.datas, EduSystemResult.class);
                if (depTreeResults.size() > 0) {
                    // This method and getZoneOrgTreeFromNet both write type SELECTOR_TYPE_2
                    // under the same parent id. Whichever returns last with a non-empty list
                    // overwrites the other.
                    insertContent(SELECTOR_TYPE_2, parentId, requestNetResult.datas);
                }
                if (null != orgTreeCallBack) {
                    orgTreeCallBack.onSuccess(depTreeResults);
                }

            }
        });
    }

    /**
     * Fetches organizations under parentId from a separate request and caches them as type 1,
     * keeping them apart from the type 2 subtrees.
     */
    public void getUnderAllOrgTreeFromNet(final String parentId, final OrgTreeCallBack orgTreeCallBack){
        RequestHttp.inquireUnderChargeOrganizationTreeTenant(parentId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tagid) {
                super.onBefore(request, tagid);
                if (null != orgTreeCallBack) {
                    orgTreeCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int tagid) {
                super.onAfter(tagid);
            }

            @Override
            public void onFailed(RequestStringResult requestNetResult, int tagid) {
                if (null != orgTreeCallBack) {
                    orgTreeCallBack.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestNetResult, int tagid) {
                // Only a non-empty result is stored, so getSuperAllOrgTreeFromDb keeps showing the
                // last non-empty list for this id.
                List<EduSystemResult> depTreeResults = JsonUtil.getList(requestNetResult.datas, EduSystemResult.class);

                if (depTreeResults.size() > 0) {
                    // Stored as SELECTOR_TYPE_1 for the parentId, read by getSuperAllOrgTreeFromDb.
                    insertContent(SELECTOR_TYPE_1, parentId, requestNetResult.datas);
                }
                if (null != orgTreeCallBack) {
                    orgTreeCallBack.onSuccess(depTreeResults);
                }

            }
        });
    }

    /**
     * Uses a different request from getAllOrgTreeFromNet but parses, caches and calls back in the
     * same way, under type 2 and the same parentId.
     */
    public void getZoneOrgTreeFromNet(final String parentId, final OrgTreeCallBack orgTreeCallBack){
        RequestHttp.inquireOrganizationTreeByTenantIdTenant(parentId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tagid) {
                super.onBefore(request, tagid);
                if (null != orgTreeCallBack) {
                    orgTreeCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int tagid) {
                super.onAfter(tagid);
            }

            @Override
            public void onFailed(RequestStringResult requestNetResult, int tagid) {
                if (null != orgTreeCallBack) {
                    orgTreeCallBack.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestNetResult, int tagid) {
                System.out.println("dddddddddddddddddddreque:"+requestNetResult.datas);
                // Result handling matches getAllOrgTreeFromNet. An empty list skips the cache
                // write but is still passed to the callback.
                List<EduSystemResult> depTreeResults = JsonUtil.getList(requestNetResult.datas, EduSystemResult.class);
                if (depTreeResults.size() > 0) {
                    insertContent(SELECTOR_TYPE_2, parentId, requestNetResult.datas);
                }
                if (null != orgTreeCallBack) {
                    orgTreeCallBack.onSuccess(depTreeResults);
                }

            }
        });
    }

    /**
     * 创建群组
     * @param receiverIds
     */
    public void createGroupAccount(List<Long> receiverIds,
                                   List<String> lastNames,
                                   List<String> userMobiles,
                                   List<String> userTelephones,
                                   List<String> userEmails,
                                   List<String> signaturephotos,
                                   List<Long> departments,
                                   List<Long> project,
                                   String GROUPMember,
                                   RequestStringCallback callback) {
        // Forwards every argument unchanged to RequestHttp. Nothing is parsed or cached here, and
        // the caller's own callback receives the raw result.
        RequestHttp.createGroupAccount(receiverIds, lastNames, userMobiles, userTelephones, userEmails, signaturephotos, departments, project, GROUPMember, callback);
    }

    /**
     * Callback for the own-tree fetch and the keyword search. onStart is called from the request's
     * onBefore, and onSuccess or onFailed from the matching request callback.
     */
    public interface OwnTreeCallBack {
        void onStart();

        void onSuccess(List<OwnTreeResult> taskResult, int totalRecordCount);

        void onFailed();
    }

    /**
     * Used by both unit-list requests. totalRecordCount comes from the response for paging.
     */
    public interface UnitResultCallBack {
        void onStart();

        void onSuccess(List<UnitResult> taskResult, int totalRecordCount);

        void onFailed();
    }

    /**
     * Shared by the three organization-tree requests, which report a parsed list without a record
     * count.
     */
    public interface OrgTreeCallBack {
        void onStart();

        void onSuccess(List<EduSystemResult> orgTreeResults);

        void onFailed();
    }

    /**
     * Receives the parsed group list, or onFailed when the group request fails.
     */
    public interface MyGroupTreeCallBack {
        void onStart();

        void onSuccess(List<MyGroupResult> myGroupResult);

        void onFailed();
    }

    /**
     * Receives the parsed zone list. The parameter name does not change what is passed.
     */
    public interface ZoneCallBack {
        void onStart();

        void onSuccess(List<ZoneResult> myGroupResult);

        void onFailed();
    }

    /**
     * Upserts one cache row per type and parent id. For example, the first successful
     * getOwnTreeFromNet inserts a row for (0, "0"), and the next one finds that row and updates it
     * with the new JSON.
     */
    private void insertContent(int type, String equalOrganizationId, String content) {
        EmployeeSlectorInfo employeeSlectorInfo = new EmployeeSlectorInfo();
        employeeSlectorInfo.setSelectorType(type);
        employeeSlectorInfo.setSelectorContent(content);
        employeeSlectorInfo.setParentId(equalOrganizationId);
        // Existing rows are looked up before the write so that the new content replaces rather
        // than duplicates the entry.
        List<EmployeeSlectorInfo> employeeSlectorInfos = getEmployeesSelectorInfos(type, equalOrganizationId);
        if (employeeSlectorInfos.size() > 0) {
            // Copying the existing row's id makes update target that row. If several rows match,
            // only the first one is rewritten.
            employeeSlectorInfo.setId(employeeSlectorInfos.get(0).getId());
            YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(employeeSlectorInfo);
        } else {
            YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(employeeSlectorInfo);
        }
    }

    /**
     * 获取Content
     * @param type
     * @param equalOrganizationId
     * @return
     */
    private String getContentByType(int type, String equalOrganizationId) {
        // Reads through the same type and parent-id query that insertContent uses, so reads and
        // writes address the same row.
        List<EmployeeSlectorInfo> employeeSlectorInfos = getEmployeesSelectorInfos(type, equalOrganizationId);
        // Returns the first matching row's content, or an empty string when none exists. Callers
        // test the length instead of checking for null.
        return employeeSlectorInfos.size() > 0 ? employeeSlectorInfos.get(0).getSelectorContent() : "";
    }

    /**
     * 获取SelectorInfos
     * @param type
     * @param equalOrganizationId
     * @return
     */
    private List<EmployeeSlectorInfo> getEmployeesSelectorInfos(int type, String equalOrganizationId) {
        // A null query builder is treated as an empty table, so reads see no cached data.
        QueryBuilder<EmployeeSlectorInfo> queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new EmployeeSlectorInfo());
        if (queryBuilder == null) {
            return new ArrayList<>();
        }
        // greenDAO combines the two conditions with AND, so a row matches only when both the
        // selector type and the parent id are equal.
        return queryBuilder.where(EmployeeSlectorInfoDao.Properties.SelectorType.eq(type),
                EmployeeSlectorInfoDao.Properties.ParentId.eq(equalOrganizationId)).list();
    }

}
