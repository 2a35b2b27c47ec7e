package com.drarelia.module_me.net.bean

import java.io.Serializable

/**
 * 用户信息
 */
class UpdateUserInfoResponse : Serializable {
}
