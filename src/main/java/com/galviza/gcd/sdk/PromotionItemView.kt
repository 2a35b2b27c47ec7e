/*
 * Provides a base row for a payment promotion. Construction inflates the promotion item layout
 * into the view itself, with 12dp horizontal padding and a 32dp minimum height. A subclass
 * supplies view lookup through getCachedView, which setPromotionText and setPromotionListener use
 * to switch between the default value and a calculated amount and to share one click action.
 * Assigning mPromotionKey goes through PromotionKeyObserver, which writes the key into its label.
 */
package com.galviza.gcd.sdk

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galviza.gcd.sdk.util.SizeUtils
import kotlin.properties.ObservableProperty

abstract class PromotionItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    var mStyle: Int
): ConstraintLayout(context, attrs, defStyleAttr) {
    var mDefaultPromotionValue: CharSequence = ""
    /**
     * Starts at null and only reacts to later assignments to mPromotionKey.
     */
    private val promotionKeyDelegate: ObservableProperty<CharSequence?> = PromotionKeyObserver(this)
    var mPromotionKey: CharSequence? by promotionKeyDelegate

    abstract fun getCachedView(id: Int): View?

    init {
        inflate(context, R.layout.gcd_layout_payment_promotion_item, this)
        setPadding(
            SizeUtils.dp2px(12.0f),
            SizeUtils.dp2px(0.0f),
            SizeUtils.dp2px(12.0f),
            SizeUtils.dp2px(0.0f)
        )
        minHeight = SizeUtils.dp2px(32.0f)
    }

    fun setPromotionText(text: String?) {
        // A non-empty text hides the default value and shows the calculated amount. Null or empty
        // text shows mDefaultPromotionValue instead, which is "" unless a caller has set it.
        if (!TextUtils.isEmpty(text)) {
            (getCachedView(R.id.tv_promotion_value) as TextView?)?.visibility = View.GONE
            (getCachedView(R.id.tv_promotion_calc_amount) as TextView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.tv_promotion_calc_amount) as TextView?)?.text = text
        } else {
            (getCachedView(R.id.tv_promotion_calc_amount) as TextView?)?.visibility = View.GONE
            (getCachedView(R.id.tv_promotion_value) as TextView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.tv_promotion_value) as TextView?)?.text = mDefaultPromotionValue
        }
    }

    fun setPromotionListener(listener: ActionCallback) {
        // One listener is shared by the value, amount and icon views, so tapping any of them calls
        // onAction.
        val onClickListener = View.OnClickListener {
            listener.onAction()
        }
        (getCachedView(R.id.tv_promotion_value) as TextView?)?.setOnClickListener(onClickListener)
        (getCachedView(R.id.tv_promotion_calc_amount) as TextView?)?.setOnClickListener(onClickListener)
        (getCachedView(R.id.iv_promotion_icon) as ImageView?)?.setOnClickListener(onClickListener)
    }
}
