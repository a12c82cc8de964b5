package com.garlerel.yxsmarteducationlibrary.main.mine.entity;

/**
 * A school's detail from inquireSchoolDetailGlobal; phaseList is a JSON text of
 * SchoolPhaseEntity items.
 */
public class SchoolDetailEntity {

    private String schoolId;
    private String schoolName;
    private String address;
    private String logoUuid;
    private String phaseList;

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogoUuid() {
        return logoUuid;
    }

    public void setLogoUuid(String logoUuid) {
        this.logoUuid = logoUuid;
    }

    public String getPhaseList() {
        return phaseList;
    }
}
