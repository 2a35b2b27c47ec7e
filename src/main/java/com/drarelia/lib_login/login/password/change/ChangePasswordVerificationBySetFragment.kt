package com.drarelia.lib_login.login.password.change

import android.os.Bundle
import androidx.fragment.app.viewModels
import base.BaseVmFragment
import databinding.FragmentBindPhoneVerificationBinding

class ChangePasswordVerificationBySetFragment :
    BaseVmFragment<ChangePasswordViewModel>() {

    companion object {
        fun newInstance(): ChangePasswordVerificationBySetFragment {
            val fragment = ChangePasswordVerificationBySetFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private val viewModel: ChangePasswordViewModel by viewModels()

    override fun initData() {
    }

    override fun initListeners() {
    }

    override fun FragmentBindPhoneVerificationBinding.bindViews() {
    }

    /**
     * Step 1 is the second step. With no step navigator attached, submitting does nothing, and the
     * submitted code is never checked here.
     */
    override fun onCodeSubmitted(code: String) {
        // Move on to the password step once the code is entered
        stepNavigator?.goToStep(1)
    }


}
