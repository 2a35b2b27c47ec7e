/*
 * Runs the update-info and IP-country requests in coroutines and posts each wrapped BaseResponse
 * to a LiveData that MainActivity observes.
 */
package com.drarelia.activity

import androidx.lifecycle.MutableLiveData
import com.drarelia.base.net.BaseResponse
import com.drarelia.common.entity.AppUpdateInfo
import com.drarelia.common.entity.ConfBean
import com.drarelia.lib_login.login.entity.CountryInfo
import viewmodel.BaseViewModel
import repository.AppRepository
import viewmodel.launch

class MainViewModel(private val mRepository: AppRepository) : BaseViewModel() {

    var confLiveData = MutableLiveData<BaseResponse<ConfBean>>()

    val countryLiveData = MutableLiveData<BaseResponse<CountryInfo>>()

    val appUpdateLiveData = MutableLiveData<BaseResponse<AppUpdateInfo>>()

    fun fetchAppUpdateInfo() {
        launch {
            // postValue may be called from any thread. If several values are posted before the
            // main thread dispatches them, observers receive only the latest one.
            appUpdateLiveData.postValue(request {
                mRepository.getAppUpdateInfo()
            })
        }
    }

    fun fetchIpCountry() {
        launch {
            countryLiveData.postValue(request { mRepository.getIpCountry() })
        }
    }

}
