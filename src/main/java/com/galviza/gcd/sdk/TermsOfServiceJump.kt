/*
 * Opens the terms of service as an internal H5 dialog page. As a () -> Unit, it fits the action
 * argument of LinkSpanInserter.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui.base.getM
import com.galviza.gcd.sdk.util.PageRouteUtil

internal class TermsOfServiceJump(
    private val navigator: LoginOtpNavigator
) : Function0<Unit> {

    override fun invoke() {
        PageRouteUtil.openInternalH5DialogPage(navigator.page.getM(), "Terms of Service", "/h5/conditions/ng/jalrevo")
    }
}
