/*
 * Base adapter on BaseQuickAdapter, built with layout id 0 and the caller's list, that reports
 * view type 0 for every position.
 */
package com.obrerel.ui.live.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BpQuickAdapter<T, VH : BaseViewHolder>(dataList: MutableList<T>) :
    BaseQuickAdapter<T, VH>(0, dataList) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        return super.onCreateDefViewHolder(parent, viewType)
    }

    override fun getDefItemViewType(position: Int): Int {
        return 0
    }
}
