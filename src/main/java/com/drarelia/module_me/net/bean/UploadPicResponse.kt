/*
 * Avatar upload result: the stored image URL and a bgc string.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

class UploadPicResponse : Serializable {
    var iconImageUrl: String? = null
    var bgc: String? = null
}
