/*
 * Rx error consumer for sharing: it ignores the Throwable it receives and, unless the activity is
 * finishing, hides progress and shares the intent it was built with.
 */
package app.chat.support;

import android.content.Context;
import android.content.Intent;

import app.base.BaseActivity;

import io.reactivex.functions.Consumer;

public final class ShareStartListener
  implements Consumer {
  public ShareStartListener(final Context context, final Intent intent, final boolean b) {
    this.context = context;
    this.intent = intent;
    closeActivity = b;
  }

  public final Context context;

  public final Intent intent;

  public final boolean closeActivity;

  @Override
  public final void accept(final Object obj) {
    final Context context = this.context;
    final Intent intent = this.intent;
    final boolean closeActivity = this.closeActivity;
    final Throwable error = (Throwable)obj;
    // A finishing activity gets no progress change and no share.
    if (!((BaseActivity)context).isFinishing()) {
      ((BaseActivity)context).hideProgress();
      AppUtils.shareIntent(context, intent, closeActivity);
    }
  }
}
