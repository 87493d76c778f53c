package app.chat.support;

public final class ReviewFailureLogger
  implements c.g.a.g.a.g.b {
  public static final ReviewFailureLogger INSTANCE = new ReviewFailureLogger();

  @Override
  public final void b(final Exception ex) {
    final String string = "launchReviewFlow failure-> " + ex;
  }
}
