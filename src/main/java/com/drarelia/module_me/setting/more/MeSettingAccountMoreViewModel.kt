/*
 * View model that only holds a repository, creating a new MeRepository when none is passed in.
 */
package com.drarelia.module_me.setting.more

import com.drarelia.module_me.MeRepository
import viewmodel.BaseViewModel

class MeSettingAccountMoreViewModel(mRepository: MeRepository = MeRepository()) : BaseViewModel() {
    val repository: MeRepository = mRepository
}
