/*
 * Binds one row of the bank list for BankListAdapter, choosing the layout by view type. Type 1
 * fills a single bank row from page.mD.netDankDataByKey, and tapping that row passes the bank to
 * page.requestBack. Type 2 sets up the three-column hot bank grid backed by page.mHotBankAdapter.
 * Letter and divider updates are handed to BankLetterUpdater and BankDividerUpdater.
 */
package com.galviza.gcd.sdk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.ui.base.m
import com.galviza.gcd.sdk.util.ImageNet

class BankItemViewHolder(private val adapter: BankListAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(position: Int) {
        val page = adapter.page
        val m = page.m
        when (adapter.getItemViewType(position)) {
            1 -> {
                val tvName = itemView.findViewById<TextView>(R.id.gcd_name)
                val ivLogo = itemView.findViewById<ImageView>(R.id.gcd_logo)
                val tvLetter = itemView.findViewById<TextView>(R.id.gcd_letter)
                val divider = itemView.findViewById<View>(R.id.gcd_divider)

                // the hot bank row takes position 0 when present
                val isShowHotBankList = if (page.mD.currentBanks.isEmpty()) 0 else 1
                // Shifts the adapter position back by the offset. For example, with hot banks
                // shown, position 3 reads entry 2; with none, position 3 reads entry 3.
                val bank = page.mD.netDankDataByKey[position - isShowHotBankList]

                ImageNet.getInstance().DEFAULT(R.drawable.gcd_bank_card_logo)
                    .load(bank.bankUrl)
                    .circle()
                    .into(ivLogo)

                tvName.text = bank.bankName


                // Both updaters get the same offset, so they index the bank list the same way as
                // the lookup above.
                val updateLetter = BankLetterUpdater(tvLetter,position,isShowHotBankList,bank,page)


                val updateDivider = BankDividerUpdater(position, adapter, divider,bank,page,isShowHotBankList)

                updateLetter.invoke()
                updateDivider.invoke()

                tvLetter.setEnabled(false);

                itemView.setOnClickListener {
                    page.requestBack(bank)
                }
            }
            2 -> {
                val rvHotBank = itemView.findViewById<RecyclerView>(R.id.gcd_hot_recycler_view)
                // A new GridLayoutManager is assigned each time the hot row is bound.
                rvHotBank.layoutManager = GridLayoutManager(m, 3)
                rvHotBank.adapter = page.mHotBankAdapter

            }
        }
    }
}
