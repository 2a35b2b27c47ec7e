/*
 * Carries a nullable integer method, with userId read from ConfigCenter when omitted.
 */
package com.galviza.gcd.sdk.http.req

import com.galviza.gcd.sdk.config.ConfigCenter

data class ResendOptReqData(
    val method: Int?,
    val userId: String? = ConfigCenter.get().userId
)
