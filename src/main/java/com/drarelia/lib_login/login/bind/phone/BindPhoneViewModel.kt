/*
 * Drives phone binding: the caller sets phone, countryCode and token, then each action builds the
 * same byPhone parameters from them, runs a repository call inside launchUI and request, and posts
 * the response to its own LiveData. No call order is enforced, and each request reads the fields
 * as they stand when it runs.
 */
package com.drarelia.lib_login.login.bind.phone

import androidx.lifecycle.MutableLiveData
import repository.LoginRepository
import com.drarelia.base.net.BaseResponse
import model.SendCodeResult
import params.LoginParamsBuilder
import viewmodel.launchUI
import viewmodel.BaseViewModel

class BindPhoneViewModel(private val mRepository: LoginRepository): BaseViewModel() {
    val verifyCodeResult = MutableLiveData<BaseResponse<String>>()
    val checkResult = MutableLiveData<BaseResponse<SendCodeResult>>()
    val bindResult = MutableLiveData<BaseResponse<String>>()
    var phone: String = ""
    var countryCode: String = ""
    /**
     * Only bindAccount sends this; it stays empty unless the caller assigns it first.
     */
    var token: String = ""

    fun getVerifyCode() {
        launchUI {
            // postValue may be called off the main thread, but if several posts land before the
            // main thread runs, observers see only the last one.
            verifyCodeResult.postValue(request {
                mRepository.sendCode(
                    "byPhone",
                    LoginParamsBuilder.build("byPhone", "", phone, countryCode), "",
                    countryCode, phone, 3
                )
            })
        }
    }

    fun checkVerifyCode(verifyCode: String) {
        launchUI {
            checkResult.postValue(request {
                mRepository.checkCode(
                    "byPhone",
                    LoginParamsBuilder.build("byPhone", "", phone, countryCode), "",
                    countryCode, phone, 3, verifyCode
                )
            })
        }
    }

    fun bindAccount(pw: String) {
        launchUI {
            bindResult.postValue(request {
                // The fields give the phone and token here, while the password comes only from the
                // argument.
                mRepository.bindByPhone(
                    "byPhone",
                    LoginParamsBuilder.build("byPhone", "", phone, countryCode),
                    "",
                    countryCode,
                    phone,
                    pw,
                    3,
                    token,
                    ""
                )
            })
        }
    }


}
