/*
 * Formats the remove_moderator_confirmation_title resource with the selected user's name. It
 * passes that title, the matching message resource and a Remove button to showConfirmDialog.
 */
package app.display.listeners;

import android.view.View;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

/**
 * Asks for confirmation before removing the selected user as moderator; the removal itself runs in
 * RemoveModeratorConfirmClickListener.
 */
public final class RemoveModeratorClickListener implements View.OnClickListener {
    public final DisplayService service;

    @Override
    public final void onClick(View view) {
        DisplayService service = this.service;
        // These Kotlin null checks throw if the service or the formatted title is null.
        Intrinsics.checkNotNullParameter(service, "this$0");

        MessageResponse messageResponse = service.selectedMessage;
        String str = "NA";
        // Each getter is called again after its null check instead of being stored. The name is
        // used only when message, profile and username are all non-null; otherwise the title shows
        // NA.
        if ((messageResponse != null ? messageResponse.getMessage() : null) != null && messageResponse.getMessage().getProfile() != null && messageResponse.getMessage().getProfile().getUsername() != null) {
            str = messageResponse.getMessage().getProfile().getUsername();
        }

        String format = String.format(AppUtils.getString(service, R.string.remove_moderator_confirmation_title), Arrays.copyOf(new Object[]{str}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");

        service.showConfirmDialog(
                format,
                AppUtils.getString(service, R.string.remove_moderator_confirmation_message),
                "Remove",
                new RemoveModeratorConfirmClickListener(service)
        );
    }

    public RemoveModeratorClickListener(DisplayService displayService) {
        this.service = displayService;
    }
}
