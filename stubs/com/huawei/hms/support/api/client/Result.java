// Stand-in for Huawei HMS push 2.x (com.huawei.hms): a plain stand-in, the HMS service is not rebuilt.
// Base of the results of HMS calls.
package com.huawei.hms.support.api.client;

public abstract class Result {
}
