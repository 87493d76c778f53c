package app.profile.avatar;

import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;

import java.util.List;

/**
 * Appends the loaded avatars and tells the adapter the data set changed.
 */
public final class AvatarListConsumer implements f.q.y {
    public final ChooseAvatarActivity activity;

    @Override
    public final void a(Object obj) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        List list = (List) obj;
        int noValue = ChooseAvatarActivity.NO_VALUE;
        j.s.b.h_2.f(chooseAvatarActivity, "this$0");
        if (list != null) {
            // Items are appended, not replaced, so a second delivery adds duplicates.
            chooseAvatarActivity.avatars.addAll(list);
        }
        RecyclerView recyclerView = (RecyclerView) chooseAvatarActivity.findCachedView(R.id.avatarRV);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                // Notifies through the adapter's observable so the list redraws with the new
                // items.
                adapter.a_4.b();
            }
        }
    }

    public AvatarListConsumer(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
