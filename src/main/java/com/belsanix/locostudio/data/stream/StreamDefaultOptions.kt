/*
 * Pairs the Languages list with a countries value of any type, possibly null.
 */
package com.belsanix.locostudio.data.stream

data class StreamDefaultOptions(
    val languages: List<Languages>,
    val countries: Any?
)
