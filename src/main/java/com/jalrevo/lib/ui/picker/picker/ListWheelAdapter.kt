/*
 * Wheel adapter over a fixed list; an index past the end returns the last item, and an empty list
 * throws instead.
 */
package com.jalrevo.lib.ui.picker.picker

import adapter.WheelAdapter

class ListWheelAdapter(private val items: List<Any>): WheelAdapter {
    override fun getItemsCount(): Int = items.size

    override fun getItem(i: Int): Any {
        return if (i >= items.size) {
            items.last()
        } else {
            items[i]
        }
    }
}
