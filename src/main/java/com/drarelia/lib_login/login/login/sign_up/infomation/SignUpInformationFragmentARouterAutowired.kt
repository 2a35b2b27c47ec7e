/*
 * Injects SignUpInformationFragment's autowired fields: ARouter calls inject with the fragment,
 * which gets the navigated LantaRenRouterService implementation in routerService.
 */
package com.drarelia.lib_login.login.login.sign_up.infomation

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drarelia.common.router_service.LantaRenRouterService

/**
 * Injects the autowired fields of [SignUpInformationFragment].
 */
@Suppress("ktlint:filename")
class `SignUpInformationFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A target of any other type throws ClassCastException here, before any field is set.
    target as SignUpInformationFragment
    target.routerService = ARouter.getInstance().navigation(LantaRenRouterService::class.java)
  }
}
