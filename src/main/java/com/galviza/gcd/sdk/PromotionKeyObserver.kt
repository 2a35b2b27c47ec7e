/*
 * Updates a promotion row's key label whenever mPromotionKey changes to a new non-empty value.
 */
package com.galviza.gcd.sdk

import android.widget.TextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PromotionKeyObserver(private val owner: PromotionItemView): ObservableProperty<CharSequence?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: CharSequence?,
        newValue: CharSequence?,
    ) {
        // Null or empty values and repeats of the old value leave the current label text as it is.
        if (!newValue.isNullOrEmpty() && newValue != oldValue) {
            owner.findViewById<TextView>(R.id.tv_promotion_key)?.text = newValue
            (owner.getCachedView(R.id.tv_promotion_key) as TextView?)?.text = newValue
        }
    }
}
