/*
 * Shows a toast about regained connectivity, calls the host's onInitialized, and then maps every
 * fragment the host's fragment manager holds, added or not, to a BaseCoroutineFragment or null
 * before walking the result.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

import app.chat.support.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class OnlineReconnectRunnable implements Runnable {

    public final BaseActivity host;

    public OnlineReconnectRunnable(BaseActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        BaseActivity host = this.host;
        Intrinsics.checkNotNullParameter(host, "this$0");
        AppUtils.showToast(host, "Connected to Internet!");
        // onInitialized runs after the toast and before any fragment is looked at.
        host.onInitialized();
        Iterable fragments = host.getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        // Capacity comes from the fragment list, with 10 as the fallback passed in.
        Collection baseFragments = new ArrayList<>(AppUtils.collectionSizeOrDefault(fragments, 10));
        Iterator iterator = fragments.iterator();

        Object next;
        while (iterator.hasNext()) {
            next = iterator.next();
            Fragment fragment = (Fragment) next;

            // Unlike OfflineRunnable, no isAdded filter is applied; entries that are not
            // BaseCoroutineFragment become null.
            baseFragments.add(fragment instanceof BaseCoroutineFragment ? (BaseCoroutineFragment) fragment : null);
        }

        iterator = ((Iterable) baseFragments).iterator();

        while (iterator.hasNext()) {
            next = iterator.next();
            BaseCoroutineFragment baseFragment = (BaseCoroutineFragment) next;
        }
    }
}
