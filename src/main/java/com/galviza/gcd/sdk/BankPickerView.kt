/*
 * A PromotionItemView that keeps found views per id, but getOrPut treats a null result as absent,
 * so a missing id is searched again on every call.
 */
package com.galviza.gcd.sdk

import android.content.Context
import android.view.View

class BankPickerView(context: Context) : PromotionItemView(context, null, 0, 102) {

    private val viewCache = mutableMapOf<Int, View?>()

    override fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }
}
