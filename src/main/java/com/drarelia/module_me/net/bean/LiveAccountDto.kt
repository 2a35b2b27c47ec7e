/*
 * Serializable holder for two Long balances, each starting at zero.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

class LiveAccountDto : Serializable {
    var bcoinBalance: Long? = 0
    var bstarBalance: Long? = 0

}
