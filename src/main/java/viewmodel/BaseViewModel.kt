package viewmodel

import androidx.lifecycle.ViewModel
import com.drarelia.base.net.BaseResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base of the second app's view models: a main-thread coroutine scope that ends with the view
 * model, and request, which turns a failed call into an error reply instead of an exception.
 */
open class BaseViewModel : ViewModel() {

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    suspend fun <T> request(block: suspend () -> BaseResponse<T>): BaseResponse<T> {
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            BaseResponse.error(BaseResponse.ERROR_REQUEST, e.message)
        }
    }

    /**
     * Runs block and hands its reply to success (code 0) or error (any other code, or the request
     * error reply when block throws); finally runs after either.
     */
    suspend fun <T> request(
        block: suspend () -> BaseResponse<T>,
        success: (BaseResponse<T>) -> Unit,
        error: (BaseResponse<T>) -> Unit = {},
        finally: () -> Unit = {}
    ) {
        try {
            val response = request(block)
            if (response.isSuccess) success(response) else error(response)
        } finally {
            finally()
        }
    }

    suspend fun <T> apiCall(block: suspend () -> BaseResponse<T>): BaseResponse<T> = request(block)

    suspend fun <T> executeRequest(block: suspend () -> BaseResponse<T>): BaseResponse<T> = request(block)

    suspend fun <T> launchFlow(block: suspend () -> BaseResponse<T>): BaseResponse<T> = request(block)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
