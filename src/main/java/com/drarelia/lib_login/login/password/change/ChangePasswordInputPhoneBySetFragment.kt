package com.drarelia.lib_login.login.password.change

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.drarelia.lib_login.login.login.email.EmailLoginActivity
import m6.BaseLoginFragment
import r6.FragmentBindPhoneBinding

class ChangePasswordInputPhoneBySetFragment :
    BaseLoginFragment<ChangePasswordViewModel>() {
    companion object {
        fun newInstance(): ChangePasswordInputPhoneBySetFragment {
            val fragment = ChangePasswordInputPhoneBySetFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Fragment-scoped, unlike the activity-scoped view model in ChangePasswordFragment, so state
     * is not shared between them.
     */
    private val viewModel: ChangePasswordViewModel by viewModels()

    override fun FragmentBindPhoneBinding.initPhoneViews() {
    }

    override fun onPhoneSubmitted(pcc: String, phoneNumber: String) {
    }

    override fun openEmailLogin() {
        // The null check keeps requireActivity from throwing. Finishing afterwards means Back does
        // not return to this screen.
        if (activity != null) {
            val intent = Intent(requireActivity(), EmailLoginActivity::class.java)
            requireActivity().startActivity(intent, null)
            requireActivity().finish()
        }
    }

    override fun observeViewModel() {
    }
}
