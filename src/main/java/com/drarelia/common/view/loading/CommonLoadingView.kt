/*
 * Loading view that reuses the frame animator base class but reports false from shouldAnimate.
 */
package com.drarelia.common.view.loading

import android.content.Context
import android.util.AttributeSet

class CommonLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LoadingFrameAnimatorView(context, attrs, defStyle) {
    override fun shouldAnimate(): Boolean {
        return false
    }
}
