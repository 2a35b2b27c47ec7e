/*
 * Wraps one mutable nullable bizInfo string in a request extending BaseReq.
 */
package com.galviza.gcd.sdk.http.req

data class CheckPhotoReq(
        var bizInfo: String?
) : BaseReq()
