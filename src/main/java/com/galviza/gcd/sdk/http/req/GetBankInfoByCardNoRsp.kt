/*
 * Extends CommonResult with a nullable data field that holds a BankInfo.
 */
package com.galviza.gcd.sdk.http.req

import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.http.resp.CommonResult

data class GetBankInfoByCardNoRsp(
    val data: BankInfo?,
) : CommonResult()
