/*
 * Body for getSmsChannel, holding a nullable business type and a phone number.
 */
package com.galviza.gcd.sdk.http.req;

public class GetSmsChannelReq {
    //业务类型
    public Integer businessType;

    public String phone;
}
