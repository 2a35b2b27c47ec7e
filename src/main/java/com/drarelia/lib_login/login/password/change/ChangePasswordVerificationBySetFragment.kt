package com.drarelia.lib_login.login.password.change

import android.os.Bundle
import androidx.fragment.app.viewModels
import base.BaseVerificationFragment
import databinding.FragmentBindPhoneVerificationBinding

class ChangePasswordVerificationBySetFragment :
    BaseVerificationFragment<ChangePasswordViewModel>() {

    companion object {
        fun newInstance(): ChangePasswordVerificationBySetFragment {
            val fragment = ChangePasswordVerificationBySetFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override val viewModel: ChangePasswordViewModel by viewModels()

    override fun initData() {
    }

    override fun setListeners() {
    }

    override fun FragmentBindPhoneVerificationBinding.initViews() {
    }

    /**
     * Step 1 is the second step. The submitted code is never checked here.
     */
    override fun submitCode(code: String) {
        // Move on to the password step once the code is entered
        stepNavigator?.goToStep(2)
    }


}
