/*
 * A hand-written view binding. bind wraps the root in a new instance, whose constructor looks up
 * every child view by id once and keeps it in a final field. Nested cards get their own binding
 * objects: banner and streamPreview use the inner classes here, while irlView, mp1 and mp2 go
 * through PlayerCardBinding.bind. The fields are set only at construction, so views swapped in
 * later are not seen.
 */
package com.belsanix.locostudio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.PlayerCardBinding;
import com.belsanix.locostudio.R;

/**
 * The views of the stream home (layout activity_stream), looked up once by bind.
 */
public final class ActivityStreamBinding {
    public final ConstraintLayout streamRoot;
    public final ImageView userImage;
    public final View studioSupport;
    public final View streamerDashboardCta;
    public final View streamerProfileCta;
    public final BannerBinding banner;
    public final PlayerCardBinding irlView;
    public final View mostPlayedLayout;
    public final PlayerCardBinding mp1;
    public final PlayerCardBinding mp2;
    public final ImageView marketingBanner;
    public final RecyclerView recyclerView;
    public final PreviewBinding streamPreview;
    public final View overlay;
    public final FrameLayout startStreamLayout;
    public final View startStreamBtn;
    public final FrameLayout progressBar;

    private ActivityStreamBinding(View root) {
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        streamRoot = (ConstraintLayout) root;
        userImage = root.findViewById(R.id.userImage);
        studioSupport = root.findViewById(R.id.studioSupport);
        streamerDashboardCta = root.findViewById(R.id.streamerDashboardCta);
        streamerProfileCta = root.findViewById(R.id.streamerProfileCta);
        // The generic findViewById is inferred as ConstraintLayout here, so a banner view of
        // another type throws ClassCastException. A missing banner id passes null and fails inside
        // BannerBinding.
        banner = new BannerBinding(root.findViewById(R.id.banner));
        irlView = PlayerCardBinding.bind(root.findViewById(R.id.irlView));
        mostPlayedLayout = root.findViewById(R.id.mostPlayedLayout);
        mp1 = PlayerCardBinding.bind(root.findViewById(R.id.mp1));
        mp2 = PlayerCardBinding.bind(root.findViewById(R.id.mp2));
        marketingBanner = root.findViewById(R.id.marketingBanner);
        recyclerView = root.findViewById(R.id.recyclerView);
        streamPreview = new PreviewBinding(root.findViewById(R.id.streamPreview));
        overlay = root.findViewById(R.id.overlay);
        startStreamLayout = root.findViewById(R.id.startStreamLayout);
        startStreamBtn = root.findViewById(R.id.startStreamBtn);
        // Plain views with a missing id are left null, not reported, because findViewById returns
        // null.
        progressBar = root.findViewById(R.id.progressBar);
    }

    /**
     * Each call builds a new binding and looks every view up again; nothing is cached.
     */
    public static ActivityStreamBinding bind(View root) {
        return new ActivityStreamBinding(root);
    }

    /** The home banner: its card, title and description. */
    public static final class BannerBinding {
        public final ConstraintLayout root;
        public final TextView titleText;
        public final TextView descriptionText;

        /**
         * Package-private, so only the outer binding creates it, from the banner's own root.
         */
        BannerBinding(ConstraintLayout root) {
            this.root = root;
            // These ids are searched under the banner's root only, so views with the same ids
            // elsewhere in the layout are never picked.
            titleText = root.findViewById(R.id.titleText);
            descriptionText = root.findViewById(R.id.descriptionText);
        }
    }

    /** The stream preview card sized by StreamSetupClick. */
    public static final class PreviewBinding {
        public final ConstraintLayout root;

        PreviewBinding(ConstraintLayout root) {
            this.root = root;
        }
    }
}
