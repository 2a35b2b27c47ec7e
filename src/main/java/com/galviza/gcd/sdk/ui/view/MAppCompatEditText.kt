/*
 * An EditText that, when its selectable flag is off, pushes any cursor move or selection back to
 * the end of its text.
 */
package com.galviza.gcd.sdk.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class MAppCompatEditText : AppCompatEditText {
    /**
     * If false, the cursor is kept at the end of the text
     */
    var selectable = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (!selectable) {
            val end = text?.length ?: 0
            // Only selStart is checked, so the callback that setSelection(end) fires again sees
            // selStart equal to end and stops there.
            if (selStart != end) setSelection(end)
        }
    }
}
