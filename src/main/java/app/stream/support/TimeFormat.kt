package app.stream.support

/**
 * One part of a clock time (hours, minutes or seconds), two digits at least: 5 becomes "05".
 */
fun Long.formatTimePart(): String = toString().padStart(2, '0')
