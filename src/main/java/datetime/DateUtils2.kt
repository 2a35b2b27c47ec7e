/*
 * Holds English date patterns and a Calendar property that gives the start of the local day in
 * epoch milliseconds. Reading the property resets the receiver's hour, minute, second and
 * millisecond fields, so the calendar itself is changed.
 */
package datetime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private val dateTimeFormat = SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.ENGLISH)
private val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH)
/**显示月份和年，例如 Mar, 2023*/
private val monthYearFormat = SimpleDateFormat("MMM, yyyy", Locale.ENGLISH)
/**
 * 从本地日历获取一天的开始时间在毫秒级别。
 * 从本地日历获取一天的开始时间在毫秒级别。
 */
val Calendar.dayStartMillis: Long get() = apply {
	set(Calendar.HOUR_OF_DAY, 0)
	set(Calendar.MINUTE, 0)
	set(Calendar.SECOND, 0)
	set(Calendar.MILLISECOND, 0)
}.timeInMillis
