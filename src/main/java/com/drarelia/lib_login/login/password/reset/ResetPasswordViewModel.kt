/*
 * Drives a password reset: send a code, check it, set a new password, then log in with it. Callers
 * first fill the public account fields (loginType, phone or email, regionCode, code), and each
 * action reads them when it runs. Every action starts a coroutine through launch, wraps one
 * repository call in request, and posts the wrapped response to its own LiveData for the screen to
 * observe. resetPassword records the new password so that login can reuse it afterwards.
 */
package com.drarelia.lib_login.login.password.reset

import androidx.lifecycle.MutableLiveData
import com.drarelia.base.net.BaseResponse
import com.obrerel.model.User
import model.SendCodeResult
import repository.LoginRepository
import params.LoginParamsBuilder
import viewmodel.launch
import viewmodel.BaseViewModel

class ResetPasswordViewModel(private val mRepository: LoginRepository) : BaseViewModel() {

    val verifyCodeResult = MutableLiveData<BaseResponse<String>>()
    val checkResult = MutableLiveData<BaseResponse<SendCodeResult>>()
    val resetResult = MutableLiveData<BaseResponse<String>>()
    val loginResult = MutableLiveData<BaseResponse<User>>()

    var regionCode: String = ""
    var phone: String = ""
    var loginType: String = ""
    var email: String = ""
    var code: String = ""
    var newPassword: String = ""

    /**
     * Posts only to checkResult; the verifyCode argument is not kept, so the code field that
     * resetPassword sends must be set separately.
     */
    fun checkVerifyCode(verifyCode: String) {
        launch {
            checkResult.postValue(request {
                val params = LoginParamsBuilder.build(
                    loginType,
                    email,
                    phone,
                    regionCode
                )
                // 2 is the code type used for password reset
                mRepository.checkVerifyCode(
                    loginType,
                    params,
                    email,
                    phone, regionCode, 2, verifyCode
                )
            })
        }
    }

    fun requestVerifyCode() {
        launch {
            verifyCodeResult.postValue(request {
                val params = LoginParamsBuilder.build(
                    loginType,
                    email,
                    phone,
                    regionCode
                )
                mRepository.sendVerifyCode(
                    loginType,
                    params,
                    email,
                    phone, regionCode, 2
                )
            })
        }
    }

    fun resetPassword(pwNew: String) {
        launch {
            resetResult.postValue(request {
                // Stored before the repository call, so login() later uses this password whatever
                // the reset result.
                newPassword = pwNew
                mRepository.resetPassword(pwNew, "", code, 2)
            })
        }
    }

    fun login() {
        // Any loginType other than "byPhone" or "byEmail", including the empty default, starts no
        // request and posts nothing.
        if (loginType == "byPhone") {
            phoneLogin(newPassword)
        } else if (loginType == "byEmail") {
            emailLogin(newPassword)
        }
    }

    fun phoneLogin(pw: String) {
        launch {
            loginResult.postValue(request {
                // Phone login leaves the email out of the params.
                val params = LoginParamsBuilder.build(
                    loginType,
                    "",
                    phone,
                    regionCode
                )
                mRepository.loginByPhone(loginType, params, phone, regionCode, pw)
            })
        }
    }

    fun emailLogin(pw: String) {
        launch {
            loginResult.postValue(request {
                // Email login leaves the phone and region code out of the params.
                val params = LoginParamsBuilder.build(
                    loginType,
                    email,
                    "",
                    ""
                )
                mRepository.loginByEmail(loginType, params, email, pw)
            })
        }
    }

}
