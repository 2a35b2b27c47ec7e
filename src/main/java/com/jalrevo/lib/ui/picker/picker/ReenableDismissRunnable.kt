/*
 * Makes the given view clickable again when it runs after a posted delay.
 */
package com.jalrevo.lib.ui.picker.picker

import android.view.View

class ReenableDismissRunnable(
    private val button: View
) : Runnable {
    override fun run() {
        button.isClickable = true
    }
}
