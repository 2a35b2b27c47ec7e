/*
 * Chat screen whose button toasts the login token from an injected LoginRouterService, and which
 * observes its view model's messages LiveData. The view model comes from a local factory that
 * builds it with a new ChatRepository whenever the fragment's ViewModelStore has none.
 */
package com.drarelia.module_chat.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.drarelia.base.utils.ToastUtils
import com.drarelia.common.entity.Person
import com.drarelia.common.router_service.LoginRouterService
import com.drarelia.module_chat.ChatRepository
import core.BaseBindingFragment
import core.ChatAnalytics
import databinding.FragmentChatBinding

class ChatFragment : BaseBindingFragment<FragmentChatBinding, ChatPageViewModel>() {
    @JvmField
    @Autowired
    var loginService: LoginRouterService? = null
    /**
     * The factory ignores modelClass and always returns ChatPageViewModel, so the unchecked cast
     * holds only because viewModels requests that class.
     */
    override val viewModel: ChatPageViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ChatPageViewModel(ChatRepository()) as T
        }
    }
    private var person = Person(20, "tom", 18)

    override fun initView(binding: FragmentChatBinding) {
        ChatAnalytics.from(person)
        binding.chatButton.setOnClickListener {
            // When loginService is null, getToken is skipped and null is passed to
            // ToastUtils.show.
            ToastUtils.show(loginService?.getToken(), 1000)
        }
    }

    override fun loadData() {
    }

    override fun observeViewModel() {
        // Null values in messages are dropped rather than shown.
        viewModel.messages.observe(this) { msg ->
            msg?.let {
                showMessage(it)
            }
        }
    }

    private fun showMessage(message: String) {
    }

    companion object
}
