/*
 * One callback a screen implements to hear that the review flow appeared.
 */
package com.belsanix.locostudio.util

/**
 * Told by the screen's review request once the in-app review flow has been shown.
 */
interface ReviewCallback {
    fun onReviewShown()
}
