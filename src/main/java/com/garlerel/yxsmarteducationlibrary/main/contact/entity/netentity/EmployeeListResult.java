/*
 * Carries an employee as several endpoints decode it, and as a LitePal DataSupport subclass it can
 * itself be stored as a cached row. toDbRecord copies it onto the local Employee record. The
 * no-argument form reads the cloud id from SharePreferencesManagers; the other form takes it as an
 * argument. Empty or bad server values are softened on the way: a zero tenantId falls back to the
 * stored current tenant, the gender text becomes an int, and both parsers turn bad input into 0
 * instead of throwing.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * An employee as the server sends it (inquireEmployeePositionListTenant, inquireEmployeeDetailWithCourseSchedule*,
 * inquireCurrentEmployeeDetailByAccountIdTenant, inquireEmployeePhoneListGlobal ...). The staff phone list of
 * another school is cached as these rows in LitePal, tagged with that school's tenantId.
 * The detail call adds positions, classes and the leave / meeting / course state (1 = in that state).
 */
public class EmployeeListResult extends DataSupport {
    private long employeeId;
    private long accountId;
    /**
     * 0 when the server leaves it out; toDbRecord then uses the current tenant instead of storing
     * 0.
     */
    private long tenantId;
    private String tenantType;
    private String name;
    private String photoId;
    private String mobile;
    private String telephone;
    private String email;
    private String py;
    /**
     * Kept as the server's text; the stored record gets it as an int through parseGender.
     */
    private String gender;
    /**
     * Server text, written to the record only when the client-set positionName is null or empty.
     */
    private String positionNames;
    private List<Position> positions;
    private List<String> classes;
    private int leaveState;
    private String leaveEndDate;
    private int leaveEndAMPM;
    private int meetingState;
    private String meetingStartTime;
    private String meetingEndTime;
    private int courseState;
    private String courseStartTime;
    private String courseEndTime;
    /**
     * Joined on the client from classes / positions before the record is stored.
     */
    private String classesName;
    /**
     * Copied as is into the record's organizationName, with no fallback to any server field, so it
     * stays null unless the client sets it.
     */
    private String organizitionName;
    /**
     * Client-set; a non-empty value replaces positionNames in the stored record.
     */
    private String positionName;

    /**
     * One post of the employee: the department and the position held there.
     */
    public static class Position implements java.io.Serializable {
        private String orgName;
        private String positionName;

        public String getOrgName() {
            return orgName;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }
    }

    /**
     * The local employee record of the current cloud.
     */
    public Employee toDbRecord() {
        // The cloud id is read at call time, so two calls made before and after the stored cloud
        // id changes give records for different clouds.
        return toDbRecord(SharePreferencesManagers.INSTANCE.getCloudId());
    }

    /**
     * The local employee record for the given cloud, in the current tenant unless this row names its own.
     * The client-joined position / department / class texts win over the server's when they are set.
     */
    public Employee toDbRecord(String cloudId) {
        Employee employee = new Employee();
        employee.setCloudId(cloudId);
        // A nonzero tenantId on the row wins; otherwise the stored tenant id is parsed. For
        // example, tenantId 0 with a stored "42" gives 42, and tenantId 0 with a stored non-number
        // gives 0.
        employee.setTenantId(tenantId != 0 ? tenantId : parseLong(SharePreferencesManagers.INSTANCE.getTenantId()));
        employee.setEmployeeId(employeeId);
        employee.setAccountId(accountId);
        employee.setName(name);
        employee.setPhotoId(photoId);
        employee.setMobile(mobile);
        employee.setTelephone(telephone);
        employee.setEmail(email);
        employee.setPy(py);
        employee.setGender(parseGender(gender));
        // Only length > 0 counts as set, so an empty positionName falls back to positionNames,
        // while a string of blanks still wins.
        employee.setPositionNames(positionName != null && positionName.length() > 0 ? positionName : positionNames);
        // Unlike positions, these two texts are taken only from the client-set fields, never from
        // the positions or classes lists.
        employee.setOrganizationName(organizitionName);
        employee.setClasses(classesName);
        return employee;
    }

    /**
     * Long.valueOf throws NumberFormatException for null, empty, non-digit or out-of-range text,
     * so each of those becomes 0.
     */
    private static Long parseLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Null gives 0 before any parsing is tried.
     */
    private static int parseGender(String gender) {
        if (gender == null) {
            return 0;
        }
        try {
            // Trims first, so " 1 " gives 1.
            return Integer.parseInt(gender.trim());
        } catch (NumberFormatException e) {
            // Any non-numeric text, such as "M", gives 0, the same value a sent "0" gives, so the
            // record cannot tell the two apart.
            return 0;
        }
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public long getAccountId() {
        return accountId;
    }


    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantType() {
        return tenantType;
    }

    public String getName() {
        return name;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPy() {
        return py;
    }

    public String getGender() {
        return gender;
    }

    public String getPositionNames() {
        return positionNames;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public List<String> getClasses() {
        return classes;
    }

    public int getLeaveState() {
        return leaveState;
    }

    public String getLeaveEndDate() {
        return leaveEndDate;
    }

    public int getLeaveEndAMPM() {
        return leaveEndAMPM;
    }

    public int getMeetingState() {
        return meetingState;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public String getMeetingEndTime() {
        return meetingEndTime;
    }

    public int getCourseState() {
        return courseState;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }


    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }


    public void setOrganizitionName(String organizitionName) {
        this.organizitionName = organizitionName;
    }


    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setTenantType(String tenantType) {
        this.tenantType = tenantType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPositionNames(String positionNames) {
        this.positionNames = positionNames;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    public void setClasses(List<String> classes) {
        this.classes = classes;
    }

    public void setLeaveState(int leaveState) {
        this.leaveState = leaveState;
    }

    public void setLeaveEndDate(String leaveEndDate) {
        this.leaveEndDate = leaveEndDate;
    }

    public void setLeaveEndAMPM(int leaveEndAMPM) {
        this.leaveEndAMPM = leaveEndAMPM;
    }

    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public void setMeetingEndTime(String meetingEndTime) {
        this.meetingEndTime = meetingEndTime;
    }

    public void setCourseState(int courseState) {
        this.courseState = courseState;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }
}
