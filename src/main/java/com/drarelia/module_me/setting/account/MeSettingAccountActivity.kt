/*
 * Shows the signed-in user's account settings. The id, phone and email rows are filled from
 * UserManager when the view is built. Taps go to the bind, more-settings or change-password
 * screens. Event-bus subscriptions refresh the rows after a binding succeeds elsewhere and close
 * the screen on logout. The refresh handlers ignore the event payload and read the current state
 * from UserManager.
 */
package com.drarelia.module_me.setting.account

import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.drarelia.common.ui.BaseActivity
import com.drarelia.base.utils.setOnClick
import com.drarelia.module.me.R
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import com.drarelia.module_me.dialog.ConfirmDialog
import router.RouterProvider
import user.UserManager
import viewbinding.MeSettingAccountBinding

@AndroidEntryPoint
@Route(path = "/me/setting_account", name = "设置账号")
class MeSettingAccountActivity : Hilt_MeSettingAccountActivity<MeSettingAccountBinding, MeSettingAccountViewModel>() {

    override val viewModel: MeSettingAccountViewModel by viewModels()

    /**
     * Built lazily, so the dialog is created only on the first change-password tap that needs it.
     * The same instance is reused afterwards, which is what lets isShowing stop a second copy from
     * opening.
     */
    val bindTipsDialog by lazy {
        ConfirmDialog(
            this,
            true,
            getString(R.string.me_account_bind_tips),
            getString(R.string.me_account_bind_now)
        )
    }

    fun onAfterInit() {}

    override fun observeData() {
        // Observed with this activity as the lifecycle owner, so delivery stops when the activity
        // is destroyed.
        LiveEventBus.get("BIND_PHONE_SUCCESS", String::class.java)
            .observe(this) { token ->
                onBindPhoneSuccess(token)
            }
        LiveEventBus.get("BIND_PHONE_SUCCESS", String::class.java)
            .observe(this) { token ->
                onBindEmailSuccess(token)
            }
        // Any "login_out" event finishes this screen, whatever its payload.
        LiveEventBus.get("login_out", String::class.java)
            .observe(this) { token ->
                onLoginOut(token)
            }
    }

    override fun MeSettingAccountBinding.initView() {
        sivBoomId.setRightText(UserManager.getInstance().getBoomId())

        // Once an id exists the row loses its arrow, and no click handler is ever set on it.
        if (!TextUtils.isEmpty(UserManager.getInstance().getBoomId())) {
            binding.sivBoomId.setShowNextIcon(false)
        }
        // A bound phone shows the number, hides the bind banner and drops the arrow. An unbound
        // phone shows the bind label and makes the banner visible.
        if (UserManager.getInstance().isPhoneBound()) {
            sivPhone.setRightText(UserManager.getInstance().getPhone())
            flBindPhone.visibility = View.GONE
            binding.sivPhone.setShowNextIcon(false)
        } else {
            sivPhone.setRightText(getString(R.string.me_account_bind))
            flBindPhone.visibility = View.VISIBLE
        }

        sivPhone.setOnClick { onBindPhoneClick(it) }

        if (UserManager.getInstance().isEmailBound) {
            sivEmail.setRightText(UserManager.getInstance().getEmail())
            binding.sivEmail.setShowNextIcon(false)
        } else {
            sivEmail.setRightText(getString(R.string.me_account_bind))
        }

        sivEmail.setOnClick { onBindEmailClick(it) }
        sivMore.setOnClick { onMoreClick(it) }
        sivChangePassword.setOnClick { onChangePasswordClick(it) }
    }

    private fun onBindPhoneSuccess(token: String) {
        // If UserManager still reports no bound phone when the event arrives, the rows are left
        // unchanged.
        if (!UserManager.getInstance().isPhoneBound()) return
        binding.sivPhone.setRightText(UserManager.getInstance().getPhone())
        binding.sivPhone.setShowNextIcon(false)
        binding.flBindPhone.visibility = View.GONE
    }

    private fun onBindEmailSuccess(token: String) {
        if (!UserManager.getInstance().isEmailBound) return
        binding.sivEmail.setRightText(UserManager.getInstance().getEmail())
        binding.sivEmail.setShowNextIcon(false)
    }

    private fun onLoginOut(token: String) {
        finish()
    }

    private fun onBindPhoneClick(v: View) {
        // Taps on a row whose phone is already bound do nothing. Only an unbound phone opens the
        // bind route.
        if (!UserManager.getInstance().isPhoneBound()) {
            RouterProvider.getInstance().build("/login/bind_phone").navigation()
        }
    }

    private fun onBindEmailClick(v: View) {
        if (!UserManager.getInstance().isEmailBound) {
            RouterProvider.getInstance().build("/login/bind_email").navigation()
        }
    }

    private fun onMoreClick(v: View) {
        RouterProvider.getInstance().build("/me/setting_account_more").navigation()
    }

    private fun onChangePasswordClick(v: View) {
        // When the password cannot be changed, the user is offered phone binding through the tips
        // dialog instead.
        if (UserManager.getInstance().canChangePassword()) {
            // 修改密码
            RouterProvider.getInstance().build("/login/change_password").navigation()
        } else {
            // The dialog is only shown while the activity is alive and not already showing it, so
            // repeated taps do not stack copies.
            if (ActivityUtils.isActivityAlive(this) && !bindTipsDialog.isShowing) {
                bindTipsDialog.showTips {
                    RouterProvider.getInstance().build("/login/bind_phone").navigation()
                }
            }
        }
    }
}
