package com.jalrevo.lib.ui.picker.picker.model

/**
 * One wheel entry: the text shown and the value it stands for (year, month index, day, hour...).
 */
data class TimePickerBean(val text: String, val time: Int) {
    override fun toString(): String = text
}
