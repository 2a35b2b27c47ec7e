/*
 * Changes the account password by running a repository call in a coroutine and posting its
 * response into resultLiveData for observers.
 */
package com.drarelia.lib_login.login.password.change

import androidx.lifecycle.MutableLiveData
import repository.LoginRepository
import viewmodel.launch
import viewmodel.BaseViewModel

class ChangePasswordViewModel(mRepository: LoginRepository) : BaseViewModel() {
    private val repository: LoginRepository = mRepository

    val resultLiveData = MutableLiveData<com.drarelia.base.net.BaseResponse<String>>()
    fun changePassword(pwOld: String, pwNew: String) {
        launch {
            // postValue is used because the value is set from inside the coroutine launched above.
            resultLiveData.postValue(
                launchFlow {
                    repository.changePassword(pwNew, pwOld, "", 4)
                }
            )
        }
    }
}
