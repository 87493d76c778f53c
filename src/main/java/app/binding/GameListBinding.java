/*
 * Groups the views of the game list screen, including three nested bindings (player card, detail
 * and status) and two game item bindings for a top and a bottom slot. It declares no lookup
 * method, so a caller must find each view and pass it in the constructor's fixed order of
 * twenty-five arguments. Every field is final and set once in the constructor.
 */
package app.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

// Holds references to the views of the game list screen.
public final class GameListBinding {
    public final FrameLayout dialogFrame;

    public final ConstraintLayout root;

    public final AppCompatImageView badge;
    public final LinearLayout row;

    public final Button actionButton;

    public final Button cancelButton;

    public final RecyclerView recycler;

    public final ImageView thumbnail;

    public final Button shareButton;
    public final PlayerCardBinding card;           // Nested binding exposing player card views

    public final FrameLayout overlay;
    public final ImageView icon;

    public final Button playButton;

    public final DetailBinding info;               // Nested binding exposing detail fields

    public final GameItemBinding topItem;

    public final StatusBinding details;            // Nested binding exposing status fields

    public final GameItemBinding bottomItem;

    public GameListBinding(
                                  ConstraintLayout root,
                                  RecyclerView recycler,
                                  DetailBinding info,

                                  LinearLayout row,
                                  FrameLayout overlay,
                                  TextView overlayTitle,
                                  PlayerCardBinding card,
                                  ImageView icon,
                                  LinearLayout actionRow,
                                  GameItemBinding topItem,

                                  GameItemBinding bottomItem,
                                  Button playButton,
                                  FrameLayout dialogFrame,
                                  Button cancelButton,
                                  FrameLayout layoutDialog,

                                  StatusBinding details,
                                  ConstraintLayout dialog,
                                  Button dialogTitle,
                                  Button shareButton,

                                  AppCompatImageView badge,
                                  ImageView header,
                                  ImageView actions,
                                  CardView selectedTextView,
                                  ImageView thumbnail,

                                  FrameLayout imageview) {

        // root comes from the dialog argument, the seventeenth, so whatever view is passed in that
        // slot is what callers treat as the root.
        this.root = dialog;
        this.recycler = recycler;
        this.info = info;
        // row is set from the actionRow argument, the ninth.
        this.row = actionRow;

        this.card = card;
        this.icon = icon;

        this.topItem = topItem;
        this.bottomItem = bottomItem;
        this.playButton = playButton;


        // overlay is set from the layoutDialog argument, the fifteenth.
        this.overlay = layoutDialog;

        this.cancelButton = cancelButton;

        this.dialogFrame = dialogFrame;


        this.details = details;


        this.shareButton = shareButton;
        this.badge = badge;
        // actionButton is set from the Button argument named dialogTitle, the eighteenth;
        // shareButton, the nineteenth, is a separate Button.
        this.actionButton = dialogTitle;
        this.thumbnail = thumbnail;
    }
}
