/*
 * Application class whose onCreate only runs BaseApplication's own startup.
 */
package com.drarelia.module_chat

import com.drarelia.base.BaseApplication

class ChatAppApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
    }
}
