/*
 * Wraps one read-only nullable bizInfo string in a request extending BaseReq.
 */
package com.galviza.gcd.sdk.http.req

data class ResendOptReq(
    val bizInfo: String?
) : BaseReq()
