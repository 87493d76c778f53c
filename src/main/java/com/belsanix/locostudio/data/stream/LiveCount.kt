package com.belsanix.locostudio.data.stream

import c.g.c.d0.b

/**
 * Holds the "live_views" count as an Int.
 */
data class LiveCount(
    @b("live_views")
    val count: Int
)
