package base

import android.text.Editable
import android.text.TextWatcher
import com.drarelia.base.utils.ClickUtils
import databinding.FragmentBindPhonePasswordBinding
import viewmodel.BaseViewModel

/**
 * The password step: each change goes to onPasswordTextChanged; Done hands a valid password to
 * submitPassword and shows the error for any other.
 */
abstract class BasePasswordFragment<VM : BaseViewModel> : BaseStepPageFragment<FragmentBindPhonePasswordBinding>() {

    abstract val viewModel: VM

    override fun onBindingCreated(binding: FragmentBindPhonePasswordBinding) {
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onPasswordTextChanged(s)
            }
        })
        ClickUtils.setOnSingleClickListener(binding.tvDone) {
            val password = binding.etPassword.text.toString()
            if (isPasswordValid(password)) {
                submitPassword(password)
            } else {
                showPasswordError()
            }
        }
    }

    abstract fun isPasswordValid(password: String): Boolean

    /** Marks the password rules in the error colour. */
    open fun showPasswordError() {
        binding.tvPasswordTips.setTextColor(resources.getColor(com.drarelia.login.R.color.common_color_e5443d))
    }

    open fun onPasswordTextChanged(s: Editable?) {}

    abstract fun submitPassword(password: String)

    fun clearPasswordInput() {
        binding.etPassword.setText("")
    }
}
