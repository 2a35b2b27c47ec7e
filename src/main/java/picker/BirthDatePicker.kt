package picker

import android.app.Activity
import android.app.DatePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Picks a birthday with the system date picker and hands it on as "yyyy-MM-dd". Opens on the
 * selected date, or on today when none is set.
 */
class BirthDatePicker(private val activity: Activity?) {

    private var selected: Date? = null
    private var listener: ((String) -> Unit)? = null

    fun setSelectedDate(date: Date?) {
        selected = date
    }

    fun setOnDateSelectedListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun showPicker() {
        val host = activity ?: return
        val calendar = Calendar.getInstance()
        selected?.let { calendar.time = it }
        DatePickerDialog(host, { _, year, month, dayOfMonth ->
            val picked = Calendar.getInstance()
            picked.set(year, month, dayOfMonth)
            listener?.invoke(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.time))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
