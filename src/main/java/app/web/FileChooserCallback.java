/*
 * Passes the file picker's result back to the WebView's pending file-path callback.
 */
package app.web;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belsanix.locostudio.ui.web.WebActivity;

public final class FileChooserCallback
  implements ActivityResultCallback<ActivityResult> {
  public FileChooserCallback(final WebActivity webActivity) {
    this.webActivity = webActivity;
  }

  public final WebActivity webActivity;

  @Override
  public final void onActivityResult(final ActivityResult result) {
    final WebActivity webActivity = this.webActivity;
    final int n = result.getResultCode();
    // -1 is Activity.RESULT_OK; parseResult turns the returned data into the Uri array the page
    // receives.
    if (n == -1) {
      final ValueCallback valueCallback = webActivity.filePathCallback;
      if (valueCallback != null) {
        valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(n, result.getData()));
        // Clearing the field means each callback gets one answer, and a later result finds nothing
        // to answer.
        webActivity.filePathCallback = null;
      }
    } else {
      final ValueCallback valueCallback = webActivity.filePathCallback;
      if (valueCallback != null) {
        // A cancelled or failed pick still answers with null, so the page is not left waiting.
        valueCallback.onReceiveValue(null);
        webActivity.filePathCallback = null;
      }
    }
  }
}
