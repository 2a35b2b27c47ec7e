/*
 * Renders fee entries, each row showing a type label, an amount and an optional multi-line detail
 * text. items is typed as Any, but each element is cast to FeeDetail when bound. The detail text
 * comes from buildFeeDetailText, which sits in the companion object so it can be called without an
 * adapter. A row hides its detail view when the entry has no transferServiceFee.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.http.resp.FeeDetailListDtoBean.FeeDetail as FeeDetailBean
import com.galviza.gcd.sdk.http.resp.FeeDetailListDtoBean.FeeDetail.TransferServiceFeeBean as TransferServiceFee
import com.galviza.gcd.sdk.ui.adapter.BaseViewHolder
import com.galviza.gcd.sdk.util.AmountUtil
import java.util.Locale

class FeeDetailAdapter(val items: ArrayList<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, R.layout.gcd_layout_fee_detail_item, null)
        return BaseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val helper: BaseViewHolder = viewHolder as BaseViewHolder
        // Every element of items must be a FeeDetail; the cast here is unchecked.
        val item = items.get(position) as FeeDetailBean
        var fee = 0L
        var typeName: String?
        typeName = if (TextUtils.isEmpty(item.subTypeId)) {
            item.subTypeName
        } else {
            item.subTypeId
        }
        // Uses fee when it is positive and otherwise vat, with null read as 0. For example, fee 0
        // and vat 75 displays 75.
        if ((item.fee ?: 0) > 0) {
            fee = item.fee ?: 0
        } else {
            fee = item.vat ?: 0
        }

        helper.setText(R.id.tvName, typeName)
        helper.setText(R.id.tvAmount, AmountUtil.getAmountWithCurrency(fee))

        item.transferServiceFee?.let {
            // buildFeeDetailText runs twice here, once for the check and once to set the text.
            if (!TextUtils.isEmpty(buildFeeDetailText(it))){
                helper.setText(R.id.tvDetail,buildFeeDetailText(it))
                helper.setGone(R.id.tvDetail,false)
            } else{
                helper.setGone(R.id.tvDetail,true)
            }
        } ?: helper.setGone(R.id.tvDetail,true)
    }

    companion object {
        /**
         * Adds one line per field that is positive or non-empty, each ending in a newline. The
         * text always ends with the minimum fee sentence, which has no trailing newline.
         */
        fun buildFeeDetailText(item: TransferServiceFee): String {
            val detailBuilder = StringBuilder()
            if ((item.transferAmount ?: 0) > 0) {
                detailBuilder.append("Transfer Amount: ")
                detailBuilder.append(AmountUtil.getAmountWithCurrency(item.transferAmount ?: 0))
                detailBuilder.append("\n")
            }
            // transferRatio is treated as a fraction and shown as a percentage with two decimals;
            // for example, 0.0015 becomes 0.15%. Locale.ENGLISH keeps the decimal separator a dot.
            if ((item.transferRatio ?: 0.0) > 0) {
                detailBuilder.append("Daily Service Rate: ")
                detailBuilder.append(
                    String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        (item.transferRatio ?: 0.0) * 100
                    )
                )
                detailBuilder.append("%\n")
            }
            if ((item.transferBorrowDays ?: 0) > 0) {
                detailBuilder.append("Borrow Days: ")
                detailBuilder.append(item.transferBorrowDays.toString()+" Days")
                detailBuilder.append("\n")
            }
            if (!TextUtils.isEmpty(item.nextBillDate)) {
                detailBuilder.append("Due Date: ")
                detailBuilder.append(item.nextBillDate)
                detailBuilder.append("\n")             }
            // Falls back to 500 when transferMinServiceFee is zero or negative.
            return detailBuilder.append("The minimum payment fee is ").append(
                AmountUtil.getAmountWithCurrency(
                    if (item.transferMinServiceFee > 0) item.transferMinServiceFee else 500L
                )
            ).toString()
        }
    }
}
