/*
 * Click handler that dismisses the crop screen by setting the activity's crop layout to GONE, and
 * does nothing if that layout is null. Unlike the confirm path, it requests no crop and does not
 * call onImageReady.
 */
package app.activity.support;

import android.view.View;
import android.widget.RelativeLayout;

import com.belsanix.locostudio.ui.base.ImageSelectActivity;

public final class HideLayoutClickListener implements View.OnClickListener {

    public final ImageSelectActivity activity;

    public HideLayoutClickListener(ImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ImageSelectActivity activity = this.activity;
        int requestNone = ImageSelectActivity.REQUEST_NONE;
        RelativeLayout cropLayout = activity.cropLayout;
        if(cropLayout != null)
            cropLayout.setVisibility(View.GONE);
    }
}
