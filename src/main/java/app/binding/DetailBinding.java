/*
 * Groups a ConstraintLayout root with a name and a value TextView; it declares no lookup method,
 * so callers build it through the constructor.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class DetailBinding {
    public final ConstraintLayout root;

    public final TextView nameText;

    public final TextView valueText;

    public DetailBinding(ConstraintLayout root,
                               TextView nameText,
                               ImageView imageView,
                               TextView missed) {
        this.root = root;
        this.nameText = nameText;
        // valueText comes from the fourth constructor argument.
        this.valueText = missed;
    }

}
