/*
 * Opens the avatar picker when the bound view is clicked. It builds new StreamSettings with the
 * CAMERA_GALLERY_AVATAR source and a SQUARE crop frame, then passes them to showImageOptions on
 * the activity.
 */
package app.onboarding.ui;

import android.view.View;

import com.belsanix.locostudio.ui.base.ImageSelectActivity;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import app.stream.config.StreamSettings;
import app.stream.model.AspectRatio;
import app.stream.model.MediaSource;

import kotlin.jvm.internal.Intrinsics;

public final class AvatarPickClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    public AvatarPickClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The OnBoardingActivity is assigned to an ImageSelectActivity variable, so it must extend
        // that type, and showImageOptions is called through it.
        ImageSelectActivity activity = this.activity;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The settings are created on each click, so nothing set by an earlier pick carries over.
        StreamSettings streamSettings = new StreamSettings();
        MediaSource mediaSource = MediaSource.CAMERA_GALLERY_AVATAR;
        Intrinsics.checkNotNullParameter(mediaSource, "imageOption");
        streamSettings.source = mediaSource;
        AspectRatio aspectRatio = AspectRatio.SQUARE;
        Intrinsics.checkNotNullParameter(aspectRatio, "cropFrame");
        streamSettings.aspectRatio = aspectRatio;
        activity.showImageOptions(streamSettings);
    }
}
