/*
 * Observer that closes the phone-link flow once linking succeeds. It records a successful "link"
 * result, hands the host activity a RESULT_OK result, cancels the fragment's background job and
 * finishes the activity.
 */
package app.onboarding.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import android.app.Activity;
import android.content.Intent;

import app.chat.support.AppUtils;

public final class LinkSuccessConsumer implements Observer {
    public final PhoneLinkFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PhoneLinkFragment phoneLinkFragment = this.fragment;
        Boolean linked = (Boolean) obj;
        int initialValue = PhoneLinkFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(phoneLinkFragment, "this$0");
        phoneLinkFragment.trackLinkResult(true, "link", null);
        Activity activity = phoneLinkFragment.getActivity();
        // getActivity is null when the fragment is detached, and the result and finish steps are
        // then skipped.
        if (activity != null) {
            // The result must be set before finish so the caller receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK, new Intent("Success"));
        }
        AppUtils.cancelJob(phoneLinkFragment.job, null, 1, null);
        Activity hostActivity = phoneLinkFragment.getActivity();
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    public LinkSuccessConsumer(PhoneLinkFragment phoneLinkFragment) {
        this.fragment = phoneLinkFragment;
    }
}
