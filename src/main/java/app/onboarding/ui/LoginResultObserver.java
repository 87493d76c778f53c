/*
 * Handles a login result for PhoneLinkFragment. On success it works out a login medium from the
 * fragment's currentScreen and logs a login_medium event to AppsFlyer. It sets up and refreshes
 * the analytics user data, then tells the fragment's callbacks whether the token response carries
 * a positive transaction amount. On failure it logs out of the Facebook LoginManager. Checked
 * exceptions from JSONObject.put are rethrown unchanged through sneakyThrow.
 */
package app.onboarding.ui;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.appsflyer.AppsFlyerLib;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.login.LoginResultData;
import com.belsanix.locostudio.data.login.TokenResponse;
import com.belsanix.locostudio.data.user.Transaction;

import org.json.JSONObject;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;
import app.stream.callback.PlayerCallback;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResultObserver implements Observer {
    public final PhoneLinkFragment fragment;

    public LoginResultObserver(PhoneLinkFragment phoneLinkFragment) {
        this.fragment = phoneLinkFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        try {
            String loginMedium;
            PhoneLinkFragment fragment = this.fragment;
            LoginResultData loginResultData = (LoginResultData) obj;
            int i = PhoneLinkFragment.INITIAL_VALUE;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            if (loginResultData.isSuccess()) {
                // This works as a switch on strings: the hash picks a branch and equals confirms
                // it. A confirmed match gives "fb", "otp" or "prirador", and every other path ends
                // as "google".
                int hashCode = fragment.currentScreen.hashCode();
                if (hashCode == -1686421403) {
                    loginMedium = fragment.currentScreen.equals("studio_login_facebook") ? "fb" : "google";
                } else if (hashCode == -1626873960) {
                    fragment.currentScreen.equals("studio_login_google");
                    loginMedium = "google";
                } else if (hashCode != 1163596748) {
                    if (hashCode == 1766900268 && fragment.currentScreen.equals("studio_login_otp")) {
                        loginMedium = "otp";
                    } else {
                        loginMedium = "google";
                    }
                } else {
                    loginMedium = fragment.currentScreen.equals("studio_login_otp_less") ? "prirador" : "google";
                }
                AppsFlyerLib instance = AppsFlyerLib.getInstance();
                FragmentActivity activity = fragment.requireActivity();
                Intrinsics.checkNotNullParameter("login_medium", "key");
                Intrinsics.checkNotNullParameter(loginMedium, "value");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("login_medium", loginMedium);
                EditText editText = (EditText) fragment.requireView().findViewById(R.id.phoneNumberEt);
                Editable phoneText;
                String phone;
                // valueOf is true only when the field exists and holds at least one character; a
                // missing view gives null and empty text gives false, and in both cases the phone
                // key is left out. The Boolean itself is what gets stored, not the number.
                Boolean valueOf = (editText == null || (phoneText = editText.getText()) == null || (phone = phoneText.toString()) == null) ? null : Boolean.valueOf(phone.length() > 0);
                if (Intrinsics.areEqual((Object) valueOf, (Object) true)) {
                    Intrinsics.checkNotNullParameter("phone", "key");
                    Intrinsics.checkNotNullParameter(valueOf, "value");
                    jSONObject.put("phone", valueOf);
                }
                instance.logEvent(activity, "login_medium", AppUtils.jsonToMap(jSONObject));
                Context context2 = fragment.getContext();
                // getContext() returns null once the fragment is detached; the attribute setup is
                // then skipped, while updateUserProperties still runs.
                if (context2 != null) {
                    StudioAnalytics.initUserAttributesOnce(context2);
                }
                StudioAnalytics.updateUserProperties();
                TokenResponse tokenResponse = loginResultData.getTokenResponse();
                Transaction transaction;
                // A missing token response or transaction counts as 0, so an amount of 50 gives
                // true and 0 gives false.
                boolean hasCredit = ((tokenResponse == null || (transaction = tokenResponse.getTransaction()) == null) ? 0L : transaction.getAmount()) > 0;
                PlayerCallback playerCallback = fragment.callbacks;
                if (playerCallback != null) {
                    playerCallback.onMuteChanged(false, hasCredit);
                }
            } else {
                Intrinsics.areEqual((Object) fragment.currentScreen, (Object) "studio_login_otp");
                com.facebook.login.LoginManager.getInstance().logOut();
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets the JSONException declared by put() leave onChanged, which cannot
            // declare checked exceptions, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails and the original throwable
        // propagates. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
