/*
 * Fills ChatFragment's loginService by asking ARouter's navigation for a LoginRouterService
 * provider. Until inject runs, that field stays null.
 */
package com.drarelia.module_chat.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drarelia.common.router_service.LoginRouterService

/**
 * Injects the @Autowired fields of [ChatFragment]; ARouter finds this class by its name.
 */
class `ChatFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is given anything other than a
        // ChatFragment.
        val substitute = target as ChatFragment
        substitute.loginService = ARouter.getInstance().navigation(LoginRouterService::class.java)
    }
}
