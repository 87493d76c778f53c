package app.chat.support;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.utils.AlitaStickerView;

public final class BrokenImageErrorHandler
  implements c.b.a.p_2 {
  public BrokenImageErrorHandler(final c.b.a.e_2 request, final AlitaStickerView alitaStickerView) {
    target = request;
    imageView = alitaStickerView;
  }

  public final c.b.a.e_2 target;

  public final AlitaStickerView imageView;

  @Override
  public final void a(final Object obj) {
    final c.b.a.e_2 target = this.target;
    final AlitaStickerView imageView = this.imageView;
    final Throwable error = (Throwable)obj;
    final int brokenImageRes = R.drawable.ic_broken_image;
    AppUtils.cancelRequest(target);
    AppUtils.clearImage(AlitaStickerView.getImageView(imageView));
    AlitaStickerView.getImageView(imageView).setImageResource(brokenImageRes);
  }
}
