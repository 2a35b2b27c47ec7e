/*
 * Reaches application resources and the app-wide handler through the application instance, and
 * adds dp conversion and a gender label helper.
 */
package com.obrerel.ui.live.util

import android.content.res.Resources
import com.obrerel.common.base.MusicApplication

object ResourceUtils {

    val resources: Resources
        get() = MusicApplication.getInstance().resources

    fun getStringRes(stringId: Int): String {
        return resources.getString(stringId)
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        // Adds 0.5 before truncating so the result rounds: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28 px.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMills: Long) {
        MusicApplication.getHandler().postDelayed(runnable, delayMills)
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        MusicApplication.getHandler().removeCallbacks(runnable)
    }

    // "F" / "M" / other gender code to display text, falling back to English defaults
    fun String.getGenderText(female: String?, male: String?, other: String?): String {
        return if (this == "F") {
            female ?: "Female"
        } else if (this == "M") {
            male ?: "Male"
        } else {
            other ?: "Prefer not to say"
        }
    }
}
