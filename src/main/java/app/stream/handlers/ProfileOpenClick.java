/*
 * Click listener that opens the streamer's public profile page in whatever app handles a VIEW
 * intent, building the page address from the signed-in profile's user id. The visit is logged only
 * after a successful start; a missing handler is reported to Crashlytics instead.
 */
package app.stream.handlers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belsanix.locostudio.data.user.Profile;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.chat.support.SessionManager;
import app.chat.support.StudioAnalytics;

public final class ProfileOpenClick implements View.OnClickListener {
    public final StreamActivity activity;

    public ProfileOpenClick(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity host = activity;
        Profile profile = SessionManager.getProfile();
        String str = "";
        if (profile != null) {
            // appendQueryParameter encodes each value, so for uid abc the query reads
            // type=4&streamer_uid=abc.
            Uri.Builder uriBuilder = new Uri.Builder().encodedPath("https://streaming-site.example/client");
            uriBuilder.appendQueryParameter("type", String.valueOf(4));
            uriBuilder.appendQueryParameter("streamer_uid", profile.getUserUid());
            String uri = uriBuilder.build().toString();
            str = uri;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        try {
            host.startActivity(intent);
            StudioAnalytics.trackActivityEvent(host, "studio_visit_streamer_profile", null, 2);
        } catch (ActivityNotFoundException e) {
            // The attempted address is logged next to the exception so the failing link can be
            // seen.
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().log(str);
        }
    }
}
