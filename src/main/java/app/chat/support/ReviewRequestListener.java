package app.chat.support;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.Objects;

public final class ReviewRequestListener
  implements c.g.a.g.a.g.a {
  public ReviewRequestListener(final ReviewController reviewController) {
    owner = reviewController;
  }

  public final ReviewController owner;

  @Override
  public final void a(final c.g.a.g.a.g.r request) {
    final ReviewController controller = owner;
    if (request.d()) {
      controller.reviewInfo = (ReviewInfo)request.c();
      controller.progress.hide();
      if (controller.launchRequested) {
        final ReviewInfo reviewInfo = controller.reviewInfo;
        if (reviewInfo != null) {
          final c.g.a.g.a.e.f_2 manager = controller.manager;
          if (manager == null) {
            throw new IllegalStateException("lateinit property manager has not been initialized");
          }
          final Activity activity = controller.activity;
          c.g.a.g.a.g.r task;
          if (reviewInfo.b()) {
            task = new c.g.a.g.a.g.r<>();
            task.f(null);
          }
          else {
            final Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.a());
            final int windowSystemUiVisibility = activity.getWindow().getDecorView()
                .getWindowSystemUiVisibility();
            intent.putExtra("window_flags", windowSystemUiVisibility);
            final c.g.a.g.a.g.n_2 source = new c.g.a.g.a.g.n_2();
            intent.putExtra("result_receiver", new c.g.a.g.a.e.e_2(manager.b, source));
            activity.startActivity(intent);
            task = source.a;
          }
          final ReviewFailureLogger failureListener = ReviewFailureLogger.INSTANCE;
          Objects.requireNonNull(task);
          task.b(c.g.a.g.a.g.e_2.a, failureListener);
          task.a(ReviewSuccessListener.INSTANCE);
        }
      }
    }
  }
}
