/*
 * Opens the timeout dialog for the selected chat message. It shows the dialog and fills the title
 * with the message author's username. It publishes a fixed list of timeout choices through the
 * moderator view model. It then wires the dialog's timeout button to a TimeoutUserClickListener
 * for the same service.
 */
package app.display.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.chat.ChatProfile;
import com.belsanix.locostudio.data.stream.chat.Message;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.data.stream.chatModerator.TimeoutTimings;
import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;

import app.chat.moderator.ChatModeratorViewModel;

import app.chat.support.AppUtils;

import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.List;

public final class TimeoutDialogClickListener implements View.OnClickListener {
    public final DisplayService service;

    public TimeoutDialogClickListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        MainScreenBinding mainScreenBinding = service.getControllerLayoutBinding();
        ConstraintLayout root = mainScreenBinding.timerDialog.getRoot();
        AppUtils.showView(root);
        MainScreenBinding mainScreenBinding2 = service.getControllerLayoutBinding();
        TextView textView = mainScreenBinding2.timerDialog.timeoutTitleText;
        String template = AppUtils.getString(service, R.string.text_for_how_long_you_would_like_to_mute);
        Object[] objectArray = new Object[1];
        MessageResponse selectedMessage = service.getSelectedMessage();
        Message message;
        ChatProfile profile;
        String username;
        // If selectedMessage, message, profile or username is null, service.defaultUsername is
        // used instead, so a missing link in the chain does not throw here.
        if (selectedMessage == null || (message = selectedMessage.getMessage()) == null
                || (profile = message.getProfile()) == null || (username = profile.getUsername()) == null) {
            username = service.defaultUsername;
        }
        objectArray[0] = username;
        // String.format fills the string resource with this one-element array, so the resource
        // must not use more than one argument.
        String title = String.format(template, Arrays.copyOf(objectArray, 1));
        textView.setText(title);
        ChatModeratorViewModel moderatorViewModel = service.getModeratorViewModel();
        // There are six choices, each pairing a label with its minute count, from 5 to 120. The
        // list is rebuilt and published again every time the dialog opens.
        List list = CollectionsKt.listOf(new TimeoutTimings[]{new TimeoutTimings("5 mins", 5), new TimeoutTimings("10 mins", 10),
                new TimeoutTimings("15 mins", 15), new TimeoutTimings("30 mins", 30), new TimeoutTimings("60 mins", 60),
                new TimeoutTimings("120 mins", 120)});
        moderatorViewModel.getTimeoutTimings().setValue(list);
        MainScreenBinding mainScreenBinding3 = service.getControllerLayoutBinding();
        Button btnTimeOut = mainScreenBinding3.timerDialog.btnTimeOut;
        // setOnClickListener replaces any earlier listener, so opening the dialog repeatedly does
        // not stack handlers.
        btnTimeOut.setOnClickListener(new TimeoutUserClickListener(service));
    }
}
