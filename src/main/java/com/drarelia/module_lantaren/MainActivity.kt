/*
 * Activity that asks RoomViewModel for room data on load and shows each string it publishes in a
 * red text view.
 */
package com.drarelia.module_lantaren

import android.graphics.Color
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import roombinding.MainActivityBinding
import com.drarelia.common.ui.BaseActivity

/**
 *Voice room
 */
@AndroidEntryPoint
class MainActivity : BaseActivity<MainActivityBinding, RoomViewModel>() {
    override val viewModel: RoomViewModel by viewModels()

    private fun showHello(msg: String) {
        binding.vTvHello.text = msg
        binding.vTvHello.setTextColor(Color.RED)
    }

    override fun observeData() {
        // Observing with the activity as owner ties delivery to its lifecycle; null values are
        // skipped.
        viewModel.liveData.observe(this) {
            it?.let {
                showHello(it)
            }
        }
    }

    override fun loadData() {
        viewModel.getRoom()
    }

    /**
     * Nothing to set up on the binding
     */
    override fun MainActivityBinding.initView() {

    }
}
