/*
 * Click listener that opens SettingsActivity from the activity it was built with, using an
 * explicit Intent.
 */
package app.profile.avatar;

import android.content.Intent;
import android.view.View;

import app.base.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import com.belsanix.locostudio.ui.profile.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final BaseActivity baseActivity;

    @Override
    public final void onClick(View view) {
        BaseActivity context = this.baseActivity;
        Intrinsics.checkNotNullParameter(context, "$baseActivity");
        Intrinsics.checkNotNullParameter(context, "context");
        // The new activity is pushed on top, so the caller stays on the back stack and Back
        // returns to it.
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    public SettingsClickListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
}
