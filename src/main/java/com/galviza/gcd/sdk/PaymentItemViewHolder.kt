/*
 * Holds one payment row; the item view must be a PaymentItemView or the cast throws, and the
 * adapter's click listener is read once at creation.
 */
package com.galviza.gcd.sdk

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView

class PaymentItemViewHolder(val adapter: PaymentMethodAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val paymentItemView: PaymentItemView = itemView as PaymentItemView

    init {
        paymentItemView.setOnPiItemClickListener(adapter.itemClickListener)
    }

}
