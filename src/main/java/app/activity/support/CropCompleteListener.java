/*
 * Forwards the finished crop result from the crop view to the activity's onCropResult;
 * CropClickListener registers it just before each crop request.
 */
package app.activity.support;


import com.belsanix.locostudio.ui.base.ImageSelectActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class CropCompleteListener implements CropImageView.OnCropImageCompleteListener {

    public final ImageSelectActivity activity;

    public CropCompleteListener(ImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        ImageSelectActivity activity = this.activity;
        int requestNone = ImageSelectActivity.REQUEST_NONE;
        // The result is passed through without checks, so failed crops reach onCropResult too.
        activity.onCropResult(result);
    }
}
