/*
 * Opens LoginCheckOtpPage from a LoginV2Page. It passes the register, tier and PIN flags together
 * with the page's product name, next page, order amount and entered phone. The extra keys are what
 * the receiving page must read.
 */
package com.galviza.gcd.sdk;

import android.content.Intent;

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage;
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page;
import com.galviza.gcd.sdk.ui.base.ExKt;
import com.galviza.gcd.sdk.util.StringUtil;

public final class LoginOtpNavigator {
    public final LoginV2Page page;
    public LoginOtpNavigator(LoginV2Page page) {
        this.page = page;
    }

    public final void openOtpPage(boolean isRegister, boolean isTier0, boolean hasPin) {
        Intent intent = new Intent(ExKt.getM(page), LoginCheckOtpPage.class);
        intent.putExtra("IS_REGISTER", isRegister);
        intent.putExtra("IS_TIER0", isTier0);
        intent.putExtra("HAS_PIN", hasPin);
        intent.putExtra("NAME", page.getProductName());
        intent.putExtra("PAGE", page.getNextPage());
        intent.putExtra("AMOUNT", page.getOrderAmount());
        // The entered phone goes through StringUtil.phoneWithZero before it is sent.
        intent.putExtra("PHONE", StringUtil.phoneWithZero(page.getMD().getInputPhone()));
        page.startActivity(intent);
    }
}
