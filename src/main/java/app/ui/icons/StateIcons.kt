/*
 * Holds a normal and an active icon and turns them into a checkable StateListDrawable through
 * IconicsUtils.
 */
package app.ui.icons

import android.content.Context
import android.graphics.drawable.StateListDrawable
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.IconicsUtils

class StateIcons {
    var normalIcon: IconicsDrawable? = null
    var activeIcon: IconicsDrawable? = null
    private var enabled: Boolean = false
    /**
     * Call before buildStateList; until then both icons are null.
     */
    fun init(ctx: Context) {
        normalIcon = IconicsDrawable(ctx)
        activeIcon = IconicsDrawable(ctx)
    }

    fun buildStateList(ctx: Context): StateListDrawable {
        return IconicsUtils.getCheckableIconStateList(ctx, normalIcon, activeIcon, enabled)
    }

    /**
     * Only affects lists built after this call.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
