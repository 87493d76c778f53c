/*
 * Click listener that launches the app whose package name is stored in the selected-app-package
 * preference, using the package manager's launch intent and starting it from the fragment.
 */
package app.stream.handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.chat.support.SessionManager;

public final class LaunchAppClick implements View.OnClickListener {

    public final FragmentInjectable fragment;

    public LaunchAppClick(FragmentInjectable fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment host = fragment;
        Activity activity = host.getActivity();
        Intent intent = null;
        // With no activity there is no package manager, so the intent stays null and nothing
        // starts.
        PackageManager packageManager = activity != null ? activity.getPackageManager() : null;
        if (packageManager != null) {
            intent = packageManager.getLaunchIntentForPackage(SessionManager.preferences.selectedAppPackage().get());
        }
        // The selected app may have no launch intent, e.g. when it was uninstalled
        if (intent != null) {
            host.startActivity(intent);
        }
    }
}
