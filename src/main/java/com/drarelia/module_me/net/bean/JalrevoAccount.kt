/*
 * Serializable account record with names, avatar and an integer isT0 flag.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

class JalrevoAccount : Serializable {
    var account: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var isT0: Int? = 0
    var avatar: String? = null
}
