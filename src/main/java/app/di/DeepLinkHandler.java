/*
 * Receives deep-link results from the AppsFlyer SDK through DeepLinkListener. For a found,
 * non-deferred link, it stores the link value in SessionManager and posts it to the app's
 * deepLinkData, replacing null with an empty string. Deferred links are only logged. Not-found and
 * error results produce a single log line each.
 */
package app.di;

import android.net.Uri;
import android.util.Log;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.belsanix.locostudio.StudioApp;

import app.chat.support.SessionManager;

public final class DeepLinkHandler implements DeepLinkListener {
  public final StudioApp app;

  public DeepLinkHandler(StudioApp app) {
    this.app = app;
  }

  @Override
  public final void onDeepLinking(DeepLinkResult deepLinkResult) {
    int i = StudioApp.DEFAULT_CODE;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "this$0");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deepLinkResult, "deepLinkResult");
    DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
    if (dlStatus == DeepLinkResult.Status.FOUND) {
      Log.d("Appsflyer","Deep link found");
      DeepLink deepLinkObj = deepLinkResult.getDeepLink();

      try {
        Log.d("Appsflyer","The DeepLink data is: "+deepLinkObj );
      } catch (Exception e) {
        Log.d("Appsflyer","DeepLink data came back null");
        return;
      }

      // isDeferred returns a boxed Boolean. checkNotNull throws if it is null, and the comparison
      // below then unboxes it.
      Boolean deferred = deepLinkObj.isDeferred();
      kotlin.jvm.internal.Intrinsics.checkNotNull(deferred);
      if (deferred == false) {
        String deepLinkValue = deepLinkObj.getDeepLinkValue();
        // A link without a value must not reach Uri.parse, which rejects null
        if (deepLinkValue != null) {
          Uri uri = Uri.parse(deepLinkValue);
          uri.getQueryParameter("scope");
        }

        SessionManager.getInstance().setDeepLinkValue(deepLinkValue == null ? "" : deepLinkValue);
        // LiveData postValue hands the value to observers on the main thread, whichever thread
        // this callback runs on. If it is posted twice before delivery, observers receive only the
        // later value.
        app.deepLinkData.postValue(deepLinkValue == null ? "" : deepLinkValue);
      }
      try {
        Log.d("Appsflyer", "The DeepLink will route to: " + deepLinkObj.getDeepLinkValue());
      } catch (Exception e) {
        Log.d("Appsflyer", "Custom param fruit_name was not found in DeepLink data");
      }

    } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
      Log.d("Appsflyer","Deep link not found");
    } else {
      Log.d("Appsflyer",  "There was an error getting Deep Link data: "+ deepLinkResult.getError());
    }
  }
}
