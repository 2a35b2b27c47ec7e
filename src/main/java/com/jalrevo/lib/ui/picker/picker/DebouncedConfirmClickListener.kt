/*
 * Disables the clicked button, runs the action, then posts ReenableConfirmRunnable to make it
 * clickable again after delayMillis.
 */
package com.jalrevo.lib.ui.picker.picker

import android.view.View

class DebouncedConfirmClickListener(
    private val button: View,
    private val delayMillis: Long,
    private val action: () -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        button.isClickable = false
        action()
        button.postDelayed(
            ReenableConfirmRunnable(button),
            delayMillis
        )
    }
}
