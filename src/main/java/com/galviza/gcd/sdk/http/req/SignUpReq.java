/*
 * Sign-up request extending LogInReq, marked BlackBox and NoToken.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.BlackBox;
import com.galviza.gcd.sdk.http.annotation.NoToken;
import com.galviza.gcd.sdk.util.SdkUtils;

@BlackBox
@NoToken
public class SignUpReq extends LogInReq {
    /**
     * Fixed at construction: an app name of Demo gives Demo_Android, and the channel starts as
     * Sdk.
     */
    private String registerSoftware = SdkUtils.getAppName() + "_Android";
    private String registerChannel = "Sdk";

}
