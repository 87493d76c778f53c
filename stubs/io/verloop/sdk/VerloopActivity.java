/*
 * Stand-in for the Verloop support-chat SDK, which no registry serves: the chat screen, here a
 * plain screen with no chat service behind it. While it is in front it sets IS_ACTIVITY_ACTIVE in
 * the "io.verloop.sdk" preferences, which the app reads to hold back chat notifications.
 */
package io.verloop.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.belsanix.locostudio.R;

public class VerloopActivity extends Activity {
    static final String PREFS = "io.verloop.sdk";
    static final String KEY_ACTIVE = "IS_ACTIVITY_ACTIVE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.verloop_unavailable);
        setContentView(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActive(true);
    }

    @Override
    protected void onPause() {
        setActive(false);
        super.onPause();
    }

    private void setActive(boolean active) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACTIVE, active).apply();
    }
}
