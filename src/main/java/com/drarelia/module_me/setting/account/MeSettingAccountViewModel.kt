/*
 * View model for the account settings screen; it holds the injected repository but exposes no
 * state or actions.
 */
package com.drarelia.module_me.setting.account

import com.drarelia.module_me.MeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import viewmodel.BaseViewModel

@HiltViewModel
class MeSettingAccountViewModel @Inject constructor(private val mRepository: MeRepository) :
    BaseViewModel() {

}
