/*
 * Bean holding a Long id, an organization id and organization content; the underscore field names
 * carry into the accessor names, as in getOrganization_id, and nothing parses the content string.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class Organization {

    private Long id;
    private Long organization_id;
    private String organization_content;

    public Organization() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(Long organization_id) {
        this.organization_id = organization_id;
    }

    public String getOrganization_content() {
        return organization_content;
    }

    public void setOrganization_content(String organization_content) {
        this.organization_content = organization_content;
    }
}
