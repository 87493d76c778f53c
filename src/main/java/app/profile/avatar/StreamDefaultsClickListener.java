package app.profile.avatar;

import android.view.View;

import app.base.BaseActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

/**
 * Opens the stream defaults screen through its own start method.
 */
public final class StreamDefaultsClickListener implements View.OnClickListener {
    public final BaseActivity baseActivity;

    @Override
    public final void onClick(View view) {
        BaseActivity activity = this.baseActivity;
        j.s.b.h_2.f(activity, "$baseActivity");
        StreamDefaultsActivity.start(activity);
    }

    public StreamDefaultsClickListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
}
