/*
 * Text view that hands its gradient handling to a GradientDelegate built from the same attributes
 * and exposed through getDelegate.
 */
package com.drarelia.common.view.gradient

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): AppCompatTextView(context, attrs, defStyle) {

    private val delegate = GradientDelegate(context, this, attrs)

    fun getDelegate(): GradientDelegate {
        return delegate
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after every layout pass, once the superclass has set the view's new bounds.
        delegate.refreshGradient()
    }

}
