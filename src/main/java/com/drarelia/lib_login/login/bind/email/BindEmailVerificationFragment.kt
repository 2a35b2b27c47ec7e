/*
 * Runs the code-entry step of binding an email to the account. It shows the email held by the
 * shared view model and lets the user resend the code. It submits the entered code and reacts to
 * the view model's three result streams. A successful check stores the token, then either binds at
 * once or moves to step 2. A successful bind updates the local user, posts an event and finishes
 * the activity. The loading indicator goes on before each request and off in the result handlers,
 * except after a successful check for an account with a password, because the bind request
 * follows.
 */
package com.drarelia.lib_login.login.bind.email

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.drarelia.base.utils.setOnClick
import com.jeremyliao.liveeventbus.LiveEventBus
import observer.ResultObserver
import base.BaseVerificationFragment
import model.SendCodeResult
import user.UserManager
import databinding.FragmentBindPhoneVerificationBinding
import com.drarelia.base.utils.ToastUtils

class BindEmailVerificationFragment : BaseVerificationFragment<BindEmailViewModel>() {

    companion object {
        fun create(): BindEmailVerificationFragment {
            // The fragment reads no arguments itself; all its data comes from the activity-scoped
            // view model.
            return BindEmailVerificationFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Scoped to the activity, so the email set elsewhere and the token stored here are seen by the
     * other fragments of that activity.
     */
    override val viewModel: BindEmailViewModel by activityViewModels()

    /**
     * Nothing to add here; the resend click is wired in initViews.
     */
    override fun setListeners() {
    }

    override fun FragmentBindPhoneVerificationBinding.initViews() {
        // The phone-number field of the shared layout shows the email instead.
        binding.tvPhoneNum.visibility = View.VISIBLE
        binding.tvPhoneNum.text = viewModel.email

        // 点击重发验证码
        tvTimeDown.setOnClick {
            showLoading(true)
            viewModel.getVerifyCode()
        }
    }

    override fun observeData() {
        // 重发验证码
        viewModel.verifyCodeResult.observe(this, object : ResultObserver<String>() {
            override fun onSuccess(t: String?) {
                showLoading(false)
                super.onSuccess(t)
                // The countdown restarts only after the resend succeeds.
                startCountdown()
            }

            override fun onError(errCode: Int, errMsg: String?) {
                showLoading(false)
                super.onError(errCode, errMsg)
            }
        })

        // 校验验证码结果
        viewModel.checkCodeResult.observe(this, object : ResultObserver<SendCodeResult>() {
            override fun onSuccess(t: SendCodeResult?) {
                super.onSuccess(t)
                // Stored before branching so that both the direct bind and step 2 can use it; a
                // null result leaves an empty token.
                viewModel.token = t?.token ?: ""
                
                // Loading stays on in this branch, and the bindResult handler turns it off.
                if (UserManager.getInstance().hasPassword) {
                    // The account has a password: bind at once with an empty one
                    viewModel.bindAccount("")
                } else {
                    // No password yet: go on to step 2, the password page the activity added
                    showLoading(false)
                    getStepNavigator()?.goToStep(2)
                }
            }

            override fun onError(errCode: Int, errMsg: String?) {
                showLoading(false)
                super.onError(errCode, errMsg)
                // A failed check also stops any running countdown.
                stopCountdown()
            }
        })

        // 最终绑定结果
        viewModel.bindResult.observe(this, object : ResultObserver<String>() {
            override fun onSuccess(t: String?) {
                showLoading(false)
                super.onSuccess(t)
                ToastUtils.showLong(com.drarelia.login.R.string.login_bind_with_email_has_bind)
                // The local email changes only after the server confirms the bind.
                UserManager.getInstance().setEmail(viewModel.email)
                // Listeners subscribed to this key react to the email bind too.
                LiveEventBus.get<Any>("BIND_PHONE_SUCCESS").post("BIND_PHONE_SUCCESS")
                // Finishing the activity closes the whole bind flow.
                activity?.finish()
            }

            override fun onError(errCode: Int, errMsg: String?) {
                showLoading(false)
                super.onError(errCode, errMsg)
            }
        })
    }

    override fun submitCode(code: String) {
        showLoading(true)
        // Loading stays on until the checkCodeResult handler runs.
        viewModel.checkVerifyCode(code)
    }
}
