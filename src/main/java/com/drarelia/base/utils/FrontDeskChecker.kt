package com.drarelia.base.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/** The front desk is the app's main process, the one that shows the screens (named as the package). */
object FrontDeskChecker {
    @JvmStatic
    fun isFrontDesk(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
        val pid = Process.myPid()
        val name = am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: return true
        return name == context.packageName
    }
}
