/*
 * Shared UTC zone and index helpers for a date parser.
 */
package sdk.core.internal.util

import java.util.TimeZone

/**
 * Small pieces of the RFC 3339 parser.
 */
object DateParseUtils {

    val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    /** Reads the digits in [begin, end) as a number; a non-digit throws NumberFormatException. */
    fun parseDigits(value: String, begin: Int, end: Int): Int {
        // An empty or out-of-range span throws IndexOutOfBoundsException before any digit is read.
        if (begin < 0 || end > value.length || begin >= end) {
            throw IndexOutOfBoundsException("$begin..$end in $value")
        }
        var result = 0
        for (i in begin until end) {
            val digit = Character.digit(value[i], 10)
            if (digit < 0) throw NumberFormatException("Invalid number: " + value.substring(begin, end))
            // Builds the number left to right: "T12:30" with the span 1 to 3 gives 1, then 12.
            result = result * 10 + digit
        }
        return result
    }

    /**
     * An index past the end returns false instead of throwing.
     */
    fun matchesChar(value: String, index: Int, expected: Char): Boolean =
        index < value.length && value[index] == expected
}
