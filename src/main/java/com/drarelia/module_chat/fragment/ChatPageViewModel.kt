/*
 * Holds a ChatRepository and a messages LiveData that ChatFragment observes and forwards to
 * showMessage.
 */
package com.drarelia.module_chat.fragment

import androidx.lifecycle.MutableLiveData
import com.drarelia.module_chat.ChatRepository
import viewmodel.BaseViewModel

class ChatPageViewModel(
    private val mRepository: ChatRepository
) : BaseViewModel() {
    val messages = MutableLiveData<String>()
}
