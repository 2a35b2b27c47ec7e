/*
 * Makes the three network calls of email binding: send a code, check a code and bind the account.
 * Each call runs in launch, wraps the repository call in request and posts the BaseResponse to its
 * own LiveData for the fragment to observe. All three use registerTyp "byEmail" with empty phone
 * fields. email must be set before any call, and token must be filled from the check result before
 * bindAccount.
 */
package com.drarelia.lib_login.login.bind.email

import androidx.lifecycle.MutableLiveData
import repository.LoginRepository
import com.drarelia.base.net.BaseResponse
import model.SendCodeResult
import params.LoginParamsBuilder
import viewmodel.launch
import viewmodel.BaseViewModel

class BindEmailViewModel(
    private val mRepository: LoginRepository
) : BaseViewModel() {

    /**
     * postValue can be called from any thread. LiveData keeps the last response, so an observer
     * that attaches later receives it again.
     */
    val verifyCodeResult: MutableLiveData<BaseResponse<String>> = MutableLiveData()
    val checkCodeResult: MutableLiveData<BaseResponse<SendCodeResult>> = MutableLiveData()
    val bindResult: MutableLiveData<BaseResponse<String>> = MutableLiveData()

    /**
     * Read by all three requests and shown on screen; nothing in this class assigns it.
     */
    var email: String = ""
    /**
     * Filled by the fragment from the check response, and sent only by bindAccount.
     */
    var token: String = ""

    /**
     * pw is empty when called for a user who already has a password.
     */
    fun bindAccount(pw: String) {
        // Unlike the other two calls, this one sends both the password and the token.
        launch {
            bindResult.postValue(
                request {
                    mRepository.bindAccount(
                        registerTyp = "byEmail",
                        params = LoginParamsBuilder.build(
                            registerTyp = "byEmail",
                            email = email,
                            verifyCode = "",
                            deviceId = ""
                        ),
                        email = email,
                        phoneNumber = "",
                        areaCode = "",
                        password = pw,
                        sendType = 3,
                        token = token,
                        countryCode = ""
                    )
                }
            )
        }
    }

    /**
     * The user's code goes in the verifyCode argument, while the params carry an empty code, as in
     * the other calls.
     */
    fun checkVerifyCode(verifyCode: String) {
        launch {
            checkCodeResult.postValue(
                request {
                    mRepository.checkCode(
                        registerTyp = "byEmail",
                        params = LoginParamsBuilder.build(
                            registerTyp = "byEmail",
                            email = email,
                            verifyCode = "",
                            deviceId = ""
                        ),
                        email = email,
                        phoneNumber = "",
                        areaCode = "",
                        sendType = 3,
                        verifyCode = verifyCode
                    )
                }
            )
        }
    }

    /**
     * Used for the resend, and sends neither password nor token.
     */
    fun getVerifyCode() {
        launch {
            verifyCodeResult.postValue(
                request {
                    mRepository.sendCode(
                        registerTyp = "byEmail",
                        params = LoginParamsBuilder.build(
                            registerTyp = "byEmail",
                            email = email,
                            verifyCode = "",
                            deviceId = ""
                        ),
                        email = email,
                        phoneNumber = "",
                        areaCode = "",
                        sendType = 3
                    )
                }
            )
        }
    }
}
