/*
 * Pairs the login activity with a waId. The callback tasks cast to this type to reach the activity
 * and to return the waId.
 */
package prirador.login;

import prirador.callback.Callback;

import com.prirador.main.PriradorLoginActivity;

import org.json.JSONObject;

public class LoginResultTarget implements Callback<JSONObject> {

    public final PriradorLoginActivity activity;
    public final String waId;

    public LoginResultTarget(PriradorLoginActivity loginActivity, String waId) {
        activity = loginActivity;
        this.waId = waId;
    }

}
