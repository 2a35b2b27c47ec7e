/*
 * Pre-verification response reusing PayRespDataBean; its helpers read pinStatus and status.
 */
package com.galviza.gcd.sdk.http.resp;

public class PreVerifyResp extends CommonResult {

    public PayRespDataBean data;

    public boolean isDirectPay() {
        return data != null && data.pinStatus == 5;
    }

    public boolean isNoPIN(){
        // Null data counts as no PIN, unlike the other two checks, which return false when data is
        // null.
        return data == null || data.pinStatus == 1;
    }

    public boolean isNeedFourElements() {
        return data != null && data.status == 5;
    }
}
