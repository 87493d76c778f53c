package app.irl.listeners;

import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.support.AppUtils;
import app.chat.support.ChatViewModel;
import app.chat.support.StreamInfoInitCoroutine;
import app.chat.listeners.MessageListAdapter;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class StreamConnectedObserver implements Observer {
    public final IRLActivity activity;

    public StreamConnectedObserver(IRLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        IRLActivity activity = this.activity;
        // The value is unboxed below, so a null emission would throw.
        Boolean it = (Boolean) obj;
        String tag2 = IRLActivity.TAG;
        AppUtils.logDebug(tag2, "streamConnected -> " + it);
        String str;
        TextView streamStatus = (TextView) activity.findCachedView(R.id.streamStatus);
        if(streamStatus != null) {
            // The status uses isStreaming, not the emitted flag. A null isStreaming value is not
            // equal to FALSE, so it shows the live text.
            if (Intrinsics.areEqual(activity.isStreaming.getValue(), Boolean.FALSE)) {
                str = AppUtils.getString(activity, R.string.not_live);
                Locale default_ = Locale.getDefault();
                // Capitalizes only the first character, using the default locale's rules.
                str = kotlin.text.StringsKt.capitalize(str, default_);
            } else {
                str = AppUtils.getString(activity, R.string.live);
                Locale default2 = Locale.getDefault();
                str = kotlin.text.StringsKt.capitalize(str, default2);
            }
            streamStatus.setText(str);
        }
        if(activity.isStreamingOn()) {
            // While streaming, the watcher label is reset to the o_watching text;
            // WatchingCountObserver writes the live count into this same view.
            TextView watchingCount = (TextView) activity.findCachedView(R.id.watchingCount);
            if (watchingCount != null)
                AppUtils.showAnimated(watchingCount, false, 1);
            TextView watchingCount2 = (TextView) activity.findCachedView(R.id.watchingCount);
            if (watchingCount2 != null)
                watchingCount2.setText(AppUtils.getString(activity, R.string.o_watching));
        } else {
            TextView watchingCount = (TextView) activity.findCachedView(R.id.watchingCount);
            if (watchingCount != null)
                AppUtils.hide(watchingCount);
        }
        if(activity.isStreamingOn()) {
            LinearLayoutCompat chatContainer = (LinearLayoutCompat) activity.findCachedView(R.id.chatContainer);
            if (chatContainer != null)
                AppUtils.showAnimated(chatContainer, false, 1);
        } else {
            LinearLayoutCompat chatContainer = (LinearLayoutCompat) activity.findCachedView(R.id.chatContainer);
            if (chatContainer != null)
                AppUtils.hide(chatContainer);
        }
        MessageListAdapter adapter;
        if(it) {
            // Clearing chatMessages and refreshing the adapter happens on both paths, so chat
            // starts empty after every connect and disconnect.
            activity.chatMessages.clear();
            RecyclerView chatRV = (RecyclerView) activity.findCachedView(R.id.chatRV);
            adapter = null;
            RecyclerView.Adapter chatAdapter = null;
            if(chatRV != null)
                chatAdapter = chatRV.getAdapter();
            if(chatAdapter instanceof MessageListAdapter)
                adapter = (MessageListAdapter) chatAdapter;
            // The adapter lookup skips the refresh when the RecyclerView is missing or its adapter
            // is not a MessageListAdapter.
            if(adapter != null)
                adapter.notifyDataSetChanged();
            ChatViewModel viewModel = activity.getViewModel().getIrlController();
            // Stream info is fetched in a coroutine tied to the controller view model's
            // viewModelScope, so it is cancelled when that view model is cleared.
            AppUtils.launchCoroutine(viewModel.viewModelScope, null, null, new StreamInfoInitCoroutine(viewModel), 3, null);
            Chronometer streamDuration = (Chronometer) activity.findCachedView(R.id.streamDuration);
            if (streamDuration != null) {
                // Setting the base back by disconnectElapsed makes the timer resume rather than
                // restart. With disconnectElapsed at 90000 ms, the chronometer first shows 01:30
                // and keeps counting.
                streamDuration.setBase(SystemClock.elapsedRealtime() - activity.disconnectElapsed);
                streamDuration.start();
            }
            Chronometer streamDuration2 = (Chronometer) activity.findCachedView(R.id.streamDuration);
            if (streamDuration2 != null)
                AppUtils.showAnimated(streamDuration2, false, 1);
            TextView streamStartStop = (TextView) activity.findCachedView(R.id.streamStartStop);
            if (streamStartStop != null)
                streamStartStop.setText(AppUtils.getString(activity, R.string.stop_stream));
        } else {
            // The controller is told to disconnect before the UI is reset.
            activity.getViewModel().getIrlController().disconnect();
            Chronometer streamDuration3 = (Chronometer) activity.findCachedView(R.id.streamDuration);
            if (streamDuration3 != null)
                streamDuration3.setBase(SystemClock.elapsedRealtime());
            Chronometer streamDuration4 = (Chronometer) activity.findCachedView(R.id.streamDuration);
            if (streamDuration4 != null)
                streamDuration4.stop();
            // Resetting disconnectElapsed to 0 makes the next connect start the timer from 00:00.
            activity.disconnectElapsed = 0L;
            Chronometer streamDuration5 = (Chronometer) activity.findCachedView(R.id.streamDuration);
            if (streamDuration5 != null)
                AppUtils.hide(streamDuration5);
            activity.chatMessages.clear();
            RecyclerView chatRV2 = (RecyclerView) activity.findCachedView(R.id.chatRV);
            adapter = null;
            RecyclerView.Adapter chatAdapter2 = null;
            if(chatRV2 != null)
                chatAdapter2 = chatRV2.getAdapter();
            if(chatAdapter2 instanceof MessageListAdapter)
                adapter = (MessageListAdapter) chatAdapter2;
            if(adapter != null)
                adapter.notifyDataSetChanged();
            TextView streamStartStop2 = (TextView) activity.findCachedView(R.id.streamStartStop);
            if (streamStartStop2 != null)
                streamStartStop2.setText(AppUtils.getString(activity, R.string.start_stream));
        }
    }
}
