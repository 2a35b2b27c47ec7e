package com.drarelia.base.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Lets go of what still points at a finished activity: the soft keyboard's hold on its window. */
class ActivityReleaser {
    fun release(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        activity.window?.decorView?.windowToken?.let { imm.hideSoftInputFromWindow(it, 0) }
        activity.currentFocus?.clearFocus()
    }
}
