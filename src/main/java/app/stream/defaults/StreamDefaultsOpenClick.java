/*
 * Click listener that collapses the given activity's bottom sheet and then starts the stream
 * defaults screen from that activity.
 */
package app.stream.defaults;

import android.view.View;

import app.base.BaseActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class StreamDefaultsOpenClick implements View.OnClickListener {

        public final BaseActivity baseActivity;

        public StreamDefaultsOpenClick(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
        }

        @Override
        public final void onClick(View view) {
            BaseActivity baseActivity = this.baseActivity;
            Intrinsics.checkNotNullParameter(baseActivity, "$baseActivity");
            // The collapse happens first, so the sheet is already closing when the new screen is
            // started.
            baseActivity.collapseBottomSheet();
            StreamDefaultsActivity.start(baseActivity);
        }
    }
