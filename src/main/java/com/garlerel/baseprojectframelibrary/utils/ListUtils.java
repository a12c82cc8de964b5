package com.garlerel.baseprojectframelibrary.utils;

import java.util.Collection;

public class ListUtils {

    /** True when the collection is not null and has at least one element. */
    public static boolean containsData(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
