/*
 * Observer for the result of an OTP send request. A false value only shows an error toast. A true
 * value moves on from page 2 when needed, registers the fragment on EventBus and starts the Play
 * Services SMS Retriever. It then disables and greys the resend button and replaces the fragment's
 * countdown job with a new 30-second resend countdown.
 */
package app.auth.login;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.belsanix.locostudio.R;

import org.greenrobot.eventbus.EventBus;

import app.chat.support.AppUtils;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;

public final class ResendOtpObserver implements Observer {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
        Boolean it = (Boolean) obj;
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(loginBottomSheetFragment, "this$0");
        // A null emission fails this check, so the LiveData must post non-null Booleans.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        if (!it.booleanValue()) {
            AppUtils.showFragmentToast(loginBottomSheetFragment, "Not able to send OTP at the moment, please try again later");
            return;
        }
        // When currentPage is 2, the resend count goes up and the sheet moves one page forward
        // with the OTP event name. On any other page, the page, the count and the event name stay
        // unchanged.
        if (loginBottomSheetFragment.currentPage == 2) {
            loginBottomSheetFragment.otpResendCount++;
            loginBottomSheetFragment.goToNextPage();
            loginBottomSheetFragment.eventName = "studio_login_otp";
        }
        ((TextView) loginBottomSheetFragment.findCachedView(R.id.otpStatus)).setText(AppUtils.getFragmentString(loginBottomSheetFragment, R.string.receive_otp));
        AppUtils.showFragmentToast(loginBottomSheetFragment, "Otp will be auto-detected!");
        // The guard is needed because EventBus refuses to register the same subscriber twice.
        // EditPhoneClickListener removes the registration.
        if (!EventBus.getDefault().isRegistered(loginBottomSheetFragment)) {
            EventBus.getDefault().register(loginBottomSheetFragment);
        }
        FragmentActivity activity = loginBottomSheetFragment.getActivity();
        Task<Void> task = null;
        // With no attached activity there is no client and no task, so neither listener is
        // attached.
        SmsRetrieverClient otpClient = activity != null ? SmsRetriever.getClient(activity) : null;
        if (otpClient != null) {
            task = otpClient.startSmsRetriever();
        }
        if (task != null) {
            // Both callbacks run on the main thread and do nothing beyond their null checks.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, VoidSuccessListener.instance);
        }
        if (task != null) {
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureLogger.instance);
        }
        ((TextView) loginBottomSheetFragment.findCachedView(R.id.resendOtpBtn)).setText("Resend Otp(30)");
        ((TextView) loginBottomSheetFragment.findCachedView(R.id.resendOtpBtn)).setOnClickListener(null);
        // The label count, the removed click listener and the grey colour set here match the 30
        // passed to the countdown below.
        TextView textView = (TextView) loginBottomSheetFragment.findCachedView(R.id.resendOtpBtn);
        Context requireContext = loginBottomSheetFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        textView.setTextColor(AppUtils.getColorCompat(requireContext, R.color.theme_grey));
        // The old job is cancelled before the new one is stored, so only one countdown runs at a
        // time; two timers could otherwise drive the same button.
        AppUtils.cancelJob(loginBottomSheetFragment.coroutineScope, null, 1, null);
        Job countdownJob = AppUtils.newJob(null, 1, null);
        loginBottomSheetFragment.coroutineScope = countdownJob;
        AppUtils.launchJob(loginBottomSheetFragment, countdownJob, null, ResendOtpTimerJobKt.resendOtpCountdown(30, loginBottomSheetFragment), 2, null);
    }

    public ResendOtpObserver(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }
}
