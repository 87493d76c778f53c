/*
 * Click handler that sends a back press to the stream defaults screen it was built with, so a back
 * control in the layout behaves like the system back key.
 */
package app.stream.defaults;

import android.view.View;

import com.belsanix.locostudio.ui.base.ImageSelectActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

public final class BackClickListener implements View.OnClickListener {
    public final StreamDefaultsActivity activity;

    public BackClickListener(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ImageSelectActivity imageSelectActivity = this.activity;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;
        imageSelectActivity.onBackPressed();
    }
}
