/*
 * Requests a phone verification code through LoginRepository. The wrapped response is published on
 * verifyCodeResult, which the login fragment observes and uses for navigation.
 */
package com.drarelia.lib_login.login.login.phone

import androidx.lifecycle.MutableLiveData
import repository.LoginRepository
import com.drarelia.base.net.BaseResponse
import viewmodel.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import params.LoginParamsBuilder
import viewmodel.BaseViewModel

@HiltViewModel
class PhoneLoginViewModel @Inject constructor(private val mRepository: LoginRepository) : BaseViewModel() {
    val verifyCodeResult = MutableLiveData<BaseResponse<String>>()

    fun requestVerifyCode(phone: String, phoneCountryCode: String) {
        // The request runs inside the view model's launch helper. A new call does not cancel an
        // earlier one, so the fragment's loading flag is what prevents duplicates.
        launch {
            val getVerifyCode = suspend {
                val params = LoginParamsBuilder.build("byPhone", "", phone, phoneCountryCode)
                mRepository.sendVerifyCode("byPhone", params, "", phone, phoneCountryCode, 1)
            }
            // postValue can be called from any thread and delivers the apiCall result to observers
            // on the main thread.
            verifyCodeResult.postValue(apiCall { getVerifyCode.invoke() })
        }
    }
}
