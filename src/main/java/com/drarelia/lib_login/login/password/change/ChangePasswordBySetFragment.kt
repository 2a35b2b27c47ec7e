package com.drarelia.lib_login.login.password.change

import android.os.Bundle
import androidx.fragment.app.viewModels
import base.BasePasswordFragment
import viewbinding.FragmentBindPhonePasswordBinding

class ChangePasswordBySetFragment : BasePasswordFragment<ChangePasswordViewModel>() {

    private val viewModel: ChangePasswordViewModel by viewModels()

    override fun FragmentBindPhonePasswordBinding.bindPasswordViews() {
    }
    /**
     * Every input passes here, so this page adds no password rule of its own.
     */
    override fun validatePassword(password: String): Boolean {
        return true
    }
    override fun onPasswordSubmit(password: String) {

    }

    override fun onPageReady() {

    }

    override fun onStepBack() {
    }

    override fun onStepNext() {
    }

    companion object {
        fun createInstance() = ChangePasswordBySetFragment().apply {
            // An empty Bundle keeps arguments non-null even though no values are passed.
            arguments = Bundle()
        }
    }
}
