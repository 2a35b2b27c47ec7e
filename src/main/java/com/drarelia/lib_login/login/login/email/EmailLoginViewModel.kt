/*
 * Requests an email verification code through the repository and publishes the response to
 * verifyCodeResult, which the email fragment observes.
 */
package com.drarelia.lib_login.login.login.email

import androidx.lifecycle.MutableLiveData
import com.drarelia.base.net.BaseResponse
import repository.LoginRepository
import params.LoginParamsBuilder
import viewmodel.launch
import viewmodel.BaseViewModel

class EmailLoginViewModel(private val mRepository: LoginRepository) : BaseViewModel() {

    /**
     * 验证码结果
     */
    val verifyCodeResult: MutableLiveData<BaseResponse<String>> = MutableLiveData()

    /**
     * 请求验证码
     * @param email 邮箱
     */
    fun getVerifyCode(email: String) {
        launch {
            // postValue can be called from any thread, but if several values are posted before the
            // main thread runs, observers receive only the latest one.
            verifyCodeResult.postValue(request {
                mRepository.getVerifyCode(
                    "byEmail",
                    LoginParamsBuilder.build("byEmail", email, "", ""),
                    email,
                    "",
                    "",
                    1,
                )
            })
        }
    }

}
