package com.belsanix.locostudio.data.network

import c.g.c.d0.b

/**
 * Response body of a log request, holding a message and a success code.
 */
class LogResponse(
    @b("message")
    val message: String,
    @b("success_code")
    val successCode: String
)
