/*
 * Plain holder that keeps a login fragment, a Kotlin ObjectRef and a Facebook LoginResult together
 * in final fields, each set once by the constructor.
 */
package app.auth.login;

import com.facebook.login.LoginResult;

import kotlin.jvm.internal.Ref;

public final class LoginCallbackHolder {
    public final LoginBottomSheetFragment fragment;
    public final Ref.ObjectRef callback;
    public final LoginResult tracker;

    public LoginCallbackHolder(LoginBottomSheetFragment loginBottomSheetFragment, Ref.ObjectRef callback, LoginResult tracker) {
        this.fragment = loginBottomSheetFragment;
        this.callback = callback;
        this.tracker = tracker;
    }
}
