/*
 * Handles the result of asking Google Play for review info and, when a review was requested,
 * launches the in-app review flow. All state lives in the InAppReviewRequest it wraps: the
 * activity, key, review manager, progress view, requested flag and done listener. The accessors
 * read and write that shared object, so setReviewManager must run before a successful result
 * arrives. Launch failures go to ReviewFailureLogger on the main thread and every completed launch
 * to ReviewSuccessListener.
 */
package app.chat.support;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.belsanix.locostudio.util.ReviewCallback;

import java.util.Objects;

public final class ReviewRequestListener
  implements OnCompleteListener<ReviewInfo> {
  public ReviewRequestListener(final InAppReviewRequest reviewController) {
    owner = reviewController;
  }

  public ReviewRequestListener(final Activity activity, final String screenName,
                               final ReviewCallback callback) {
    this(new InAppReviewRequest(activity, screenName, callback::onReviewShown));
  }

  public final InAppReviewRequest owner;

  public final Activity getActivity() {
    return owner.activity;
  }

  public final String getScreenName() {
    return owner.key;
  }

  public final ReviewManager getReviewManager() {
    return owner.reviewFlow;
  }

  public final void setReviewManager(final ReviewManager manager) {
    owner.reviewFlow = manager;
  }

  @Override
  public final void onComplete(final Task<ReviewInfo> request) {
    final InAppReviewRequest controller = owner;
    // A failed info request leaves the progress view showing and nothing launched; the stored
    // reviewInfo is replaced only on success.
    if (request.isSuccessful()) {
      controller.reviewInfo = request.getResult();
      controller.progress.hide();
      // The info is always stored, but the flow launches only if the request was marked as
      // requested, and onDone fires only after a launch.
      if (controller.requested) {
        final ReviewInfo reviewInfo = controller.reviewInfo;
        if (reviewInfo != null) {
          final ReviewManager manager = controller.reviewFlow;
          if (manager == null) {
            throw new IllegalStateException("lateinit property manager has not been initialized");
          }
          final Activity activity = controller.activity;
          // Play's own launch: the rating sheet in its dialog activity, or a no-op task.
          final Task<Void> task = manager.launchReviewFlow(activity, reviewInfo);
          final ReviewFailureLogger failureListener = ReviewFailureLogger.INSTANCE;
          Objects.requireNonNull(task);
          task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
          task.addOnCompleteListener(ReviewSuccessListener.INSTANCE);
          controller.listener.onDone();
        }
      }
    }
  }
}
