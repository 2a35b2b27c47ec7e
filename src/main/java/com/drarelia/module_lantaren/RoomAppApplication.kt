/*
 * Application subclass adding nothing beyond the base onCreate.
 */
package com.drarelia.module_lantaren

import com.drarelia.base.BaseApplication

class RoomAppApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()

    }
}
