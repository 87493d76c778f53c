/*
 * Wraps a RelativeLayout root as a header; that root is the only view this binding exposes.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class HeaderBinding {

    // Root layout of header UI
    public final RelativeLayout root;

    public HeaderBinding(RelativeLayout rootView, TextView textView) {
        this.root = rootView;
    }

}
