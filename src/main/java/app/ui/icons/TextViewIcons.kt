/*
 * Overrides the chosen compound drawables of a TextView and leaves the other sides as they are.
 */
package app.ui.icons

import android.widget.TextView
import androidx.core.widget.TextViewCompat

class TextViewIcons {
    var left: com.mikepenz.iconics.IconicsDrawable? = null// 其中一个为 null，则用 TextView 的默认 Drawable
    var top: com.mikepenz.iconics.IconicsDrawable? = null
    var right: com.mikepenz.iconics.IconicsDrawable? = null
    var bottom: com.mikepenz.iconics.IconicsDrawable? = null

    fun applyTo(textView: TextView) {
        val existing = TextViewCompat.getCompoundDrawablesRelative(textView)
        // The relative array is ordered start, top, end, bottom, so left and right are applied as
        // start and end and swap sides in a right-to-left layout.
        val finalLeft = (left ?: existing[0])
        val finalTop = (top ?: existing[1])
        val finalRight = (right ?: existing[2])
        val finalBottom = (bottom ?: existing[3])

        TextViewCompat.setCompoundDrawablesRelative(
            textView,
            finalLeft, finalTop, finalRight, finalBottom
        )
    }
}
