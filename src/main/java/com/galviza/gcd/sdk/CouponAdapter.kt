/*
 * Binds a list of coupon items to recycled rows, one CouponViewHolder per row. Each bind resets
 * the row's shared views, then fills amount, title, icon, validity dates and minimum spend. It
 * then chooses the expand and description state, and applies either the normal or the greyed-out
 * styling. Selection is a single index held in the adapter. Clicks on the check mark and on the
 * detail arrow go to one listener, which reads the row position from the view's tag.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.http.resp.CouponItem
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.util.AmountUtil
import com.galviza.gcd.sdk.util.ImageNet
import com.galviza.gcd.sdk.util.StringUtil

/**
 * The items are read by position on each bind, and a bind can also write an item's available flag,
 * so the list is shared mutable state.
 */
class CouponAdapter(val items: ArrayList<CouponItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only compared against the bound position, so a change shows only on rows bound afterwards;
     * the default 0 draws the first row as checked.
     */
    var selectedPosition: Int = 0
    /**
     * Passed to each holder when it is created, so holders created before this is set keep no
     * listener.
     */
    var onItemClickListener: View.OnClickListener? = null

    override fun getItemCount(): Int {
        // Both branches give items.size; an empty list gives 0.
        return if (items.isNotEmpty()) items.size else 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(viewGroup.context, R.layout.gcd_item_coupon_in_list, null)
        return CouponViewHolder(view, onItemClickListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val couponViewHolder = viewHolder as CouponViewHolder
        // Guards against a position past the end of the list.
        if (position >= items.size) {
            return
        }
        val item = items[position]
        // Both clickable views carry the row position, so the shared click listener can tell which
        // coupon and which control was tapped.
        couponViewHolder.checkView.tag = position
        couponViewHolder.detailArrowLayout.tag = position
        // Rows are recycled, so state left by a previous item is cleared before this item's state
        // is applied.
        gone(couponViewHolder.expandLayout)
        couponViewHolder.couponAmountView.text = AmountUtil.getAmountWithCurrency(item.nominaValue)
        couponViewHolder.titleView.text = item.couponName
        // Resets the dimming that unavailable rows apply (alpha 120).
        couponViewHolder.couponIconView.imageAlpha = 255
        if (TextUtils.isEmpty(item.couponIcon)) {
            couponViewHolder.couponIconView.setImageResource(R.drawable.gcd_jalrevo_logo_small)
        } else {
            ImageNet.getInstance().DEFAULT(R.drawable.gcd_jalrevo_logo_small).load(item.couponIcon)
                .into(couponViewHolder.couponIconView)
        }
        val checkIconRes = if (selectedPosition == position) R.drawable.gcd_coupon_checked else R.drawable.gcd_coupon_uncheck_black
        couponViewHolder.checkView.setImageResource(checkIconRes)
        visible(couponViewHolder.checkView)
        gone(couponViewHolder.detailArrowLayout)
        visible(couponViewHolder.couponAmountView)
        // Writes to the item itself, so a coupon whose start time is now or later stays
        // unavailable on every later bind; nothing here sets the flag back to true.
        if (item.startTime >= System.currentTimeMillis()) {
            item.available = false
        }
        // A coupon that has not started yet shows its start and end dates, and a started one shows
        // only the end date.
        val string: String = if (item.startTime >= System.currentTimeMillis()) {
            couponViewHolder.context.getString(
                R.string.gcd_valid_from_to,
                StringUtil.getDateFormat_MM_d_y(item.startTime),
                StringUtil.getDateFormat_MM_d_y(item.endTime)
            )
        } else {
            couponViewHolder.context.getString(R.string.gcd_valid_until, StringUtil.getDateFormat_MM_d_y(item.endTime))
        }
        couponViewHolder.validityView.text = string

        // A positive limitAmt shows a minimum-spend line. For example, 5000 is formatted through
        // AmountUtil with its currency, while 0 hides the line.
        if (item.limitAmt > 0L) {
            visible(couponViewHolder.descriptionView)
            couponViewHolder.descriptionView.text = couponViewHolder.context.getString(R.string.gcd_over_amount_available,
                AmountUtil.getAmountWithCurrency(item.limitAmt))
        } else {
            gone(couponViewHolder.descriptionView)
        }

        // The arrow appears only when there is a description. The item's layoutExpand flag decides
        // whether the description is open (up arrow) or closed (down arrow).
        if (TextUtils.isEmpty(item.couponDesc)) {
            gone(couponViewHolder.detailArrowLayout)
            gone(couponViewHolder.expandedDescriptionView)
            gone(couponViewHolder.expandLayout)
        } else {
            visible(couponViewHolder.detailArrowLayout)

            if (item.layoutExpand) {

                visible(couponViewHolder.expandLayout)
                couponViewHolder.expandArrowView.setImageResource(R.drawable.gcd_up_arrow)

                visible(couponViewHolder.expandedDescriptionView)
                couponViewHolder.expandedDescriptionView.text = item.couponDesc
            } else {
                couponViewHolder.expandArrowView.setImageResource(R.drawable.gcd_down_arrow)
                gone(couponViewHolder.expandedDescriptionView)
                gone(couponViewHolder.expandLayout)
            }
        }
        // Hidden by default and shown again below only for unavailable coupons that carry a
        // reason.
        gone(couponViewHolder.unavailableReasonView)
        // The styling for unavailable coupons replaces the check icon chosen earlier, so such a
        // row looks unchecked even at selectedPosition. It also hides the arrow and the expanded
        // text.
        if (item.available) {
            couponViewHolder.leftLayout.background = ContextCompat.getDrawable(couponViewHolder.context, R.drawable.gcd_coupon_frame_left)
            couponViewHolder.rightLayout.background = ContextCompat.getDrawable(couponViewHolder.context, R.drawable.gcd_coupon_frame_right)
            couponViewHolder.expandContainer.background = ContextCompat.getDrawable(couponViewHolder.context, R.drawable.gcd_rect_corner_12_bg_f0ecfc)
            couponViewHolder.amountView.setTextColor(ContextCompat.getColor(couponViewHolder.context, R.color.gcd_text_color_purple))
            couponViewHolder.titleView.setTextColor(ContextCompat.getColor(couponViewHolder.context, R.color.gcd_text_color_black))
            couponViewHolder.descriptionView.setTextColor(ContextCompat.getColor(couponViewHolder.context, R.color.gcd_text_color_grey_2))
        } else {
            couponViewHolder.leftLayout.background = ContextCompat.getDrawable(couponViewHolder.context, R.drawable.gcd_coupon_left_gray)
            couponViewHolder.rightLayout.background = ContextCompat.getDrawable(couponViewHolder.context, R.drawable.gcd_coupon_right_gray)
            couponViewHolder.expandContainer.background = ContextCompat.getDrawable(couponViewHolder.context, R.drawable.gcd_rect_corner_12_bg_f6f6fa)
            couponViewHolder.checkView.setImageResource(R.drawable.gcd_coupon_uncheck_black)
            couponViewHolder.couponIconView.imageAlpha = 120
            couponViewHolder.amountView.setTextColor(ContextCompat.getColor(couponViewHolder.context, R.color.gcd_text_color_grey_2))
            couponViewHolder.titleView.setTextColor(ContextCompat.getColor(couponViewHolder.context, R.color.gcd_text_color_grey_2))
            couponViewHolder.descriptionView.setTextColor(ContextCompat.getColor(couponViewHolder.context, R.color.gcd_text_color_grey_3))
            couponViewHolder.detailArrowLayout.visibility = View.GONE
            couponViewHolder.expandedDescriptionView.visibility = View.GONE
        }


        // With a reason, the expand area is reused to show it, while the arrow and the description
        // stay hidden. Without a reason, an unavailable row keeps whatever expand visibility was
        // set above.
        if (!item.available && !TextUtils.isEmpty(item.unavailableReason)) {
            couponViewHolder.unavailableReasonView.text = item.unavailableReason
            visible(couponViewHolder.unavailableReasonView)

            gone(couponViewHolder.detailArrowLayout)
            gone(couponViewHolder.expandedDescriptionView)
            visible(couponViewHolder.expandLayout)
        }
    }
}
