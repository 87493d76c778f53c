/*
 * Click handler that hides the chat layout of the main-screen binding it holds. When the binding
 * has no chat layout, the click does nothing.
 */
package app.display.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.MainScreenBinding;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class DismissOnClickListener implements View.OnClickListener {
    /**
     * The binding is captured at construction and read on every click, so whatever chatLayout it
     * holds at click time is the one hidden.
     */
    public final MainScreenBinding $this_apply;

    @Override
    public final void onClick(View view) {
        MainScreenBinding $this_apply = this.$this_apply;
        Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
        ConstraintLayout constraintLayout = $this_apply.chatLayout;
        if (constraintLayout != null) {
            AppUtils.hide(constraintLayout);
        }
    }

    public DismissOnClickListener(MainScreenBinding mainScreenBinding) {
        this.$this_apply = mainScreenBinding;
    }
}
