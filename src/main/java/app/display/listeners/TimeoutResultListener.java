/*
 * Observes the result of a moderation action and shows a message. The message is built from the
 * Triple's first element, a name, and its second, a delete-chat code, together with the last
 * timeout chosen if there is one.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.data.stream.chatModerator.DeleteChatType;
import com.belsanix.locostudio.data.stream.chatModerator.TimeoutTimings;
import com.belsanix.locostudio.service.DisplayService;

import kotlin.Triple;
import kotlin.Unit;

public final class TimeoutResultListener implements Observer {
    public final DisplayService service;

    public TimeoutResultListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onChanged(Object object) {
        Triple it = (Triple) object;
        TimeoutTimings lastTimeout = service.getLastTimeout();
        Unit shown;
        if (lastTimeout != null) {
            String message = " is timed-out on chat for " + lastTimeout.getLabel();
            // For example, a timeout labelled "10 mins" with a code equal to YES's value gives
            // "<name> is timed-out on chat for 10 mins and all the chats sent by the user are
            // deleted".
            if (((Number) it.getSecond()).intValue() == DeleteChatType.YES.getValue()) {
                message = message + " and all the chats sent by the user are deleted";
            }
            service.showMessage((String) it.getFirst() + message);
            shown = Unit.INSTANCE;
        } else {
            shown = null;
        }
        // With no last timeout the muted text is shown, and the code is not checked.
        if (shown == null) {
            service.showMessage((String) it.getFirst() + " is muted on chat and all the chats sent by the user are deleted");
        }
        // The last timeout is cleared after every result, so a later result without a new choice
        // takes the muted branch.
        service.setLastTimeout(null);
    }
}
