/*
 * One user row in a follower or following list, serializable so it can be passed whole.
 */
package com.drarelia.module_me.net.bean

import com.drarelia.common.entity.LiveMedalListBean
import java.io.Serializable

class FollowListBean : Serializable {
    var touristStatus: Boolean? = null
    /**
     * Only followers defaults to 0; the other fields start null until parsed.
     */
    var followers: Int? = 0
    var deviceId: String? = null
    var country: String? = null
    var birthday: String? = null
    var sex: String? = null
    var sign: String? = null
    var nickName: String? = null
    var avatarBorder: String? = null
    var dataCareBorder: String? = null
    var iconMagicUrl: String? = null
    var userId: String? = null
    var isFollow: Boolean? = null

    var userMedals: List<LiveMedalListBean>? = null
}
