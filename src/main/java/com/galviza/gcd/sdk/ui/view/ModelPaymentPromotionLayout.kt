/*
 * Builds a rounded card that holds a discount row and a coupon row, each a PromotionItemView
 * created lazily. A caller adds both rows once with addPromotionItems and then passes key-value
 * maps to bindPromotionData. That method copies the show flags, used flags, coupon count and
 * amount texts into fields, then sets each row's icon, visibility and text. updateUsedState
 * replays those stored fields with new used flags, so it shows only what an earlier bind supplied.
 */
package com.galviza.gcd.sdk.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galviza.gcd.sdk.PromotionItemView
import com.galviza.gcd.sdk.CouponPromotionFactory
import com.galviza.gcd.sdk.PromotionLayoutFinder
import com.galviza.gcd.sdk.PromotionViewFactory
import com.galviza.gcd.sdk.R

open class  ModelPaymentPromotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These flags are set from DATA_PROMOTION_SHOW in bindPromotionData, fall back to false when
     * the map or key is missing, and are read back by updateUsedState.
     */
    var showCoupon = false
    var showDiscount = false
    var showPoint = false
    var mAvailableCouponCount: Int = 0


    /**
     * bindPromotionData always assigns a non-null value here, and a missing key becomes false.
     */
    var usedCoupon: Boolean? = false

    private val promotionInfoLayout: LinearLayout by lazy(PromotionLayoutFinder(this))
    val discountPromotionItem: PromotionItemView by lazy(PromotionViewFactory(context))
    val couponPromotionItem: PromotionItemView by lazy(CouponPromotionFactory(context))
    var usedDiscount: Boolean? = false
    val viewCache = HashMap<Int, View>()
    /**
     * These hold the last amount texts from the maps, so updateUsedState can show them again
     * without the caller resending them.
     */
    private var discountAmountStr: String? = null
    private var couponAmountStr: String? = null

    init {
        View.inflate(context, R.layout.gcd_layout_payment_promotion_layout, this)
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.gcd_shape_rect_bg_white_corner_16);
    }

    fun bindPromotionData(
        pointData: HashMap<String, Any?>?,
        discountPromotionData: HashMap<String, Any?>?,
        couponData: HashMap<String, Any?>?
    ) {
        setUsedPoint(pointData?.get("DATA_PROMOTION_USED") as Boolean?)
        usedDiscount = discountPromotionData?.get("DATA_PROMOTION_USED") as Boolean? ?: false
        usedCoupon = couponData?.get("DATA_PROMOTION_USED") as Boolean? ?: false

        showPoint = pointData?.get("DATA_PROMOTION_SHOW") as Boolean? ?: false
        showDiscount = discountPromotionData?.get("DATA_PROMOTION_SHOW") as Boolean?
            ?: false
        showCoupon = couponData?.get("DATA_PROMOTION_SHOW") as Boolean? ?: false

        // The casts expect exact boxed types: a count stored as a Long, or a flag stored as a
        // String, throws ClassCastException instead of falling back to the default.
        mAvailableCouponCount = couponData?.get("DATA_COUPON_NUMBER_VALUE") as Int? ?: 0
        discountAmountStr = discountPromotionData?.get("DATA_DISCOUNT_PROMOTION_AMOUNT_STR") as String?
        couponAmountStr = couponData?.get("DATA_COUPON_PROMOTION_AMOUNT_STR") as String?

        discountPromotionItem.let { discount ->
            if (usedDiscount == true) {
                // The switch icon follows the used flag even when discountPromotionData is null.
                discount.findViewById<ImageView>(R.id.iv_promotion_icon)
                    ?.setImageResource(R.drawable.gcd_switch_open_green)
            } else {
                discount.findViewById<ImageView>(R.id.iv_promotion_icon)
                    ?.setImageResource(R.drawable.gcd_switch_close_gray)
            }

            // When the map is null, the row keeps its previous visibility and text.
            discountPromotionData?.let { discountDataValue ->
                val discountOfPayment =
                    discountDataValue["DATA_DISCOUNT_PROMOTION_AMOUNT_STR"] as String?
                discountDataValue["DATA_DISCOUNT_PROMOTION_AMOUNT"] as Long?

                if (discountDataValue["DATA_PROMOTION_SHOW"] as Boolean? ?: false) {
                    discount.visibility = VISIBLE
                    // The amount text is passed only while the discount is used; otherwise
                    // setPromotionText gets null.
                    if (usedDiscount == true) {
                        discount.setPromotionText(discountOfPayment)
                    } else {
                        discount.setPromotionText(null)
                    }
                } else {
                    discount.visibility = GONE
                }
            }
        }


        couponPromotionItem.let { coupon ->
            couponData?.let { couponDataValue ->
                val couponAmount =
                    couponDataValue["DATA_COUPON_PROMOTION_AMOUNT_STR"] as String?
                val couponCount =
                    couponDataValue["DATA_COUPON_NUMBER_VALUE"] as Int? ?: 0

                if (couponDataValue["DATA_PROMOTION_SHOW"] as Boolean? ?: false) {
                    coupon.visibility = VISIBLE
                    // For example, a count of 3 makes the key the coupons string followed by
                    // "(3)".
                    val couponKey =
                        coupon.context.getString(R.string.gcd_coupons) + "(${couponCount})"
                    coupon.mPromotionKey = couponKey

                    // A used flag with zero coupons still falls into the else branch, which hides
                    // the calculated amount and shows the plain value text.
                    if (usedCoupon == true && couponCount > 0) {
                        //优惠卷已使用并且可用
                        coupon.setPromotionText(couponAmount)
                    } else {
                        var hasCoupon = couponCount > 0
                        coupon.findViewById<TextView>(R.id.tv_promotion_calc_amount)?.visibility =
                            View.GONE
                        coupon.findViewById<TextView>(R.id.tv_promotion_value)?.visibility =
                            View.VISIBLE

                        // With at least one coupon the value text is black and shows the row's
                        // default value; with none it is grey and shows the unavailable string.
                        if (hasCoupon) {
                            coupon.findViewById<TextView>(R.id.tv_promotion_value)
                                ?.setTextColor(
                                    ContextCompat.getColor(
                                        coupon.context,
                                        R.color.gcd_text_color_black
                                    )
                                );
                        } else {
                            coupon.findViewById<TextView>(R.id.tv_promotion_value)
                                ?.setTextColor(
                                    ContextCompat.getColor(
                                        coupon.context,
                                        R.color.gcd_text_color_grey
                                    )
                                );
                        }

                        if (hasCoupon) {
                            coupon.findViewById<TextView>(R.id.tv_promotion_value)
                                ?.setText(coupon.mDefaultPromotionValue)
                        } else {
                            coupon.findViewById<TextView>(R.id.tv_promotion_value)
                                ?.setText(coupon.context.getString(R.string.gcd_promotion_coupon_unavailable))
                        }


                    }

                } else {
                    coupon.visibility = GONE
                }
            }
        }


    }


    /**
     * The rows are added with discount above coupon. This must run only once, because adding a
     * view that already has a parent throws IllegalStateException.
     */
    fun addPromotionItems() {
        promotionInfoLayout.addView(discountPromotionItem)
        promotionInfoLayout.addView(couponPromotionItem)
    }


    fun setUsedPoint(used: Boolean?) {}


    /**
     * This rebuilds the maps from the last stored show flags, coupon count and amount texts, so
     * only the used states change. Points are always passed as unused.
     */
    fun updateUsedState(
        usedDiscount: Boolean? = false,
        usedCoupon: Boolean? = false
    ) {
        // Both used flags default to false, so a call with no arguments switches both rows to
        // unused and keeps the stored show flags.
        bindPromotionData(
            hashMapOf<String, Any?>("DATA_PROMOTION_USED" to false, "DATA_PROMOTION_SHOW" to showPoint),
            hashMapOf<String, Any?>("DATA_PROMOTION_USED" to usedDiscount, "DATA_PROMOTION_SHOW" to showDiscount, "DATA_DISCOUNT_PROMOTION_AMOUNT_STR" to discountAmountStr),
            hashMapOf<String, Any?>("DATA_PROMOTION_USED" to usedCoupon, "DATA_PROMOTION_SHOW" to showCoupon, "DATA_COUPON_NUMBER_VALUE" to mAvailableCouponCount, "DATA_COUPON_PROMOTION_AMOUNT_STR" to couponAmountStr)
        )
    }

}
