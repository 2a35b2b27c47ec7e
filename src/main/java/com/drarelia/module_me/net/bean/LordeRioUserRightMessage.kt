/*
 * Badge and bubble image URLs for a fan-club member, plus host and user ids. Each image has
 * separate iOS and Android fields, and iOS also has a second bubble URL.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

class LordeRioUserRightMessage : Serializable{
   var iosLeftIcon: String? = null ///左边图标,
   var iosRightIcon: String? = null ///右边图标,
   /**
    * hostId and userId are Int here, while UserCardInfo keeps userId as a String.
    */
   var hostId: Int? = 0 ///主播id,
   var iosLeftUpIcon: String? = null ///左上角标志,
   var iosRightUpIcon: String? = null ///右上角标志,
   var androidLeftUpIcon: String? = null ///左上角标志,
   var androidRightUpIcon: String? = null ///右上角标志,
   var androidLeftIcon: String? = null ///左边图标,
   var androidRightIcon: String? = null ///右边图标,
   var userId: Int? = 0 ///用户id,
   var iosBubbleUrl: String? = null ///ios点击会员重要信息区域的气泡图标,
   var iosBubbleUrlV2: String? = null ///ios点击会员重要信息区域的气泡图标,
   var androidBubbleUrl: String? = null ///android点击会员重要信息区域的气泡图标,
}
