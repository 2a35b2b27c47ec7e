/*
 * When invoked, opens the privacy policy in an internal H5 dialog page, passing navigator.page.m
 * with a fixed title and a relative path.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui.base.m
import com.galviza.gcd.sdk.util.PageRouteUtil

internal class PrivacyPolicyFunction(private val navigator:LoginOtpNavigator) :
    () -> Unit {
    override fun invoke() {

        PageRouteUtil.openInternalH5DialogPage(
            navigator.page.m,
            "Privacy Policy",
            "/h5/policy/ng/jalrevo"
        )
    }
}
