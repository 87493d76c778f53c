/*
 * Reacts to a finished profile update, given as a Pair whose second value names the updated field,
 * by showing a "User updated" toast.
 */
package app.onboarding.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import app.base.BaseActivity;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileUpdatedObserver implements Observer {
    public final OnBoardingActivity activity;

    public ProfileUpdatedObserver(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        OnBoardingActivity activity = this.activity;
        // The cast assumes a Pair; a value of another type throws ClassCastException, and null
        // throws once getSecond() is called.
        Pair<? extends Object, String> pair = (Pair) obj;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (Intrinsics.areEqual(pair.getSecond(), "dob")) {
        } else if (Intrinsics.areEqual(pair.getSecond(), "username")) {
        }
        activity.showToast("User updated", Toast.LENGTH_SHORT);
    }
}
