package app.onboarding.ui;

import androidx.lifecycle.Observer;

import app.base.BaseActivity;
import app.util.Analytics;
import app.util.EventProperties;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

/**
 * Reacts to a failed avatar upload: hides progress, tells the user and logs the failure.
 */
public final class AvatarUploadFailObserver implements Observer {

    public final OnBoardingActivity activity;

    public AvatarUploadFailObserver(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onChanged(Object t) {

        OnBoardingActivity activity = this.activity;
        String message = (String) t;
        activity.showUploadingProgress(false);
        // A null message falls back to a fixed text, so the user always sees something.
        BaseActivity.showMessage$default(activity, message == null ? "Failed to change Display picture." : message, 0, 0, 6, null);
        EventProperties properties = new EventProperties("response", "fail");
        String uploadType = activity.uploadType;
        // upload_type is logged only when it is set, so the event can lack that property.
        if (uploadType != null) {
            properties.put("upload_type", uploadType);
        }
        Analytics.logEvent(activity, "profile_pic_update", properties);
    }
}
