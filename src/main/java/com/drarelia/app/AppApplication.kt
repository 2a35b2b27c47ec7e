package com.drarelia.app

import com.drarelia.base.net.HostConfig
import com.drarelia.base.utils.SpUtils
import com.obrerel.common.network.api.ApiManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class AppApplication : Hilt_AppApplication() {
    override fun onCreate() {
        // The server addresses come from the app's stored settings; the room pages' live API follows the same host.
        HostConfig.host = SpUtils.getString("host", "") ?: ""
        HostConfig.h5BaseUrl = SpUtils.getString("h5BaseUrl", "") ?: ""
        HostConfig.imageHost = SpUtils.getString("imageHost", "") ?: ""
        super.onCreate()
        // After the modules' init, which starts the main app's settings store that its hosts read.
        if (HostConfig.host.isNotEmpty()) ApiManager.setMainUrl(HostConfig.host)
    }
}
