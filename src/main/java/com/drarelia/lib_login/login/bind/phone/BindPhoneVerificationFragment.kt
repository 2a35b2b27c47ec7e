/*
 * Handles the code-check step. It shows the phone from the shared view model, lets the user resend
 * the code and sends the typed code to checkVerifyCode. A passed check stores the returned token.
 * Logged-in users then bind at once with an empty password, while others move to the password
 * step. Each request sets loading on, and the matching result callback turns it off.
 */
package com.drarelia.lib_login.login.bind.phone

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import base.BaseVerificationFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drarelia.base.utils.ClickUtils
import com.drarelia.login.R
import databinding.FragmentBindPhoneVerificationBinding
import model.SendCodeResult
import observer.ResultObserver
import user.UserManager
import com.drarelia.base.utils.ToastUtils

class BindPhoneVerificationFragment: BaseVerificationFragment<BindPhoneViewModel>() {

    override val viewModel: BindPhoneViewModel by activityViewModels()

    @SuppressLint("SetTextI18n")
    override fun FragmentBindPhoneVerificationBinding.initViews() {
        binding.tvPhoneNum.visibility = View.VISIBLE
        // For example, country code "44" and phone "7700" display as "+44-7700".
        binding.tvPhoneNum.text = "+${viewModel.countryCode}-${viewModel.phone}"
        // Resends the code; loading stays on until verifyCodeResult answers.
        ClickUtils.setOnSingleClickListener(tvTimeDown) {
            setLoading(true)
            viewModel.getVerifyCode()
        }
    }


    override fun observeData() {
        viewModel.verifyCodeResult.observe(this, object : ResultObserver<String>() {
            override fun onError(code: Int, message: String?) {
                setLoading(false)
                super.onError(code, message)
            }

            override fun onSuccess(t: String?) {
                setLoading(false)
                super.onSuccess(t)
                // The countdown starts only after a send succeeds.
                startCountdown()
            }

        })

        viewModel.checkResult.observe(this, object : ResultObserver<SendCodeResult>() {
            override fun onError(code: Int, message: String?) {
                setLoading(false)
                super.onError(code, message)
                // A failed check also stops the countdown.
                stopCountdown()
            }

            override fun onSuccess(t: SendCodeResult?) {
                super.onSuccess(t)
                // A missing result or token is stored as an empty string.
                viewModel.token = t?.token ?: ""
                // Logged-in users bind right away, others continue to the password step
                if (UserManager.instance.isLogin) {
                    // Loading is not cleared here; the bindResult callbacks below turn it off.
                    viewModel.bindAccount("")
                } else {
                    setLoading(false)
                    // Step 2 is the password page in the three-step list.
                    navigator?.goToStep(2)
                }

            }
        })


        // Only reached after a logged-in user's bind from the check above. This path updates the
        // phone but does not set the bound flag.
        viewModel.bindResult.observe(this, object : ResultObserver<String>() {
            override fun onSuccess(t: String?) {
                setLoading(false)
                super.onSuccess(t)
                ToastUtils.showToast(R.string.login_bind_with_phone_has_bind)
                UserManager.instance.updatePhone(
                    viewModel.phone,
                    viewModel.countryCode
                )
                LiveEventBus.get<Any>("BIND_PHONE_SUCCESS").post("BIND_PHONE_SUCCESS")
                activity?.finish()
            }

            override fun onError(code: Int, message: String?) {
                setLoading(false)
                super.onError(code, message)
            }

        })
    }

    override fun setListeners() {
    }

    /**
     * Loading stays on until checkResult fails, or succeeds for a logged-out user, or until the
     * bind finishes.
     */
    override fun submitCode(code: String) {
        setLoading(true)
        viewModel.checkVerifyCode(code)

    }

    companion object {
        fun newInstance(): BindPhoneVerificationFragment {
            return BindPhoneVerificationFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
