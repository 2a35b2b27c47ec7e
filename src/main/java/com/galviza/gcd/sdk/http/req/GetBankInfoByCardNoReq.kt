/*
 * Carries a single nullable bankCardNo string, with no base class or defaults.
 */
package com.galviza.gcd.sdk.http.req

data class GetBankInfoByCardNoReq(
    val bankCardNo: String?,
)
