/*
 * Tracking-point upload tagged with an action code; bizInfo starts as an empty JSON object.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.config.ConfigCenter;

public class UploadBuriedPointReq extends BaseReq {
    public String bizInfo = "{}";

    /**
     * Read from ConfigCenter when the object is built, so later changes there are not picked up.
     */
    public String orderNo = ConfigCenter.get().orderNo;

    public String prepayCode = ConfigCenter.get().prepayCode;

    public int action;

    public UploadBuriedPointReq(int action) {
        this.action = action;
    }
}
