/*
 * Carries a nullable verify code, with userId read from ConfigCenter when omitted.
 */
package com.galviza.gcd.sdk.http.req

import com.galviza.gcd.sdk.config.ConfigCenter

data class CheckOptReqData(
    val verifyCode: String?,
    val userId: String? = ConfigCenter.get().userId,
)
