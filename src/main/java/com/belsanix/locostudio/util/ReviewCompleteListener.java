/*
 * Passes a finished review-info task to ReviewRequestListener unchanged, whether it succeeded or
 * failed, so the listener must check the task itself.
 */
package com.belsanix.locostudio.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import app.chat.support.ReviewRequestListener;

/**
 * Hands the answer to a review-flow request to the screen's ReviewRequestListener.
 */
public final class ReviewCompleteListener
  implements OnCompleteListener<ReviewInfo> {
  public ReviewCompleteListener(final ReviewRequestListener reviewRequestListener) {
    listener = reviewRequestListener;
  }

  /**
   * Set once by the constructor. It must not be null, since onComplete calls it directly.
   */
  public final ReviewRequestListener listener;

  @Override
  public final void onComplete(final Task<ReviewInfo> task) {
    listener.onComplete(task);
  }
}
