// Stand-in for Huawei HMS push 2.x (com.huawei.hms): a plain stand-in, the HMS service is not rebuilt.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
