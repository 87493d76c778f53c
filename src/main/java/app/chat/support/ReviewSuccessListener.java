/*
 * Runs when the review-flow launch task completes, successful or not, and records in preferences
 * the day the rating prompt was shown.
 */
package app.chat.support;

import app.preferences.AppPreferenceKeys;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ReviewSuccessListener
  implements OnCompleteListener<Void> {
  public static final ReviewSuccessListener INSTANCE = new ReviewSuccessListener();

  @Override
  public final void onComplete(final Task<Void> success) {
    // The English locale keeps digits and order fixed as day/month/four-digit year whatever the
    // device locale.
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale
                                                   .ENGLISH);
    final AppPreferenceKeys appPreferenceKeys = SessionManager.appPreferences;
    final String format = simpleDateFormat.format(new Date());
    appPreferenceKeys.lastRatingShownTime().set(format);
    // The showRating preference is reset together with the new date, so both change in the same
    // completion.
    appPreferenceKeys.showRating().set(null);
    final StringBuilder sb = new StringBuilder();
    sb.append("launchReviewFlow -> Success ");
    sb.append(success);
    final String string = sb.toString();
  }
}
