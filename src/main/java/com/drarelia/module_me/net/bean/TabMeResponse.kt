/*
 * Profile tab payload: user and host growth info, the user's own card and the wallet.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

class TabMeResponse : Serializable {
    var userGrowthInfo: LiveUserMedalBean? = null
    var hostGrowthInfo: LiveUserMedalBean? = null
    var resUserDataCardInfo: UserCardInfo? = null

    var liveAccountCardInfo: WalletBean? = null
}
