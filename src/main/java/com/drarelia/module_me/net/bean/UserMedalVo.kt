/*
 * Holds one medal's display data as mutable, nullable properties; the numeric fields start at 0
 * rather than null, so an unset level or type reads as 0.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

/**
 * Serializable, so an instance can be carried in an Intent extra or a Bundle.
 */
class UserMedalVo : Serializable {
    /**
     * 成长页面url
     */
    var growthUrl: String? = null

    var icon: String? = null

    /**
     * icon底url
     */
    var iconBackground: String? = null

    /**
     * 背景颜色
     */
    var medalBackgroundColor: String? = null

    /**
     * 勋章名字
     */
    var medalName: String? = null

    /**
     * 字体颜色
     */
    var medalNameColor: String? = null

    /**
     * 点击toast
     */
    var medalToast: String? = null

    /**
     * 等级
     */
    var level: Int? = 0

    /**
     * 勋章类型
     */
    var medalType: Int? = 0

    var type: Int? = 0

    /**
     * 展示宽度
     */
    var width: Int? = 0
}
