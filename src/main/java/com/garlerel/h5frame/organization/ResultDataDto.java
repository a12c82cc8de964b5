package com.garlerel.h5frame.organization;

import com.garlerel.h5frame.util.TokenDto;

import java.util.List;

/**
 * A native result kept for the page under its token: the list of entries it returns
 * (e.g. the chosen people, units or students).
 */
public class ResultDataDto extends TokenDto {

    private List<?> data;

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}
