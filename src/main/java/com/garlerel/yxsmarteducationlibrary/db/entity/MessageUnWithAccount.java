/*
 * Bean holding a Long id and the Integer isUnLoginOrUnEmployee; being a wrapper, that field can be
 * null, which is distinct from 0.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class MessageUnWithAccount {

    private Long id;
    private Integer isUnLoginOrUnEmployee;

    public MessageUnWithAccount() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIsUnLoginOrUnEmployee() {
        return isUnLoginOrUnEmployee;
    }

    public void setIsUnLoginOrUnEmployee(Integer isUnLoginOrUnEmployee) {
        this.isUnLoginOrUnEmployee = isUnLoginOrUnEmployee;
    }
}
