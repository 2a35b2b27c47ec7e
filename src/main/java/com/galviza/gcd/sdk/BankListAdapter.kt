/*
 * Adapts SelectBankPage's bank data to a RecyclerView. When page.mD.currentBanks is non-empty, a
 * hot bank row comes first, followed by one row per entry in page.mD.netDankDataByKey. Every
 * holder is a BankItemViewHolder, which asks this adapter for the view type to decide how to bind.
 */
package com.galviza.gcd.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import com.galviza.gcd.sdk.ui.base.m

class BankListAdapter(var page: SelectBankPage) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        if (page.mD.currentBanks.isEmpty()) {
            return page.mD.netDankDataByKey.size
        }
        // One extra row for the hot bank grid; for example, 10 banks plus hot banks gives 11
        // items.
        return page.mD.netDankDataByKey.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Must agree with getItemCount and with the offset in BankItemViewHolder.
        if (position == 0 && !page.mD.currentBanks.isEmpty()) {
            return 2;
        }
        return 1;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a BankItemViewHolder for both view
        // types.
        val itemViewHolder = holder as BankItemViewHolder
        itemViewHolder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        val m = page.m
        if (viewType == 1) {
            itemView = LayoutInflater.from(m).inflate(R.layout.gcd_bank_list_item_layout, parent, false)
            return BankItemViewHolder(this, itemView)
        } else {
            itemView = LayoutInflater.from(m).inflate(R.layout.gcd_hot_bank_list_layout, parent, false)
            return BankItemViewHolder(this, itemView)
        }

    }
}
