/*
 * Constraint layout whose rounded background and corners come from a RoundViewDelegate built from
 * its XML attributes. After layout it either sets the corner radius from the height or reapplies
 * the background selector. During measure it can force a square size.
 */
package com.drarelia.common.view.round

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.roundview.RoundViewDelegate
import kotlin.math.max

class BpRoundConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    var delegate: RoundViewDelegate? = null

    init {
        delegate = RoundViewDelegate(this, context, attrs)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate != null) {
            // When the radius is half the height, the corner radius gets half the height, e.g. 40 for an 80 px tall view.
            if (delegate!!.isRadiusHalfHeight) {
                //计算圆角角度的逻辑
                delegate!!.setCornerRadius(height / 2)
            } else {
                delegate!!.setBgSelector()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This uses the size from the previous layout, not the incoming specs, so the first
        // measure with a zero size falls through to the normal path. After that, a 120 by 80 view
        // is measured as 120 by 120.
        if (delegate != null && delegate!!.isWidthHeightEqual && width > 0 && height > 0) {
            val max = max(width, height)
            val measureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
            super.onMeasure(measureSpec, measureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
