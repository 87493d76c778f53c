/*
 * Completes the login screen successfully. It sets a result Intent carrying the target's waId and
 * the userMobile read from the response's data object, then finishes the activity.
 */
package prirador.callback;

import android.content.Intent;

import java.util.Objects;

import org.json.JSONObject;

import prirador.login.LoginResultTarget;

public final class SuccessTask implements Runnable {
    public final Callback callback;
    public final JSONObject response;

    @Override
    public final void run() {
        Callback callback = this.callback;
        JSONObject response = this.response;
        LoginResultTarget callback2 = (LoginResultTarget) callback;
        Objects.requireNonNull(callback2);
        Intent intent = new Intent();
        intent.putExtra("waId", callback2.waId);
        JSONObject data = response.optJSONObject("data");
        // Without a data object the extra is null, and with data but no userMobile key optString
        // returns an empty string.
        intent.putExtra("userNumber", data != null ? data.optString("userMobile") : null);
        // -1 is Activity.RESULT_OK.
        callback2.activity.setResult(-1, intent);
        callback2.activity.finish();
    }

    public SuccessTask(Callback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }
}
