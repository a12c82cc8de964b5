// Stand-in for Huawei HMS push 2.x (com.huawei.hms): a plain stand-in, the HMS service is not rebuilt.
// The pending answer of an HMS call: await() blocks for it, setResultCallback hears it on the main thread.
package com.huawei.hms.support.api.client;

public abstract class PendingResult<R extends Result> {

    public abstract R await();

    public abstract void setResultCallback(ResultCallback<R> callback);
}
