/*
 * Builds a phone-entry fragment on BasePhoneFragment in which view setup, phone submission and
 * observation are all left empty. The only action is the switch to email login, which opens
 * EmailLoginActivity and finishes the current activity. Its ChangePasswordViewModel is scoped to
 * this fragment rather than to the activity.
 */
package com.drarelia.lib_login.login.password.change

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.drarelia.lib_login.login.login.email.EmailLoginActivity
import base.BasePhoneFragment
import databinding.FragmentBindPhoneBinding

class ChangePasswordInputPhoneBySetFragment :
    BasePhoneFragment<ChangePasswordViewModel>() {
    companion object {
        fun newInstance(): ChangePasswordInputPhoneBySetFragment {
            val fragment = ChangePasswordInputPhoneBySetFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }

    override val viewModel: ChangePasswordViewModel by viewModels()

    override fun FragmentBindPhoneBinding.initViews() {
    }

    override fun submitPhone(pcc: String, phoneNumber: String) {
    }

    override fun goToEmailLogin() {
        // requireActivity throws when the fragment is detached, so this check keeps the switch
        // from running in that state.
        if (activity != null) {
            val intent = Intent(requireActivity(), EmailLoginActivity::class.java)
            requireActivity().startActivity(intent, null)
            requireActivity().finish()
        }
    }

    override fun observeData() {
    }
}
