/*
 * Records when a rating was sent, as a nullable string.
 */
package com.belsanix.locostudio.data.user

data class RatingInfo(var sentTime: String? = null)
