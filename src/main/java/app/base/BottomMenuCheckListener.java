/*
 * Radio-group listener for a bottom menu: when the checked button changes, it looks up the menu
 * items whose id equals the checked id, collapses the host's bottom sheet, and hands each match to
 * the selection callback.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import android.widget.RadioGroup;

import app.stream.callback.BottomMenuCallback;

import com.belsanix.locostudio.data.core.BottomMenuItem;

import java.util.Iterator;
import java.util.List;

public final class BottomMenuCheckListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Raw list; every element is cast to BottomMenuItem, so any other element type throws
     * ClassCastException when the loop reaches it.
     */
    public final List items;
    public final BaseActivity host;
    public final BottomMenuCallback bottomMenuItemClickListener;

    public BottomMenuCheckListener(
            List items,
            BaseActivity host,
            BottomMenuCallback bottomMenuItemClickListener
    ) {

        this.items = items;
        this.host = host;
        this.bottomMenuItemClickListener = bottomMenuItemClickListener;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Iterable items = this.items;
        BaseActivity host = this.host;
        BottomMenuCallback bottomMenuItemClickListener = this.bottomMenuItemClickListener;

        Intrinsics.checkNotNullParameter(items, "$items");
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(bottomMenuItemClickListener, "$bottomMenuItemClickListener");
        Iterator iterator = items.iterator();

        Object next;
        while (iterator.hasNext()) {
            next = iterator.next();
            BottomMenuItem item = (BottomMenuItem) next;

            // The loop has no break, so items sharing the checked id each collapse the sheet and
            // fire the callback; with no match, or an empty list, nothing happens.
            if (item.getId() == checkedId) {
                host.collapseBottomSheet();
                bottomMenuItemClickListener.onMenuItemSelected(item);
            }
        }
    }
}
