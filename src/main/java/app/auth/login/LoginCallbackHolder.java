package app.auth.login;

/**
 * Holds the fragment, callback and tracker passed in at construction.
 */
public final class LoginCallbackHolder implements c.a.z.d {
    public final LoginBottomSheetFragment fragment;
    public final j.s.b.m_2 callback;
    public final c.a.s0.z tracker;

    public LoginCallbackHolder(LoginBottomSheetFragment loginBottomSheetFragment, j.s.b.m_2 callback, c.a.s0.z tracker) {
        this.fragment = loginBottomSheetFragment;
        this.callback = callback;
        this.tracker = tracker;
    }
}
