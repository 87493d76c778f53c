/*
 * Reacts to each login result the sign-up screen publishes and turns it into analytics events and
 * a call to the screen's login callback. On success it records the event, sends the login medium
 * and phone flag to the AppsFlyer SDK, refreshes the analytics user, and reports whether the token
 * response carries a transaction with a positive amount. On failure it records the failed event,
 * signs out of the Facebook login SDK and passes a fixed message to the callback. It reads and
 * writes the activity's public loginMethod, loginError and loginCallback fields.
 */
package app.auth.login;

import android.text.Editable;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.login.LoginResultData;
import com.belsanix.locostudio.data.login.TokenResponse;
import com.belsanix.locostudio.data.user.Transaction;
import com.belsanix.locostudio.ui.login.SignUpActivity;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;
import app.common.LoginCallback;

import org.json.JSONObject;
import androidx.lifecycle.Observer;
import com.facebook.login.LoginManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the login result. It logs analytics, reports the login medium and notifies the login
 * callback.
 */
public final class SignUpLoginResultObserver implements Observer {
    /**
     * The screen whose fields every result reads and writes. onChanged throws a
     * NullPointerException at once if it is null.
     */
    public final SignUpActivity activity;

    @Override // Observer
    public final void onChanged(Object obj) {
        try {
            SignUpActivity activity = this.activity;
            // The observed value must be a LoginResultData; any other type throws
            // ClassCastException here.
            LoginResultData data = (LoginResultData) obj;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            if (data.isSuccess()) {
                String loginMethod = activity.loginMethod;
                Boolean success = Boolean.TRUE;
                // The success event is recorded before any SDK call below, so it is kept even if a
                // later step throws.
                activity.trackLoginEvent(loginMethod, success);
                // For example, loginMethod "studio_login_whatsapp" maps to medium "whatsapp", and
                // a null method makes the switch throw.
                String method = activity.loginMethod;
                String medium;
                // Any method not listed, including Google and Truecaller, is reported as "google".
                switch (method) {
                    case "studio_login_facebook":
                        medium = "fb";
                        break;
                    case "studio_login_whatsapp":
                        medium = "whatsapp";
                        break;
                    case "studio_login_otp":
                        medium = "otp";
                        break;
                    default:
                        medium = "google";
                        break;
                }
                AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
                Intrinsics.checkNotNullParameter("login_medium", "key");
                Intrinsics.checkNotNullParameter(medium, "value");
                // With method otp and a filled phone field, the event carries login_medium=otp and
                // phone=true.
                JSONObject properties = new JSONObject();
                properties.put("login_medium", medium);
                EditText phoneNumberEt = (EditText) activity.findViewCached(R.id.phoneNumberEt);
                Editable phoneText;
                Boolean hasPhoneNumber;
                // The phone flag is added only when the field exists and holds text. A missing or
                // empty field leaves "phone" out.
                if (phoneNumberEt != null && (phoneText = phoneNumberEt.getText()) != null) {
                    // Any typed text counts, even a single space.
                    hasPhoneNumber = phoneText.toString().length() > 0;
                } else {
                    hasPhoneNumber = null;
                }
                if (Intrinsics.areEqual(hasPhoneNumber, success)) {
                    Intrinsics.checkNotNullParameter("phone", "key");
                    Intrinsics.checkNotNullParameter(hasPhoneNumber, "value");
                    properties.put("phone", hasPhoneNumber);
                }
                // AppUtils.toMap copies both entries as they are; neither value can be JSON null
                // here.
                appsFlyer.logEvent(activity, "login_medium", AppUtils.toMap(properties));
                // The user is identified before the properties are refreshed, so the refresh
                // applies to the logged-in user.
                StudioAnalytics.identifyUser(activity);
                StudioAnalytics.refreshUserProperties();
                TokenResponse tokenResponse = data.getTokenResponse();
                Transaction transaction;
                long amount;
                // A transaction amount of 500 gives true. A negative amount gives false, just as
                // zero does.
                if (tokenResponse != null && (transaction = tokenResponse.getTransaction()) != null) {
                    amount = transaction.getAmount();
                } else {
                    amount = 0L;
                }
                // A missing token response or transaction counts as amount 0, which means no
                // transaction. Only an amount above zero sets the flag.
                boolean hasTransaction = amount > 0L;
                // With no callback set, the result is still tracked, but nobody is told.
                LoginCallback callback = activity.loginCallback;
                if (callback != null) {
                    // The first argument is always false on this path; the second carries the
                    // transaction flag.
                    callback.onLoginSuccess(false, hasTransaction);
                }
            } else {
                // Only OTP failures are recorded as invalid_otp. Other methods keep the previous
                // loginError.
                if (Intrinsics.areEqual(activity.loginMethod, "studio_login_otp")) {
                    activity.loginError = "invalid_otp";
                }
                activity.trackLoginEvent(activity.loginMethod, Boolean.FALSE);
                // Signs out of the Facebook login SDK on every failure, whatever login method was
                // used.
                LoginManager.getInstance().logOut();
                LoginCallback callback = activity.loginCallback;
                if (callback != null) {
                    // Every failure gets the same fixed message; nothing from data is passed on.
                    callback.onLoginError("Problem logging in at the moment");
                }
            }
        } catch (Throwable throwable) {
            // Rethrows any exception unchanged, including checked ones from JSONObject.put,
            // without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    public SignUpLoginResultObserver(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }

    // Rethrows checked exceptions (such as JSON errors) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns. The cast to T is erased, so the original throwable is thrown as it is,
        // and the RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }
}
