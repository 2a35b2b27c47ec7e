package base

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import com.drarelia.base.utils.ClickUtils
import databinding.FragmentBindPhoneVerificationBinding
import viewmodel.BaseViewModel

/**
 * The verification step: a full code (or Next) goes to submitCode; the pages wire the resend link
 * (tvTimeDown) themselves and start its count of CODE_WAIT_SECONDS after each sending.
 */
abstract class BaseVerificationFragment<VM : BaseViewModel> :
    BaseStepPageFragment<FragmentBindPhoneVerificationBinding>() {

    abstract val viewModel: VM

    private var timer: CountDownTimer? = null

    override fun onBindingCreated(binding: FragmentBindPhoneVerificationBinding) {
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString()?.trim() ?: ""
                if (code.length == CODE_LENGTH) {
                    submitCode(code)
                }
            }
        })
        binding.tvTimeDown.text = getString(com.drarelia.login.R.string.login_resend_code)
        ClickUtils.setOnSingleClickListener(binding.tvNext) {
            val code = binding.etCode.text.toString().trim()
            if (code.isNotEmpty()) {
                submitCode(code)
            }
        }
    }

    abstract fun submitCode(code: String)

    /** The resend link is off until the count ends. */
    fun startCountdown() {
        val view = view ?: return
        timer?.cancel()
        binding.tvTimeDown.isEnabled = false
        timer = object : CountDownTimer(CODE_WAIT_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                if (this@BaseVerificationFragment.view === view) {
                    binding.tvTimeDown.text = "${(millisUntilFinished + 999) / 1000}s"
                }
            }

            override fun onFinish() {
                if (this@BaseVerificationFragment.view === view) {
                    stopCountdown()
                }
            }
        }.start()
    }

    /** Ends the count and offers resending at once. */
    fun stopCountdown() {
        timer?.cancel()
        timer = null
        if (view != null) {
            binding.tvTimeDown.isEnabled = true
            binding.tvTimeDown.text = getString(com.drarelia.login.R.string.login_resend_code)
        }
    }

    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    companion object {
        const val CODE_LENGTH = 6
        const val CODE_WAIT_SECONDS = 60
    }
}
