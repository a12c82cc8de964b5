/*
 * Profile record for one employee, covering ids, name and its py field, photo, gender, position
 * and contact fields, organization and company names, classes, work phone and code. It extends
 * LitePal's DataSupport, so instances can be saved and queried through LitePal. It implements
 * Serializable, and every field is a String, Long or Integer, all serializable, so a whole
 * instance can be written out with Java serialization. The class only stores values and never
 * checks or fills them in.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import org.litepal.crud.DataSupport;
import java.io.Serializable;

public class Employee extends DataSupport implements Serializable {

    /**
     * Fixing the version id stops Java from computing one from the class shape, so adding a field
     * does not by itself make data written by the earlier class unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * employeeId, accountId and tenantId are independent Long values; nothing here links them or
     * requires any of them to be set.
     */
    private Long employeeId;
    private Long accountId;
    private String cloudId;
    private Long tenantId;
    private String name;
    private String py;
    private String photoId;
    /**
     * gender is an Integer, so an unknown gender stays null; unboxing it to int without a check
     * would throw.
     */
    private Integer gender;
    private String positionNames;
    /**
     * mobile, telephone and workPhone are three separate strings with no format checks.
     */
    private String mobile;
    private String telephone;
    private String email;
    private String QQNum;
    private String organizationName;
    private String companyName;
    private String classes;
    private String workPhone;
    private String empCode;

    public Employee() {
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getPositionNames() {
        return positionNames;
    }

    public void setPositionNames(String positionNames) {
        this.positionNames = positionNames;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQQNum() {
        return QQNum;
    }

    public void setQQNum(String QQNum) {
        this.QQNum = QQNum;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }
}
