package app.chat.listeners;

import android.view.View;

import app.stream.callback.UserCallback;

import com.belsanix.locostudio.data.util.AppData;

// Marks the clicked app as the only selected one and passes it to the click callback
public final class AppItemClickListener implements View.OnClickListener {

    public final AppListAdapter owner;
    public final AppListAdapter.AppViewHolder holder;

    public final UserCallback appClickListener;
    public final AppData appData;

    public AppItemClickListener(AppListAdapter owner, AppListAdapter.AppViewHolder holder, UserCallback appClickListener, AppData appData) {
        this.owner = owner;
        this.holder = holder;
        this.appClickListener = appClickListener;
        this.appData = appData;
    }

    @Override
    public final void onClick(View it) {
        AppListAdapter owner = this.owner;
        AppListAdapter.AppViewHolder holder = this.holder;
        UserCallback appClickListener = this.appClickListener;
        AppData appData = this.appData;
        int position = holder.getAdapterPosition();
        // A negative position, such as RecyclerView.NO_POSITION (-1) for a row being removed, ends
        // the click without changing the selection.
        if (position < 0)
            return;
        for (AppData appDatum : owner.appDataList)
            appDatum.setSelected(false);
        owner.appDataList.get(position).setSelected(true);
        // A full refresh is needed because the previously selected row can be anywhere in the
        // list.
        owner.notifyDataSetChanged();
        appClickListener.onUserLoaded(appData);
    }
}
