/*
 * Rx consumer for a prepared share Intent: unless the activity is already finishing, it hides the
 * progress indicator and hands the intent to AppUtils.shareIntent with the close flag.
 */
package app.chat.support;

import android.content.Context;
import android.content.Intent;

import app.base.BaseActivity;

import io.reactivex.functions.Consumer;

public final class ShareIntentListener
  implements Consumer {
  public ShareIntentListener(final Context context, final boolean b) {
    this.context = context;
    closeActivity = b;
  }

  public final Context context;

  public final boolean closeActivity;

  @Override
  public final void accept(final Object obj) {
    final Context context = this.context;
    final boolean closeActivity = this.closeActivity;
    final Intent intent = (Intent)obj;
    // Skipping a finishing activity avoids touching UI that is being torn down.
    if (!((BaseActivity)context).isFinishing()) {
      ((BaseActivity)context).hideProgress();
      AppUtils.shareIntent(context, intent, closeActivity);
    }
  }
}
