/*
 * Click listener that opens the stream defaults activity's image options preset to pick from the
 * gallery with a rectangle crop frame.
 */
package app.stream.defaults;

import android.view.View;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import app.stream.config.StreamSettings;
import app.stream.model.AspectRatio;
import app.stream.model.MediaSource;
import kotlin.jvm.internal.Intrinsics;

public final class ImagePickClick implements View.OnClickListener {

        public final StreamDefaultsActivity activity;

        public ImagePickClick(StreamDefaultsActivity streamDefaultsActivity) {
            this.activity = streamDefaultsActivity;
        }

        @Override
        public final void onClick(View view) {
            StreamDefaultsActivity streamDefaultsActivity = this.activity;
            int i2 = StreamDefaultsActivity.NO_SELECTION;
            Intrinsics.checkNotNullParameter(streamDefaultsActivity, "this$0");
            // A new StreamSettings is built on every click, so nothing carries over between
            // clicks. Only the source and the aspect ratio are set, and every other field keeps
            // its StreamSettings default.
            StreamSettings imageOptions = new StreamSettings();
            MediaSource mediaSource = MediaSource.GALLERY;
            Intrinsics.checkNotNullParameter(mediaSource, "imageOption");
            Intrinsics.checkNotNullParameter(mediaSource, "<set-?>");
            imageOptions.source = mediaSource;
            AspectRatio aspectRatio = AspectRatio.RECTANGLE;
            Intrinsics.checkNotNullParameter(aspectRatio, "cropFrame");
            Intrinsics.checkNotNullParameter(aspectRatio, "<set-?>");
            imageOptions.aspectRatio = aspectRatio;
            // The activity gets the configured object and decides how to present the options.
            streamDefaultsActivity.showImageOptions(imageOptions);
        }
    }
