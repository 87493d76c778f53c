/*
 * Processes the result returned from the Google sign-in screen. When the result carries data and
 * the sign-in task is already complete, it reads the account's ID token and stores it in the
 * deep-link store. It then shows a progress message and asks the login view model to log in with
 * the Google provider. An ApiException from the task becomes a toast instead.
 */
package app.auth.login;

import android.content.Intent;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.stream.model.LoginProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.belsanix.locostudio.ui.login.SignUpActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.internal.Intrinsics;

public final class GoogleSignInResultHandler implements ActivityResultCallback<ActivityResult> {
    public final SignUpActivity activity;

    @Override // ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        SignUpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = result.getData();
        // A result without data is ignored silently, with no toast and no progress shown.
        if (intent != null) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            Intrinsics.checkNotNullExpressionValue(task, "getSignedInAccountFromIntent(result.data)");
            // Only a task that is already complete is read; an incomplete task is dropped rather
            // than awaited.
            if (task.isComplete()) {
                try {
                    // getResult throws ApiException when sign-in failed, which jumps to the catch
                    // block before the token is stored or progress is shown.
                    String token = task.getResult(ApiException.class).getIdToken();
                    Intrinsics.checkNotNullParameter("edit profile googleToken", "tag");
                    SessionManager.DeepLinkStore.getInstance().setGoogleToken(token);
                    activity.showProgress("Signing in...");
                    // A null token is sent to the view model as an empty string, although the null
                    // itself was already stored above.
                    activity.getLoginViewModel().login(token == null ? "" : token, LoginProvider.GOOGLE);
                } catch (ApiException exception) {
                    if (exception.getStatusCode() == 12501) {
                        AppUtils.showToast(activity, "Error signing in with google");
                    } else {
                        AppUtils.showToast(activity, "Error signing in with google");
                    }
                }
            }
        }
    }

    public GoogleSignInResultHandler(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
