/*
 * Click listener for saving the chosen avatar. When an avatar is selected, it shows the progress
 * bar and asks ChooseAvatarViewModel to change the avatar; with no selection the tap does nothing.
 */
package app.profile.avatar;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ProgressBar;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.AvatarInfo;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;
import com.belsanix.locostudio.ui.profile.ChooseAvatarViewModel;

import java.util.Objects;

public final class AvatarSaveClickListener implements View.OnClickListener {
    public final ChooseAvatarActivity activity;

    @Override
    public final void onClick(View view) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        Intrinsics.checkNotNullParameter(chooseAvatarActivity, "this$0");
        // Reads the selection once into a local, so the null check and the call use the same
        // value.
        AvatarInfo avatarInfo = chooseAvatarActivity.selectedAvatar;
        if (avatarInfo != null) {
            ((ProgressBar) chooseAvatarActivity.findViewById(R.id.avatar_progress)).setVisibility(View.VISIBLE);
            ChooseAvatarViewModel viewModel = chooseAvatarActivity.getViewModel();
            // requireNonNull throws NullPointerException if getViewModel returns null, before any
            // request is made.
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(avatarInfo, "avatarInfo");
            // Runs changeAvatarCoroutine in the view model's scope; the upload consumers hide the
            // progress bar again.
            viewModel.changeAvatar(avatarInfo);
        }
    }

    public AvatarSaveClickListener(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
