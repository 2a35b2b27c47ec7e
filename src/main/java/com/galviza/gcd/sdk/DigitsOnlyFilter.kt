/*
 * An input filter that accepts text only when it contains nothing but digits and spaces.
 */
package com.galviza.gcd.sdk

import android.text.InputFilter
import android.text.Spanned

internal class DigitsOnlyFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val regex = "^[\\d ]*$"
        // The whole source is tested, not just start..end. Returning "" drops the entire
        // insertion, so "12a" adds nothing, while an empty source passes.
        if (!source.matches(regex.toRegex())) {
            return ""
        }

        return null // null 代表输入的字符符合我们定义的过滤规则
    }

}
