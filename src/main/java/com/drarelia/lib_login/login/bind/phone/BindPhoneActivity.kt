/*
 * Runs a step-by-step flow for binding a phone number or, when isBindPhone is 1, changing the
 * password. Its fragments share one BindPhoneViewModel scoped to this activity. addFragments
 * builds the steps in order: phone entry, an optional code check, then the password page. The
 * fragments advance through the navigator set on them, and onStepChanged swaps the description
 * text by step index.
 */
package com.drarelia.lib_login.login.bind.phone

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.login.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBindPhoneBinding
import user.UserManager

@AndroidEntryPoint
@Route(path = "/login/bind_phone", name = "手机登录页面")
class BindPhoneActivity: Hilt_BindPhoneActivity<BindPhoneViewModel>() {
    /**
     * Fragments get this same instance through activityViewModels, so the phone, country code and
     * token set in one step are read by later steps.
     */
    override val viewModel: BindPhoneViewModel by viewModels()

    //1.修改密码 0:绑定手机号码
    @Autowired(name = "is_bind_phone")
    @JvmField
    var isBindPhone = 0

    /**
     * Lazy, so getFragments returns the same list every time and addFragments appends to it.
     */
    private val mFragments: MutableList<Fragment> by lazy { ArrayList() }

    override fun observeData() {}

    override fun setListeners() {}

    override fun ActivityBindPhoneBinding.bindStepViews() {

        if (isBindPhone == 1) {
            binding.tvStep.text = getString(R.string.login_change_password)
        } else {
            binding.tvStep.text = getString(R.string.login_bind_with_phone)
        }

        binding.tvStepDesc.text = getString(R.string.login_please_enter_your_phone_number)
    }

    override fun getFragments(): MutableList<Fragment> {
        return mFragments
    }

    /**
     * The list position is the step index. The verification page is added only for logged-out
     * users or the password change. For example, a logged-in user binding a phone gets two steps
     * (phone 0, password 1); everyone else gets three.
     */
    override fun addFragments() {
        getFragments().add(BindPhoneFragment.newInstance().apply { setNavigator(this@BindPhoneActivity) })

        if (!UserManager.instance.isLogin || isBindPhone == 1) {
            getFragments().add(BindPhoneVerificationFragment.newInstance().apply { setNavigator(this@BindPhoneActivity) })

        }

        getFragments().add(BindPhonePasswordFragment.newInstance())
    }

    override fun onStepChanged(step: Int) {
        when(step) {
            0 -> {
                binding.tvStepDesc.text = getString(R.string.login_please_enter_your_phone_number)
            }
            1 -> {
                // With three steps, step 1 is the code check; with two steps it is already the
                // password page, so it gets the step-2 text.
                if (getFragments().size == 3) {
                    binding.tvStepDesc.text = getString(R.string.login_sign_up_step_1_desc)
                } else if (isBindPhone == 1) {
                    binding.tvStepDesc.text = getString(R.string.login_sign_up_step_1_desc)
                } else {
                    binding.tvStepDesc.text = getString(R.string.login_sign_up_step_2_desc)
                }
            }
            // Only reached in the three-step list, where step 2 is the password page.
            2 -> {
                binding.tvStepDesc.text = getString(R.string.login_sign_up_step_2_desc)
            }
        }
    }

}
