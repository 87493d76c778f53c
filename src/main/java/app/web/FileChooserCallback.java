package app.web;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.belsanix.locostudio.ui.web.WebActivity;

public final class FileChooserCallback
  implements f.a.g.b {
  public FileChooserCallback(final WebActivity webActivity) {
    this.webActivity = webActivity;
  }

  public final WebActivity webActivity;

  @Override
  public final void a(final Object obj) {
    final WebActivity webActivity = this.webActivity;
    final f.a.g.a result = (f.a.g.a)obj;
    final int n = result.n;
    if (n == -1) {
      final ValueCallback valueCallback = webActivity.filePathCallback;
      if (valueCallback != null) {
        valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(n, result.o));
        webActivity.filePathCallback = null;
      }
    }
  }
}
