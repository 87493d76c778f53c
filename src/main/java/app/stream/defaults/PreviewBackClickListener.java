/*
 * Click handler that forwards a tap on the preview screen's back control to onBackPressed, so it
 * acts the same as the system back key for that activity.
 */
package app.stream.defaults;

import android.view.View;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;

import app.base.BaseActivity;

public final class PreviewBackClickListener implements View.OnClickListener {
    public final StreamDefaultsPreviewActivity activity;

    public PreviewBackClickListener(StreamDefaultsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity baseActivity = this.activity;
        int defaultFlag = StreamDefaultsPreviewActivity.DEFAULT_FLAG3;
        baseActivity.onBackPressed();
    }
}
