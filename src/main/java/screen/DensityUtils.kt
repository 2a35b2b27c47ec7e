package screen

import android.content.res.Resources

/** Screen density conversions. */
object DensityUtils {

    /** dp in pixels, rounded; at least 1 pixel for any positive dp. */
    fun dp(dp: Float): Int {
        val px = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        return if (dp > 0 && px == 0) 1 else px
    }
}
