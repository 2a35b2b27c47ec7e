package com.drarelia.module_me.view

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.drarelia.module_me.net.bean.SplitText

/** Joins text pieces into one text, each piece in its own colour and, if asked, in bold. */
object SplitTextUtils {
    @JvmStatic
    fun format(pieces: List<SplitText>): CharSequence {
        val builder = SpannableStringBuilder()
        for (piece in pieces) {
            val text = piece.text ?: continue
            val start = builder.length
            builder.append(text)
            builder.setSpan(ForegroundColorSpan(piece.textColor), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (piece.isBold) {
                builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }
}
