/*
 * Carries the state of one in-app review attempt. It holds the activity, a key, the listener to
 * notify, and slots for the ReviewManager and the ReviewInfo that are filled in later.
 */
package app.chat.support

import android.app.Activity
import android.app.Dialog
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class InAppReviewRequest(
    activity: Activity,
    key: String,
    listener: ReviewListener) {
    @JvmField val activity: Activity = activity
    /**
     * Stays null until a ReviewManager is assigned to it.
     */
    @JvmField var reviewFlow: ReviewManager? = null
    /**
     * Starts as true as soon as the request is built.
     */
    @JvmField var requested: Boolean = true
    @JvmField var reviewInfo: ReviewInfo? = null
    @JvmField val key: String = key
    @JvmField val listener: ReviewListener = listener
    // The wait shown while the review info is fetched; hidden once it arrives.
    @JvmField val progress: Dialog = Dialog(activity)

}
