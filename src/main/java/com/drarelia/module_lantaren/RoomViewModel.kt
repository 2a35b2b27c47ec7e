package com.drarelia.module_lantaren

import android.util.Log
import androidx.lifecycle.MutableLiveData
import viewmodel.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.catch
import viewmodel.BaseViewModel
import javax.inject.Inject

/**
 * Voice room view model
 */
@HiltViewModel
class RoomViewModel @Inject constructor(
    private val mRepository: RoomRepository
) : BaseViewModel() {

    val liveData = MutableLiveData<String>()

    /**
     * catch only logs errors from upstream emission, so liveData receives no value on failure.
     */
    fun getRoom() = launch {
        mRepository
            .getData() //Get the data flow from the repository
            .catch { error -> Log.d("test", "getData: $error") } //Handle any exceptions
            .collect {
                // postValue can be called from any thread. If several values are posted before the
                // main thread runs, only the last one is delivered.
                liveData.postValue(it)
            }
    }
}
