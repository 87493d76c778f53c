/*
 * Starts account linking from onboarding. With googleLink set it launches the Google sign-in
 * intent; otherwise it branches on the ordinal of the activity's loginMethod. Ordinal 0 starts the
 * PriradorImpl flow with a PhoneOtpListener, ordinal 1 opens PhoneLinkActivity through
 * profileLauncher, and ordinal 2 asks the user to pick an option. Each of the first two runs only
 * when the config enables it, and any other ordinal does nothing.
 */
package app.onboarding.ui;

import com.prirador.views.PriradorImpl;

import android.widget.Toast;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.onboarding.PhoneLinkActivity;

import app.base.BaseActivity;
import app.chat.support.OnBoardingConfig;
import app.chat.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class WhatsAppLinkClickListener implements View.OnClickListener {
    public final boolean googleLink;
    public final OnBoardingActivity activity;
    public final OnBoardingConfig appConfig;

    public WhatsAppLinkClickListener(boolean googleLink, OnBoardingActivity onBoardingActivity, OnBoardingConfig appConfig) {
        this.googleLink = googleLink;
        this.activity = onBoardingActivity;
        this.appConfig = appConfig;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean googleLink = this.googleLink;
        OnBoardingActivity activity = this.activity;
        OnBoardingConfig appConfig = this.appConfig;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (googleLink) {
            GoogleSignInClient googleSignInClient = activity.googleSignInClient;
            // The sign-in intent is launched through pickImageLauncher; with no
            // googleSignInClient, a null intent is passed.
            activity.pickImageLauncher.launch(googleSignInClient != null ? googleSignInClient.getSignInIntent() : null, null);
        } else {
            int ordinal = activity.loginMethod.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        activity.showToast(AppUtils.getString(activity, R.string.please_select_an_option_to_continue), Toast.LENGTH_SHORT);
                    }
                } else if (!appConfig.getOtpEnabled()) {
                    activity.showToast(AppUtils.getString(activity, R.string.need_to_download_whatsapp), Toast.LENGTH_SHORT);
                } else {
                    ActivityResultLauncher<Intent> profileLauncher = activity.profileLauncher;
                    profileLauncher.launch(new Intent(activity, PhoneLinkActivity.class), null);
                }
            } else if (!AppUtils.isPackageInstalled(activity, "com.whatsapp") || !appConfig.getWhatsappEnabled()) {
                activity.showToast(AppUtils.getString(activity, R.string.need_to_download_whatsapp), Toast.LENGTH_SHORT);
            } else {
                PriradorImpl.getInstance().start(activity, "https://app.authlink.example", new PhoneOtpListener(activity));
            }
        }
    }
}
