/*
 * Immutable text segment carrying a color and a bold flag for styled text.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

data class SplitText(val text: String? = null, val textColor: Int, val isBold: Boolean = false) :
    Serializable
