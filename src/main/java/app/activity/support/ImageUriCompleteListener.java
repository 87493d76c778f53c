/*
 * Runs when the crop view finishes loading an image URI. It logs any load error, then hides the
 * progress spinner and shows the crop view.
 */
package app.activity.support;

import android.net.Uri;
import android.widget.ProgressBar;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.ui.base.ImageSelectActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ImageUriCompleteListener implements CropImageView.OnSetImageUriCompleteListener {

    public final ImageSelectActivity activity;

    public ImageUriCompleteListener(ImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        ImageSelectActivity activity = this.activity;
        int requestNone = ImageSelectActivity.REQUEST_NONE;
        // Errors are only printed, and the steps below still run, so the crop view is shown even
        // when loading failed.
        if(error != null)
            error.printStackTrace();
        ProgressBar cropProgress = activity.cropProgress;
        if(cropProgress != null)
            AppUtils.hide(cropProgress);
        CropImageView cropImageView = activity.cropImageView;
        if(cropImageView != null)
            AppUtils.show(cropImageView);
    }
}
