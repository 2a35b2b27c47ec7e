/*
 * Holds the views of one coupon row, so the adapter's bind does not search the view tree again.
 * All lookups run once, when the holder is created. The check mark and the detail arrow both
 * receive the listener given at creation.
 */
package com.galviza.gcd.sdk

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The listener may be null, in which case neither clickable view reacts.
 */
class CouponViewHolder(view: View, listener: View.OnClickListener?) : RecyclerView.ViewHolder(view) {
    val couponIconView: ImageView
    val amountView: TextView
    val titleView: TextView
    val descriptionView: TextView
    val validityView: TextView
    val expandedDescriptionView: TextView
    val couponAmountView: TextView
    val expandArrowView: ImageView
    val checkView: ImageView
    val leftLayout: RelativeLayout
    val rightLayout: LinearLayout
    val detailArrowLayout: LinearLayout
    val expandLayout: LinearLayout
    val expandContainer: ConstraintLayout
    val unavailableReasonView: TextView
    val context: Context

    init {
        // Every ID must exist in the inflated row layout. A missing one makes findViewById return
        // null for a non-null property.
        couponIconView = itemView.findViewById(R.id.gcd_coupon_icon)
        amountView = itemView.findViewById(R.id.gcd_amount_tv)
        titleView = itemView.findViewById(R.id.gcd_title_tv)
        descriptionView = itemView.findViewById(R.id.gcd_text_tv)
        validityView = itemView.findViewById(R.id.gcd_text_tv1)
        expandedDescriptionView = itemView.findViewById(R.id.gcd_text_tv2)
        couponAmountView = itemView.findViewById(R.id.gcd_coupon_amount)
        expandArrowView = itemView.findViewById(R.id.gcd_iv_expand)
        checkView = itemView.findViewById(R.id.imageViewCheck)
        leftLayout = itemView.findViewById(R.id.gcd_rl_left)
        rightLayout = itemView.findViewById(R.id.gcd_ll_right)
        detailArrowLayout = itemView.findViewById(R.id.gcd_ll_DetailArrow)
        expandLayout = itemView.findViewById(R.id.gcd_ll_expand)
        expandContainer = itemView.findViewById(R.id.gcd_cl_expand)
        unavailableReasonView = itemView.findViewById(R.id.gcd_tv_unavailable_reason)
        // Kept for the adapter's string, drawable and color lookups during bind.
        context = view.context
        // The same listener serves both views; the adapter stores the row position in each view's
        // tag.
        checkView.setOnClickListener(listener)
        detailArrowLayout.setOnClickListener(listener)
    }
}
