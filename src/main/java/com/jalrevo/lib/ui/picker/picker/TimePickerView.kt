/*
 * Shows a year, month and day wheel picker whose lists are limited to a start and end date, read
 * from XML attributes or from setters. The chosen date lives in selectedCalendar: each wheel
 * change writes into it, and refreshWheels rebuilds every list and wheel position from it. The
 * year list spans startCalendar to endCalendar, while the month and day lists are trimmed only in
 * the start or end year and month. Any setter that changes the range, the selection or the hidden
 * wheels ends with refreshWheels so that the wheels match the calendars.
 */
package com.jalrevo.lib.ui.picker.picker

import android.content.Context
import android.util.AttributeSet
import com.jalrevo.lib.ui.R
import com.jalrevo.lib.ui.picker.picker.model.TimePickerBean
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class TimePickerView @JvmOverloads constructor(
    context: Context,
    private val attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PickerView(context, attributes) {
    private var dayIndex = 0
    private var hideDay = false
    private var hideMonth = false
    private var hideYear = false
    private var startDate = "1790-01-01 00:00:00"
    private var endDate = ""
    /**
     * Both calendars start at the moment of construction, and endCalendar keeps that value when no
     * end is given, so the range then ends at that moment.
     */
    private var startCalendar = Calendar.getInstance()
    private var endCalendar = Calendar.getInstance()
    /**
     * Holds the chosen date: wheel callbacks write into it and time reads from it.
     */
    private val selectedCalendar: Calendar = Calendar.getInstance()
    private val monthNames = getMonthDataStrings()
    private var monthIndex = 0
    private val yearData = mutableListOf<TimePickerBean>()
    private val monthData = mutableListOf<TimePickerBean>()
    private val dayData = mutableListOf<TimePickerBean>()
    private var yearIndex = 0

    val time: Long
        get() {
            return selectedCalendar.timeInMillis
        }

    /**
     * Runs after every property above is initialized, which initAttrs and refreshWheels rely on
     * for monthNames, the lists and the calendars.
     */
    init {
        initAttrs()
        setupWheelListener()
    }

    private fun initAttrs() {
        val styledAttr = context.obtainStyledAttributes(attributes, R.styleable.PpTimePickerView)
        // A missing or empty start attribute falls back to the same default as the field.
        startDate = (styledAttr.getString(R.styleable.PpTimePickerView_start) ?: "").ifEmpty {
            "1790-01-01 00:00:00"
        }
        endDate = styledAttr.getString(R.styleable.PpTimePickerView_end) ?: ""
        val selectionTime = styledAttr.getString(R.styleable.PpTimePickerView_selection)
        if (!selectionTime.isNullOrEmpty()) {
            selectedCalendar.time =
                DateUtils2.parseDate(selectionTime)
        } else {
            // Without a selection attribute, the picker starts at the construction moment with the
            // time of day cleared to midnight.
            selectedCalendar[Calendar.HOUR_OF_DAY] = 0
            selectedCalendar[Calendar.MINUTE] = 0
            selectedCalendar[Calendar.SECOND] = 0
            selectedCalendar[Calendar.MILLISECOND] = 0
        }

        hideDay = styledAttr.getBoolean(R.styleable.PpTimePickerView_hide_day, false)
        hideMonth = styledAttr.getBoolean(R.styleable.PpTimePickerView_hide_month, false)
        hideYear = styledAttr.getBoolean(R.styleable.PpTimePickerView_hide_year, false)

        styledAttr.recycle()
        // An empty end leaves endCalendar at the construction time.
        if (endDate.isNotEmpty()) {
            endCalendar.time = DateUtils2.parseDate(endDate)
        }
        startCalendar.time = DateUtils2.parseDate(startDate)
    }

    // Fills the day list and returns the index of the selected day in it
    private fun getDayList(): Int {
        dayData.clear()
        var day = selectedCalendar[Calendar.DATE]
        var actualMinimum = selectedCalendar.getActualMinimum(Calendar.DATE)
        val actualMaximum = selectedCalendar.getActualMaximum(Calendar.DATE)
        // In the start month the list begins at the start day, so the selected day becomes an
        // offset: start day 15 and selected day 20 give the list 15..end and day 6, returned as
        // index 5.
        if (selectedCalendar[Calendar.YEAR] == startCalendar[Calendar.YEAR]
            && selectedCalendar[Calendar.MONTH] == startCalendar[Calendar.MONTH]
        ) {
            val dStart = startCalendar[Calendar.DATE]
            actualMinimum = dStart
            day = day - dStart + 1
        }
        var end = actualMaximum
        // In the end month the list stops at the end day.
        if (selectedCalendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]
            && selectedCalendar[Calendar.MONTH] == endCalendar[Calendar.MONTH]
        ) {
            end = endCalendar[Calendar.DATE]
        }
        for (i in actualMinimum..end) {
            dayData.add(TimePickerBean(i.toString(), i))
        }
        // A selected day past the trimmed list is clamped to the last item: list 1..10 with day 28
        // returns index 9.
        return if (day > dayData.size) {
            day = dayData.size
            day - 1
        } else {
            day - 1
        }
    }

    /**
     * Builds the twelve English short month names, indexed by Calendar.MONTH value.
     */
    private fun getMonthDataStrings(): List<String> {
        val calendar = Calendar.getInstance()
        val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)
        val monthNames = ArrayList<String>(12)
        for (i in 0..11) {
            calendar[Calendar.MONTH] = i
            // Day 1 keeps a current day such as 31 from pushing a shorter month into the next one
            // when the date is formatted.
            calendar[Calendar.DAY_OF_MONTH] = 1
            val monthName = monthFormat.format(calendar.time)
            monthNames.add(monthName)
        }
        return monthNames
    }

    // Fills the month list and returns the index of the selected month in it
    private fun getMonthList(): Int {
        monthData.clear()
        var startMonth: Int
        var resultMonth = selectedCalendar[Calendar.MONTH]
        var endMonth = 11
        // In the start year, months before the start month are dropped and the selected month
        // becomes an offset: start month 3 and selected month 6 give index 3.
        if (selectedCalendar[Calendar.YEAR] == startCalendar[Calendar.YEAR]) {
            startMonth = startCalendar[Calendar.MONTH]
            resultMonth -= startMonth
        } else {
            startMonth = 0
        }
        if (selectedCalendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]) {
            endMonth = endCalendar[Calendar.MONTH]
        }
        // Adds startMonth through endMonth inclusive; if the start is past the end, the list stays
        // empty.
        if (startMonth <= endMonth) {
            do {
                val i = startMonth
                monthData.add(TimePickerBean(monthNames[i], i))
                if (startMonth == endMonth) {
                    break
                }
                startMonth++
            } while (true)
        }
        // Clamps to the last item; with an empty list this gives -1.
        if (resultMonth > monthData.size - 1) {
            resultMonth = monthData.size - 1
        }
        return resultMonth
    }

    // Fills the year list and returns the index of the selected year in it
    private fun getYearList(): Int {
        yearData.clear()
        val yearMinimum = startCalendar[Calendar.YEAR]
        val yearMaximum = endCalendar[Calendar.YEAR]
        for (i in yearMinimum..yearMaximum) {
            yearData.add(TimePickerBean(i.toString(), i))
        }
        // The index is the offset from the start year, for example start 1790 and selection 1800
        // give 10; it is not clamped to the list size.
        return selectedCalendar[Calendar.YEAR] - startCalendar[Calendar.YEAR]
    }

    private fun setupWheelListener() {
        refreshWheels()
        // Wheel 1 reads yearData, wheel 2 monthData and wheel 3 dayData, and indexOne and indexTwo
        // also serve to look up the current year and month.
        setOnItemSelectedListener { wheel, indexOne, indexTwo, indexThree ->
            when (wheel) {
                1 -> {
                    // tem is a scratch calendar set to day 1, so that changing its year and month
                    // never rolls over; it is used only to learn the length of the target month.
                    val tem = Calendar.getInstance()
                    tem[Calendar.DATE] = 1
                    tem[Calendar.YEAR] = yearData[indexOne].time
                    tem[Calendar.MONTH] = selectedCalendar[Calendar.MONTH]
                    // Lowers the day before the year changes, so day 29 of February moving to a
                    // non-leap year becomes 28 instead of spilling into March.
                    if (selectedCalendar[Calendar.DATE] > tem.getActualMaximum(Calendar.DATE)) {
                        selectedCalendar[Calendar.DATE] = tem.getActualMaximum(Calendar.DATE)
                    }
                    selectedCalendar[Calendar.YEAR] = yearData[indexOne].time
                }

                2 -> {
                    val tem = Calendar.getInstance()
                    tem[Calendar.DATE] = 1
                    tem[Calendar.YEAR] = yearData[indexOne].time
                    tem[Calendar.MONTH] = monthData[indexTwo].time
                    if (selectedCalendar[Calendar.DATE] > tem.getActualMaximum(
                            Calendar.DATE
                        )
                    ) {
                        // The day is lowered before the month is set, because with a lenient
                        // calendar day 31 in a 30-day month would roll into the following month.
                        selectedCalendar.set(
                            Calendar.DATE,
                            tem.getActualMaximum(Calendar.DATE)
                        )
                        selectedCalendar[Calendar.MONTH] = monthData[indexTwo].time
                    } else {
                        selectedCalendar[Calendar.MONTH] = monthData[indexTwo].time
                    }
                }

                3 -> {
                    // The day list holds real day numbers, so the item's value goes straight into
                    // DATE.
                    selectedCalendar[Calendar.DATE] = dayData[indexThree].time
                }
            }
        }
    }

    // A null loader removes the matching wheel
    private fun refreshWheels() {
        // Each loader refills its list and stores the selected index as a side effect, so the
        // setCurrentItem calls below use the index from the latest loader run; the month and day
        // loaders ignore their wheel-index arguments and read selectedCalendar instead.
        setData(
            if (hideYear) null else ({
                yearIndex = getYearList()
                yearData
            }),
            if (hideMonth) null else ({ _: Int ->
                monthIndex = getMonthList()
                monthData
            }),
            if (!hideDay) ({ _: Int, _: Int ->
                dayIndex = getDayList()
                dayData
            }) else null
        )
        getOneWheelView().setCurrentItem(yearIndex)
        getTowWheelView().setCurrentItem(monthIndex)
        getThreeWheelView().setCurrentItem(dayIndex)
        getOneWheelView().refresh()
    }

    override fun setData(
        getOneData: (() -> List<Any>)?,
        getTowData: ((Int) -> List<Any>)?,
        getThreeData: ((Int, Int) -> List<Any>)?
    ) {
        setGetOneData(getOneData)
        setGetTowData(getTowData)
        setGetThreeData(getThreeData)
        // Each wheel is added only when absent and removed only when present, since adding a view
        // that already has a parent throws; a wheel that is added again goes to the end of the
        // child order.
        if (getTowData == null) {
            if (indexOfChild(getTowWheelView()) != -1)
                removeView(getTowWheelView())
        } else {
            if (indexOfChild(getTowWheelView()) == -1)
                addView(getTowWheelView())
        }

        if (getThreeData == null) {
            if (indexOfChild(getThreeWheelView()) != -1)
                removeView(getThreeWheelView())
        } else {
            if (indexOfChild(getThreeWheelView()) == -1)
                addView(getThreeWheelView())
        }

        if (getOneData == null) {
            if (indexOfChild(getOneWheelView()) != -1)
                removeView(getOneWheelView())
        } else {
            if (indexOfChild(getOneWheelView()) == -1)
                addView(getOneWheelView())
        }

        refreshAdapters()
    }

    /**
     * Nothing in this class shows the day wheel again once it is hidden.
     */
    fun setHideDay() {
        hideDay = true
        refreshWheels()
    }

    /**
     * Moves the selection and rebuilds the wheels, leaving the range as it is.
     */
    fun setSelectedTimeMillis(timeMillis: Long) {
        selectedCalendar.timeInMillis = timeMillis
        refreshWheels()
    }

    /**
     * The defaults reuse the stored start and end strings; an empty end means now, and a null
     * selection keeps the current one.
     */
    fun setStartAndEndTime(
        start: String = startDate,
        end: String = endDate,
        selection: String? = null
    ) {
        if (selection != null)
            selectedCalendar.time =
                DateUtils2.parseDate(selection)
        startCalendar.time =
            DateUtils2.parseDate(start)
        if (end.isEmpty()) endCalendar.time = Calendar.getInstance().time
        else endCalendar.time =
            DateUtils2.parseDate(end)
        refreshWheels()
    }

    /**
     * In this millisecond variant the defaults parse the stored strings again, and a null
     * selectionTime keeps the current selection.
     */
    fun setStartAndEndTime(
        startTime: Long = DateUtils2.parseDate(
            startDate
        ).time,
        endTime: Long = (if (endDate.isEmpty()) Calendar.getInstance().time else
            DateUtils2.parseDate(
                endDate
            )).time,
        selectionTime: Long? = null
    ) {
        selectionTime?.let {
            selectedCalendar.timeInMillis = it
        }
        startCalendar.timeInMillis = startTime
        endCalendar.timeInMillis = endTime
        refreshWheels()
    }
}
