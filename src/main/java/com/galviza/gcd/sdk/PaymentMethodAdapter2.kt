/*
 * Shows a single-choice list of cashier payment methods and reports the chosen one through
 * onSelectAction. selectedPosition starts at 0, so the first row is highlighted and reported when
 * it is first bound. A click moves the selection and rebinds the old and new rows, and binding the
 * selected row fires the callback again.
 */
package com.galviza.gcd.sdk

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galviza.gcd.sdk.http.resp.CashierResp
import com.galviza.gcd.sdk.util.ImageNet

/**
 * 多渠道页面适配器
 */
class PaymentMethodAdapter2(
    val items: List<CashierResp.CashierRespItem>,
    val onSelectAction: (CashierResp.CashierRespItem) -> Unit
) : RecyclerView.Adapter<PaymentMethodViewHolder>() {
    var previousPosition: Int = 0
    var selectedPosition: Int = 0

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        // The position argument is not used, because bindPaymentItem reads the holder's
        // absoluteAdapterPosition instead.
        bindPaymentItem(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gcd_item_polymerization_payment, parent, false)
        return PaymentMethodViewHolder(view)
    }

    fun bindPaymentItem(holder: PaymentMethodViewHolder) {
        holder.itemView.setOnClickListener { onItemClicked(holder) }

        val item = items[holder.absoluteAdapterPosition]
        holder.paymentName.text = item.paymentMethodName

        // Each of the three known payment types passes its own bundled drawable to DEFAULT before
        // logoUrl is loaded as a circle. Any other type clears the icon, so a recycled row does
        // not keep a stale image.
        when(item.paymentType) {
            "PALMAY_WALLET" -> ImageNet.getInstance().DEFAULT(R.drawable.gcd_jalrevo_logo).load(item.logoUrl)
                .circle().into(holder.paymentIcon)
            "BANK_TRANSFER" -> ImageNet.getInstance().DEFAULT(R.drawable.gcd_pay_by_bank_transfer).load(item.logoUrl)
                .circle().into(holder.paymentIcon)
            "PALMAY_CODE" -> ImageNet.getInstance().DEFAULT(R.drawable.gcd_pay_code).load(item.logoUrl)
                .circle().into(holder.paymentIcon)
            else -> holder.paymentIcon.setImageDrawable(null)
        }

        holder.rootLayout.isSelected = holder.absoluteAdapterPosition == selectedPosition
        if (holder.rootLayout.isSelected) {
            onSelectAction(items[selectedPosition])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun onItemClicked(holder: PaymentMethodViewHolder) {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        // Example: with row 0 selected, a click on row 2 sets previousPosition to 0 and
        // selectedPosition to 2, and both rows rebind. Row 0 loses its highlight and
        // onSelectAction receives items[2]. Clicking the already selected row rebinds it and fires
        // the callback again.
        previousPosition = selectedPosition
        selectedPosition = holder.absoluteAdapterPosition
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
    }
}
