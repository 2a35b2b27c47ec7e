/*
 * Collects the repository's flow in a coroutine and posts each emitted string to messageLiveData.
 * A failure in the flow is logged, and then collection ends without posting anything.
 */
package com.drarelia.module_chat

import android.util.Log
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import viewmodel.launch
import kotlinx.coroutines.flow.catch
import viewmodel.BaseViewModel

class ChatViewModel
@ViewModelInject constructor(private val mRepository: ChatRepository) :
    BaseViewModel() {

    val messageLiveData = MutableLiveData<String>()

    fun fetchChat() {
        launch {
            mRepository.getData()
                .catch {
                    Log.d("test", "getData: $it")
                }
                .collect { data ->
                    messageLiveData.postValue(data)
                }
        }
    }

}
