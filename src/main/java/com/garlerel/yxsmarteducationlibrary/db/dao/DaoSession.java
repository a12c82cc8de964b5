/*
 * Builds one greenDAO session over a SQLite database for twenty entity types. For each type, the
 * constructor clones the shared DaoConfig from the given map, initialises an identity scope of the
 * requested kind on the clone, creates the DAO on that clone and this session, and registers the
 * DAO under its entity class. All of this happens once, in that order, inside the constructor. The
 * getters then return the same DAO instances for the session's whole life, so any identity-scope
 * cache is per session, not shared between sessions.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.ActivedProduct;
import com.garlerel.yxsmarteducationlibrary.db.entity.ArrangeDaily;
import com.garlerel.yxsmarteducationlibrary.db.entity.Company;
import com.garlerel.yxsmarteducationlibrary.db.entity.CourseEntity;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.db.entity.EmployeeSlectorInfo;
import com.garlerel.yxsmarteducationlibrary.db.entity.GratitudeBack;
import com.garlerel.yxsmarteducationlibrary.db.entity.HistorySearchEntity;
import com.garlerel.yxsmarteducationlibrary.db.entity.MessageReciverState;
import com.garlerel.yxsmarteducationlibrary.db.entity.MessageUnWithAccount;
import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.NewsModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.OrgAndEmp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Organization;
import com.garlerel.yxsmarteducationlibrary.db.entity.PlugApps;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.db.entity.ScanEntity;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItem;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItemCount;
import com.garlerel.yxsmarteducationlibrary.db.entity.UnActivedProductListResult;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per table, final and set once in the constructor. Each carries this
     * session's identity scope.
     */
    private final DaoConfig employeeDaoConfig;
    private final DaoConfig orgAndEmpDaoConfig;
    private final DaoConfig organizationDaoConfig;
    private final DaoConfig moduleMessageModelDaoConfig;
    private final DaoConfig pushMessageDaoConfig;
    private final DaoConfig companyDaoConfig;
    private final DaoConfig newsModelDaoConfig;
    private final DaoConfig plugAppsDaoConfig;
    private final DaoConfig messageUnWithAccountDaoConfig;
    private final DaoConfig unActivedProductListResultDaoConfig;
    private final DaoConfig activedProductDaoConfig;
    private final DaoConfig messageReciverStateDaoConfig;
    private final DaoConfig employeeSlectorInfoDaoConfig;
    private final DaoConfig gratitudeBackDaoConfig;
    private final DaoConfig arrangeDailyDaoConfig;
    private final DaoConfig todoCenterItemCountDaoConfig;
    private final DaoConfig todoCenterItemDaoConfig;
    private final DaoConfig scanEntityDaoConfig;
    private final DaoConfig historySearchEntityDaoConfig;
    private final DaoConfig courseEntityDaoConfig;

    /**
     * One DAO per table, created once. The getters hand out these same instances on every call.
     */
    private final EmployeeDao employeeDao;
    private final OrgAndEmpDao orgAndEmpDao;
    private final OrganizationDao organizationDao;
    private final ModuleMessageModelDao moduleMessageModelDao;
    private final PushMessageDao pushMessageDao;
    private final CompanyDao companyDao;
    private final NewsModelDao newsModelDao;
    private final PlugAppsDao plugAppsDao;
    private final MessageUnWithAccountDao messageUnWithAccountDao;
    private final UnActivedProductListResultDao unActivedProductListResultDao;
    private final ActivedProductDao activedProductDao;
    private final MessageReciverStateDao messageReciverStateDao;
    private final EmployeeSlectorInfoDao employeeSlectorInfoDao;
    private final GratitudeBackDao gratitudeBackDao;
    private final ArrangeDailyDao arrangeDailyDao;
    private final TodoCenterItemCountDao todoCenterItemCountDao;
    private final TodoCenterItemDao todoCenterItemDao;
    private final ScanEntityDao scanEntityDao;
    private final HistorySearchEntityDao historySearchEntityDao;
    private final CourseEntityDao courseEntityDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. A missing entry makes get
     * return null, the clone call throws NullPointerException, and no session is built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Binds the session to db, the database the DAOs created below work on.
        super(db);

        // The identity scope is initialised on this copy, not on the config in the map, so another
        // session built from the same map starts with its own scope.
        employeeDaoConfig = daoConfigMap.get(EmployeeDao.class).clone();
        // type selects the caching mode. For example, IdentityScopeType.Session returns one object
        // per key within this session, while None caches nothing.
        employeeDaoConfig.initIdentityScope(type);

        orgAndEmpDaoConfig = daoConfigMap.get(OrgAndEmpDao.class).clone();
        orgAndEmpDaoConfig.initIdentityScope(type);

        organizationDaoConfig = daoConfigMap.get(OrganizationDao.class).clone();
        organizationDaoConfig.initIdentityScope(type);

        moduleMessageModelDaoConfig = daoConfigMap.get(ModuleMessageModelDao.class).clone();
        moduleMessageModelDaoConfig.initIdentityScope(type);

        pushMessageDaoConfig = daoConfigMap.get(PushMessageDao.class).clone();
        pushMessageDaoConfig.initIdentityScope(type);

        companyDaoConfig = daoConfigMap.get(CompanyDao.class).clone();
        companyDaoConfig.initIdentityScope(type);

        newsModelDaoConfig = daoConfigMap.get(NewsModelDao.class).clone();
        newsModelDaoConfig.initIdentityScope(type);

        plugAppsDaoConfig = daoConfigMap.get(PlugAppsDao.class).clone();
        plugAppsDaoConfig.initIdentityScope(type);

        messageUnWithAccountDaoConfig = daoConfigMap.get(MessageUnWithAccountDao.class).clone();
        messageUnWithAccountDaoConfig.initIdentityScope(type);

        unActivedProductListResultDaoConfig = daoConfigMap.get(UnActivedProductListResultDao.class).clone();
        unActivedProductListResultDaoConfig.initIdentityScope(type);

        activedProductDaoConfig = daoConfigMap.get(ActivedProductDao.class).clone();
        activedProductDaoConfig.initIdentityScope(type);

        messageReciverStateDaoConfig = daoConfigMap.get(MessageReciverStateDao.class).clone();
        messageReciverStateDaoConfig.initIdentityScope(type);

        employeeSlectorInfoDaoConfig = daoConfigMap.get(EmployeeSlectorInfoDao.class).clone();
        employeeSlectorInfoDaoConfig.initIdentityScope(type);

        gratitudeBackDaoConfig = daoConfigMap.get(GratitudeBackDao.class).clone();
        gratitudeBackDaoConfig.initIdentityScope(type);

        arrangeDailyDaoConfig = daoConfigMap.get(ArrangeDailyDao.class).clone();
        arrangeDailyDaoConfig.initIdentityScope(type);

        todoCenterItemCountDaoConfig = daoConfigMap.get(TodoCenterItemCountDao.class).clone();
        todoCenterItemCountDaoConfig.initIdentityScope(type);

        todoCenterItemDaoConfig = daoConfigMap.get(TodoCenterItemDao.class).clone();
        todoCenterItemDaoConfig.initIdentityScope(type);

        scanEntityDaoConfig = daoConfigMap.get(ScanEntityDao.class).clone();
        scanEntityDaoConfig.initIdentityScope(type);

        historySearchEntityDaoConfig = daoConfigMap.get(HistorySearchEntityDao.class).clone();
        historySearchEntityDaoConfig.initIdentityScope(type);

        courseEntityDaoConfig = daoConfigMap.get(CourseEntityDao.class).clone();
        courseEntityDaoConfig.initIdentityScope(type);

        // Each DAO is built on its cloned config, never on the map entry, so it sees the scope set
        // above. It also receives this session.
        employeeDao = new EmployeeDao(employeeDaoConfig, this);
        orgAndEmpDao = new OrgAndEmpDao(orgAndEmpDaoConfig, this);
        organizationDao = new OrganizationDao(organizationDaoConfig, this);
        moduleMessageModelDao = new ModuleMessageModelDao(moduleMessageModelDaoConfig, this);
        pushMessageDao = new PushMessageDao(pushMessageDaoConfig, this);
        companyDao = new CompanyDao(companyDaoConfig, this);
        newsModelDao = new NewsModelDao(newsModelDaoConfig, this);
        plugAppsDao = new PlugAppsDao(plugAppsDaoConfig, this);
        messageUnWithAccountDao = new MessageUnWithAccountDao(messageUnWithAccountDaoConfig, this);
        unActivedProductListResultDao = new UnActivedProductListResultDao(unActivedProductListResultDaoConfig, this);
        activedProductDao = new ActivedProductDao(activedProductDaoConfig, this);
        messageReciverStateDao = new MessageReciverStateDao(messageReciverStateDaoConfig, this);
        employeeSlectorInfoDao = new EmployeeSlectorInfoDao(employeeSlectorInfoDaoConfig, this);
        gratitudeBackDao = new GratitudeBackDao(gratitudeBackDaoConfig, this);
        arrangeDailyDao = new ArrangeDailyDao(arrangeDailyDaoConfig, this);
        todoCenterItemCountDao = new TodoCenterItemCountDao(todoCenterItemCountDaoConfig, this);
        todoCenterItemDao = new TodoCenterItemDao(todoCenterItemDaoConfig, this);
        scanEntityDao = new ScanEntityDao(scanEntityDaoConfig, this);
        historySearchEntityDao = new HistorySearchEntityDao(historySearchEntityDaoConfig, this);
        courseEntityDao = new CourseEntityDao(courseEntityDaoConfig, this);

        // registerDao maps an entity class to its DAO. The base session's generic methods use this
        // mapping to pick a DAO from an entity's class, so a type left out here has no DAO to
        // dispatch to.
        registerDao(Employee.class, employeeDao);
        registerDao(OrgAndEmp.class, orgAndEmpDao);
        registerDao(Organization.class, organizationDao);
        registerDao(ModuleMessageModel.class, moduleMessageModelDao);
        registerDao(PushMessage.class, pushMessageDao);
        registerDao(Company.class, companyDao);
        registerDao(NewsModel.class, newsModelDao);
        registerDao(PlugApps.class, plugAppsDao);
        registerDao(MessageUnWithAccount.class, messageUnWithAccountDao);
        registerDao(UnActivedProductListResult.class, unActivedProductListResultDao);
        registerDao(ActivedProduct.class, activedProductDao);
        registerDao(MessageReciverState.class, messageReciverStateDao);
        registerDao(EmployeeSlectorInfo.class, employeeSlectorInfoDao);
        registerDao(GratitudeBack.class, gratitudeBackDao);
        registerDao(ArrangeDaily.class, arrangeDailyDao);
        registerDao(TodoCenterItemCount.class, todoCenterItemCountDao);
        registerDao(TodoCenterItem.class, todoCenterItemDao);
        registerDao(ScanEntity.class, scanEntityDao);
        registerDao(HistorySearchEntity.class, historySearchEntityDao);
        registerDao(CourseEntity.class, courseEntityDao);
    }

    /**
     * Returns the session's single EmployeeDao. Entities loaded through it share this session's
     * identity scope.
     */
    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

    public OrgAndEmpDao getOrgAndEmpDao() {
        return orgAndEmpDao;
    }

    public OrganizationDao getOrganizationDao() {
        return organizationDao;
    }

    public ModuleMessageModelDao getModuleMessageModelDao() {
        return moduleMessageModelDao;
    }

    public PushMessageDao getPushMessageDao() {
        return pushMessageDao;
    }

    /**
     * Returns the DAO for the tenant-keyed COMPANY table, where a tenant id is both key and rowid.
     */
    public CompanyDao getCompanyDao() {
        return companyDao;
    }

    public NewsModelDao getNewsModelDao() {
        return newsModelDao;
    }

    public PlugAppsDao getPlugAppsDao() {
        return plugAppsDao;
    }

    public MessageUnWithAccountDao getMessageUnWithAccountDao() {
        return messageUnWithAccountDao;
    }

    public UnActivedProductListResultDao getUnActivedProductListResultDao() {
        return unActivedProductListResultDao;
    }

    /**
     * Returns the DAO for ACTIVED_PRODUCT, whose AUTOINCREMENT _id is filled in after each insert.
     */
    public ActivedProductDao getActivedProductDao() {
        return activedProductDao;
    }

    public MessageReciverStateDao getMessageReciverStateDao() {
        return messageReciverStateDao;
    }

    public EmployeeSlectorInfoDao getEmployeeSlectorInfoDao() {
        return employeeSlectorInfoDao;
    }

    public GratitudeBackDao getGratitudeBackDao() {
        return gratitudeBackDao;
    }

    /**
     * Returns the DAO whose key is the employee id itself, so reusing an id in a plain insert
     * clashes with the existing row.
     */
    public ArrangeDailyDao getArrangeDailyDao() {
        return arrangeDailyDao;
    }

    public TodoCenterItemCountDao getTodoCenterItemCountDao() {
        return todoCenterItemCountDao;
    }

    public TodoCenterItemDao getTodoCenterItemDao() {
        return todoCenterItemDao;
    }

    public ScanEntityDao getScanEntityDao() {
        return scanEntityDao;
    }

    public HistorySearchEntityDao getHistorySearchEntityDao() {
        return historySearchEntityDao;
    }

    /**
     * Returns the DAO for the single-column course table. Like every getter here, it returns the
     * instance built in the constructor.
     */
    public CourseEntityDao getCourseEntityDao() {
        return courseEntityDao;
    }

}
