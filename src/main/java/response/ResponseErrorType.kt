package response

/**
 * Why a request failed (see com.drarelia.base.net.BaseResponse): it threw before the server answered,
 * or the server answered with a code other than success.
 */
enum class ResponseErrorType {
    REQUEST,
    SERVER
}
