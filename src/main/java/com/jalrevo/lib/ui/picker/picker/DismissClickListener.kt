/*
 * Disables the button, dismisses the given dialog, then posts ReenableDismissRunnable to make the
 * button clickable again after delayMillis.
 */
package com.jalrevo.lib.ui.picker.picker

import android.view.View

class DismissClickListener(
    private val button: View,
    private val delayMillis: Long,
    private val dialog: XDatePickerDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        button.isClickable = false
        dialog.dismiss()
        button.postDelayed(
            ReenableDismissRunnable(button),
            delayMillis
        )
    }
}
