package sdk.core.internal

import sdk.core.internal.model.payload.PayloadFields
import sdk.core.internal.model.payload.SyncState
import sdk.core.internal.util.DateParseUtils
import java.util.Date
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Stateless checks on sync state freshness and RFC 3339 timestamps; each result depends only on
 * the arguments.
 */
class CoreEvaluator {
  internal val tag = "Core_CoreEvaluator"

  /**
   * A value equal to now is not expired; only times past timestamp + ttl count. A sum beyond
   * Long.MAX_VALUE wraps negative and reads as expired.
   */
  fun hasTimeElapsed(timestamp: Long, ttl: Long, now: Long): Boolean = timestamp+ttl < now

  /**
   * Checks whether the given sync state is still fresh.
   *
   * The payload of [syncState] must have none of its fields set, and its RFC 3339 timestamp must
   * be at most three seconds before [currentTime].
   *
   * @param   syncState             validates the syncState to determine timeStamp
   * @throws RuntimeException if the timestamp is not an RFC 3339 date
   */
  fun isTimestampFresh(syncState: SyncState?, currentTime: Long): Boolean {
    if (syncState == null) {
      return false
    }
    // A state whose payload has any field set is never fresh.
    if (!hasAllRequiredFields(syncState.payloadFields)) {
      return false
    }

    try {
      // Age is in whole seconds by integer division: 3999 ms gives 3 and is fresh, while 4000 ms
      // gives 4 and is not. A timestamp ahead of currentTime gives a negative age and is fresh.
      return (currentTime - parseRfc3339(syncState.timestamp)!!.time) / 1000 <= 3
    } catch (e: IndexOutOfBoundsException) {
      throw RuntimeException("Not an RFC 3339 date: " + syncState.timestamp, e)
    } catch (e: IllegalArgumentException) {
      throw RuntimeException("Not an RFC 3339 date: " + syncState.timestamp, e)
    }
  }

  /**
   * Parses an RFC 3339 date. A date without a time part is read in the default time zone.
   *
   * @param date the string to parse as an RFC 3339 date
   * @return a Date object
   * @throws IndexOutOfBoundsException or IllegalArgumentException if the given string is not
   * RFC 3339-compatible
   */
  private fun parseRfc3339(date: String): Date {
    val year = DateParseUtils.parseDigits(date, 0, 4)
    // Separators are optional, so "2024-05-07" and "20240507" both parse.
    var offset = if (DateParseUtils.matchesChar(date, 4, '-')) 5 else 4
    val month = DateParseUtils.parseDigits(date, offset, offset + 2)
    offset += 2
    if (DateParseUtils.matchesChar(date, offset, '-')) {
      ++offset
    }

    val day = DateParseUtils.parseDigits(date, offset, offset + 2)
    offset += 2

    val hasTime = DateParseUtils.matchesChar(date, offset, 'T')
    // A date-only string keeps the default time zone. With trailing text the zone indicator below
    // is still required, so "2024-05-07Z" is read in UTC.
    if (!hasTime && date.length <= offset) {
      return GregorianCalendar(year, month - 1, day).time
    }

    var hour = 0
    var minutes = 0
    var seconds = 0
    var milliseconds = 0
    if (hasTime) {
      offset += 1
      hour = DateParseUtils.parseDigits(date, offset, offset + 2)
      offset += 2
      if (DateParseUtils.matchesChar(date, offset, ':')) {
        ++offset
      }

      minutes = DateParseUtils.parseDigits(date, offset, offset + 2)
      offset += 2
      if (DateParseUtils.matchesChar(date, offset, ':')) {
        ++offset
      }

      // Seconds are optional; if a zone indicator follows the minutes, seconds stay 0.
      if (date.length > offset) {
        val nextChar = date[offset]
        if (nextChar != 'Z' && nextChar != '+' && nextChar != '-') {
          seconds = DateParseUtils.parseDigits(date, offset, offset + 2)
          offset += 2
          // leap seconds are clamped to 59
          if (seconds > 59 && seconds < 63) {
            seconds = 59
          }

          if (DateParseUtils.matchesChar(date, offset, '.')) {
            offset += 1

            var endOffset = offset + 1
            while (endOffset < date.length) {
              val digit = date[endOffset]
              if (digit < '0' || digit > '9') {
                break
              }
              ++endOffset
            }

            // only the first three fraction digits are used, scaled to milliseconds
            val parseEnd = Math.min(endOffset, offset + 3)
            val fraction = DateParseUtils.parseDigits(date, offset, parseEnd)
            // Shorter fractions are scaled up: ".5" gives 500 ms, ".05" gives 50 and ".123456"
            // gives 123.
            milliseconds = (Math.pow(10.0, (3 - (parseEnd - offset)).toDouble()) * fraction).toInt()
            offset = endOffset
          }
        }
      }
    }

    // A time part without a zone indicator is rejected.
    if (date.length <= offset) {
      throw IllegalArgumentException("No time zone indicator")
    } else {
      val timezone: TimeZone
      val timezoneIndicator = date[offset]
      if (timezoneIndicator == 'Z') {
        timezone = DateParseUtils.utcTimeZone
      } else {
        if (timezoneIndicator != '+' && timezoneIndicator != '-') {
          // Thrown as IndexOutOfBoundsException so the caller wraps it like other parse errors.
          throw IndexOutOfBoundsException("Invalid time zone indicator '$timezoneIndicator'")
        }

        val timezoneOffset = date.substring(offset)
        if ("+0000" != timezoneOffset && "+00:00" != timezoneOffset) {
          val timezoneId = "GMT$timezoneOffset"
          timezone = TimeZone.getTimeZone(timezoneId)
          val actualId = timezone.id
          // TimeZone.getTimeZone falls back to "GMT" for IDs it cannot parse, so a mismatch means
          // the offset was not understood. The colon-free comparison accepts "+0530", which
          // resolves to "GMT+05:30".
          if (actualId != timezoneId && actualId.replace(":".toRegex(), "") != timezoneId) {
            throw IndexOutOfBoundsException("Mismatching time zone indicator: $timezoneId given, resolves to ${timezone.id}")
          }
        } else {
          timezone = DateParseUtils.utcTimeZone
        }
      }

      val calendar = GregorianCalendar(timezone)
      // Non-lenient, so an out-of-range field such as month 13 throws IllegalArgumentException
      // when time is read instead of rolling over.
      calendar.isLenient = false
      // MONTH is zero-based.
      calendar.set(Calendar.YEAR, year)
      calendar.set(Calendar.MONTH, month - 1)
      calendar.set(Calendar.DAY_OF_MONTH, day)
      calendar.set(Calendar.HOUR_OF_DAY, hour)
      calendar.set(Calendar.MINUTE, minutes)
      calendar.set(Calendar.SECOND, seconds)
      calendar.set(Calendar.MILLISECOND, milliseconds)
      return calendar.time
    }
  }

  /**
   * Returns true if [payloadFields] is null or none of its fields is set.
   */
  fun hasAllRequiredFields(payloadFields: PayloadFields?): Boolean {
    // A null payload counts as having no fields set.
    if(payloadFields != null) {
      if (!payloadFields.appId.isNullOrEmpty())
        return false

      if (!payloadFields.deviceId.isNullOrEmpty())
        return false

      if (!payloadFields.sdkVersion.isNullOrEmpty())
        return false

      if (!payloadFields.platform.isNullOrEmpty())
        return false

      if (!payloadFields.osVersion.isNullOrEmpty())
        return false

      if (!payloadFields.pushToken.isNullOrEmpty() || !payloadFields.extras.isEmpty()) {
        return false
      }
    }
    return true
  }
}
