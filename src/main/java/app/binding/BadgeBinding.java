/*
 * Holds a FrameLayout root and its TextView label, both assigned once in the constructor with no
 * view lookup.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class BadgeBinding {

    public final FrameLayout root;

    public final TextView label;

    public BadgeBinding(FrameLayout root, TextView label) {
        this.root = root;
        this.label = label;
    }

}
