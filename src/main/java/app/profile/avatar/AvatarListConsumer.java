/*
 * Observer that loads fetched avatars into ChooseAvatarActivity's avatar list and refreshes the
 * avatar RecyclerView's adapter so the list redraws.
 */
package app.profile.avatar;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;

import java.util.List;

public final class AvatarListConsumer implements Observer {
    public final ChooseAvatarActivity activity;

    @Override
    public final void onChanged(Object obj) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(chooseAvatarActivity, "this$0");
        if (list != null) {
            // This appends rather than replaces, so each emission adds to the entries already
            // present. A null list adds nothing but still triggers the refresh.
            chooseAvatarActivity.avatars.addAll(list);
        }
        RecyclerView recyclerView = (RecyclerView) chooseAvatarActivity.findViewById(R.id.avatarRV);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                // notifyDataSetChanged rebinds every row because the inserted range is not
                // tracked.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public AvatarListConsumer(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
