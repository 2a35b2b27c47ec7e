package com.drarelia.base.net

/**
 * The server's reply envelope: code 0 is success, desc the server's message, data the payload.
 * A request that fails before a reply arrives is wrapped with a negative code (see the ERROR_ codes).
 */
open class BaseResponse<out T>(
    val code: Int = 0,
    val desc: String? = null,
    val data: T? = null
) {
    val isSuccess: Boolean
        get() = code == SUCCESS

    companion object {
        const val SUCCESS = 0

        /** The request threw before the server answered (no network, timeout, bad reply). */
        const val ERROR_REQUEST = -1

        fun <T> error(code: Int, desc: String?): BaseResponse<T> = BaseResponse(code, desc, null)
    }
}
