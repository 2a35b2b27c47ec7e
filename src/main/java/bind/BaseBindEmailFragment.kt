package bind

import android.util.Patterns
import android.view.View
import base.BaseStepPageFragment
import com.drarelia.base.utils.ClickUtils
import databinding.FragmentBindEmailBinding
import viewmodel.BaseViewModel

/**
 * The e-mail step: Next hands a well-formed address to onEmailEntered (and marks any other), the
 * switch link opens the phone way.
 */
abstract class BaseBindEmailFragment<VM : BaseViewModel> : BaseStepPageFragment<FragmentBindEmailBinding>() {

    abstract val viewModel: VM

    override fun onBindingCreated(binding: FragmentBindEmailBinding) {
        ClickUtils.setOnSingleClickListener(binding.tvNext) {
            val email = binding.etEmail.text.toString().trim()
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.tvLabelValidEmail.visibility = View.VISIBLE
                binding.tvLabelValidEmail.text = getString(com.drarelia.login.R.string.login_please_enter_your_email)
                return@setOnSingleClickListener
            }
            binding.tvLabelValidEmail.visibility = View.GONE
            onEmailEntered(email)
        }
        binding.tvSwitch.setOnClickListener { navigateToPhoneLogin() }
    }

    abstract fun onEmailEntered(email: String)

    abstract fun navigateToPhoneLogin()
}
