/*
 * Nested scroll view that passes every scroll change to an optional listener, after the base class
 * has handled it.
 */
package com.drarelia.module_me.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class BpMeScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * A null listener means no callback. The listener receives the current offsets, then the
     * previous ones.
     */
    var mScrollListener: OnScrollChangedListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        this.mScrollListener?.onScrollChanged(l, t, oldl, oldt)
    }
}
