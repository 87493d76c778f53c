package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of a player card; every field is final and set once.
 */
public final class PlayerCardBinding {
    public final ImageView icon;
    public final TextView title;

    public final RelativeLayout root;

    public final ImageView arrow;

    /**
     * The arguments map one-to-one to the fields with the same names.
     */
    public PlayerCardBinding(RelativeLayout root,
                         ImageView icon,
                         TextView title,
                         ImageView arrow) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.arrow = arrow;
    }

}
