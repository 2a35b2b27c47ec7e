/*
 * Fan-club state on a user card: host has one, viewer joined, its name, level and rights icons.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

class LordeRioDetails : Serializable {
    var haveLordeRioFlag: Boolean? = false// 主播是否开通粉丝团,
    var joinLordeRioFlag: Boolean? = false// 用户是否加入粉丝团,
    var lordeRioName: String? = null ///主播开通粉丝团名称,
    var lordeRioUserRightMessage: LordeRioUserRightMessage? =null
    var level: Int? = 0 ///粉丝团等级,

}
