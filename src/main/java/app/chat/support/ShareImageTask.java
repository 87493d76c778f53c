/*
 * Builds the image attachment for a share Intent and returns that Intent. The image comes from a
 * drawable resource when an id is given, otherwise from the passed bitmap; it is written to an
 * images folder in the app cache and attached as a FileProvider URI in the stream extra, readable
 * by every app that can handle the intent. The context must be a BaseActivity.
 */
package app.chat.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class ShareImageTask
  implements Callable<Intent> {
  public ShareImageTask(final Integer n, final Context context, final Bitmap bitmap,
                                  final Intent intent) {
    resourceId = n;
    this.context = context;
    this.bitmap = bitmap;
    this.intent = intent;
  }

  public final Integer resourceId;

  public final Context context;

  public final Bitmap bitmap;

  public final Intent intent;

  @Override
  public final Intent call() {
    final Integer resourceId = this.resourceId;
    final Context context = this.context;
    final Bitmap bitmap = this.bitmap;
    final Intent intent = this.intent;
    try {
      Bitmap decodeResource = bitmap;
      // A resource id wins over the bitmap argument; decodeResource may still end up null if the
      // resource cannot be decoded.
      if (resourceId != null) {
        decodeResource = BitmapFactory.decodeResource(((BaseActivity)context).getResources(),
                                                      resourceId.intValue());
      }
      final File file = new File(((BaseActivity)context).getCacheDir(), "images");
      if (!file.exists()) {
        file.mkdirs();
      }
      String string;
      // The name follows the source: a resource named banner gives banner.jpg and overwrites any
      // earlier copy, while a bitmap gets Share_ plus the current millis, so each such share
      // writes a new file.
      if (resourceId != null) {
        final String s = ((BaseActivity)context).getResources().getResourceEntryName(resourceId);
        final StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(".jpg");
        string = sb.toString();
      }
      else {
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("Share_");
        sb2.append(System.currentTimeMillis());
        sb2.append(".jpg");
        string = sb2.toString();
      }
      final FileOutputStream fileOutputStream = new FileOutputStream(file + "/" + string);
      if (decodeResource != null) {
        decodeResource.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
      }
      fileOutputStream.flush();
      fileOutputStream.close();
      final File file2 = new File(file, string);
      // The authority is the app's package name, so a FileProvider must be declared under exactly
      // that authority.
      final Uri value = FileProvider.getUriForFile(context, ((BaseActivity)context).getPackageName(), file2);
      intent.putExtra("android.intent.extra.STREAM", value);
      final PackageManager packageManager = ((BaseActivity)context).getPackageManager();
      final int n = PackageManager.MATCH_DEFAULT_ONLY;
      final List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, n);
      final Iterator<ResolveInfo> iterator = queryIntentActivities.iterator();
      while (iterator.hasNext()) {
        final ResolveInfo resolveInfo = iterator.next();
        final String packageName = resolveInfo.activityInfo.packageName;
        final int grantFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        context.grantUriPermission(packageName, value, grantFlags);
      }
    }
    catch (Throwable t) {
    }
    // Any failure on the way leaves the intent as far as it got, possibly without the stream
    // extra, and it is returned all the same; call never throws.
    return intent;
  }
}
