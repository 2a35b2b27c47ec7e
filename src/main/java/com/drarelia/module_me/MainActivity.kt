/*
 * Test home screen that starts MeViewModel's chat load in loadData and shows each non-null
 * helloText value in red in vTvHello. Hilt supplies the view model through viewModels().
 */
package com.drarelia.module_me

import android.graphics.Color
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import viewbinding.ActivityMainBinding

/**
 * 主页测试
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MeViewModel>() {
    override val viewModel: MeViewModel by viewModels()

    override fun ActivityMainBinding.initView() {

    }

    override fun loadData() {
        viewModel.getChat()
    }

    override fun observeData() {
        viewModel.helloText.observe(this) {
            it?.let { msg ->
                showHello(msg)
            }
        }
    }

    private fun showHello(text: String) {
        mBinding.vTvHello.text = text
        mBinding.vTvHello.setTextColor(Color.RED)
    }
}
