/*
 * Binds a game tile: bind casts the given view to a RelativeLayout root and looks up an icon, a
 * title, an arrow and a selection marker beneath it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsanix.locostudio.R;

public final class PlayerCardBinding {
    public final ImageView icon;
    public final TextView title;

    public final RelativeLayout root;

    public final ImageView arrow;
    public final ImageView selected;

    public PlayerCardBinding(RelativeLayout root,
                         ImageView icon,
                         TextView title,
                         ImageView arrow,
                         ImageView selected) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.arrow = arrow;
        this.selected = selected;
    }

    /** The game tile (layout game_tile): the home's most-played slots and the IRL tile. */
    public static PlayerCardBinding bind(View root) {
        // The lookups take their types from the constructor's parameters, so a view of another
        // class throws ClassCastException, while an absent view passes through as null.
        return new PlayerCardBinding((RelativeLayout) root, root.findViewById(R.id.icon),
                root.findViewById(R.id.title), root.findViewById(R.id.arrow), root.findViewById(R.id.selected));
    }

}
