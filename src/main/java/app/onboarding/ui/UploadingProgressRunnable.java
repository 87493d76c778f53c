/*
 * Posted task that records whether an avatar upload is running in the activity's isUploading flag
 * and shows or hides the upload progress bar to match. It does nothing once the activity is
 * finishing.
 */
package app.onboarding.ui;

import android.widget.ProgressBar;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class UploadingProgressRunnable implements Runnable {

    public final OnBoardingActivity activity;
    public final boolean uploading;

    public UploadingProgressRunnable(OnBoardingActivity activity, boolean uploading) {

        this.activity = activity;
        this.uploading = uploading;
    }

    @Override
    public final void run() {

        OnBoardingActivity activity = this.activity;
        boolean uploading = this.uploading;
        // The flag is only updated when the activity is not finishing, so a late post leaves both
        // the flag and the bar as they were.
        if (!activity.isFinishing()) {
            activity.isUploading = uploading;
            if (uploading) {
                ProgressBar bar = (ProgressBar) activity.findViewById(R.id.imageUploadingProgress);
                AppUtils.show(bar);
            } else {
                ProgressBar bar = (ProgressBar) activity.findViewById(R.id.imageUploadingProgress);
                AppUtils.hide(bar);
            }
        }
    }
}
