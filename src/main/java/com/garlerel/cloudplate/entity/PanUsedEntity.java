/*
 * The boolean getter is named getExpansion, not isExpansion; an unset flag reads as false.
 */
package com.garlerel.cloudplate.entity;

/**
 * inquirePanUsedDetailAdminTenant 的结果：expansion 为 true 表示空间已满，需要扩容。
 */
public class PanUsedEntity {

    private boolean expansion;

    public boolean getExpansion() {
        return expansion;
    }

    public void setExpansion(boolean expansion) {
        this.expansion = expansion;
    }
}
