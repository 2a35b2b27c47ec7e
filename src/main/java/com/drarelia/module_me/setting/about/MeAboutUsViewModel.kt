/*
 * Holds the update-info request for the about screen. The repository call runs inside launch and
 * request, and the wrapped response is posted to the LiveData that the activity observes.
 */
package com.drarelia.module_me.setting.about

import com.drarelia.module_me.MeRepository
import androidx.lifecycle.MutableLiveData
import com.drarelia.base.net.BaseResponse
import com.drarelia.common.entity.AppUpdateInfo
import viewmodel.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import viewmodel.BaseViewModel

@HiltViewModel
class MeAboutUsViewModel @Inject constructor(private val meAboutUsRepository: MeRepository) :
    BaseViewModel() {

    val appUpdateInfoLiveData = MutableLiveData<BaseResponse<AppUpdateInfo>>()

    fun fetchAppUpdateInfo() {
        launch {
            // postValue passes the value to the main thread, so it works on whichever thread
            // launch runs this block.
            appUpdateInfoLiveData.postValue(
                request {
                    meAboutUsRepository.getAppUpdateInfo()
                }
            )
        }
    }
}
