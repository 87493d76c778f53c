/*
 * Click handler that uses the fragment's GoogleSignInClient to open the Google sign-in screen for
 * a result, under request code 16.
 */
package app.auth.login;

import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleSignInClickListener implements View.OnClickListener {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void onClick(View view) {
        LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(loginBottomSheetFragment, "this$0");
        GoogleSignInClient signInClient = loginBottomSheetFragment.signInClient;
        // The result comes back through the fragment's activity-result handling under code 16, so
        // that handler must check the same value. A null client passes a null intent.
        loginBottomSheetFragment.startActivityForResult(signInClient != null ? signInClient.getSignInIntent() : null, 16);
    }

    public GoogleSignInClickListener(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }
}
