/*
 * Binds a game list item: bind looks up four views in a fixed order, stops at the first absent one
 * by throwing, and builds the binding only when all four are present.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;

// Holds the views of a game list item.
public final class GameItemBinding {
    public final TextView gameTitle;

    public final ImageView gameImage;

    public final ImageView selectedIcon;
    public final ConstraintLayout root;         // Root container for this game item



    /**
     * Arguments run root, image, title, layout, selected icon; bind passes them in exactly this
     * order.
     */
    public GameItemBinding(ConstraintLayout rootView,
                             ImageView imageView,
                             TextView titleText,
                             LinearLayout layout,
                             ImageView img) {
        this.root = rootView;
        this.gameImage = imageView;

        this.gameTitle = titleText;
        this.selectedIcon = img;
    }


    public static GameItemBinding bind(View rootView) {
        // Each lookup stores its id here before the null check, so when the chain stops, id names
        // the view that was absent; for example, if the image is found but the title is not, id
        // holds the title id.
        int id;
        ImageView gameImageView = rootView.findViewById(id = R.id.game_image);
        if (gameImageView != null) {
            TextView titleTextView = rootView.findViewById(id = R.id.game_title);
            if (titleTextView != null) {
                LinearLayout layout = rootView.findViewById(id = R.id.mp_layout);
                if (layout != null) {
                    ImageView img = rootView.findViewById(id = com.google.android.material.R.id.selected);
                    if (img != null) {
                        return new GameItemBinding((ConstraintLayout) rootView, gameImageView, titleTextView, layout, img);
                    }
                }
            }
        }
        // getResourceName turns that id into its resource name, which is appended to the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
