/*
 * Handles the result of an avatar upload, which arrives as a Pair of a message and the new avatar
 * URL. It ends the loading state and posts AvatarUploadRunnable to the UI thread. It then stores
 * the URL on the session user, toasts the message and sets the activity result to OK. Last, it
 * logs a profile_pic_update analytics event.
 */
package app.onboarding.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.data.user.User;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import app.base.BaseActivity;
import app.chat.support.EventParams;
import app.chat.support.SessionManager;
import app.chat.support.StudioAnalytics;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AvatarUploadObserver implements Observer {
    public final OnBoardingActivity activity;

    public AvatarUploadObserver(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        OnBoardingActivity activity = this.activity;
        // The cast assumes a Pair; a value of another type throws ClassCastException.
        Pair<String, String> pair = (Pair) obj;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String first = pair.getFirst();
        String second = pair.getSecond();
        activity.setLoading(false);
        activity.runOnUiThread(new AvatarUploadRunnable(activity));
        User user = SessionManager.getUser();
        // The avatar is written onto the existing session user, which is then stored again; when
        // no user is logged in, null is stored.
        if (user != null) {
            user.setAvatar(second);
        } else {
            user = null;
        }
        SessionManager.setUser(user);
        if (first != null) {
            activity.showToast(first, Toast.LENGTH_SHORT);
        }
        // -1 is Activity.RESULT_OK, so whoever started this activity gets a success result.
        activity.setResult(-1);
        // The event is always tagged as a success; img_url and upload_type are added only when
        // they are non-null.
        EventParams eventParams = new EventParams("response", "success");
        if (second != null) {
            eventParams.put("img_url", second);
        }
        String str = activity.getSource();
        if (str != null) {
            eventParams.put("upload_type", str);
        }
        StudioAnalytics.trackEvent(activity, "profile_pic_update", eventParams);
    }
}
