/*
 * Binds one channel row (title, optional content text, icon and divider) and sets a click handler
 * that closes the dialog and asks the page's mD to send an OTP over that row's type.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class OtherChannelViewHolder(val adapter: OtherChannelAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameText = itemView.findViewById<TextView>(R.id.gcd_name)
    val contentText = itemView.findViewById<TextView>(R.id.gcd_content)
    val lineView = itemView.findViewById<View>(R.id.gcd_line)
    val iconView = itemView.findViewById<ImageView>(R.id.gcd_icon)
    fun bind(position: Int) {
        val lineBean = adapter.items[position]
        nameText.text = lineBean.title
        // Null or empty content hides the view, so such rows collapse to the title alone.
        if (TextUtils.isEmpty(lineBean.content)) {
            contentText.visibility = View.GONE
        } else {
            contentText.visibility = View.VISIBLE
            contentText.text = lineBean.content
        }
        val dialog = adapter.dialog
        itemView.setOnClickListener {
            dialog.dismiss()
            // If the listener, page or mD is null, the dialog still closes but no OTP is sent.
            dialog.listener?.loginCheckOtpPage?.mD?.sendOtp(lineBean.type)
        }
        // Only the last row hides its divider; with three items, position 2 gives INVISIBLE while
        // positions 0 and 1 give VISIBLE.
        lineView.visibility = if (position >= adapter.items.size - 1) View.INVISIBLE else View.VISIBLE
        iconView.setImageResource(lineBean.iconRes)
    }
}
