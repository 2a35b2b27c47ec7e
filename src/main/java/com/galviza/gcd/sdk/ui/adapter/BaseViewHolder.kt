package com.galviza.gcd.sdk.ui.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView holder that caches its child views by id.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T? {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            if (view != null) views.put(id, view)
        }
        return view as T?
    }

    fun setText(id: Int, text: CharSequence): BaseViewHolder {
        getView<TextView>(id)?.text = text
        return this
    }

    fun setGone(id: Int, gone: Boolean): BaseViewHolder {
        getView<View>(id)?.visibility = if (gone) View.GONE else View.VISIBLE
        return this
    }
}
