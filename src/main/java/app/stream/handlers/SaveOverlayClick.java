/*
 * Click listener for the overlay edit form. It reads the username, its visibility switch and the
 * Instagram, YouTube and UPI fields from the fragment's view. It stores them as one
 * OverlayStreamerData in preferences and hands the same object to the fragment's overlay listener
 * if one is set. It then reports which optional fields were filled and finally backs out of the
 * screen, reading the fragment's activity afresh for each step.
 */
package app.stream.handlers;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.OverlayStreamerData;

import app.base.BaseActivity;
import app.chat.support.EventParams;
import app.chat.support.SessionManager;
import app.chat.support.StudioAnalytics;

public final class SaveOverlayClick implements View.OnClickListener {

    public final ContentFragmentInjectable overlayFragment;

    public SaveOverlayClick(ContentFragmentInjectable overlayFragment) {
        this.overlayFragment = overlayFragment;
    }

    @Override
    public final void onClick(View view) {
        ContentFragmentInjectable fragment = overlayFragment;

        // requireView throws IllegalStateException if the fragment has no view, so this handler
        // expects the form to be on screen.
        String username = ((EditText) fragment.requireView().findViewById(R.id.username)).getText().toString();
        String instagram = ((EditText) fragment.requireView().findViewById(R.id.edit_instagram)).getText().toString();
        String youtube = ((EditText) fragment.requireView().findViewById(R.id.edit_youtube)).getText().toString();
        String upi = ((EditText) fragment.requireView().findViewById(R.id.edit_upi)).getText().toString();
        // The username is paired with the switch state, for example ("gamer1", true) when the
        // switch is on.
        OverlayStreamerData overlayStreamerData = new OverlayStreamerData(new kotlin.Pair(username, Boolean.valueOf(((SwitchMaterial) fragment.requireView().findViewById(R.id.username_switch)).isChecked())), instagram, youtube, upi);
        SessionManager.preferences.overlayStreamerData().set(overlayStreamerData);
        OverlayListener listener = fragment.overlayListener;
        if (listener != null) {
            listener.onStreamerDataSaved(overlayStreamerData);
        }
        androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            boolean upiAdded = true;
            // A field counts as added only when it is not null and not blank.
            boolean instagramAdded = !(instagram == null || kotlin.text.StringsKt.isBlank(instagram));
            boolean youtubeAdded = !(youtube == null || kotlin.text.StringsKt.isBlank(youtube));
            // For instance, a UPI field holding only spaces counts as blank, so upi_added is sent
            // as false.
            if (upi == null || kotlin.text.StringsKt.isBlank(upi)) {
                upiAdded = false;
            }
            EventParams eventParams = new EventParams();
            eventParams.put("upi_added", upiAdded);
            eventParams.put("instagram_added", instagramAdded);
            eventParams.put("youtube_added", youtubeAdded);
            StudioAnalytics.trackEvent(activity, "studio_edit_overlay_info", eventParams);
        }
        // Back is pressed only after saving, notifying and tracking; with no BaseActivity host the
        // screen stays open.
        androidx.fragment.app.FragmentActivity activity2 = fragment.getActivity();
        BaseActivity baseActivity = activity2 instanceof BaseActivity ? (BaseActivity) activity2 : null;
        if (baseActivity != null) {
            baseActivity.onBackPressed();
        }
    }
}
