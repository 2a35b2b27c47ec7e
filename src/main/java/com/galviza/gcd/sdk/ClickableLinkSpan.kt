/*
 * A clickable text span that runs the given action when tapped and draws its text in a fixed
 * colour without an underline.
 */
package com.galviza.gcd.sdk

import android.graphics.Color
import android.text.TextPaint
import android.view.View

import com.galviza.gcd.sdk.ui.base.NoRefCopySpan

internal class ClickableLinkSpan(
    private val action: () -> Unit
) : NoRefCopySpan() {

    override fun onClick(widget: View) {
        action.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#FF3C4ABC")
        ds.isUnderlineText = false // 去掉下划线
    }
}
