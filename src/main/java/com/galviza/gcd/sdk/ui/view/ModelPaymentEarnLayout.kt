/*
 * A padded card that shows a vertical list of earn items and an optional tips icon. Tapping the
 * icon first runs the caller's listener and then opens a modal message dialog with the stored tips
 * text. setEarnInfoList fills the adapter, and setEarnInfoTips stores the text and shows or hides
 * the icon. The two setters can be called in either order, because the dialog reads the tips text
 * only at tap time.
 */
package com.galviza.gcd.sdk.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.basedialog.MessageDialog

import com.galviza.gcd.sdk.EarnAdapter
import com.galviza.gcd.sdk.EmptyListFactory
import com.galviza.gcd.sdk.PaymentEarnItem
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.UnitCallback
import com.galviza.gcd.sdk.util.SizeUtils

open class ModelPaymentEarnLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val paymentEarnAdapter: EarnAdapter by lazy(EmptyListFactory)
    private var tipsText: String? = null

    //默认提示的点击事件
    private var tipsClickListener: (() -> Unit)? = UnitCallback


    init {
        View.inflate(context, R.layout.gcd_layout_payment_earn_layout,this)
        setPadding(SizeUtils.dp2px(16f),0,SizeUtils.dp2px(16f),SizeUtils.dp2px(16f))
        this.findViewById<RecyclerView>(R.id.gcd_payment_earn_list).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = paymentEarnAdapter
        }
        this.findViewById<View>(R.id.iv_earn_tips_icon).setOnClickListener {
            // 打开赚取gcd点数提示的内容
            tipsClickListener?.invoke()

            val messageDialog = MessageDialog.Builder(context)
                .setCloseHidden(true)
                .setMessage(tipsText ?: "").setConfirmButton(
                    context.getString(R.string.gcd_str_got_it)
                ).build()
            // Touches outside the dialog and the back key are both disabled and the close control
            // is hidden, so the confirm button is the only way out.
            messageDialog.setCanceledOnTouchOutside(false)
            messageDialog.setCancelable(false)
            messageDialog.show()
        }


    }

    /**
     * A null list changes nothing, an empty list hides the whole layout, and a non-empty list
     * replaces the adapter items and shows the layout again.
     */
    fun setEarnInfoList(data: List<PaymentEarnItem>?) {
        data?.let {
            if (it.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                paymentEarnAdapter.items.clear()
                paymentEarnAdapter.items.addAll(it)
                paymentEarnAdapter.notifyDataSetChanged()
            }

        }

    }

    fun setEarnInfoTips(tips: String?) {
        this.tipsText = tips
        // A null or empty tips string hides the icon, so its click handler cannot be reached.
        findViewById<ImageView>(R.id.iv_earn_tips_icon)?.visibility =
            if (TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
    }

    fun setTipsClickListener(listener: () -> Unit) {
        tipsClickListener = listener
    }


}
