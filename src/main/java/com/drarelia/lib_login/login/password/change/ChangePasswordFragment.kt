/*
 * Runs the change-password screen, where the user types a current and a new password and submits
 * both to the shared ChangePasswordViewModel. Each field gets its own TextWatcher, which shows or
 * hides that field's eye and clear icons and calls updateDoneButton, so Done is enabled only while
 * both fields have text. The Done handler checks that the new password is 6 to 16 characters; if
 * not, it vibrates, shakes the field and turns the tip red. Otherwise it shows loading and calls
 * changePassword, and observeData hides loading when a result arrives. On success it shows a toast
 * and finishes the host activity.
 */
package com.drarelia.lib_login.login.password.change

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.NumberKeyListener
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.KeyboardUtils
import com.drarelia.base.utils.ClickUtils
import com.drarelia.base.utils.DimenUtils
import com.drarelia.login.R
import observer.ResultObserver
import com.drarelia.common.ui.BaseFragment
import databinding.ChangePasswordBinding
import com.drarelia.base.utils.ToastUtils

class ChangePasswordFragment : BaseFragment<ChangePasswordBinding, ChangePasswordViewModel>() {
    companion object {
        /**
         * Attaches an empty Bundle, so getArguments on the new fragment returns a Bundle rather
         * than null.
         */
        fun newInstance(): ChangePasswordFragment {
            val fragment = ChangePasswordFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Kept as fields so onDestroyView can unregister the current-password watcher from its
     * EditText.
     */
    private var curPasswordWatcher: TextWatcher? = null
    private var newPasswordWatcher: TextWatcher? = null
    /**
     * Scoped to the host activity, so other fragments in the same activity get this same ViewModel
     * instance.
     */
    override val viewModel by activityViewModels<ChangePasswordViewModel>()

    override fun ChangePasswordBinding.initView() {
        initCurPassword(this)
        initNewPassword(this)

        ClickUtils.setOnClick(
            tvDone,
        ) { view: View? ->
            run {
                val newPassword = etNewPassword.text.toString()
                // Done is normally disabled while a field is empty, so this only guards a click
                // that arrives with empty text; it does nothing and shows no error.
                if (TextUtils.isEmpty(newPassword)) {
                    return@setOnClick
                }
                // Both ends are inclusive: 5 characters fails, 6 and 16 pass, and 17 fails.
                // NewPasswordWatcher resets the red tip colour on the next edit.
                if (newPassword.length < 6 || newPassword.length > 16) {
                    tvNewPasswordTips.setTextColor(
                        resources.getColor(
                            R.color.common_color_e5443d,
                        ),
                    )
                    showPasswordError()
                    return@setOnClick
                }
                // The current password gets no length check here; only its emptiness matters,
                // through the Done button state.
                val curPassword = etCurPassword.text.toString()
                submitPasswordChange(curPassword, newPassword)
            }
        }
    }

    private fun initCurPassword(binding: ChangePasswordBinding) {
        curPasswordWatcher = CurPasswordWatcher(binding, this)
        binding.etCurPassword.addTextChangedListener(curPasswordWatcher)
        // Limits typed characters to the set that PasswordKeyListener accepts; both fields share
        // the one listener instance.
        binding.etCurPassword.keyListener = passwordKeyListener
        ClickUtils.setOnClick(binding.ivCurClear) { view -> clearCurPassword(binding, view) }
        ClickUtils.setOnClick(
            binding.ivCurEye,
        ) { view: View? -> toggleCurPasswordVisibility(binding, view!!) }
    }

    private fun initNewPassword(binding: ChangePasswordBinding) {
        newPasswordWatcher = NewPasswordWatcher(binding, this)
        binding.etNewPassword.addTextChangedListener(newPasswordWatcher)
        binding.etNewPassword.keyListener = passwordKeyListener
        ClickUtils.setOnClick(binding.ivNewClear) { view -> clearNewPassword(binding, view) }
        ClickUtils.setOnClick(
            binding.ivNewEye,
        ) { view: View? -> toggleNewPasswordVisibility(binding, view!!) }
    }

    /**
     * Loading is switched on here and switched off only in the observer's onError and onSuccess
     * callbacks.
     */
    private fun submitPasswordChange(currentPassword: String, newPassword: String) {
        showLoading(true)
        viewModel!!.changePassword(currentPassword, newPassword)
    }

    /**
     * Stores the visibility state in the eye view's tag: null means masked, and 1 means plain
     * text. Each click flips the state and swaps the icon to match.
     */
    private fun toggleNewPasswordVisibility(binding: ChangePasswordBinding, view: View) {
        val passwordTransformationMethod: TransformationMethod = PasswordTransformationMethod.getInstance()
        if (view.tag == null) {
            view.tag = 1
            binding.ivNewEye.setImageResource(R.drawable.login_icon_open_eye)
            binding.etNewPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        } else {
            view.tag = null
            binding.ivNewEye.setImageResource(R.drawable.login_icon_close_eye)
            binding.etNewPassword.transformationMethod = passwordTransformationMethod
        }
        // Puts the cursor back at the end of the text after the transformation method has been
        // swapped.
        binding.etNewPassword.setSelection(binding.etNewPassword.text!!.length)
    }

    /**
     * Same tag-based toggle as toggleNewPasswordVisibility, applied to the current-password field
     * and its eye icon.
     */
    private fun toggleCurPasswordVisibility(binding: ChangePasswordBinding, view: View) {
        val passwordTransformationMethod: TransformationMethod = PasswordTransformationMethod.getInstance()
        if (view.tag == null) {
            view.tag = 1
            binding.ivCurEye.setImageResource(R.drawable.login_icon_open_eye)
            binding.etCurPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        } else {
            view.tag = null
            binding.ivCurEye.setImageResource(R.drawable.login_icon_close_eye)
            binding.etCurPassword.transformationMethod = passwordTransformationMethod
        }
        binding.etCurPassword.setSelection(binding.etCurPassword.text!!.length)
    }

    val passwordKeyListener: NumberKeyListener = PasswordKeyListener()

    /**
     * Uses a plain duration below API 26, and a one-shot VibrationEffect at default amplitude from
     * API 26 on. Any exception, including a missing vibrator service, is swallowed, so the error
     * feedback goes on without vibration.
     */
    private fun vibrate(milliseconds: Long) {
        try {
            val vibrator: Vibrator? =
                context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (vibrator == null) {
                throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator")
            }

            // 现在 vibrator 一定非空
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                vibrator.vibrate(milliseconds)
            } else {
                val effect: VibrationEffect =
                    VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE)
                vibrator.vibrate(effect)
            }
        } catch (e: Exception) {
            // Failed to vibrate
        }
    }

    /**
     * Feedback for a new password with a bad length: a 500 ms vibration plus a shake animation on
     * the new-password container.
     */
    private fun showPasswordError() {
        vibrate(500)
        val shake = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.login_verification_code_shake,
        )
        binding.llNewPassword.startAnimation(shake)
    }

    /**
     * Unregisters the current-password watcher before the base class tears down the view.
     */
    override fun onDestroyView() {
        binding.etCurPassword.removeTextChangedListener(curPasswordWatcher)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Waits 300 ms after each resume, then raises the soft keyboard on the current-password
        // field.
        DimenUtils.postDelayed(
            { showKeyboard() },
            300,
        )
    }

    /**
     * Setting empty text fires CurPasswordWatcher, which hides the icons and disables Done.
     */
    private fun clearCurPassword(binding: ChangePasswordBinding, view: View) {
        binding.etCurPassword.setText("")
    }

    private fun clearNewPassword(binding: ChangePasswordBinding, view: View) {
        binding.etNewPassword.setText("")
    }

    private fun showKeyboard() {
        KeyboardUtils.showSoftInput(
            binding.etCurPassword,
        )
    }

    /**
     * Called by both watchers after every edit, and true only when neither field is empty.
     */
    fun updateDoneButton() {
        binding.tvDone.isEnabled =
            !(TextUtils.isEmpty(binding.etCurPassword.text) || TextUtils.isEmpty(binding.etNewPassword.text))
    }

    /**
     * 观察 ViewModel 数据
     */
    override fun observeData() {
        // Observes with the fragment as lifecycle owner, so callbacks stop once it is destroyed.
        // Both callbacks hide loading before passing control to ResultObserver's default handling.
        viewModel!!.resultLiveData.observe(
            this,
            object : ResultObserver<String?>() {
                override fun onError(code: Int, message: String?) {
                    showLoading(false)
                    super.onError(code, message)
                }

                override fun onSuccess(data: String?) {
                    showLoading(false)
                    super.onSuccess(data)
                    ToastUtils.show(
                        R.string.login_update_password,
                    )
                    activity?.finish()
                }
            },
        )
    }

    /**
     * This screen loads nothing up front; data arrives only through the changePassword result.
     */
    override fun loadData() {
    }
}
