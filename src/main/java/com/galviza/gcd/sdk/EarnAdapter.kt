/*
 * RecyclerView adapter that shows PaymentEarnItem entries, one inflated row per item with a title
 * and a content text. Every row uses the same layout and a BaseViewHolder, which writes the texts
 * by view id.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.ui.adapter.BaseViewHolder

/**
 * The list is read directly, so the caller must notify the adapter after changing it.
 */
class EarnAdapter(val items: ArrayList<PaymentEarnItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only returns BaseViewHolder, so this cast holds for holders this
        // adapter created.
        val holder = holder as BaseViewHolder
        val item = items[position]
        // Empty or null fields are written as empty text, so a recycled view keeps no earlier text.
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.tv_earn_title, item.title!!)
        } else {
            holder.setText(R.id.tv_earn_title, "")
        }
        if (!TextUtils.isEmpty(item.content)) {
            holder.setText(R.id.tv_earn_content, item.content!!)
        } else {
            holder.setText(R.id.tv_earn_content, "")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gcd_layout_payment_earn_item, parent, false)
        return BaseViewHolder(view)
    }
}
