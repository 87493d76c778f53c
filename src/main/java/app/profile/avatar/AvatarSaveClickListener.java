package app.profile.avatar;

import android.view.View;
import android.widget.ProgressBar;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.AvatarInfo;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;
import com.belsanix.locostudio.ui.profile.ChooseAvatarViewModel;

import java.util.Objects;

/**
 * Starts an avatar change only when an avatar has been selected; otherwise the click does nothing.
 */
public final class AvatarSaveClickListener implements View.OnClickListener {
    public final ChooseAvatarActivity activity;

    @Override
    public final void onClick(View view) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        int noValue = ChooseAvatarActivity.NO_VALUE;
        j.s.b.h_2.f(chooseAvatarActivity, "this$0");
        AvatarInfo avatarInfo = chooseAvatarActivity.selectedAvatar;
        if (avatarInfo != null) {
            ((ProgressBar) chooseAvatarActivity.findCachedView(R.id.avatar_progress)).setVisibility(0);
            ChooseAvatarViewModel viewModel = chooseAvatarActivity.getViewModel();
            Objects.requireNonNull(viewModel);
            j.s.b.h_2.f(avatarInfo, "avatarInfo");
            // Runs ChangeAvatarCoroutine in the scope returned by S for the view model; the upload
            // consumers hide the progress bar again.
            AppUtils.launchCoroutine(e.a.b.a.a.S(viewModel), null, null, new ChangeAvatarCoroutine(viewModel, avatarInfo, null), 3, null);
        }
    }

    public AvatarSaveClickListener(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
