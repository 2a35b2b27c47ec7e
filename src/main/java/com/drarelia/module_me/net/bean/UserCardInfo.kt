/*
 * Profile card for a user page or the profile tab: counts, identity fields, host and live flags,
 * medals and fan-club details. All fields are nullable with defaults, so missing JSON keys leave
 * the defaults in place.
 */
package com.drarelia.module_me.net.bean

import com.drarelia.common.entity.LiveMedalListBean
import java.io.Serializable

class UserCardInfo : Serializable {
    var touristStatus: Boolean? = false
    var avatarBorder: String? = null
    var country: String? = null
    /**
     * Counts here are Long, while FollowListBean.followers is Int.
     */
    var followers: Long? = 0
    var following: Long? = 0
    var sentBCoin: Long? = 0//送出BCoin
    var receivedGifts: Long? = 0 //收到礼物数量
    var recvBStar: Long? = 0//收到bstar
    var sendGifts: Long? = 0//发出礼物
    /**
     * isHost, isOwn and isLive are Int flags where 1 means yes, unlike the Boolean isCollect.
     */
    var isHost: Int? = 0 //1是主播
    var isCollect: Boolean? = false  //是否收藏主播
    var isOwn: Int? = 0 //是否自己
    var iconMagicUrl: String? = null
    var userId: String? = null
    var birthday: String? = null
    var nickName: String? = null
    var sex: String? = null
    var sign: String? = null
    var dataCareBorder: String? = null
    var deviceId: String? = null
    var isLive: Int? = 0////是否在直播 1:是，0：否
    var userMedals: List<LiveMedalListBean>? = null
    var lordeRioDetails: LordeRioDetails? = null
}
