package app.onboarding.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import app.base.BaseActivity;
import app.stream.model.LoginProvider;

/**
 * Handles the account-exists result. The pair holds the message in its first slot and the
 * LoginProvider in its second.
 */
public final class AccountExistsObserver implements f.q.y {
    public final OnBoardingActivity activity;

    public AccountExistsObserver(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void a(Object obj) {
        OnBoardingActivity onBoardingActivity = this.activity;
        j.h_2 pair = (j.h_2) obj;
        // Progress is hidden before anything else so the spinner never stays up behind the bottom
        // sheet.
        onBoardingActivity.hideProgress();
        // The Google client is called before showing the sheet; the task may be null, and then
        // nothing is attached.
        c.g.a.e.c.a.f.a signInClient = onBoardingActivity.googleSignInClient;
        if (signInClient != null) {
            c.g.a.e.l.i_2<Void> task = signInClient.d();
            if (task != null) {
                ((c.g.a.e.l.i0) task).h(c.g.a.e.l.k_2.a, OnBoardingVoidListener.INSTANCE);
            }
        }
        String str = (String) pair.n;
        View view = LayoutInflater.from(onBoardingActivity).inflate(R.layout.account_exists_bottom_sheet_dialog, (ConstraintLayout) onBoardingActivity.findCachedView(R.id.rootView), false);
        TextView textView = (TextView) view.findViewById(R.id.cardDialogDesc);
        TextView textView2 = (TextView) view.findViewById(com.facebook.R.id.cancel_action);
        TextView textView3 = (TextView) view.findViewById(R.id.help_action);
        if (textView != null) {
            // Line breaks in the message are replaced with spaces so it reads as one line in the
            // sheet.
            textView.setText(j.x.a.x(str, "\n", " ", false, 4));
        }
        if (textView3 != null) {
            // Both the help and cancel actions are optional in the layout, so each listener is
            // attached only when its view exists.
            textView3.setOnClickListener(new BackClickListener2(onBoardingActivity));
        }
        if (textView2 != null) {
            textView2.setOnClickListener(new BackClickListener(onBoardingActivity));
        }
        BaseActivity.setBottomSheetView$default(onBoardingActivity, view, false, false, 6, null);
        // The link is tracked as failed, using the same message shown to the user.
        onBoardingActivity.trackLinkResult(false, (LoginProvider) pair.o, (String) pair.n);
    }
}
