package app.base;

import androidx.fragment.app.Fragment;

import app.chat.support.AppUtils;

import f.n.a.q;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Runs when connectivity is lost: notifies the user, then collects added fragments of the
 * coroutine base type.
 */
public final class OfflineRunnable implements Runnable {

    public final BaseActivity host;

    public OfflineRunnable(BaseActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        q host = this.host;
        j.s.b.h_2.f(host, "this$0");
        AppUtils.showToast(host, "Internet Connection Lost!");
        Iterable fragments = host.getSupportFragmentManager().I();
        j.s.b.h_2.e(fragments, "supportFragmentManager.fragments");
        Collection addedFragments = new ArrayList<>();
        Iterator iterator = fragments.iterator();

        Object next;
        while (iterator.hasNext()) {
            next = iterator.next();
            Fragment fragment = (Fragment) next;

            // Fragments not currently added are skipped before the type mapping.
            if (fragment.isAdded()) {
                addedFragments.add(next);
            }
        }

        Collection baseFragments = new ArrayList<>(AppUtils.collectionSizeOrDefault((Iterable) addedFragments, 10));
        iterator = ((Iterable) addedFragments).iterator();

        while (iterator.hasNext()) {
            next = iterator.next();
            Fragment fragment = (Fragment) next;

            // Other fragment types become null entries instead of being dropped.
            baseFragments.add(fragment instanceof BaseCoroutineFragment ? (BaseCoroutineFragment) fragment : null);
        }

        iterator = ((Iterable) baseFragments).iterator();

        while (iterator.hasNext()) {
            next = iterator.next();
            BaseCoroutineFragment baseFragment = (BaseCoroutineFragment) next;
        }
    }
}
