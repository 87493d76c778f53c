/*
 * Drives the account-linking step of onboarding from a Pair of a ready flag and MissingInfo, and a
 * false flag only hides progress. When both a phone number and a Google email are present, it
 * moves on to the username-and-avatar panel. Otherwise it shows the linking panel and, given
 * MissingInfo, styles the Google and phone cards and picks WhatsApp or phone OTP as loginMethod
 * from the stored OnBoardingConfig and the installed apps. It then binds the continue button to
 * WhatsAppLinkClickListener.
 */
package app.onboarding.ui;

import androidx.lifecycle.Observer;
import kotlin.Pair;
import kotlin.text.StringsKt;
import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.MissingInfo;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import app.chat.support.OnBoardingConfig;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.stream.model.ShareTarget;

public final class MissingInfoObserver implements Observer {
    public final OnBoardingActivity activity;

    public MissingInfoObserver(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        OnBoardingActivity onBoardingActivity = this.activity;
        Pair pair = (Pair) obj;
        // The first element is unboxed, so it must be a non-null Boolean.
        if ((Boolean) pair.getFirst()) {
            onBoardingActivity.hideProgress();
            MissingInfo missingInfo = (MissingInfo) pair.getSecond();
            String phoneNumber = missingInfo != null ? missingInfo.getPhoneNumber() : null;
            // Blank counts as missing, so a number of "  " gives hasPhone false.
            boolean hasPhone = phoneNumber != null && !StringsKt.isBlank(phoneNumber);
            String email = missingInfo != null ? missingInfo.getGoogleEmail() : null;
            boolean hasEmail = email != null && !StringsKt.isBlank(email);
            // A null MissingInfo makes both checks false, so it lands in the linking branch.
            if (hasPhone && hasEmail) {
                // Both accounts are linked: continue with username and avatar
                onBoardingActivity.updateStepIndicators(new int[]{2, 1, 0, 0});
                // Both branches toggle the same four panels: this one shows only username_avatar,
                // and the other shows only linking_info.
                LinearLayout linearLayout10 = (LinearLayout) onBoardingActivity.findViewById(R.id.referral_layout);
                if (linearLayout10 != null) {
                    AppUtils.hideView(linearLayout10);
                }
                LinearLayout linearLayout11 = (LinearLayout) onBoardingActivity.findViewById(R.id.username_avatar);
                if (linearLayout11 != null) {
                    AppUtils.showView(linearLayout11);
                }
                LinearLayout linearLayout12 = (LinearLayout) onBoardingActivity.findViewById(R.id.birthdate_layout);
                AppUtils.hideView(linearLayout12);
                LinearLayout linearLayout13 = (LinearLayout) onBoardingActivity.findViewById(R.id.linking_info);
                if (linearLayout13 != null) {
                    AppUtils.hideView(linearLayout13);
                }
            } else {
                // Reaching this branch means at least one of phone or email is missing or blank,
                // and the card styling below relies on that.
                onBoardingActivity.updateStepIndicators(new int[]{1, 0, 0, 0});
                LinearLayout linearLayout = (LinearLayout) onBoardingActivity.findViewById(R.id.referral_layout);
                if (linearLayout != null) {
                    AppUtils.hideView(linearLayout);
                }
                LinearLayout linearLayout2 = (LinearLayout) onBoardingActivity.findViewById(R.id.username_avatar);
                if (linearLayout2 != null) {
                    AppUtils.hideView(linearLayout2);
                }
                LinearLayout linearLayout3 = (LinearLayout) onBoardingActivity.findViewById(R.id.birthdate_layout);
                AppUtils.hideView(linearLayout3);
                LinearLayout linearLayout4 = (LinearLayout) onBoardingActivity.findViewById(R.id.linking_info);
                if (linearLayout4 != null) {
                    AppUtils.showView(linearLayout4);
                }
                onBoardingActivity.hideProgress();
                MissingInfo missingInfo2 = (MissingInfo) pair.getSecond();
                // A null MissingInfo leaves the linking panel shown, with its cards unstyled and
                // the continue button unbound.
                if (missingInfo2 != null) {
                    ShareTarget shareTarget = ShareTarget.WHATS_APP;
                    // The onboarding switches (WhatsApp, OTP) the splash stored, at their defaults when none is.
                    OnBoardingConfig storedConfig = SessionManager.configStore.onBoardingConfig().get();
                    OnBoardingConfig appConfig = storedConfig != null ? storedConfig : new OnBoardingConfig();
                    String linkedPhone = missingInfo2.getPhoneNumber();
                    // z3 and z2 repeat the phone and email checks on the same object. Since this
                    // branch has at least one of them missing, they are never both true here.
                    boolean z3 = !(linkedPhone == null || StringsKt.isBlank(linkedPhone));
                    String linkedEmail = missingInfo2.getGoogleEmail();
                    boolean z2 = linkedEmail != null && !StringsKt.isBlank(linkedEmail);
                    // These three views are used without null checks, so the layout must contain
                    // them.
                    View findViewById = onBoardingActivity.findViewById(R.id.google_link_container);
                    View findViewById2 = onBoardingActivity.findViewById(R.id.google_connected_indicator);
                    ImageView imageView = (ImageView) findViewById2;
                    View findViewById3 = onBoardingActivity.findViewById(R.id.email_text);
                    TextView textView = (TextView) findViewById3;
                    String googleEmail = missingInfo2.getGoogleEmail();
                    // With no email, the card shows a prompt to link instead of an address.
                    if (googleEmail == null) {
                        googleEmail = "Link your Google Account";
                    }
                    // Google card styling follows z2: a linked email gets the linked background
                    // and ic_already_linked, and an unlinked one gets the to-be-linked pair.
                    int i4 = R.drawable.dashboard_to_be_linked_background;
                    if (z2) {
                        i4 = R.drawable.dashboard_linked_background;
                    }
                    int i5 = R.drawable.ic_to_link;
                    if (z2) {
                        i5 = R.drawable.ic_already_linked;
                    }
                    findViewById.setBackground(ContextCompat.getDrawable(onBoardingActivity, i4));
                    imageView.setImageResource(i5);
                    textView.setText(googleEmail);
                    // i6 is used only in the branch where z3 is false, so the phone card there
                    // always gets the to-be-linked background.
                    int i6 = R.drawable.dashboard_to_be_linked_background;
                    if (z3) {
                        i6 = R.drawable.dashboard_linked_background;
                    }
                    // An unlinked email shows the Google card, and the phone-unlinked branch below
                    // shows it as well.
                    if (!z2) {
                        FrameLayout frameLayout = (FrameLayout) onBoardingActivity.findViewById(R.id.google_link_container);
                        AppUtils.showViewDefault(frameLayout, false, 1);
                    }
                    // When the phone is already linked, the phone card shows the number with a
                    // linked indicator and the OTP entry is hidden.
                    if (z3) {
                        FrameLayout frameLayout2 = (FrameLayout) onBoardingActivity.findViewById(R.id.phoneLinkContainer);
                        if (frameLayout2 != null) {
                            AppUtils.showViewDefault(frameLayout2, false, 1);
                        }
                        LinearLayout linearLayout5 = (LinearLayout) onBoardingActivity.findViewById(R.id.otpLayout);
                        if (linearLayout5 != null) {
                            AppUtils.hideView(linearLayout5);
                        }
                        String phoneNumber2 = missingInfo2.getPhoneNumber();
                        if (!(phoneNumber2 == null || StringsKt.isBlank(phoneNumber2))) {
                            TextView textView2 = (TextView) onBoardingActivity.findViewById(R.id.whatsappText);
                            if (textView2 != null) {
                                // Example: a stored "12345" is shown as "+91 12345".
                                textView2.setText(new StringBuilder("+91 ").append(missingInfo2.getPhoneNumber()).toString());
                            }
                        }
                        ImageView imageView2 = (ImageView) onBoardingActivity.findViewById(R.id.whatsappConnectedIndicator);
                        if (imageView2 != null) {
                            imageView2.setImageResource(R.drawable.ic_already_linked);
                        }
                    } else {
                        // When the phone is not linked, the Google card is shown whatever z2 is.
                        // How the phone gets linked then depends on the OTP switch, the WhatsApp
                        // switch and whether com.whatsapp is installed.
                        FrameLayout frameLayout3 = (FrameLayout) onBoardingActivity.findViewById(R.id.google_link_container);
                        if (frameLayout3 != null) {
                            AppUtils.showViewDefault(frameLayout3, false, 1);
                        }
                        FrameLayout frameLayout4 = (FrameLayout) onBoardingActivity.findViewById(R.id.phoneLinkContainer);
                        if (frameLayout4 != null) {
                            frameLayout4.setBackground(ContextCompat.getDrawable(onBoardingActivity, i6));
                        }
                        // With OTP off, if WhatsApp is installed and enabled, loginMethod becomes
                        // WHATS_APP and OTP entry stays hidden. Otherwise otpLayout and the
                        // download hint are shown, the WhatsApp indicator and continue button are
                        // hidden, and loginMethod is left unchanged.
                        if (!appConfig.getOtpEnabled()) {
                            if (AppUtils.isAppInstalled(onBoardingActivity, "com.whatsapp") && appConfig.getWhatsappEnabled()) {
                                LinearLayout linearLayout6 = (LinearLayout) onBoardingActivity.findViewById(R.id.otpLayout);
                                if (linearLayout6 != null) {
                                    AppUtils.hideView(linearLayout6);
                                }
                                // shareTarget holds WHATS_APP, which the OTP branch below also
                                // uses.
                                onBoardingActivity.loginMethod = shareTarget;
                            } else {
                                LinearLayout linearLayout7 = (LinearLayout) onBoardingActivity.findViewById(R.id.otpLayout);
                                if (linearLayout7 != null) {
                                    AppUtils.showViewDefault(linearLayout7, false, 1);
                                }
                                TextView textView3 = (TextView) onBoardingActivity.findViewById(R.id.tv_download_whatsapp);
                                if (textView3 != null) {
                                    AppUtils.showViewDefault(textView3, false, 1);
                                }
                                ImageView imageView3 = (ImageView) onBoardingActivity.findViewById(R.id.whatsappConnectedIndicator);
                                if (imageView3 != null) {
                                    AppUtils.hideView(imageView3);
                                }
                                TextView textView4 = (TextView) onBoardingActivity.findViewById(R.id.continue_link_button);
                                if (textView4 != null) {
                                    AppUtils.hideView(textView4);
                                }
                            }
                        } else {
                            // With OTP on, z4 picks the method. For example, WhatsApp enabled but
                            // not installed gives z4 false, so loginMethod becomes PHONE,
                            // whatsappLayout is hidden and otpLayout is shown.
                            boolean z4 = AppUtils.isAppInstalled(onBoardingActivity, "com.whatsapp") && appConfig.getWhatsappEnabled();
                            onBoardingActivity.loginMethod = z4 ? shareTarget : ShareTarget.PHONE;
                            onBoardingActivity.selectLoginMethod(z4);
                            LinearLayout linearLayout8 = (LinearLayout) onBoardingActivity.findViewById(R.id.whatsappLayout);
                            if (linearLayout8 != null) {
                                AppUtils.setViewVisible(linearLayout8, z4);
                            }
                            LinearLayout linearLayout9 = (LinearLayout) onBoardingActivity.findViewById(R.id.otpLayout);
                            if (linearLayout9 != null) {
                                AppUtils.showViewDefault(linearLayout9, false, 1);
                            }
                        }
                        // Both labels are reset to their prompts in every phone-unlinked case,
                        // after the OTP branches.
                        TextView textView5 = (TextView) onBoardingActivity.findViewById(R.id.whatsappText);
                        if (textView5 != null) {
                            textView5.setText(AppUtils.getStringResource(onBoardingActivity, R.string.use_whatsapp));
                        }
                        TextView textView6 = (TextView) onBoardingActivity.findViewById(R.id.phoneText);
                        if (textView6 != null) {
                            textView6.setText(AppUtils.getStringResource(onBoardingActivity, R.string.use_otp));
                        }
                    }
                    // Bound whenever MissingInfo is present, in both phone branches, even when the
                    // button was hidden above. The listener gets z3 and the resolved config.
                    TextView textView7 = (TextView) onBoardingActivity.findViewById(R.id.continue_link_button);
                    if (textView7 != null) {
                        textView7.setOnClickListener(new WhatsAppLinkClickListener(z3, onBoardingActivity, appConfig));
                    }
                }
            }
        } else {
            onBoardingActivity.hideProgress();
        }
    }
}
