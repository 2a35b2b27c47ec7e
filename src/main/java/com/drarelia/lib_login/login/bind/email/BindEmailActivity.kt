/*
 * Binds an email address in up to three steps: enter the email, verify the code, and set a
 * password. The password step is added only when the current user has no password. The step
 * description for each page depends on whether that third page exists.
 */
package com.drarelia.lib_login.login.bind.email

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.login.R
import dagger.hilt.android.AndroidEntryPoint
import user.UserManager
import databinding.ActivityBindPhoneBinding

@AndroidEntryPoint
@Route(path = "/login/bind_email", name = "绑定邮箱")
class BindEmailActivity:Hilt_BindEmailActivity<BindEmailViewModel>() {

    override val viewModel: BindEmailViewModel by viewModels()

    /**
     * Starts empty and is filled once by addFragments during initView.
     */
    private val mFragments by lazy {
        mutableListOf<Fragment>()
    }

    override fun getFragments(): MutableList<Fragment> = mFragments

    override fun observeData() {}
    override fun setListeners() {}

    override fun addFragments() {
        // Only the first two steps get this activity as their navigator so they can move the
        // pager. The password step ends the flow by finishing the activity.
        getFragments().add(BindEmailFragment.newInstance().apply { stepNavigator = this@BindEmailActivity })
        getFragments().add(BindEmailVerificationFragment.create().apply { stepNavigator = this@BindEmailActivity })
        if (!UserManager.getInstance().hasPassword) {
            getFragments().add(BindEmailPasswordFragment.newInstance())
        }
    }

    override fun onStepChanged(step: Int) {
        when (step) {
            0 -> {
                binding.tvStepDesc.text = getString(R.string.login_please_enter_your_email)
            }

            1 -> {
                // With three pages, page 1 shows the step 1 text and page 2 shows the step 2 text.
                // With two pages, page 1 is the last step, so it already shows the step 2 text.
                if (getFragments().size == 3) {
                    binding.tvStepDesc.text = getString(R.string.login_sign_up_step_1_desc)
                } else {
                    binding.tvStepDesc.text = getString(R.string.login_sign_up_step_2_desc)
                }
            }

            2 -> {
                binding.tvStepDesc.text = getString(R.string.login_sign_up_step_2_desc)
            }
        }
    }

    /**
     * 设置步骤标题
     */
    override fun ActivityBindPhoneBinding.bindStepViews() {
        binding.tvStep.text = getString(R.string.login_bind_with_email)
    }

}
