/*
 * Runs a three-fragment password flow at /login/change_password_by_set: phone input, then
 * verification, then setting the new password. Only the first two fragments get this activity as
 * their step navigator. The last fragment gets none. The activity holds its own
 * ChangePasswordViewModel from viewModels(), and its step hooks and header binding do nothing.
 */
package com.drarelia.lib_login.login.password.change

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBindPhoneBinding

@Route(path = "/login/change_password_by_set", name = "修改密码-设置")
@AndroidEntryPoint
class ChangePasswordBySetActivity : Hilt_ChangePasswordBySetActivity<ChangePasswordViewModel>() {
    override val viewModel: ChangePasswordViewModel by viewModels()

    override fun getFragments(): List<Fragment> = mFragments

    /**
     * Being lazy, the fragments are created once, and each navigator is attached at that point
     * rather than on later access.
     */
    private val mFragments: List<Fragment> by lazy {
        listOf(
            ChangePasswordInputPhoneBySetFragment.newInstance().apply {
                // The label is needed because inside apply, this is the fragment.
                setStepNavigator(this@ChangePasswordBySetActivity)
            },
            ChangePasswordVerificationBySetFragment.newInstance().apply {
                setStepNavigator(this@ChangePasswordBySetActivity)
            },
            ChangePasswordBySetFragment.createInstance()
        )
    }

    override fun addFragments() {
    }

    override fun ActivityBindPhoneBinding.bindStepViews() {

    }

    override fun onStepChanged(step: Int) {

    }

    fun onStepBack() {

    }

    fun onStepNext() {

    }
}
