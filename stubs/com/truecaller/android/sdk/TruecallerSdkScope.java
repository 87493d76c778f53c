/*
 * Stand-in for the Truecaller SDK, which no registry serves: the options TruecallerSDK.init takes.
 * The stand-in shows no consent screen, so it keeps only the callback; the other options are
 * accepted and not used.
 */
package com.truecaller.android.sdk;

import android.content.Context;

public final class TruecallerSdkScope {
    public static final int CONSENT_MODE_POPUP = 1;
    public static final int LOGIN_TEXT_PREFIX_TO_GET_STARTED = 1;
    public static final int LOGIN_TEXT_SUFFIX_PLEASE_VERIFY_MOBILE_NO = 1;
    public static final int CTA_TEXT_PREFIX_USE = 1;
    public static final int BUTTON_SHAPE_ROUNDED = 1;
    public static final int SDK_OPTION_WITH_OTP = 1;

    final ITrueCallback callback;

    TruecallerSdkScope(Builder builder) {
        callback = builder.callback;
    }

    public static final class Builder {
        final ITrueCallback callback;

        public Builder(Context context, ITrueCallback callback) {
            this.callback = callback;
        }

        public Builder consentMode(int mode) {
            return this;
        }

        public Builder loginTextPrefix(int prefix) {
            return this;
        }

        public Builder loginTextSuffix(int suffix) {
            return this;
        }

        public Builder ctaTextPrefix(int prefix) {
            return this;
        }

        public Builder buttonShapeOptions(int shape) {
            return this;
        }

        public Builder privacyPolicyUrl(String url) {
            return this;
        }

        public Builder termsOfServiceUrl(String url) {
            return this;
        }

        public Builder footerType(int footerType) {
            return this;
        }

        public Builder consentTitleOption(int option) {
            return this;
        }

        public Builder sdkOptions(int options) {
            return this;
        }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(this);
        }
    }
}
