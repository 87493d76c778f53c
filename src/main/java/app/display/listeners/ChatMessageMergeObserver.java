/*
 * Keeps the overlay chat list in step with the observed (own-message flag, MessageResponse) pairs.
 * onChanged either rewrites a pending own message in place or appends the response. It drops the
 * oldest entry when the adapter's master list exceeds maxMessages and submits the filtered list
 * with a ClearChatRunnable. It then shows the chat indicators only while the chat layout is hidden
 * and calls updateChatUi. The adapter's messages list is shared state, read and changed directly
 * here.
 */
package app.display.listeners;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.binding.MainScreenBinding;
import app.chat.listeners.ClearChatRunnable;
import app.chat.listeners.MessageListAdapter;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.data.stream.chat.Message;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.service.DisplayService;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Observes (isOwnMessage, response) pairs for incoming chat and merges each into the adapter's
 * message list, then refreshes the unread indicators.
 */
public final class ChatMessageMergeObserver implements Observer {
    /**
     * Source of the binding, the adapter and updateChatUi, all read on every change.
     */
    public final DisplayService service;

    @Override
    public final void onChanged(Object obj) {
        DisplayService service = this.service;
        // A value that is not a Pair throws ClassCastException here, before the null check below.
        Pair<Boolean, MessageResponse> pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(service, "this$0");
        // A null pair is ignored entirely: no list change, no indicator update and no chat UI
        // refresh.
        if (pair != null) {
            MainScreenBinding mainScreenBinding = service.controllerLayoutBinding;
            // The binding must be set before any chat event arrives; otherwise this throws rather
            // than skipping.
            if (mainScreenBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controllerLayoutBinding");
                throw null;
            }
            // With no adapter yet, the list step is skipped but the indicators and updateChatUi
            // still run.
            MessageListAdapter messageListAdapter = service.messageListAdapter;
            if (messageListAdapter != null) {
                MessageResponse messageResponse = (MessageResponse) pair.getSecond();
                // Set only when an existing entry is rewritten; it decides below whether the
                // response is appended.
                boolean z = false;
                // For own messages, update the matching local entry instead of adding a second copy
                if (pair.getFirst()) {
                    // Size is read once; the loop only changes entries in place, so the count
                    // holds throughout.
                    int size = messageListAdapter.messages.size();
                    // Walks from the oldest entry and stops at the first match, so only one local
                    // copy is ever replaced.
                    for (int i = 0; i < size; i++) {
                        Object obj2 = messageListAdapter.messages.get(i);
                        Intrinsics.checkNotNullExpressionValue(obj2, "masterMsgList[i]");
                        MessageResponse messageResponse2 = (MessageResponse) obj2;
                        // Example: a local entry with clientMsgId "c1" and text "hi" matches a
                        // response with clientMsgId "c1" whose message is "hi", or whose message
                        // differs but whose originalMsg is "hi".
                        String id = messageResponse2.getId();
                        // Entries whose id satisfies this "-0" check are never replaced here.
                        if (!(id != null && id.endsWith("-0"))) {
                            Message message = messageResponse2.getMessage();
                            String clientMsgId = message != null ? message.getClientMsgId() : null;
                            Message message2 = messageResponse != null ? messageResponse.getMessage() : null;
                            // Matching needs equal client message ids; two null ids also count as
                            // equal, so a local entry without one can match a response without
                            // one.
                            if (Intrinsics.areEqual(clientMsgId, message2 != null ? message2.getClientMsgId() : null)) {
                                Message message3 = messageResponse2.getMessage();
                                String message4 = message3 != null ? message3.getMessage() : null;
                                Message message5 = messageResponse != null ? messageResponse.getMessage() : null;
                                // The text must equal either the response's message or its
                                // original message, so an entry whose text the server rewrote
                                // still matches.
                                if (!Intrinsics.areEqual(message4, message5 != null ? message5.getMessage() : null)) {
                                    Message message6 = messageResponse2.getMessage();
                                    String message7 = message6 != null ? message6.getMessage() : null;
                                    Message message8 = messageResponse != null ? messageResponse.getMessage() : null;
                                    if (!Intrinsics.areEqual(message7, message8 != null ? message8.getOriginalMsg() : null)) {
                                        // Moves to the next entry, so a later entry with the same
                                        // client id and matching text can still be merged.
                                        continue;
                                    }
                                }
                                // Both id and message are overwritten in place, keeping the
                                // entry's position in the list.
                                messageListAdapter.messages.get(i).setId(messageResponse != null ? messageResponse.getId() : null);
                                messageListAdapter.messages.get(i).setMessage(messageResponse != null ? messageResponse.getMessage() : null);
                                Intrinsics.checkNotNullParameter("selfMsg", "tag");
                                z = true;
                                break;
                            }
                        }
                    }
                }
                // Appends when nothing was merged; a null response fails the check here instead of
                // entering the list.
                if (!z) {
                    Intrinsics.checkNotNull(messageResponse);
                    messageListAdapter.messages.add(messageResponse);
                }
                // Only one oldest entry is dropped per event, so the list stays at most one over
                // the cap only if it was already at the cap beforehand.
                if (messageListAdapter.messages.size() > ((Number) messageListAdapter.maxMessages.getValue()).intValue()) {
                    // New entries go on the end, so index 0 is the oldest; with a cap of 100 and
                    // 101 entries this brings the list back to 100.
                    messageListAdapter.messages.remove(0);
                }
                // The adapter is given filterMessages' result rather than messages itself, with
                // ClearChatRunnable as submitList's second argument.
                messageListAdapter.submitList(messageListAdapter.filterMessages(messageListAdapter.messages), new ClearChatRunnable(messageListAdapter));
            }
            // Runs whether or not an adapter exists, so the indicators follow the chat panel on
            // every non-null event.
            ImageView imageView = mainScreenBinding.chatDotIndicator;
            if (imageView != null) {
                Intrinsics.checkNotNullExpressionValue(imageView, "chatDotIndicator");
                ConstraintLayout constraintLayout = mainScreenBinding.chatLayout;
                // The dots show only while the chat panel is hidden; with no chat layout they are
                // hidden.
                AppUtils.setVisible(imageView, constraintLayout != null ? !AppUtils.isVisible(constraintLayout) : false);
            }
            ImageView imageView2 = mainScreenBinding.chatSmallIndicator;
            if (imageView2 != null) {
                Intrinsics.checkNotNullExpressionValue(imageView2, "chatSmallIndicator");
                ConstraintLayout constraintLayout = mainScreenBinding.chatLayout;
                // Same rule as the dot indicator: visible only while a chat layout exists and is
                // hidden.
                AppUtils.setVisible(imageView2, constraintLayout != null ? !AppUtils.isVisible(constraintLayout) : false);
            }
            // Called last, after the list and indicators, on every non-null event.
            service.updateChatUi();
        }
    }

    public ChatMessageMergeObserver(DisplayService displayService) {
        this.service = displayService;
    }
}
