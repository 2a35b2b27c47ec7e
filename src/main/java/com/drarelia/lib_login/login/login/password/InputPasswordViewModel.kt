/*
 * Stores the account fields the activity fills from its intent and runs one login request per
 * call. Each request builds its params from accountType and one identifier, then posts the
 * response to loginResult for the fragment to observe.
 */
package com.drarelia.lib_login.login.login.password

import androidx.lifecycle.MutableLiveData

import com.drarelia.base.net.BaseResponse
import com.obrerel.model.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import repository.LoginRepository
import params.LoginParamsBuilder
import viewmodel.launch
import viewmodel.BaseViewModel

@HiltViewModel
class InputPasswordViewModel @Inject constructor(
    private val mRepository: LoginRepository
) : BaseViewModel() {
    /**
     * Holds the latest response, and a newly attached observer receives that value.
     */
    val loginResult = MutableLiveData<BaseResponse<User>>()
    var phoneCountryCode: String = ""
    var phone: String = ""
    var accountType: String = ""
    var email: String = ""

    fun phoneLogin(pw: String) {
        launch {
            loginResult.postValue(
                request {
                    // The builder gets an empty email, while phone and country code go both to it
                    // and straight to the repository.
                    mRepository.loginByPhone(
                        accountType,
                        LoginParamsBuilder.build(
                            accountType,
                            "",
                            phone,
                            phoneCountryCode
                        ),
                        phone,
                        phoneCountryCode,
                        pw
                    )
                }
            )
        }
    }

    fun emailLogin(pw: String) {
        launch {
            loginResult.postValue(
                request {
                    // The builder gets the email with an empty phone and country code, and this
                    // repository call takes no country code.
                    mRepository.loginByEmail(
                        accountType,
                        LoginParamsBuilder.build(
                            accountType,
                            email,
                            "",
                            ""
                        ),
                        email,
                        pw
                    )
                }
            )
        }
    }
}
