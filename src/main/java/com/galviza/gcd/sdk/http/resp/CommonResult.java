/*
 * Base reply holding a response code and message, with named code constants.
 */
package com.galviza.gcd.sdk.http.resp;

public class CommonResult {

    public static final String CODE_SUCCESS = "00000000";
    public static final String CODE_PIN_LOCKED = "CFRONT_300024";
    public static final String CODE_ACCOUNT_STATE_ERROR = "CFRONT_700013";
    public static final String CODE_OUT_OF_TRANSACTION_LIMIT_ERROR = "CFRONT_700012";
    // token过期
    public static final String CODE_TOKEN_TIMEOUT = "CFRONT_000002";
    public static final String CODE_ACCOUNT_SUSPENDED = "CFRONT_800008";

    /**
     * Defaults to CODE_SUCCESS, so an object whose code is never set reports success.
     */
    private String respCode = CODE_SUCCESS;
    private String respMsg;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    /**
     * Calls equals on the constant, so a null code gives false rather than throwing.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equals(getRespCode());
    }

    @Override
    public String toString() {
        // With CODE_SUCCESS and message ok this prints respCode, the code, respMsg ok; a null
        // message prints as null.
        return "respCode: " + respCode + " respMsg " + respMsg;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

}
