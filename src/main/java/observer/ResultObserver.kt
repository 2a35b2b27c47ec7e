package observer

import androidx.lifecycle.Observer
import com.drarelia.base.net.BaseResponse
import com.drarelia.base.utils.ToastUtils

/**
 * Observes a LiveData of server replies: a reply with code 0 goes to onSuccess with its data,
 * any other reply (and a missing one) to onError with its code and message, which it shows.
 */
abstract class ResultObserver<T> : Observer<BaseResponse<T>> {

    override fun onChanged(response: BaseResponse<T>?) {
        if (response == null) {
            onError(BaseResponse.ERROR_REQUEST, null)
        } else if (response.isSuccess) {
            onSuccess(response.data)
        } else {
            onError(response.code, response.desc)
        }
    }

    open fun onSuccess(data: T?) {}

    /** Shows the server's message (the pages' own handling comes after it). */
    open fun onError(errorCode: Int, errorMsg: String?) {
        ToastUtils.show(errorMsg)
    }
}
