// Stand-in for Huawei HMS push 2.x (com.huawei.hms): a plain stand-in, the HMS service is not rebuilt.
// An API a client can be built with (see HuaweiPush.PUSH_API).
package com.huawei.hms.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
