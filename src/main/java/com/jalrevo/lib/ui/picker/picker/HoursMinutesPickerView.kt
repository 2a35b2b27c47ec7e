/*
 * Sets up the inherited three-wheel picker as a 12-hour time picker, with hours 1 to 12, minutes
 * 00 to 59 and AM/PM. The wheels are preselected from the Calendar created with the view. The
 * overridden setData attaches the wheels so that hours appear first, then minutes, then AM/PM.
 */
package com.jalrevo.lib.ui.picker.picker

import android.content.Context
import android.util.AttributeSet
import com.jalrevo.lib.ui.picker.picker.model.TimePickerBean
import java.util.Calendar

class HoursMinutesPickerView(context: Context, attrs: AttributeSet?) : PickerView(context, attrs) {

    /**
     * Read once at construction, so the preselected time is the moment this view was created.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private var currentHour = 0
    private var currentMinute = 0
    private var currentAmPm = 0


    private val hourItems = mutableListOf<TimePickerBean>()
    private val minuteItems = mutableListOf<TimePickerBean>()
    private val amPmItems = mutableListOf<TimePickerBean>()
    private var defaultDate: String = "1790-01-01 00:00:00"
    private var label: String = ""

    init {
        init()
    }

    private fun getAmPmList(): Int {
        amPmItems.clear()
        amPmItems.add(TimePickerBean("AM", 0))
        amPmItems.add(TimePickerBean("PM", 1))
        // Calendar.AM_PM is 0 for AM and 1 for PM, which matches the indices of amPmItems.
        currentAmPm = calendar.get(Calendar.AM_PM)
        return currentAmPm
    }

    private fun getHourList(): Int {
        hourItems.clear()
        for (i in 1 until 13) {
            hourItems.add(TimePickerBean(i.toString(), i))
        }
        // Calendar.HOUR is 0..11 (0 stands for 12), hourItems holds 1..12
        currentHour = (calendar.get(Calendar.HOUR) + 11) % 12
        return currentHour
    }

    private fun getMinuteList(): Int {
        minuteItems.clear()
        for (i in 0 until 60) {
            var tempStr = i.toString()
            // Single-digit minutes are zero-padded so the labels read 00 to 59, and each item's
            // value equals its index.
            if (i < 10) {
                tempStr = "0$i"
            }
            minuteItems.add(TimePickerBean(tempStr, i))
        }
        currentMinute = calendar.get(Calendar.MINUTE)
        return currentMinute
    }

    private fun init() {
        setUpWheels()
    }

    private fun setUpWheels() {
        getHourList()
        getMinuteList()
        getAmPmList()

        // Wheel one gets AM/PM, wheel two gets minutes and wheel three gets hours. The providers
        // ignore the indices passed to them, so no list depends on another wheel's selection.
        setData({
            amPmItems
        }, {
            minuteItems
        }, { _, _ ->
            hourItems
        })

        // These indices are applied after setData has installed the adapters.
        getThreeWheelView().currentItem = currentHour
        getTowWheelView().currentItem = currentMinute
        getOneWheelView().currentItem = currentAmPm

        getOneWheelView().refresh()
    }

    override fun setData(
        oneData: (() -> List<Any>)?,
        towData: ((Int) -> List<Any>)?,
        threeData: ((Int, Int) -> List<Any>)?
    ) {
        setGetOneData(oneData)
        setGetTowData(towData)
        setGetThreeData(threeData)
        // Unlike the base class, this adds missing wheels in the order three, two, one. In the
        // horizontal layout a freshly added set therefore reads hours, minutes, AM/PM from left to
        // right, while a wheel already attached keeps its place.
        if (threeData == null) {
            if (indexOfChild(getThreeWheelView()) != -1)
                removeView(getThreeWheelView())
        } else {
            if (indexOfChild(getThreeWheelView()) == -1)
                addView(getThreeWheelView())
        }
        if (towData == null) {
            if (indexOfChild(getTowWheelView()) != -1)
                removeView(getTowWheelView())
        } else {
            if (indexOfChild(getTowWheelView()) == -1)
                addView(getTowWheelView())
        }
        if (oneData == null) {
            if (indexOfChild(getOneWheelView()) != -1)
                removeView(getOneWheelView())
        } else {
            if (indexOfChild(getOneWheelView()) == -1)
                addView(getOneWheelView())
        }
        refreshAdapters()
    }
}
