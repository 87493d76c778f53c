/*
 * Shared, stateless failure listener that ReviewRequestListener attaches on the main thread to the
 * task returned by launching the review flow.
 */
package app.chat.support;

import com.google.android.gms.tasks.OnFailureListener;

public final class ReviewFailureLogger
  implements OnFailureListener {
  public static final ReviewFailureLogger INSTANCE = new ReviewFailureLogger();

  @Override
  public final void onFailure(final Exception ex) {
    final String string = "launchReviewFlow failure-> " + ex;
  }
}
