/*
 * Shows a confirmation toast when the phone-linking screen returns successfully; every other
 * outcome is left without feedback.
 */
package app.auth.login;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.ui.login.SignUpActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneLinkResultHandler implements ActivityResultCallback<ActivityResult> {
    public final SignUpActivity activity;

    @Override // ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        SignUpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // -1 is Activity.RESULT_OK; the toast also needs result data, so an OK result with no
        // intent stays silent, as does any other result code.
        if (result.getResultCode() == -1 && result.getData() != null) {
            AppUtils.showToast(activity, "Phone number linked successfully");
        }
    }

    public PhoneLinkResultHandler(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
