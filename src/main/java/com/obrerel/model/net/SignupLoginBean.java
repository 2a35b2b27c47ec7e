package com.obrerel.model.net;

/**
 * The server's answer to a sign-up or log-in step: the result code, the live area of the account,
 * and, when a code must be verified, how it is sent (verifyCodeType) and the texts of that step.
 */
public class SignupLoginBean extends CommonCode {

    public int area;
    private int verifyCodeType;
    private DynamicConfig dynamicConfig;
    /** The token of a code sent for binding, which the bind request sends back with the code. */
    private String token;

    public int getVerifyCodeType() {
        return verifyCodeType;
    }

    public void setVerifyCodeType(int verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    public DynamicConfig getDynamicConfig() {
        return dynamicConfig;
    }

    public void setDynamicConfig(DynamicConfig dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public String getToken() {
        return token;
    }
}
