/*
 * Application entry point whose onCreate only runs BaseApplication's startup.
 */
package com.drarelia.module_me

import com.drarelia.base.BaseApplication

/**
 * App 入口
 */
class MeAppApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
    }
}
