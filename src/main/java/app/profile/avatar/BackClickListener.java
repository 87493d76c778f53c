/*
 * Click listener that makes a tap on ChooseAvatarActivity behave like the system Back press by
 * calling onBackPressed, so any back handling the activity defines also runs.
 */
package app.profile.avatar;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.base.BaseActivity;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;

public final class BackClickListener implements View.OnClickListener {
    public final ChooseAvatarActivity activity;

    @Override
    public final void onClick(View view) {
        BaseActivity chooseAvatarActivity = this.activity;
        Intrinsics.checkNotNullParameter(chooseAvatarActivity, "this$0");
        chooseAvatarActivity.onBackPressed();
    }

    public BackClickListener(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
