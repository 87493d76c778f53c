/*
 * Reacts to a missing-profile-info lookup that arrives as a pair of a success flag and an optional
 * MissingInfo. On success it judges the profile complete from the phone number and the Google and
 * Facebook emails, and stores that flag on the activity through setFirstLaunch. It then routes the
 * user: an incomplete profile goes to onboarding, and a complete one with no saved defaults goes
 * to the stream-defaults screen. A failed lookup does nothing.
 */
package app.stream.handlers;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.data.user.MissingInfo;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;
import app.chat.support.SessionManager;
import kotlin.Pair;
import kotlin.text.StringsKt;

public final class MissingInfoObserver implements Observer {
    public final StreamActivity activity;

    public MissingInfoObserver(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamActivity streamActivity = this.activity;
        Pair pair = (Pair) obj;
        // The first element must be a non-null Boolean; a null would throw when unboxed.
        if (((Boolean) pair.getFirst()).booleanValue()) {
            MissingInfo phoneInfo = (MissingInfo) pair.getSecond();
            String facebookEmail = null;
            String phoneNumber;
            // A null MissingInfo counts as every field missing, so the user ends up on onboarding.
            if (phoneInfo != null) {
                phoneNumber = phoneInfo.getPhoneNumber();
            } else {
                phoneNumber = null;
            }
            boolean infoComplete = false;
            // Blank strings, for example whitespace only, count as absent just like null.
            boolean hasPhone = phoneNumber != null && !StringsKt.isBlank(phoneNumber);
            MissingInfo googleInfo = (MissingInfo) pair.getSecond();
            String googleEmail;
            if (googleInfo != null) {
                googleEmail = googleInfo.getGoogleEmail();
            } else {
                googleEmail = null;
            }
            boolean hasGoogle = googleEmail != null && !StringsKt.isBlank(googleEmail);
            MissingInfo facebookInfo = (MissingInfo) pair.getSecond();
            if (facebookInfo != null) {
                facebookEmail = facebookInfo.getFacebookEmail();
            }
            boolean hasFacebook = facebookEmail != null && !StringsKt.isBlank(facebookEmail);
            // Info is complete once a phone number and at least one email are present
            if (hasPhone && hasFacebook || hasPhone && hasGoogle) {
                infoComplete = true;
            }
            streamActivity.setFirstLaunch(infoComplete);
            if (!infoComplete) {
                streamActivity.startActivity(new Intent(streamActivity, OnBoardingActivity.class));
            } else if (SessionManager.getDefaults().get() == null) {
                streamActivity.startActivity(new Intent(streamActivity, StreamDefaultsActivity.class));
            }
        }
    }
}
