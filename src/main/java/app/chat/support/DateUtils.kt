/*
 * Turns millisecond values into clock-style text. The constants give fixed unit lengths.
 * formatDate renders one millis value with a pattern in UTC. formatDuration subtracts start from
 * current and lets formatDate's own "HH" output decide whether the hour field is shown.
 */
package app.chat.support

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    val MILLIS_PER_MINUTE: Long = 1000L * 60L
    val MILLIS_PER_HOUR: Long = MILLIS_PER_MINUTE * 60L
    /**
     * Works out to 86,400,000 ms, so a week is 604,800,000 and four weeks 2,419,200,000.
     */
    val MILLIS_PER_DAY: Long = MILLIS_PER_HOUR * 24L
    val MILLIS_PER_WEEK: Long = MILLIS_PER_DAY * 7L
    val MILLIS_PER_FOUR_WEEKS: Long = MILLIS_PER_WEEK * 4L

    /**
     * Formats in UTC so a duration passed as millis is not shifted by the device time zone.
     */
    fun formatDate(millis: Long, pattern: String): String {
        val date = Date(millis)
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers; Locale.US keeps the digits ASCII.
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(date)
    }

    /**
     * Hours are dropped when zero: 65,000 ms gives "01:05", 3,725,000 ms gives "01:02:05". Spans
     * of 24 hours or more wrap, since HH is hour of day.
     */
    fun formatDuration(currentMillis: Long, startMillis: Long): String {
        val millis = currentMillis - startMillis
        return if (formatDate(millis, "HH") == "00") {
            formatDate(millis, "mm:ss")
        } else {
            formatDate(millis, "HH:mm:ss")
        }
    }
}
