/*
 * Holds one search-list row that cannot change once built: the constructor sets all eleven fields,
 * and only getters follow, so a row that needs to change must be built again. getItemType returns
 * the same type value, and the multi-item adapter uses it to choose the row layout. A new type
 * value therefore needs a layout registered for it.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the search screen. type 1 is a found person (an employee, or a parent when classId and
 * familyId are set), 2 a recent entry of the search history (shown by historyName), 3 the history title.
 */
public class SearchResultBean implements MultiItemEntity {
    private int type;
    private String head;
    private String name;
    private String position;
    private String employeeId;
    private String schoolId;
    private String classId;
    private String familyId;
    private String companyName;
    private String historyName;
    private String accountId;

    /**
     * The arguments follow the field order. SearchMappers fills employee rows with employeeId and
     * accountId as decimal strings, and with schoolId null when the tenant id is 0. Parent rows
     * get employeeId null and companyName "".
     */
    public SearchResultBean(int type, String head, String name, String position, String employeeId,
                            String schoolId, String classId, String familyId, String companyName,
                            String historyName, String accountId) {
        this.type = type;
        this.head = head;
        this.name = name;
        this.position = position;
        this.employeeId = employeeId;
        this.schoolId = schoolId;
        this.classId = classId;
        this.familyId = familyId;
        this.companyName = companyName;
        this.historyName = historyName;
        this.accountId = accountId;
    }

    /**
     * Returns the same value as getType; the adapter reads this method to pick the row layout.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getClassId() {
        return classId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getHistoryName() {
        return historyName;
    }

    public String getAccountId() {
        return accountId;
    }
}
