/*
 * Observer that tells the user an avatar change failed by showing a short toast on
 * ChooseAvatarActivity.
 */
package app.profile.avatar;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;
import android.widget.Toast;

import com.belsanix.locostudio.data.user.AvatarInfo;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;
import app.base.BaseActivity;

public final class AvatarFetchFailedConsumer implements Observer {
    public final ChooseAvatarActivity activity;

    @Override
    public final void onChanged(Object obj) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        AvatarInfo avatarInfo = (AvatarInfo) obj;
        Intrinsics.checkNotNullParameter(chooseAvatarActivity, "this$0");
        // Every emission shows the same fixed text, whatever AvatarInfo it carries. The progress
        // bar and the screen are left as they are.
        chooseAvatarActivity.showToast("Failed to change Display picture.", Toast.LENGTH_SHORT);
    }

    public AvatarFetchFailedConsumer(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
