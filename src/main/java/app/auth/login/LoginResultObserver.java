/*
 * Observer for login results from the fragment's view model. On success it tracks the event as
 * successful and logs an AppsFlyer login_medium event carrying the medium, plus the email and a
 * phone flag when present. It then refreshes StudioAnalytics user data, tells the fragment's
 * listener whether the account is new, and dismisses the sheet. On failure it tracks the failure,
 * dismisses the sheet, logs out of the Facebook SDK and passes an error message to the listener.
 * Both paths set pendingDismiss before calling dismiss().
 */
package app.auth.login;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.login.LoginResultData;
import com.belsanix.locostudio.data.login.TokenResponse;

import org.json.JSONObject;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;
import app.stream.callback.PlayerCallback;
import kotlin.jvm.internal.Intrinsics;

public final class LoginResultObserver implements Observer {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        try {
            String str;
            LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
            // This assumes the LiveData emits only LoginResultData; any other type throws
            // ClassCastException.
            LoginResultData loginResultData = (LoginResultData) obj;
            int i = LoginBottomSheetFragment.UNSET;
            Intrinsics.checkNotNullParameter(loginBottomSheetFragment, "this$0");
            if (loginResultData.isSuccess()) {
                loginBottomSheetFragment.trackEvent(loginBottomSheetFragment.eventName, Boolean.TRUE);
                // Picks the medium from eventName. The result is "fb" or "otp" only when the name
                // has the matching hash and also equals the named string. Every other name,
                // including studio_login_google, yields "google".
                int hashCode = loginBottomSheetFragment.eventName.hashCode();
                if (hashCode != -1686421403) {
                    if (hashCode != -1626873960) {
                        if (hashCode == 1766900268 && loginBottomSheetFragment.eventName.equals("studio_login_otp")) {
                            str = "otp";
                        } else {
                            str = "google";
                        }
                    } else {
                        loginBottomSheetFragment.eventName.equals("studio_login_google");
                        str = "google";
                    }
                } else if (loginBottomSheetFragment.eventName.equals("studio_login_facebook")) {
                    str = "fb";
                } else {
                    str = "google";
                }
                AppsFlyerLib instance = AppsFlyerLib.getInstance();
                FragmentActivity requireActivity = loginBottomSheetFragment.requireActivity();
                String key = "login_medium";
                Intrinsics.checkNotNullParameter(key, "key");
                Intrinsics.checkNotNullParameter(str, "value");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(key, str);
                // The email key is added only when the fragment holds a non-null email.
                String str2 = loginBottomSheetFragment.email;
                if (str2 != null) {
                    String key2 = "email";
                    Intrinsics.checkNotNullParameter(key2, "key");
                    Intrinsics.checkNotNullParameter(str2, "value");
                    jSONObject.put(key2, str2);
                }
                EditText editText = (EditText) loginBottomSheetFragment.findCachedView(R.id.phoneNumberEt);
                Boolean bool = null;
                // phone is added only as true, when the phone box exists and holds at least one
                // character. For example, text "98" has length 2 and adds phone: true, while empty
                // text gives false and the key is left out. The number itself is never logged.
                Editable text = editText == null ? null : editText.getText();
                if (!(text == null || text.toString() == null)) {
                    bool = Boolean.valueOf(text.toString().length() > 0);
                }
                if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
                    String key3 = "phone";
                    Intrinsics.checkNotNullParameter(key3, "key");
                    Intrinsics.checkNotNullParameter(bool, "value");
                    jSONObject.put(key3, bool);
                }
                // AppUtils.toMap converts the JSON object for logEvent, which gets, for example,
                // login_medium otp with phone true.
                instance.logEvent(requireActivity, "login_medium", AppUtils.toMap(jSONObject));
                // A detached fragment has no context, so the user setup is skipped, but syncUser
                // below still runs.
                Context context = loginBottomSheetFragment.getContext();
                if (context != null) {
                    StudioAnalytics.setupUser(context);
                }
                StudioAnalytics.syncUser();
                // A missing token response counts as not a sign-up, so the listener gets false as
                // its second argument.
                TokenResponse tokenResponse = loginResultData.getTokenResponse();
                PlayerCallback playerCallback = loginBottomSheetFragment.listener;
                if (playerCallback != null) {
                    playerCallback.onMuteChanged(false, tokenResponse == null ? false : tokenResponse.isSignUp());
                }
                loginBottomSheetFragment.pendingDismiss = true;
                loginBottomSheetFragment.dismiss();
                return;
            }
            // Only OTP attempts get the invalid_otp reason. It is set before trackEvent runs;
            // other login methods keep whatever failureMessage they already had.
            if (Intrinsics.areEqual(loginBottomSheetFragment.eventName, "studio_login_otp")) {
                loginBottomSheetFragment.failureMessage = "invalid_otp";
            }
            loginBottomSheetFragment.trackEvent(loginBottomSheetFragment.eventName, Boolean.FALSE);
            loginBottomSheetFragment.pendingDismiss = true;
            loginBottomSheetFragment.dismiss();
            // Logs out of the Facebook SDK on every failure, whichever login method was used.
            LoginManager.getInstance().logOut();
            PlayerCallback playerCallback2 = loginBottomSheetFragment.listener;
            if (playerCallback2 != null) {
                playerCallback2.onMessage("Problem logging in at the moment");
            }
        } catch (Throwable thrown) {
            // Every throwable is rethrown unchanged, runtime or checked; the catch exists so that
            // put's checked JSONException compiles here.
            throw sneakyThrow(thrown);
        }
    }

    public LoginResultObserver(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is and the
        // return value is never produced.
        throw (T) thrown;
    }
}
