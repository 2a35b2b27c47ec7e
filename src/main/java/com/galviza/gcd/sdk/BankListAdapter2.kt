/*
 * Feeds page.mD.hotBankDataByKey to a RecyclerView: the count comes from that list, and each
 * holder binds its row from the same list through the page this adapter holds.
 */
package com.galviza.gcd.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import com.galviza.gcd.sdk.ui.base.m

class BankListAdapter2(val page: SelectBankPage) : RecyclerView.Adapter<BankViewHolder>() {

    override fun getItemCount(): Int = page.mD.hotBankDataByKey.size

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val inflater = LayoutInflater.from(page.m)
        // attachToRoot is false because RecyclerView adds the row view itself.
        val v = inflater.inflate(R.layout.gcd_hot_bank_item_layout, parent, false)
        return BankViewHolder(this, v)
    }
}
