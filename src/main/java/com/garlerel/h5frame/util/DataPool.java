/*
 * Holds up to MAX_DATA_LENGTH token-bearing items in insertion order and hands each out once by
 * token. All access to the list goes through dataLock.
 */
package com.garlerel.h5frame.util;

import java.util.ArrayList;
import java.util.List;

public abstract class DataPool<T extends TokenDto> {
    public final static int MAX_DATA_LENGTH = 1000;
    private List<T> dataList = new ArrayList<>();
    private Object dataLock = new Object();

    public void addToPool(T dto) {
        synchronized (dataLock) {
            // When the pool is full, the oldest entries are dropped first. At 1000 items, index 0
            // is removed before the new one is added.
            while (dataList.size() >= MAX_DATA_LENGTH) {
                dataList.remove(0);
            }
            dataList.add(dto);
        }
    }

    public T popData(String token) {
        T dto = null;
        int index = -1;
        synchronized (dataLock) {
            for (int i = 0; i < dataList.size(); ++i) {
                // This is a linear scan, so with duplicate tokens the oldest matching entry is
                // returned first.
                if (token.equals(dataList.get(i).getToken())) {
                    index = i;
                    break;
                }
            }

            if (index < 0) {
                return null;
            } else {
                dto = dataList.get(index);
                dataList.remove(index);
                return dto;
            }
        }
    }
}
