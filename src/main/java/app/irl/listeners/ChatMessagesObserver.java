package app.irl.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.listeners.MessageListAdapter;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

import java.util.List;

public final class ChatMessagesObserver implements Observer {
    
    public final IRLActivity activity;
    
    public ChatMessagesObserver(IRLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        IRLActivity activity = this.activity;
        List it = (List) obj;
        activity.chatMessages.clear();
        RecyclerView chatView = (RecyclerView) activity.findCachedView(R.id.chatRV);
        MessageListAdapter messagesAdapter;
        messagesAdapter = null;
        RecyclerView.Adapter adapter = null;
        if(chatView != null)
            adapter = chatView.getAdapter();
        // A null fails instanceof, so a missing view or adapter skips the update.
        if(adapter instanceof MessageListAdapter)
            messagesAdapter = (MessageListAdapter) adapter;
        if(messagesAdapter != null)
            messagesAdapter.addMessages(it, true);
        RecyclerView chatRV = (RecyclerView) activity.findCachedView(R.id.chatRV);
        if (chatRV != null)
            chatRV.post(new ScrollToLastItemTask(chatRV));
    }
}
