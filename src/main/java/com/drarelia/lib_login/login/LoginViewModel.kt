/*
 * Backs the Google login step. googleAuthLogin runs the repository's third-party login tagged
 * "byGO" inside apiCall and posts the wrapped response to userLiveData, which LoginActivity
 * observes.
 */
package com.drarelia.lib_login.login

import androidx.lifecycle.MutableLiveData
import com.drarelia.base.net.BaseResponse
import com.obrerel.model.User
import viewmodel.launch
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import repository.LoginRepository
import viewmodel.BaseViewModel

@HiltViewModel
class LoginViewModel @Inject constructor(

    private val mRepository: LoginRepository
) : BaseViewModel() {

    val userLiveData = MutableLiveData<BaseResponse<User>>()

    fun googleAuthLogin(token: String) {
        launch(block = {
            userLiveData.postValue(
                apiCall {
                    mRepository.thirdPartyLogin(
                        "byGO",
                        token
                    )
                }
            )
        })
    }


}
