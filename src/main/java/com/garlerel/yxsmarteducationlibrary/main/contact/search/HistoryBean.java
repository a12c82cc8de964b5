package com.garlerel.yxsmarteducationlibrary.main.contact.search;

import org.litepal.crud.DataSupport;

/**
 * A person opened from the search screen, kept in LitePal per user (fromTenantId = the school searched
 * from, accountId = the user) so the screen can offer the 10 latest again (newest time first).
 */
public class HistoryBean extends DataSupport {
    private String fromTenantId;
    private String accountId;
    private long time;
    private String head;
    private String name;
    private String position;
    private String employeeId;
    private String schoolId;
    private String classId;
    private String familyId;
    private String companyName;
    private String historyName;
    private String personAccountId;

    public HistoryBean() {
    }

    public HistoryBean(String fromTenantId, String accountId, long time, SearchResultBean bean) {
        this.fromTenantId = fromTenantId;
        this.accountId = accountId;
        this.time = time;
        this.head = bean.getHead();
        this.name = bean.getName();
        this.position = bean.getPosition();
        this.employeeId = bean.getEmployeeId();
        this.schoolId = bean.getSchoolId();
        this.classId = bean.getClassId();
        this.familyId = bean.getFamilyId();
        this.companyName = bean.getCompanyName();
        this.historyName = bean.getHistoryName();
        this.personAccountId = bean.getAccountId();
    }

    /**
     * The entry as a history row (type 2) of the search screen.
     */
    public SearchResultBean toSearchResultBean() {
        return new SearchResultBean(2, head, historyName == null || historyName.isEmpty() ? name : historyName,
                position, employeeId, schoolId, classId, familyId, companyName, historyName, personAccountId);
    }
}
