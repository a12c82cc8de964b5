/*
 * Bean holding only a nullable Long id, null until setId runs.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class CourseEntity {

    private Long id;

    public CourseEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
