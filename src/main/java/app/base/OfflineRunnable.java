/*
 * Shows a toast about lost connectivity on the host, then builds, from the host's fragments that
 * are currently added, a parallel list holding each one as a BaseCoroutineFragment or null, and
 * walks that list.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

import app.chat.support.AppUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class OfflineRunnable implements Runnable {

    public final BaseActivity host;

    public OfflineRunnable(BaseActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Typed only as FragmentActivity, which is all the toast and getSupportFragmentManager
        // need.
        FragmentActivity host = this.host;
        Intrinsics.checkNotNullParameter(host, "this$0");
        AppUtils.showToast(host, "Internet Connection Lost!");
        Iterable fragments = host.getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        Collection addedFragments = new ArrayList<>();
        Iterator iterator = fragments.iterator();

        Object next;
        while (iterator.hasNext()) {
            next = iterator.next();
            Fragment fragment = (Fragment) next;

            // Fragments for which isAdded is false are left out.
            if (fragment.isAdded()) {
                addedFragments.add(next);
            }
        }

        // Sized from the filtered list, with 10 passed to AppUtils.collectionSizeOrDefault as its
        // fallback.
        Collection baseFragments = new ArrayList<>(AppUtils.collectionSizeOrDefault((Iterable) addedFragments, 10));
        iterator = ((Iterable) addedFragments).iterator();

        while (iterator.hasNext()) {
            next = iterator.next();
            Fragment fragment = (Fragment) next;

            // Other fragment types become null, keeping one entry per added fragment.
            baseFragments.add(fragment instanceof BaseCoroutineFragment ? (BaseCoroutineFragment) fragment : null);
        }

        iterator = ((Iterable) baseFragments).iterator();

        while (iterator.hasNext()) {
            next = iterator.next();
            BaseCoroutineFragment baseFragment = (BaseCoroutineFragment) next;
        }
    }
}
