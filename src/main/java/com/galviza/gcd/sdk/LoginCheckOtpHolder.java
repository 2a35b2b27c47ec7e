/*
 * Keeps a final reference to the LoginCheckOtpPage given at construction and has no other state or
 * behaviour.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage;

public final class LoginCheckOtpHolder {
    public final LoginCheckOtpPage loginCheckOtpPage;

    public LoginCheckOtpHolder(LoginCheckOtpPage page) {
        this.loginCheckOtpPage = page;
    }
}
