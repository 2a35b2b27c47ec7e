/*
 * Hosts a three-step sign-up flow routed at /login/signup, with verification, password and
 * information fragments. Intent extras are copied into the shared SignUpViewModel, and page_index
 * picks the starting step. The fragment list order defines steps 0 to 2, and onStepChanged sets
 * the heading text for each step.
 */
package com.drarelia.lib_login.login.login.sign_up

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.lib_login.login.login.sign_up.infomation.SignUpInformationFragment
import com.drarelia.lib_login.login.login.sign_up.password.SignUpPasswordFragment
import com.drarelia.lib_login.login.login.sign_up.verification.SignUpVerificationFragment
import com.drarelia.login.R
import databinding.ActivityBindPhoneBinding

@Route(path = "/login/signup", name = "注册页面")
class SignUpActivity : Hilt_SignUpActivity<SignUpViewModel>() {

    override val viewModel: SignUpViewModel by viewModels()

    /**
     * These fields stay null until mFragments is first read, which assigns all three.
     */
    var verificationFragment: SignUpVerificationFragment? = null
    var passwordFragment: SignUpPasswordFragment? = null
    var informationFragment: SignUpInformationFragment? = null

    override fun getFragments(): List<Fragment> = mFragments

    /**
     * The list order fixes the step index: verification is 0, password is 1 and information is 2.
     * Only the first two get this activity as their stepNavigator.
     */
    private val mFragments: List<Fragment> by lazy {
        val verification = SignUpVerificationFragment.newInstance().apply {
            stepNavigator = this@SignUpActivity
        }
        verificationFragment = verification

        val password = SignUpPasswordFragment.newInstance().apply {
            stepNavigator = this@SignUpActivity
        }
        passwordFragment = password

        val information = SignUpInformationFragment.newInstance()
        informationFragment = information

        listOf(verification, password, information)
    }

    /**
     * The empty default stays unless the injector finds a "phone" extra.
     */
    @Autowired(name = "phone")
    @JvmField
    var phone: String = ""

    override fun addFragments() {
        // A missing extra becomes an empty string rather than null.
        viewModel.account = intent.getStringExtra("account_type") ?: ""
        viewModel.countryCode = intent.getStringExtra("phone") ?: ""
        viewModel.areaCode = intent.getStringExtra("phone_country_code") ?: ""
        viewModel.mobile = intent.getStringExtra("email") ?: ""
        // Only values above 2 are reset, so page_index 5 becomes 0. Without the extra, the flow
        // starts at step 0.
        currentStep = intent.getIntExtra("page_index", 0)
        if(currentStep > 2) currentStep = 0
    }

    override fun onStepChanged(step: Int) {
        // Steps 0 and 1 share the same heading and differ only in the description. Any other step
        // leaves both texts as they were.
        when(step) {
            0 -> {
                binding.tvStep.text = getString(R.string.login_sign_up)
                binding.tvStepDesc.text = getString(R.string.login_sign_up_step_1_desc)
            }

            1 -> {
                binding.tvStep.text = getString(R.string.login_sign_up)
                binding.tvStepDesc.text = getString(R.string.login_sign_up_step_2_desc)
            }

            2 -> {
                binding.tvStep.text = getString(R.string.login_sign_up_almost_done)
                binding.tvStepDesc.text = getString(R.string.login_sign_up_step_3_desc)
            }
            else -> {}
        }
    }

    override fun ActivityBindPhoneBinding.bindStepViews() {

    }

    fun onLoadStart() {

    }

    fun onLoadEnd() {

    }

    override fun shouldShowSteps(): Boolean {
        return true
    }
}
