/*
 * Reacts to a failed avatar upload reported through LiveData. It clears the activity's loading
 * state and shows the message, or a default text. It then logs a profile_pic_update event with
 * response fail, adding upload_type when the activity reports a source.
 */
package app.onboarding.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.base.BaseActivity;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class AvatarUploadFailObserver implements Observer {

    public final OnBoardingActivity activity;

    public AvatarUploadFailObserver(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onChanged(Object t) {

        OnBoardingActivity activity = this.activity;
        // The observed value is cast to String; a null value falls back to the default toast text
        // below.
        String message = (String) t;
        activity.setLoading(false);
        activity.showToast(message == null ? "Failed to change Display picture." : message, Toast.LENGTH_SHORT);
        EventParams properties = new EventParams("response", "fail");
        String uploadType = activity.getSource();
        if (uploadType != null) {
            properties.put("upload_type", uploadType);
        }
        StudioAnalytics.trackEvent(activity, "profile_pic_update", properties);
    }
}
