/*
 * Loads the greeting from MeRepository in a coroutine and passes each value through ChatCollector
 * to helloText, which MainActivity observes.
 */
package com.drarelia.module_me

import android.util.Log
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.catch
import viewmodel.launch
import viewmodel.BaseViewModel
import javax.inject.Inject

@HiltViewModel
class MeViewModel @Inject constructor(
    private val mRepository: MeRepository
) : BaseViewModel() {
    val helloText = MutableLiveData<String>()

    fun getChat() {
        launch {
            // catch covers only errors raised upstream of it, such as in getData's flow, and logs
            // them under tag "test".
            mRepository.getData().catch {
                Log.d(
                    "test", "getData: $it"
                )
            }.collect(ChatCollector(this@MeViewModel))
        }
    }
}
