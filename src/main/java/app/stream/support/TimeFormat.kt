package app.stream.support

/**
 * One part of a clock time (hours, minutes or seconds), padded to two digits: 5 -> "05".
 */
fun Long.formatTimePart(): String = toString().padStart(2, '0')
