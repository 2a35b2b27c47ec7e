/*
 * Holds one offered app update and tells whether its version code is above the one AppVersionUtil
 * reports.
 */
package com.drarelia.common.entity

import java.io.Serializable

import appinfo.AppVersionUtil

data class AppUpdateInfo(
    var newClientVersionCode: Int,
    var versionName: String,
    var title: String,
    var text: String,
    var forceUpdate: Boolean,
    var updatePic: String,
    var updateMetionCount: Int
) : Serializable {
    fun isNeedUpdate(): Boolean {
        // The check is strictly greater, so equal codes mean no update.
        return newClientVersionCode > AppVersionUtil.getVersionCode()
    }
}
