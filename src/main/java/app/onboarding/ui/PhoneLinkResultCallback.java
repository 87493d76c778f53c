/*
 * Receives the result of the phone-linking screen that OnBoardingActivity launches.
 */
package app.onboarding.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import app.chat.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneLinkResultCallback implements ActivityResultCallback<ActivityResult> {
    public final OnBoardingActivity activity;

    public PhoneLinkResultCallback(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        OnBoardingActivity activity = this.activity;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only RESULT_OK (-1) with a non-null data Intent counts as a linked phone; then a toast
        // confirms it and the view model rechecks what is missing for streaming. A cancelled
        // result, or one without data, is ignored without any message.
        if (result.getResultCode() == -1 && result.getData() != null) {
            AppUtils.showToast(activity, "Phone number linked successfully");
            activity.getViewModel().checkMissingInfoForStreaming();
        }
    }
}
