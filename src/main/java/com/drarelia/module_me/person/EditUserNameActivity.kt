/*
 * Shows an edit screen prefilled with the nickname passed under the "edit_user_name" extra, then
 * focuses the field and opens the soft keyboard. Tapping done puts the edited text back into the
 * same intent under that key and returns it with RESULT_OK; tapping back just closes the screen.
 */
package com.drarelia.module_me.person

import android.view.View
import androidx.activity.viewModels
import com.drarelia.base.utils.clickWithTrigger
import com.drarelia.common.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.EditUserNameBinding
import com.blankj.utilcode.util.KeyboardUtils
import viewmodel.EditUserNameViewModel

/**
 * 编辑用户名
 */
@AndroidEntryPoint
class EditUserNameActivity : Hilt_EditUserNameActivity<EditUserNameBinding, EditUserNameViewModel>() {

    // 使用 by viewModels() 自动关联当前 Activity
    override val viewModel: EditUserNameViewModel by viewModels()

    override fun EditUserNameBinding.initView() {
        // 动态布局沉浸式处理
        titleTopMarginStatusHeight(clTitle)
        // 接收传递过来的昵称
        val nickname = intent.getStringExtra("edit_user_name") ?: ""
        mBinding.editNameEt.setText(nickname)
        mBinding.btnBack.setOnClickListener {
            onBackClick(it)
        }
        mBinding.doneTv.clickWithTrigger {
            onDoneClick(it)
        }
        mBinding.editNameEt.requestFocus()
        KeyboardUtils.showSoftInput(mBinding.editNameEt)
    }

    override fun observeData() {
    }

    /**
     * 初始化数据
     */
    override fun loadData() {
    }

    /**
     * 处理输入完成状态
     */
    private fun onDoneClick(view: View) {
        val nickname = mBinding.editNameEt.text?.toString()
        // Reusing the launching intent means the caller reads the result under the same key it
        // sent; the value may be null if the field has no text object.
        intent.putExtra("edit_user_name", nickname)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     *  返回
     */
    private fun onBackClick(view: View) {
        // No setResult here, so the caller gets the default RESULT_CANCELED.
        finish()
    }

}
