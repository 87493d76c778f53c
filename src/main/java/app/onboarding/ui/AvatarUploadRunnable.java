/*
 * Redraws the onboarding avatar from the bitmap held by the activity, unless the activity is
 * finishing. The bitmap is turned into PNG bytes and handed to Glide, which loads it
 * circle-cropped into the avatar view.
 */
package app.onboarding.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import java.io.ByteArrayOutputStream;

public final class AvatarUploadRunnable implements Runnable {

    public final OnBoardingActivity activity;

    public AvatarUploadRunnable(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {

        OnBoardingActivity activity = this.activity;
        // Skipped while the activity is finishing, so no view work is done on a screen that is
        // closing.
        if (!activity.isFinishing()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                Bitmap bitmap = activity.avatarBitmap;
                // With no bitmap the stream stays empty and Glide is handed a zero-length byte
                // array.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                // Shows the selected avatar from its PNG bytes.
                Glide.with(activity).asBitmap().load(stream.toByteArray()).listener(new ImageLoadListener())
                        .apply(RequestOptions.circleCropTransform()).into((ImageView) activity.findViewById(R.id.avatar));
                stream.close();
            } catch (Throwable e) {
                e.printStackTrace();
                activity.avatarBitmap = null;
            }
        }
    }
}
