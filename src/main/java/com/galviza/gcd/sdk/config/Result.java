package com.galviza.gcd.sdk.config;

/**
 * Outcome handed to OnPayResultListener: resultCode 1 success, 2 failure, 3 pending, 999 no
 * outcome recorded; msg the server's message when there is one.
 */
public class Result {
    public int resultCode;
    public String msg;

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }
}
