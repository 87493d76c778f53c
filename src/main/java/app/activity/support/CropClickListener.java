/*
 * Handles the crop confirm tap. It tells the activity the image is ready, hides the crop layout,
 * then asks the crop view for the cropped image, whose result comes back through
 * CropCompleteListener.
 */
package app.activity.support;

import android.view.View;
import android.widget.RelativeLayout;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.ui.base.ImageSelectActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class CropClickListener implements View.OnClickListener {

    public final ImageSelectActivity activity;

    public CropClickListener(ImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ImageSelectActivity activity = this.activity;
        int requestNone = ImageSelectActivity.REQUEST_NONE;
        activity.onImageReady();
        RelativeLayout cropLayout = activity.cropLayout;
        if (cropLayout != null)
            AppUtils.hide(cropLayout);
        CropImageView cropImageView = activity.cropImageView;
        // The completion listener is set before the async crop is requested, so the crop asked for
        // below reports back to activity.onCropResult.
        if (cropImageView != null)
            cropImageView.setOnCropImageCompleteListener(new CropCompleteListener(activity));
        CropImageView cropImageView2 = activity.cropImageView;
        if (cropImageView2 != null)
            cropImageView2.getCroppedImageAsync();
    }
}
