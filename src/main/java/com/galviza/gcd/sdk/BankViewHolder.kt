/*
 * Binds one bank row: it reads the bank at the row's position, loads its logo as a circle with a
 * default drawable, and shows its name. A tap on the row returns that bank to the page through
 * requestBack.
 */
package com.galviza.gcd.sdk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import com.galviza.gcd.sdk.util.ImageNet

class BankViewHolder(val adapter: BankListAdapter2, itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(position: Int) {
        val page = adapter.page
        val view = itemView

        val iv = view.findViewById<ImageView>(R.id.gcd_bank_logo)
        val tv = view.findViewById<TextView>(R.id.gcd_bank_name)

        // The position indexes hotBankDataByKey, the same list the adapter counts.
        val bean = page.mD.hotBankDataByKey[position]

        run {
            ImageNet.getInstance()
                .DEFAULT(R.drawable.gcd_bank_card_logo)
                .load(bean.bankUrl)
                .circle()
                .into(iv)
        }
        tv.text = bean.bankName

        // The listener captures this bind's bean and replaces any listener from an earlier bind,
        // so a recycled row reports the bank it now shows.
        view.setOnClickListener { v ->
            onBankItemClicked(page, bean, v)
        }
    }

    companion object {
        fun onBankItemClicked(page: SelectBankPage, bean: BankInfo, v: View?) {
            page.requestBack(bean)
        }
    }
}
