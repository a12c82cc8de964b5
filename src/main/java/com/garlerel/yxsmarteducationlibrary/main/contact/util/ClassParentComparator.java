package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassParentBean;

import java.util.Comparator;

/**
 * Orders the parents of a class by the pinyin of their child's name (filled in before sorting).
 */
public class ClassParentComparator implements Comparator<ResultClassParentBean> {
    @Override
    public int compare(ResultClassParentBean o1, ResultClassParentBean o2) {
        String p1 = o1.getStuPy() == null ? "" : o1.getStuPy();
        String p2 = o2.getStuPy() == null ? "" : o2.getStuPy();
        return p1.compareTo(p2);
    }
}
