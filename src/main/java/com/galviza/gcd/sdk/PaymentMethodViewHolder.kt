/*
 * Holds the three views of one payment method row, looked up once when the holder is created so
 * that each bind reuses them.
 */
package com.galviza.gcd.sdk

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PaymentMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val rootLayout: LinearLayout = view.findViewById(R.id.root_view)
    val paymentIcon: ImageView = view.findViewById(R.id.gdc_payment_iv)
    val paymentName: TextView = view.findViewById(R.id.gdc_payment_tv)
}
