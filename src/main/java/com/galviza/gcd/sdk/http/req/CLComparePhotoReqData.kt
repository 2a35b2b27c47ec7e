/*
 * Carries the fields of a photo comparison request; userId falls back to ConfigCenter.get().userId
 * each time it is omitted.
 */
package com.galviza.gcd.sdk.http.req

import com.galviza.gcd.sdk.config.ConfigCenter

data class CLComparePhotoReqData(
    val applyId: String?,
    val filePath: String?,
    val product: String?,
    val takePhotoOperateType: String?,
    val userId: String? = ConfigCenter.get().userId,
)
