/*
 * Body for phonePreCheck, tagged @NoToken; its only constructor takes the phone number.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.NoToken;

@NoToken
public class PreCheckPhoneReq {
    public String phone;        //user phone number

    public PreCheckPhoneReq(String phone) {
        this.phone = phone;
    }
}
