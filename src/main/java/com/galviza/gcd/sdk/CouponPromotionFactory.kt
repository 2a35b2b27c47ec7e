package com.galviza.gcd.sdk

import android.content.Context

/**
 * Builds a new coupon picker row on each invoke, setting its promotion key from the coupons string
 * resource so the key label shows that text.
 */
class CouponPromotionFactory(private val context: Context) : Function0<PromotionItemView> {
    override fun invoke(): PromotionItemView {
        val couponPromotionItem = CouponPickerView(context)
        couponPromotionItem.mPromotionKey = context.getString(R.string.gcd_coupons).orEmpty()
        return couponPromotionItem
    }
}
