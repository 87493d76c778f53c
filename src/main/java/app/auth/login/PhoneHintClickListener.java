/*
 * Click handler that moves the login sheet to the next page, marks the phone-number step for
 * analytics and schedules a delayed RetryLambda for the fragment. Scheduling runs on the host
 * BaseActivity under the tag phoneHint. Any earlier job under that tag is cancelled, a fresh job
 * is stored in jobsByTag, and a DelayedAction of 300 ms is launched in it. If the fragment's
 * context is not a BaseActivity, nothing is scheduled, but the page change and analytics still
 * happen.
 */
package app.auth.login;

import android.content.Context;
import android.view.View;

import app.base.BaseActivity;
import app.base.DelayedAction;
import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;

public final class PhoneHintClickListener implements View.OnClickListener {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void onClick(View view) {
        LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(loginBottomSheetFragment, "this$0");
        loginBottomSheetFragment.goToNextPage();
        loginBottomSheetFragment.eventName = "studio_enter_phone_number";
        StudioAnalytics.trackFragmentEvent(loginBottomSheetFragment, "studio_enter_phone_number", null, 2);
        Context context = loginBottomSheetFragment.getContext();
        BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (baseActivity != null) {
            RetryLambda block = new RetryLambda(loginBottomSheetFragment);
            Intrinsics.checkNotNullParameter("phoneHint", "tag");
            Intrinsics.checkNotNullParameter(block, "block");
            // Cancelling the previous phoneHint job first means repeated taps leave only the
            // newest job registered under the tag.
            Job existingJob = baseActivity.jobsByTag.get("phoneHint");
            if (existingJob != null) {
                AppUtils.cancelJob(existingJob, null, 1, null);
            }
            baseActivity.jobsByTag.put("phoneHint", (CompletableJob) AppUtils.newJob(null, 1, null));
            // The job is read back from the map and used as the coroutine context, so cancelling
            // the job stored under this tag also cancels this launch.
            Object coroutineContext = baseActivity.jobsByTag.get("phoneHint");
            Intrinsics.checkNotNull(coroutineContext);
            AppUtils.launchJob(baseActivity, (CoroutineContext) coroutineContext, null, new DelayedAction(300L, block, null), 2, null);
        }
    }

    public PhoneHintClickListener(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }
}
