/*
 * Click listener that opens the stream-defaults screen by handing the activity it was built with
 * to StreamDefaultsActivity.start, which decides how the screen is launched.
 */
package app.profile.avatar;

import android.view.View;

import app.base.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

public final class StreamDefaultsClickListener implements View.OnClickListener {
    public final BaseActivity baseActivity;

    @Override
    public final void onClick(View view) {
        BaseActivity activity = this.baseActivity;
        Intrinsics.checkNotNullParameter(activity, "$baseActivity");
        StreamDefaultsActivity.start(activity);
    }

    public StreamDefaultsClickListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
}
