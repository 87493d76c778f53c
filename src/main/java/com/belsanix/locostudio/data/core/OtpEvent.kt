/*
 * Event that carries a one-time password string.
 */
package com.belsanix.locostudio.data.core

data class OtpEvent(val otp: String)
