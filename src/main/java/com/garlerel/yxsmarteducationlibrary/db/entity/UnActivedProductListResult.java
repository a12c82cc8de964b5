/*
 * Entity that UnActivedProductListResultDao maps to one row per employee id: employeeId is the
 * primary key, the product list is one text column and activedProductCount is an INTEGER column,
 * with each null field stored as NULL.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class UnActivedProductListResult {

    private Long employeeId;
    private String unActivedProductList;
    private Integer activedProductCount;

    public UnActivedProductListResult() {
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getUnActivedProductList() {
        return unActivedProductList;
    }

    public void setUnActivedProductList(String unActivedProductList) {
        this.unActivedProductList = unActivedProductList;
    }

    public Integer getActivedProductCount() {
        return activedProductCount;
    }

    public void setActivedProductCount(Integer activedProductCount) {
        this.activedProductCount = activedProductCount;
    }
}
