package com.drarelia.common.view.gradient

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.drarelia.common.R

/**
 * Paints a view's background as a left-to-right colour gradient with rounded corners. The colours
 * and the radius come from the gradient_start_color, gradient_end_color and gradient_radius
 * attributes, and can be changed later; refresh applies a change.
 */
class GradientDelegate(context: Context, private val view: View, attrs: AttributeSet?) {
    var startColor: Int
    var endColor: Int
    var radius: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
        startColor = a.getColor(R.styleable.GradientTextView_gradient_start_color, 0)
        endColor = a.getColor(R.styleable.GradientTextView_gradient_end_color, startColor)
        radius = a.getDimensionPixelSize(R.styleable.GradientTextView_gradient_radius, 0)
        a.recycle()
    }

    fun refreshGradient() {
        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor))
        drawable.cornerRadius = radius.toFloat()
        view.background = drawable
    }

    fun refresh() = refreshGradient()
}
