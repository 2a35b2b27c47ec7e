package time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates to and from text in a given pattern (e.g. "yyyy-MM-dd"). */
object DateUtils {

    /** The date that text names in pattern, or null when it does not fit the pattern. */
    fun convert(text: String, pattern: String): Date? = try {
        SimpleDateFormat(pattern, Locale.US).parse(text)
    } catch (e: ParseException) {
        null
    }

    /** Today (now) in pattern. */
    fun now(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date())
}
