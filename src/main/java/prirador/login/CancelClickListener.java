/*
 * Click handler that ends the login activity through its error path with "user cancelled", so a
 * cancellation reaches the caller as an error.
 */
package prirador.login;

import android.view.View;

import com.prirador.main.PriradorLoginActivity;

public final class CancelClickListener implements View.OnClickListener {
    public final PriradorLoginActivity activity;

    public CancelClickListener(PriradorLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishWithError("user cancelled");
    }
}
