/*
 * Shows the chat greeting. observeData subscribes to messageLiveData, and loadData starts
 * fetchChat. Each message that arrives is written into vTvHello in red text.
 */
package com.drarelia.module_chat

import android.graphics.Color
import androidx.activity.viewModels
import chatdatabinding.ActivityMainBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding, ChatViewModel>() {

    /**
     * Scoped to this activity, so the same view model is kept across configuration changes.
     */
    override val viewModel: ChatViewModel by viewModels()

    private fun showMessage(message: String) {
        binding.vTvHello.text = message
        binding.vTvHello.setTextColor(Color.RED)
    }

    override fun ActivityMainBinding.initView() {

    }

    override fun observeData() {
        // The observer is tied to this activity's lifecycle, and null values are skipped.
        viewModel.messageLiveData.observe(this) { message ->
            message?.let { showMessage(it) }
        }
    }

    override fun loadData() {
        viewModel.fetchChat()
    }

}
