/*
 * Makes the first case-sensitive occurrence of a phrase clickable by setting a ClickableLinkSpan
 * on the SpannableString. That SpannableString must hold the same text as origin.
 */
package com.galviza.gcd.sdk

import android.text.SpannableString
import android.text.Spanned

/**
 * 富文本 链接
 * 第一个参数-origin-源文本
 * 第二个参数-part-需要添加链接的文本
 * 第三个参数-f-链接action
 */
internal class LinkSpanInserter(
    private val spannable: SpannableString
) : Function3<String, String, () -> Unit, Unit> {
    override fun invoke(origin: String, part: String, f: () -> Unit) {
        val link = ClickableLinkSpan(f)
        val start = origin.indexOf(part, 0, false)
        val end = start + part.length
        // If part is missing, indexOf gives -1 and no span is set. "Terms" in "Read Terms" spans 5
        // to 10.
        if (start >= 0) {
            spannable.setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
