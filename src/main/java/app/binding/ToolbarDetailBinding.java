package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Every field is final and set once by the constructor below.
 */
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

        // scoreText comes from layoutBack.
        this.scoreText = layoutBack;

        // timeText comes from toolbarDetailDate.
        this.timeText = toolbarDetailDate;

        // dateText comes from the image argument.
        this.dateText = image;

        // logo comes from the ImageView named scoreText.
        this.logo = scoreText;

        // toolbar comes from the MaterialToolbar named logo.
        this.toolbar = logo;
    }
}
