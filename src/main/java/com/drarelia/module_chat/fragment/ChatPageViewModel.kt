package com.drarelia.module_chat.fragment

import androidx.lifecycle.MutableLiveData
import core.ChatRepository
import viewmodel.BaseViewModel

class ChatPageViewModel(
    private val mRepository: ChatRepository
) : BaseViewModel() {
    /**
     * ChatFragment observes this and ignores null values.
     */
    val messages = MutableLiveData<String>()
}
