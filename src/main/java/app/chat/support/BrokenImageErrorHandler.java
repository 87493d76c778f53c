/*
 * Lottie failure listener that swaps a sticker view's animation for a broken-image icon when
 * loading the composition fails.
 */
package app.chat.support;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.utils.AlitaStickerView;

public final class BrokenImageErrorHandler
  implements LottieListener<Throwable> {
  public BrokenImageErrorHandler(final LottieTask<LottieComposition> request, final AlitaStickerView alitaStickerView) {
    target = request;
    imageView = alitaStickerView;
  }

  public final LottieTask<LottieComposition> target;

  public final AlitaStickerView imageView;

  @Override
  public final void onResult(final Throwable obj) {
    final LottieTask<LottieComposition> target = this.target;
    final AlitaStickerView imageView = this.imageView;
    final Throwable error = obj;
    final int brokenImageRes = R.drawable.ic_broken_image;
    // Detaching itself from the task first means this handler runs at most once for that task.
    target.removeFailureListener(this);
    // The view's image is cleared through AppUtils before the icon is set, so the icon replaces
    // whatever was drawn there.
    AppUtils.clearImage(AlitaStickerView.getImageView(imageView));
    AlitaStickerView.getImageView(imageView).setImageResource(brokenImageRes);
  }
}
