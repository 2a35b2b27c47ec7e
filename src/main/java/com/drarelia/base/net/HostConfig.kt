package com.drarelia.base.net

/**
 * The second app's server addresses. host is the API base (scheme and domain); h5BaseUrl the web
 * pages' base; imageHost the pictures' base; RECHARGE_HOST marks the recharge pages. They start empty: the app sets them from its
 * configuration, and a request made while host is empty fails as a request error.
 */
object HostConfig {
    @JvmField
    var host: String = ""

    @JvmField
    var h5BaseUrl: String = ""

    /** The base of the image server, for the relative picture paths the API returns. */
    @JvmField
    var imageHost: String = ""

    const val RECHARGE_HOST = "recharge"
}
