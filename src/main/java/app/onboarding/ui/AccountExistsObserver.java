/*
 * Shows the account-exists bottom sheet when a link attempt is refused. It receives a Pair of
 * message text and LoginProvider, hides progress and signs the Google client out. It then inflates
 * the sheet, hands it to the activity, and reports the failed link with the same message and
 * provider.
 */
package app.onboarding.ui;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import androidx.lifecycle.Observer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import kotlin.Pair;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import app.base.BaseActivity;
import app.stream.model.LoginProvider;

public final class AccountExistsObserver implements Observer {
    public final OnBoardingActivity activity;

    public AccountExistsObserver(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        OnBoardingActivity onBoardingActivity = this.activity;
        Pair pair = (Pair) obj;
        onBoardingActivity.hideProgress();
        GoogleSignInClient signInClient = onBoardingActivity.googleSignInClient;
        if (signInClient != null) {
            // Sign-out is started without waiting for it, and the main-thread listener runs only
            // on success.
            Task<Void> task = signInClient.signOut();
            if (task != null) {
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnBoardingVoidListener.instance);
            }
        }
        // The first element must be a non-null String whenever the description view exists,
        // because the replace call below runs on it.
        String str = (String) pair.getFirst();
        // attachToRoot is false, so the inflated view is not added to rootView and is handed to
        // setBottomSheetView instead.
        View view = LayoutInflater.from(onBoardingActivity).inflate(R.layout.account_exists_bottom_sheet_dialog, (ConstraintLayout) onBoardingActivity.findViewById(R.id.rootView), false);
        TextView textView = (TextView) view.findViewById(R.id.cardDialogDesc);
        TextView textView2 = (TextView) view.findViewById(R.id.cancel_action);
        TextView textView3 = (TextView) view.findViewById(R.id.help_action);
        if (textView != null) {
            // Line breaks become spaces, so "Already linked\nTry another" reads "Already linked
            // Try another".
            textView.setText(str.replace("\n", " "));
        }
        if (textView3 != null) {
            textView3.setOnClickListener(new SheetCollapseClickListener(onBoardingActivity));
        }
        if (textView2 != null) {
            textView2.setOnClickListener(new BackClickListener(onBoardingActivity));
        }
        onBoardingActivity.setBottomSheetView(view, false, true);
        onBoardingActivity.trackLinkResult(false, (LoginProvider) pair.getSecond(), (String) pair.getFirst());
    }
}
