/*
 * Wraps the ConstraintLayout root of a status panel; it declares no lookup method, so callers
 * construct it directly.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.ui.customviews.TitleValueLayout;

public final class StatusBinding {
    public final ConstraintLayout root;

    public StatusBinding(ConstraintLayout root,

                          LinearLayout linearLayout,
                          TitleValueLayout titleValueLayout,
                          ImageView imageView,

                          TextView textView,
                          ImageView imageViewWrapper,
                          TextView textViewWrapper,
                          TitleValueLayout layoutLocation,
                          TitleValueLayout custom,
                          TitleValueLayout thirdTVLayout) {
        // The root is the only view this binding exposes, and it is what GameListBinding's details
        // field gives access to.
        this.root = root;
    }
}
