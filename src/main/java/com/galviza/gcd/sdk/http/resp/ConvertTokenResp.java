/*
 * Token conversion reply whose data is a LogInRsp.Data; the nested Data pairs userInfo with an
 * sdkToken.
 */
package com.galviza.gcd.sdk.http.resp;

public class ConvertTokenResp extends CommonResult {

    public LogInRsp.Data data;

    public static class Data {
        public UserInfo userInfo;

        public String sdkToken;
    }

}
