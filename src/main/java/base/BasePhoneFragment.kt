package base

import android.view.View
import com.drarelia.base.utils.ClickUtils
import databinding.FragmentBindPhoneBinding
import user.UserManager
import viewmodel.BaseViewModel

/**
 * The phone step: the country calling code and the number; Next hands both to submitPhone, the
 * switch link opens the e-mail way (hidden for a logged-in user, who binds rather than logs in).
 */
abstract class BasePhoneFragment<VM : BaseViewModel> : BaseStepPageFragment<FragmentBindPhoneBinding>() {

    abstract val viewModel: VM

    override fun onBindingCreated(binding: FragmentBindPhoneBinding) {
        ClickUtils.setOnSingleClickListener(binding.tvNext) {
            val pcc = binding.etCountryCode.text.toString().trim().removePrefix("+")
            val phoneNumber = binding.etPhone.text.toString().trim()
            if (pcc.isEmpty() || phoneNumber.isEmpty()) {
                binding.tvLabelValidPhoneNumber.visibility = View.VISIBLE
                binding.tvLabelValidPhoneNumber.text = getString(com.drarelia.login.R.string.login_please_enter_your_phone_number)
                return@setOnSingleClickListener
            }
            binding.tvLabelValidPhoneNumber.visibility = View.GONE
            submitPhone(pcc, phoneNumber)
        }
        binding.tvSwitch.setOnClickListener { goToEmailLogin() }
        if (UserManager.getInstance().isLoggedIn()) {
            binding.hideSwitch()
        }
    }

    abstract fun submitPhone(pcc: String, phoneNumber: String)

    abstract fun goToEmailLogin()

    open fun FragmentBindPhoneBinding.hideSwitch() {
        tvSwitch.visibility = View.GONE
    }
}
