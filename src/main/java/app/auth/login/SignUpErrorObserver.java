/*
 * Observer for sign-up error messages on SignUpActivity. It always hides the progress indicator
 * first. A message equal to the suspended-account error code string is handled as a suspension;
 * any other message is shown as a short toast.
 */
package app.auth.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.login.SignUpActivity;
import com.belsanix.locostudio.ui.login.SuspendedUserActivity;

import app.chat.support.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import com.facebook.login.LoginManager;

public final class SignUpErrorObserver implements Observer {
    public final SignUpActivity activity;

    @Override
    public final void onChanged(Object obj) {
        SignUpActivity signUpActivity = this.activity;
        String message = (String) obj;
        Intrinsics.checkNotNullParameter(signUpActivity, "this$0");
        signUpActivity.hideProgress();
        // Suspension path: it records a failed login for the current method, logs out of the
        // Facebook SDK, and opens SuspendedUserActivity with the original intent's data and
        // extras. The sign-up activity is not finished here.
        if (Intrinsics.areEqual(message, AppUtils.getActivityString(signUpActivity, R.string.suspended_account_error_code))) {
            signUpActivity.trackLoginEvent(signUpActivity.loginMethod, Boolean.FALSE);
            LoginManager.getInstance().logOut();
            Intrinsics.checkNotNullParameter(signUpActivity, "activity");
            Intent intent = new Intent(signUpActivity, SuspendedUserActivity.class);
            intent.setData(signUpActivity.getIntent().getData());
            Bundle extras = signUpActivity.getIntent().getExtras();
            // getExtras returns null when the intent has no extras, so they are copied only when
            // present.
            if (extras != null) {
                intent.putExtras(extras);
            }
            signUpActivity.startActivity(intent);
            return;
        }
        // A null message still reaches the toast, because the comparison above only catches the
        // suspension code.
        Toast.makeText(signUpActivity, message, Toast.LENGTH_SHORT).show();
    }

    public SignUpErrorObserver(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
