/*
 * Serves as the final password-setting step: it extends BasePasswordFragment, treats every
 * password as valid and does nothing on submit. Its viewModels() gives a fragment-scoped
 * ChangePasswordViewModel, separate from the activity's instance.
 */
package com.drarelia.lib_login.login.password.change

import android.os.Bundle
import androidx.fragment.app.viewModels
import base.BasePasswordFragment
import databinding.FragmentBindPhonePasswordBinding

class ChangePasswordBySetFragment : BasePasswordFragment<ChangePasswordViewModel>() {

    override val viewModel: ChangePasswordViewModel by viewModels()

    override fun FragmentBindPhonePasswordBinding.initViews() {
    }
    override fun isPasswordValid(password: String): Boolean {
        return true
    }
    override fun submitPassword(password: String) {

    }

    override fun initData() {

    }

    fun onStepBack() {
    }

    fun onStepNext() {
    }

    companion object {
        /**
         * An empty Bundle is attached so arguments is non-null after creation.
         */
        fun createInstance() = ChangePasswordBySetFragment().apply {
            arguments = Bundle()
        }
    }
}
