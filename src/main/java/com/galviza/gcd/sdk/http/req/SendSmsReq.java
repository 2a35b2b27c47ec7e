/*
 * SMS request holding a bizInfo string; its Bean starts scene and voiceSms at 0.
 */
package com.galviza.gcd.sdk.http.req;

public class SendSmsReq {
    public String bizInfo;

    public static class Bean {
        public int scene = 0;

        public int voiceSms = 0;
    }

}
