package com.drarelia.module_me.view

/** Told each scroll change of a BpMeScrollView, with the new and the old scroll position. */
interface OnScrollChangedListener {
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
}
