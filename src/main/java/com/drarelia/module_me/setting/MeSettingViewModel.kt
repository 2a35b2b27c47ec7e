/*
 * Requests update info from `MeRepository` inside the base view model's `launch`/`request` helpers
 * and publishes the response through LiveData for the settings screen to observe.
 */
package com.drarelia.module_me.setting

import androidx.lifecycle.MutableLiveData
import com.drarelia.base.net.BaseResponse
import com.drarelia.common.entity.AppUpdateInfo
import viewmodel.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import com.drarelia.module_me.MeRepository
import viewmodel.BaseViewModel
import javax.inject.Inject

@HiltViewModel
class MeSettingViewModel @Inject constructor(private val mRepository: MeRepository) : BaseViewModel() {

    /**
     * Holds the whole `BaseResponse` rather than the bare info, so observers can tell success
     * apart from failure.
     */
    val appUpdateInfo: MutableLiveData<BaseResponse<AppUpdateInfo>> = MutableLiveData()

    /**
     * 升级
     */
    fun fetchAppUpdateInfo() {
        launch {
            val response = request {
                mRepository.getAppUpdateInfo()
            }
            // `postValue` is safe from any thread and delivers the value on the main thread.
            appUpdateInfo.postValue(response)
        }
    }
}
