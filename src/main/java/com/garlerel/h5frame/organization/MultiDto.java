package com.garlerel.h5frame.organization;

/**
 * Selector parameter of the page: multi "0" means a single choice.
 */
public class MultiDto {

    private String multi;

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }
}
