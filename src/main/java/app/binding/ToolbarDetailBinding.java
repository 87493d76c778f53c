/*
 * Maps a ConstraintLayout screen with a toolbar, a title, an overlay name, a description, a
 * thumbnail, two edit actions, a start action and a sample overlay image. bind looks up these nine
 * views one after another and throws as soon as one is absent. The constructor stores them in
 * fields under different names (the start action lands in dateText, for example), and each getter
 * returns the field that holds the view its name describes.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarDetailBinding {
    public final TextView dateText;

    public final ImageView coverImage;

    public final TextView scoreText;


    public final TextView injurySection;

    public final TextView heightSection;

    public final TextView timeText;


    public final TextView summarySection;

    public final ImageView logo;

    public final MaterialToolbar toolbar;

    /**
     * Holds references to the views of the toolbar detail layout.
     */
    public ToolbarDetailBinding(ConstraintLayout injuryRoot,
                            TextView injurySection,
                            TextView heightSection,
                            TextView summarySection,
                            ImageView coverImage,
                            Barrier injury,
                            TextView layoutBack,
                            TextView toolbarDetailDate,
                            TextView image,
                            ImageView scoreText,
                            MaterialToolbar logo) {

        this.injurySection = injurySection;

        this.heightSection = heightSection;

        this.summarySection = summarySection;

        this.coverImage = coverImage;

        // scoreText receives the layoutBack argument, which bind fills with the edit-details view;
        // getEditStreamDetails returns it.
        this.scoreText = layoutBack;

        // timeText receives toolbarDetailDate, which bind fills with the edit button;
        // getEditButton returns it.
        this.timeText = toolbarDetailDate;

        // dateText receives the image argument, which bind fills with the start button;
        // getStartStreamButton returns it.
        this.dateText = image;

        // logo receives the ImageView parameter named scoreText, filled with the sample overlay;
        // getSampleOverlay returns it.
        this.logo = scoreText;

        this.toolbar = logo;
    }

    /**
     * Binds the pre-live preview (layout details_stream); the getters below give the views under
     * the names the preview reads.
     */
    public static ToolbarDetailBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a check fails id holds the view that was
        // absent; for instance, a found title with no overlay name leaves the overlay name's id
        // here.
        int id;
        TextView streamTitle = rootView.findViewById(id = R.id.streamTitle);
        if (streamTitle != null) {
            TextView overlayName = rootView.findViewById(id = R.id.overlayName);
            if (overlayName != null) {
                TextView streamDescription = rootView.findViewById(id = R.id.streamDescription);
                if (streamDescription != null) {
                    ImageView thumbnailImage = rootView.findViewById(id = R.id.thumbnailImage);
                    if (thumbnailImage != null) {
                        TextView editStreamDetails = rootView.findViewById(id = R.id.editStreamDetails);
                        if (editStreamDetails != null) {
                            TextView editButton = rootView.findViewById(id = R.id.editButton);
                            if (editButton != null) {
                                TextView startStreamButton = rootView.findViewById(id = R.id.startStreamButton);
                                if (startStreamButton != null) {
                                    ImageView sampleOverlay = rootView.findViewById(id = R.id.sampleOverlay);
                                    if (sampleOverlay != null) {
                                        MaterialToolbar toolbar = rootView.findViewById(id = R.id.toolbar);
                                        if (toolbar != null) {
                                            // Arguments map by position: the root cast, then
                                            // title, overlay name, description and thumbnail, null
                                            // for the Barrier slot, and the remaining four views
                                            // in lookup order.
                                            return new ToolbarDetailBinding((ConstraintLayout) rootView, streamTitle, overlayName,
                                                    streamDescription, thumbnailImage, null, editStreamDetails, editButton,
                                                    startStreamButton, sampleOverlay, toolbar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message appends the resource name of that
        // view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Each getter returns the field the constructor filled from the matching bind lookup; this one
     * gives the stream title, held in injurySection.
     */
    public TextView getStreamTitle() {
        return injurySection;
    }

    public TextView getOverlayName() {
        return heightSection;
    }

    public TextView getStreamDescription() {
        return summarySection;
    }

    public ImageView getThumbnailImage() {
        return coverImage;
    }

    public TextView getEditStreamDetails() {
        return scoreText;
    }

    public TextView getEditButton() {
        return timeText;
    }

    public TextView getStartStreamButton() {
        return dateText;
    }

    public ImageView getSampleOverlay() {
        return logo;
    }
}
