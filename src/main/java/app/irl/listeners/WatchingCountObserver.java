package app.irl.listeners;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

public final class WatchingCountObserver implements Observer {

    public final IRLActivity activity;

    public WatchingCountObserver(IRLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        IRLActivity activity = this.activity;
        Integer it = (Integer) obj;
        TextView it2 = (TextView) activity.findCachedView(R.id.watchingCount);
        // A null count shows 0 Watching, and a missing label skips the update.
        if (it2 != null)
            it2.setText(it == null ? "0 Watching" : AppUtils.formatCount(it.intValue()) + " Watching");
    }
}
