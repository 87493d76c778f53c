package app.chat.support

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo

class InAppReviewRequest(
    activity: Activity,
    key: String,
    listener: ReviewListener) {
    private val activity: Activity = activity
    private var reviewFlow: c.g.a.g.a.e.f_2? = null
    private var requested: Boolean = true
    private var reviewInfo: ReviewInfo? = null
    private val key: String = key
    private val listener: ReviewListener = listener

}
