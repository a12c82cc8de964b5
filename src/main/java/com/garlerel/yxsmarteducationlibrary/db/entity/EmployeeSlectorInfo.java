/*
 * Bean for one selector entry: a Long id, an Integer selector type, a parent id and a content
 * string.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class EmployeeSlectorInfo {

    private Long id;
    private Integer selectorType;
    /**
     * parentId is a String while id is a Long, so looking up a parent by id needs a conversion;
     * null or empty values stay as given.
     */
    private String parentId;
    private String selectorContent;

    public EmployeeSlectorInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSelectorType() {
        return selectorType;
    }

    public void setSelectorType(Integer selectorType) {
        this.selectorType = selectorType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSelectorContent() {
        return selectorContent;
    }

    public void setSelectorContent(String selectorContent) {
        this.selectorContent = selectorContent;
    }
}
