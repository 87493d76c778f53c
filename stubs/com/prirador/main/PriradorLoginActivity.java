/*
 * Stand-in for the WhatsApp sign-in SDK ("PriraDor"), which no registry serves: its sign-in screen.
 * It has no sign-in of its own: it shows a plain screen whose Cancel button ends it through
 * finishWithError. A success comes only from the app's prirador.callback.SuccessTask, which sets
 * RESULT_OK with the "waId" and "userNumber" extras and finishes.
 */
package com.prirador.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirador.R;

import prirador.login.CancelClickListener;

public class PriradorLoginActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText(R.string.prirador_unavailable);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);
        Button cancel = new Button(this);
        cancel.setText(R.string.prirador_cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
        layout.addView(cancel);
        setContentView(layout);
    }

    /** Ends sign-in as failed; the message goes back in the "error" extra. */
    public void finishWithError(String message) {
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_ERROR, message));
        finish();
    }
}
