/*
 * Loads the contact directory for the current cloud and tenant from the server and the local
 * databases, and hands it to callers as lists or Rx streams. The full employee list arrives in one
 * large request and is sorted by pinyin. It replaces the tenant's rows in the LitePal Employee
 * table through DataSupport, which the DB-side queries then read. Organization trees and
 * per-organization employee lists are cached as JSON strings in greenDAO tables reached through
 * YxDbUtils, and a refresh posts an event-bus key so screens reload. pageIndex,
 * tempEmployeeListNet and the parsed organization cache are shared instance state, so the network
 * flows that use them should not overlap.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.yxsmarteducationlibrary.db.dao.EmployeeDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.OrgAndEmpDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.OrganizationDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.db.entity.OrgAndEmp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Organization;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OrganizationListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.HistoryBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.SearchResultBean;

import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class ContactDataManager {
    private static final String TAG = ContactDataManager.class.getSimpleName();
    /**
     * Asks for Integer.MAX_VALUE rows per page, so the server normally answers with a single page.
     */
    int pageSize = Integer.MAX_VALUE;
    /**
     * Shared page cursor, reset to 1 by both public network entry points and advanced by the
     * per-organization paging loop.
     */
    int pageIndex = 1;
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Set only by getAllEmployeeFromNet and cleared on every end path of the full fetch, so a
     * second full fetch is ignored while one runs.
     */
    boolean isGetContactFormNet = false;
    /**
     * Collects Employee records across the pages of getEmployeeByOrgIdFromNet until the last page
     * is reached and the whole list is written as JSON.
     */
    List<Employee> tempEmployeeListNet;
    /**
     * Parsed form of the stored organization JSON, reused by paraseOrgnazitionContent until it is
     * emptied after a refresh or a forced parse.
     */
    List<OrganizationListResult> organizationListResults = new ArrayList<>();
    /**
     * Orders ContactEntity lists by pinyin for both the database read and the network read.
     */
    private PinyinComparator pinyinComparator = new PinyinComparator();

    /**
     * Reads on the io scheduler and delivers on the main thread, then posts the list under the key
     * frag_contact_get_data_from_db rather than returning it.
     */
    public void getAllEmployeeFromDb() {
        getAllEmployeeFromDbSync().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ContactEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(List<ContactEntity> list) {
                        Logger.e(TAG,Thread.currentThread().getName());
                        // Runs on the main thread, so the event-bus subscribers get the sorted
                        // list there.
                        notifyUpdate("frag_contact_get_data_from_db",list);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        Logger.e(TAG,"onComplete "+Thread.currentThread().getName());
                    }
                });

    }

    /**
     * 从数据库读取当前租户下的所有员工
     * @return
     */
    private Observable<List<ContactEntity>> getAllEmployeeFromDbSync (){

      // Runs only when subscribed, on whichever scheduler the caller supplies.
      return  Observable.create((ObservableEmitter<List<ContactEntity>> emitter)->{
            Logger.e(TAG,"create  "+Thread.currentThread().getName());
            List<ContactEntity> list = new ArrayList<ContactEntity> ();
            // Limits rows to the cloudId and tenantId stored in preferences, so another tenant's
            // employees are never mixed in.
            List<Employee> employees =  DataSupport.where("cloudId = ? and tenantId = ?",
                    SharePreferencesManagers.INSTANCE.getCloudId(), SharePreferencesManagers.INSTANCE.getTenantId())
                    .find(Employee.class);
            for (Employee employee :employees) {
                ContactEntity contactEntity = new ContactEntity(employee.getEmployeeId(),  employee.getPhotoId(),
                        employee.getName(),  employee.getPositionNames(), employee.getAccountId(),
                        employee.getMobile(),  employee.getTelephone(), employee.getPy(), employee.getGender());
                // Skips duplicates using ContactEntity's equality, which avoids repeated entries
                // when one employee appears in several rows.
                if (!list.contains(contactEntity))
                    list.add(contactEntity);
            }
            //默认根据拼音排序
            Collections.sort(list, pinyinComparator);
            emitter.onNext(list);});


    }

    /**
     * 根据关键字等返回员工列表
     *
     * @param keyword 名字、拼音、岗位、手机号
     */
    public Observable<List<SearchResultBean>> getEmployeeForKeyFormDb(String keyword)  {

        Observable<List<SearchResultBean>>  ob = Observable.create((ObservableEmitter<List<SearchResultBean>> emitter)->{
            // An empty keyword ends the stream with an error named nokey instead of running a
            // query that would match every row.
            if (StringUtils.isEmpty(keyword)) {
                emitter.onError(new NullPointerException("nokey"));
                return;
            }

            // Wraps the keyword in % on both sides, so "li" matches any row whose name, pinyin,
            // positions or mobile contains it anywhere.
            List<Employee> employees = DataSupport.where("cloudId = ? and tenantId = ?and " +
                    "(name like ? OR py like ? " +
                    "OR positionNames like ? OR mobile like ? )", SharePreferencesManagers.INSTANCE.getCloudId(),
            SharePreferencesManagers.INSTANCE.getTenantId(), "%" + keyword + "%",
                    "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%").find(Employee.class);
            SearchResultBean searchResultBean;
            List<SearchResultBean> searchResultBeans;
            // An empty result is signalled as an error named nodata, so subscribers handle "no
            // match" in onError rather than getting an empty list.
            if (employees != null&&employees.size()!=0) {
                searchResultBeans = new ArrayList<>();

                for (Employee employee : employees) {
                    // Builds one SearchResultBean per matching employee, passing the ids as
                    // strings and the tenant from preferences.
                    searchResultBeans.add(searchResultBean = new SearchResultBean(
                            1,
                            employee.getPhotoId(),
                            employee.getName(),
                            employee.getPositionNames(),
                            String.valueOf(employee.getEmployeeId()),
                            SharePreferencesManagers.INSTANCE.getTenantId(),
                            "", "",
                            "", employee.getName(), String.valueOf(employee.getAccountId())));


                }

                emitter.onNext(searchResultBeans);
            } else {
                emitter.onError(new Exception("nodata"));
            }
        });
        return ob;

    }

    /**
     * 返回最近的联系人
     */
    public Observable<List<HistoryBean>> getHistory(){
        Observable<List<HistoryBean>> observable = Observable.create(new ObservableOnSubscribe<List<HistoryBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HistoryBean>> emitter) throws Exception {
                // Counts first so an empty history becomes an error named no history instead of an
                // empty list.
                int result = DataSupport.where("fromTenantId = ? and accountId = ?",
                        SharePreferencesManagers.INSTANCE.getTenantId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId())
                ).count(HistoryBean.class);
                if (result > 0) {
                    // Returns at most the 10 newest entries, ordered by time descending, for the
                    // current tenant and account, then completes.
                    emitter.onNext(DataSupport.where("  fromTenantId = ? " +
                            " and accountId = ?", SharePreferencesManagers.INSTANCE.getTenantId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId())).limit(10).order("time desc").find(HistoryBean.class));
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception("no history"));
                }

            }
        });
        return observable;
    }

    /**
     * 获取当前租户下的所有帐号信息并保存到数据库
     *
     */
    public void getAllEmployeeFromNet(NetCallBack netCallBack){
        // Drops the call while a full fetch is still running; the flag is cleared in onError and
        // onComplete of getEmployeeListFromNet.
        if (isGetContactFormNet) {
            Logger.unwritesdd(TAG, "load employee from db now:");
            return;
        }
        isGetContactFormNet = true;
        // Restarts paging and the accumulator before the request is built from pageIndex.
        pageIndex = 1;
        tempEmployeeListNet = new ArrayList<Employee>();
        getEmployeeListFromNet(netCallBack);
    }

    /**
     * 根据组织机构id 返回员工列表
     *
     * @param organizationId
     * @return
     */
    public List<ContactEntity> getEmployeeListByOrgIdFromDb(long organizationId) {
        List<ContactEntity> employeeListResults = new ArrayList<>();
        // A null query builder means the greenDAO helper could not serve the table; the method
        // then returns an empty list.
        QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new OrgAndEmp());
        if (queryBuilder == null) {
            return employeeListResults;
        }
        List list = queryBuilder.where(OrgAndEmpDao.Properties.OrganizationId.eq(organizationId)).list();

        if (list.size() > 0) {
            // Uses only the first OrgAndEmp row for the organization and turns its stored employee
            // JSON into contacts.
            List<ContactEntity> temp = getParaseOrgAndEmps(((OrgAndEmp) list.get(0)).getEmployeeContent());
            employeeListResults.addAll(temp);


        }
        return employeeListResults;
    }

    /**
     * 根据节点id 找出所有的组织机构，不包含员工
     *
     * @param superOrgId 父节点id
     * @return
     */
    public List<DepartmentEntity> getDepartmentListByOrgIdFromDb(long superOrgId) {

        List<DepartmentEntity> organizationListResults = new ArrayList<>();
        QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new Organization());
        if (queryBuilder == null) {
            return organizationListResults;
        }
        // Reads the row with organization_id 0, which is where getOrgFromNet stores the whole
        // organization tree; the requested id is applied during parsing.
        List list = queryBuilder.where(OrganizationDao.Properties.Organization_id.eq(0)).list();

        // Filters the parsed tree down to the direct children of superOrgId.
        List<DepartmentEntity> temp = getParaseOrgnaization(list, superOrgId);
        organizationListResults.addAll(temp);
        return organizationListResults;
    }

    /**
     * 从网络获取组织机构列表
     *
     * @param netCallBack
     */
    public void getDepartmentListByOrgIdFromNet(NetCallBack netCallBack) {
        // Returns nothing; results are written to the database and announced with the
        // act_org_update event.
        getOrgFromNet(netCallBack);

    }

    /**
     * 根据节点ID，从网络获取节点下的员工列表
     * @param organizationId
     * @param netCallBack
     */
    public void getEmployeeListByOrgIdFromNet(long organizationId,NetCallBack netCallBack){
        // Does not set isGetContactFormNet, so it can run alongside a full fetch, which keeps its
        // rows in its own list.
        pageIndex = 1;
        // Gives getEmployeeByOrgIdFromNet an empty accumulator to fill page by page from page 1.
        tempEmployeeListNet = new ArrayList<Employee>();
        getEmployeeByOrgIdFromNet(organizationId, netCallBack);
    }

    /**
     * 根据员工id 返回员工实体  DbRecord
     *
     * @param employeeId
     * @return
     */
    public Employee getEmployeeByEmployeeIdFromDb(long employeeId) {

        // Matches the employee id within the stored cloudId and tenantId and returns the first
        // row, or null when none matches.
        Employee record = DataSupport.where("cloudId = ? and employeeId = ? and tenantId = ?",
        SharePreferencesManagers.INSTANCE.
        getCloudId(), String.valueOf(employeeId), SharePreferencesManagers.INSTANCE.getTenantId())
        .findFirst(Employee.class);

        return record;
    }

    /**
     * 根据员工 手机号 返回员工实体
     *
     * @param mobile
     * @return
     */
    public Employee getEmployeeByMobileFromDb(String mobile) {
        // Reads the Employee table through the YxDbUtils helper, not through DataSupport as the
        // other employee lookups do.
        QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new Employee());
        if (queryBuilder == null) {
            return null;
        }
        // Several rows may share a mobile number; only the first one found is returned, and null
        // if none is found.
        List list = queryBuilder.where(EmployeeDao.Properties.Mobile.eq(mobile)).list();

        if (list.size() > 0) {
            return (Employee)list.get(0);
        } else {
            return null;
        }

    }

    /**
     * 获取所有员工信息并保存到数据库，不包含 组织结构，需要sessionUuid, pagesize, pageindex
     */
    private void getEmployeeListFromNet(NetCallBack netCallBack) {
        // Sends the session from preferences and the shared paging values, so pageIndex must be
        // set before this call.
        HttpParams httpParams = new HttpParams();
        httpParams.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("pageIndex", String.valueOf(pageIndex));
        Type type = new TypeToken<YxResponse<List<EmployeeListResult>>>() {
        }.getType();

        // Decodes the response as YxResponse of a list of EmployeeListResult, then switches to the
        // io scheduler so the database work in map stays off the main thread.
        ServerApi.<List<EmployeeListResult>>getData(type, RequestConfig.buildUrl("/v1.0/inquireEmployeePositionListTenant.json"), httpParams)
                .observeOn(Schedulers.io())
                .map(response -> {

                    final String cloudId = SharePreferencesManagers.INSTANCE
                            .getCloudId();
                    List<EmployeeListResult> datas = response.datas;
                    List<ContactEntity> list = new ArrayList<>();
                    List<Employee> employeesDb = new ArrayList<>();
                    // Converts each server item twice: once into a database Employee tagged with
                    // the cloudId and once into a ContactEntity for the caller.
                    for (EmployeeListResult dataItem : datas) {

                        Employee employeeDb = dataItem
                                .toDbRecord(cloudId);

                        employeesDb.add(employeeDb);
                        list.add(new ContactEntity(dataItem.getEmployeeId(), dataItem.getPhotoId(),
                                dataItem.getName(), dataItem.getPositionNames(), dataItem.getAccountId(),
                                dataItem.getMobile(), dataItem.getTelephone(), dataItem.getPy(), dataItem.getGender()));

                    }

                    // Replaces the tenant's whole employee set: it deletes the rows for this cloud
                    // and tenant, then saves the new ones, so employees removed on the server
                    // vanish locally.
                    DataSupport.deleteAll(Employee.class, "cloudId = ? and tenantId = ?", cloudId, SharePreferencesManagers.INSTANCE.getTenantId());
                    DataSupport.saveAll(employeesDb);
                    // Marks that a full fetch has been done and stores the current time as the
                    // contact list's last update.
                    SharePreferencesManagers.INSTANCE.setHasFullGetEmployee(true);
                    SharePreferencesManagers.INSTANCE
                            .setMailListUpdateTime(DateUtil.getNowDateString());
                    // Also empties the Employee table held by the YxDbUtils helper, which is the
                    // table getEmployeeByMobileFromDb reads.
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).deleteAll(new Employee());
                    // Sorts only the returned list; the saved rows keep server order.
                    Collections.sort(list, pinyinComparator);
                    return list;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ContactEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Called from onSubscribe, so onStart fires before the request goes out.
                if (netCallBack != null) netCallBack.onStart();
            }
            @Override
            public void onNext(List<ContactEntity> list) {
                Logger.e(TAG,"onNext"+Thread.currentThread().getName());
                // The only place in this class that calls NetCallBack.success; the other network
                // flows report only start and finish.
                if (netCallBack != null) netCallBack.success(list);
            }
            @Override
            public void onError(Throwable e) {
                // Clears the guard on failure too, so a later getAllEmployeeFromNet call can
                // retry.
                isGetContactFormNet = false;
                if (netCallBack != null) netCallBack.onFinish();
            }
            @Override
            public void onComplete() {
                isGetContactFormNet = false;
                if (netCallBack != null) netCallBack.onFinish();
            }
        });
    }

    /**
     * 根据组织节点id分页获取该节点下的员工信息，读完全部页后保存到数据库
     *
     * @param organizationId
     */
    private void getEmployeeByOrgIdFromNet(long organizationId, NetCallBack netCallBack) {
        // Requests one page for the organization using the shared pageSize and pageIndex.
        RequestHttp.inquireEmployeePositionListByOrgIdTenant(organizationId, pageSize, pageIndex, new RequestStringCallback() {
            @Override
            public void onBefore(okhttp3.Request request, int id) {
                super.onBefore(request, id);
                if (netCallBack != null) netCallBack.onStart();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onSuccess(RequestStringResult responseInfo, int id) {
                // Parses the raw datas string and adds every employee to the shared accumulator
                // before deciding whether more pages remain.
                List<EmployeeListResult> list = JsonUtil.getList(responseInfo.datas, EmployeeListResult.class);

                String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
                for (EmployeeListResult dataItem : list) {
                    tempEmployeeListNet.add(dataItem.toDbRecord(cloudId));
                }
                // With totalPageCount 3, pages 1 and 2 take the else branch and request the next
                // page; page 3 satisfies 3 >= 3 and saves all accumulated rows at once.
                if (pageIndex >= responseInfo.totalPageCount) {
                    pageIndex++;
                    //save db
                    QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new OrgAndEmp());
                    // If the helper gives no query builder, the fetched rows are not stored, but
                    // the caller still gets onFinish.
                    if (queryBuilder == null) {
                        if (netCallBack != null) netCallBack.onFinish();
                        return;
                    }
                    List rites = queryBuilder.where(OrgAndEmpDao.Properties.OrganizationId.eq(organizationId)).list();
                    // Keeps one OrgAndEmp row per organization: it overwrites the employee JSON of
                    // an existing row or inserts a new row.
                    if (rites.size() >= 1) {
                        ((OrgAndEmp) rites.get(0)).setEmployeeContent(JsonUtil.toJSON(tempEmployeeListNet));
                        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(rites.get(0));
                    } else {
                        OrgAndEmp record = new OrgAndEmp();
                        record.setOrganizationId(organizationId);
                        record.setEmployeeContent(JsonUtil.toJSON(tempEmployeeListNet));
                        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(record);
                    }
                    // Screens listening for act_empolyee_update then reload through
                    // getEmployeeListByOrgIdFromDb.
                    notifyUpdate("act_empolyee_update");
                    if (netCallBack != null) netCallBack.onFinish();
                } else {
                    pageIndex++;
                    // Recurses for the next page; onBefore runs again for each page, so onStart
                    // can fire several times per refresh.
                    getEmployeeByOrgIdFromNet(organizationId, netCallBack);
                }
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                // A failed page ends the loop; rows already collected are not saved.
                if (netCallBack != null) netCallBack.onFinish();
            }
        });
    }

    /**
     * 获取组织机构数据，发广播通知组织机构界面刷新数据
     */
    private void getOrgFromNet(NetCallBack netCallBack) {
        // Fetches the whole organization list in one request and stores it as the raw JSON string
        // from datas.
        RequestHttp.inquireOrganizationList(new RequestStringCallback() {
            @Override
            public void onBefore(okhttp3.Request request, int id) {
                super.onBefore(request, id);
                Logger.unwritesdd(TAG, "get org from net :" + request.url());
                if (netCallBack != null) netCallBack.onStart();
            }

            @Override
            public void onAfter(int id) {
                // onFinish is sent from onAfter rather than from onSuccess or onFailed, so success
                // and failure finish the same way.
                if (netCallBack != null) netCallBack.onFinish();
            }

            @Override
            public void onSuccess(RequestStringResult responseInfo, int id) {
                Logger.unwritesdd(TAG, "get org from net :"+responseInfo.datas);
                QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new Organization());
                if (queryBuilder == null) {
                    return;
                }
                // Keeps a single row with organization_id 0 and overwrites its content with the
                // latest JSON. The parsed cache in organizationListResults is cleared afterwards, so
                // getDepartmentListByOrgIdFromDb parses the new content on its next read.
                List rites = queryBuilder.where(OrganizationDao.Properties.Organization_id.eq(0)).list();
                if (rites.size() >= 1) {
                    ((Organization) rites.get(0)).setOrganization_content(responseInfo.datas);
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(rites.get(0));
                } else {
                    Organization organization = new Organization();
                    organization.setOrganization_id((long) 0);
                    organization.setOrganization_content(responseInfo.datas);
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(organization);
                }

                organizationListResults = new ArrayList<>();
                // Tells the organization screen to reload, which reaches
                // getDepartmentListByOrgIdFromDb.
                notifyUpdate("act_org_update");

            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
            }
        });
    }

    /**
     * 解析组织机构基本信息 获得父节点 下的所有子组织结构
     *
     * @param list 组织结构数据库表
     */
    private List<DepartmentEntity> getParaseOrgnaization(List<Organization> list, long superOrgId) {
        // Merges the children found in each stored organization row; in practice this is the
        // single row with id 0.
        List<DepartmentEntity> organizationListResults = new ArrayList<>();
        for (Organization record : list) {
            List<DepartmentEntity> temp = paraseOrgnazitionContent(record.getOrganization_content(), superOrgId, false);
            organizationListResults.addAll(temp);
        }
        return organizationListResults;
    }

    /**
     * 解析组织机构和员工对应关系   返回记录下的所有员工信息
     *
     * @param content
     */
    private List<ContactEntity> getParaseOrgAndEmps(String content) {
        List<ContactEntity> employeeListResults = new ArrayList<>();

        // The content is the JSON written by getEmployeeByOrgIdFromNet, a list of Employee
        // records, mapped one to one into contacts without sorting.
        List<Employee> list = JsonUtil.getList(content, Employee.class);
        for (Employee dataItem : list) {
            ContactEntity contactEntity = new ContactEntity(dataItem.getEmployeeId(),  dataItem.getPhotoId(),
                    dataItem.getName(),  dataItem.getPositionNames(), dataItem.getAccountId(),
                    dataItem.getMobile(),  dataItem.getTelephone(), dataItem.getPy(),  dataItem.getGender());
            employeeListResults.add(contactEntity);
        }
        return employeeListResults;
    }

    /**
     * 解析组织机构，找出组织机构下的所有子组织机构集合（不包含自己）
     *
     * @param content  json串
     * @param superOrg 父节点id
     * @param force    是否强制重新解析json串，否则优先使用内存中已解析的数据
     * @return
     */
    private List<DepartmentEntity> paraseOrgnazitionContent(String content, long superOrg, boolean force) {
        List<DepartmentEntity> departmentEntities = new ArrayList<>();
        // With no stored content there is nothing to parse, so the result is empty and the cache
        // is left as it is.
        if (content == null) {
            return new ArrayList<>();
        }
        List<OrganizationListResult> list;
        // Parses only when forced or when the cache is empty; otherwise it reuses the cache and
        // ignores content.
        if (force || organizationListResults.size() <= 0) {
            organizationListResults = JsonUtil.getList(content, OrganizationListResult.class);
        }
        list = organizationListResults;

        for (OrganizationListResult org : list) {
            // Entries with organization id 0 are skipped.
            if (org.getOrganizationId() == 0) {
                continue;
            }
            // Only direct children are returned: with superOrg 5, an entry with id 7 and parent 5
            // is included, and one with parent 7 is not.
            if (org.getParentId() == superOrg) {
                // The second DepartmentEntity argument is always an empty string, and the count
                // comes from the server's totalCount.
                departmentEntities.add(new DepartmentEntity(org.getOrganizationId(), "", org.getName(), org.getTotalCount()));
            }
        }
        return departmentEntities;
    }

    /**
     * 广播通知对应的界面刷新数据
     *
     * @param key
     */
    public void notifyUpdate(String key) {
        // Every event carries its name under key_event, which subscribers use to pick the event
        // they handle.
        Bundle b = new Bundle();
        b.putString("key_event", key);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(b));
    }

    public void notifyUpdate(String key,List<ContactEntity> list) {

        Bundle b = new Bundle();
        b.putString("key_event", key);
        // Stores the list under key_frag_contact_get_data_from_db whatever the event key is; the
        // cast holds for the ArrayList built in getAllEmployeeFromDbSync.
        b.putSerializable("key_frag_contact_get_data_from_db", (Serializable) list);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(b));
    }

    /**
     * Progress hooks for the network loads; per-organization and organization loads call only
     * onStart and onFinish.
     */
    public interface NetCallBack {
        void success(List<ContactEntity> data);

        void onStart();

        void onFinish();
    }
}
