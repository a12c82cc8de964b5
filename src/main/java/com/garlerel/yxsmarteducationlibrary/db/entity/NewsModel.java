/*
 * Bean holding only a nullable Long id, with no other state.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class NewsModel {

    private Long id;

    public NewsModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
