/*
 * Loads country data from LoginRepository in a coroutine and publishes the response through
 * countryInfo for observers to pick up.
 */
package com.drarelia.lib_login.login.select_country

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import com.drarelia.base.net.BaseResponse
import viewmodel.launch
import data.CountryData
import repository.LoginRepository
import viewmodel.BaseViewModel

class CountrySelectViewModel @ViewModelInject constructor(
    private val mRepository: LoginRepository
) : BaseViewModel(
) {

    val countryInfo = MutableLiveData<BaseResponse<CountryData>>()

    fun fetchCountryInfo() {
        launch {
            // postValue lets the result be set from a background thread, and whatever request
            // returns is posted as it is.
            countryInfo.postValue(request { mRepository.getCountryInfo() })
        }
    }
}
