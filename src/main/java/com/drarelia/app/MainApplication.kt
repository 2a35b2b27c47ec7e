/*
 * Plugs the main app module into the startup sequence: it is declared as an AppModule service
 * provider, sets up routing when the app is created, and hands the base application a list of
 * startup tasks. Each task does its work and returns a label, which the caller logs with the time
 * the task took. Only onCreateApp and initByFrontDesk do any work.
 */
package com.drarelia.app

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.drarelia.base.BaseApplication
import com.drarelia.base.utils.FrontDeskChecker
import com.drarelia.base.utils.MmkvStatus
import com.google.auto.service.AutoService
import network.NetworkService
import resource.ResourceProvider
import router.AppRoutes
import startup.AppModule

@AutoService(AppModule::class)
class MainApplication : AppModule {
    override fun onStart() {}

    override fun onCreateApp(application: Application) {
        AppRoutes.registerServices()
        ARouter.init(application)
        AppRoutes.register()
    }

    override fun onPostCreate(application: Application) {
    }

    override fun onBaseContextAttached(context: Context) {
    }

    override fun initByFrontDesk(): List<() -> String> {
        LogUtils.i("live_tag", "execute MainApplication initByFrontDesk...")
        return mutableListOf<() -> String>().apply {
            // The task list stays empty unless FrontDeskChecker reports the front-desk condition
            // for the app context, so none of the three tasks below runs otherwise.
            if (FrontDeskChecker.isFrontDesk(BaseApplication.context)) {
                add(::getMmkvStatus)
                add(::initIdleNet)
                add {
                    NetworkService.getInstance().init(BaseApplication.application)
                    "service初始化完成（network/wifi/telephone）"
                }
            }
        }
    }

    private fun getMmkvStatus(): String {
        return "MMKV -->> ${MmkvStatus.status(BaseApplication.context)}"
    }

    private fun initIdleNet(): String {
        ResourceProvider.getInstance().init()
        return "idle-net"
    }
}
