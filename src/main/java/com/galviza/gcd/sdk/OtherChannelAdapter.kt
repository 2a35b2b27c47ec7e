/*
 * Lists alternative OTP delivery channels inside OtherChannelOtpDialog; the adapter attaches
 * itself to the dialog's list when created, holds the channel entries in items, and inflates one
 * OtherChannelViewHolder per row, which reads items back by position to bind the row and handle
 * taps.
 */
package com.galviza.gcd.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OtherChannelAdapter(val dialog: OtherChannelOtpDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<IconTextConfig>()
    init {
        // If the dialog's channelList is null, both the layout manager and the adapter are skipped
        // without error.
        dialog.channelList?.layoutManager = LinearLayoutManager(dialog.context)
        dialog.channelList?.adapter = this
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as OtherChannelViewHolder
        h.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemHolder = OtherChannelViewHolder(
                this,
                LayoutInflater.from(dialog.context).inflate(
                        R.layout.gcd_other_channel_item_layout,
                        parent,
                        false
                )
        )
        return itemHolder
    }
}
