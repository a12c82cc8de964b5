/*
 * Primitive int, so a missing value reads as 0, which is not the admin value 1.
 */
package com.garlerel.cloudplate.entity;

/**
 * inquireCurrentOperationCodeAdminForAppAccount 的结果：isDiskAdmin 为 1 表示网盘管理员。
 */
public class IsAdminBean {

    private int isDiskAdmin;

    public int getIsDiskAdmin() {
        return isDiskAdmin;
    }

    public void setIsDiskAdmin(int isDiskAdmin) {
        this.isDiskAdmin = isDiskAdmin;
    }
}
