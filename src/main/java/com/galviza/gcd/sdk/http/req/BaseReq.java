/*
 * Stamps each new subclass instance with a fresh nonce, the creation time in epoch milliseconds
 * and the SDK version.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.util.InitUtil;

public class BaseReq {
    public String nonceStr;
    public long requestTime;
    public String version;

    public BaseReq() {
        nonceStr = InitUtil.nonceStr();
        requestTime = System.currentTimeMillis();
        version = InitUtil.version();
    }

}
