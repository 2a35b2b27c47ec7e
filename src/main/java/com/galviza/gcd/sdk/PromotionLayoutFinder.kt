/*
 * Acts as a no-argument function that returns the LinearLayout with id ll_promotion_layout inside
 * the given layout, looked up again on each call.
 */
package com.galviza.gcd.sdk

import android.widget.LinearLayout
import com.galviza.gcd.sdk.ui.view.ModelPaymentPromotionLayout

class PromotionLayoutFinder(private val layout: ModelPaymentPromotionLayout) :
    () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return layout.findViewById(R.id.ll_promotion_layout)
    }

}
