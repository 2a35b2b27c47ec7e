/*
 * Acts as a no-argument factory that builds a new BankPickerView, typed as PromotionItemView, on
 * each call. Its promotion key is set to the localized discount string.
 */
package com.galviza.gcd.sdk

import android.content.Context

class PromotionViewFactory(private val context: Context) : () -> PromotionItemView {

    override fun invoke(): PromotionItemView {
        val itemView: PromotionItemView = BankPickerView(context)
        itemView.mPromotionKey = context.getString(R.string.gcd_str_discount) ?: ""
        return itemView
    }
}
