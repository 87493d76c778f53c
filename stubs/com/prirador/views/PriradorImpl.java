/*
 * Stand-in for the WhatsApp sign-in SDK ("PriraDor"), which no registry serves: the manager the app
 * starts sign-in with. It signs no one in: start() opens PriradorLoginActivity, which has no
 * sign-in of its own and ends cancelled, so the listener gets a UserDetail without a waId and the
 * app's fallback runs. A test may hand a result (handResultForTest) that the next start() delivers.
 * The result reaches the listener through the app's prirador.listener.UserDetailCallback.
 */
package com.prirador.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import com.prirador.main.PriradorLoginActivity;

import prirador.listener.UserDetailCallback;
import prirador.listener.UserDetailListener;
import prirador.user.UserDetail;

public final class PriradorImpl {
    private static PriradorImpl instance;
    private static UserDetail resultForTest;

    /** Read and cleared by UserDetailCallback when a result arrives. */
    public UserDetailListener listener;

    private ActivityResultLauncher<String> launcher;

    public static synchronized PriradorImpl getInstance() {
        if (instance == null) {
            instance = new PriradorImpl();
        }
        return instance;
    }

    /** For tests only: the result that the next start() delivers without opening the screen. */
    public static void handResultForTest(UserDetail detail) {
        resultForTest = detail;
    }

    /** Must run in the activity's onCreate: it registers for the sign-in screen's result. */
    public void init(ComponentActivity activity) {
        launcher = activity.registerForActivityResult(new LoginContract(), new UserDetailCallback(this));
    }

    /** Opens sign-in at url; the result goes to listener once. */
    public void start(Activity activity, String url, UserDetailListener listener) {
        this.listener = listener;
        final UserDetail detail = resultForTest;
        resultForTest = null;
        if (detail != null) {
            final UserDetailCallback callback = new UserDetailCallback(this);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onActivityResult(detail);
                }
            });
            return;
        }
        if (launcher == null) {
            throw new IllegalStateException("PriradorImpl.init(activity) was not called");
        }
        launcher.launch(url);
    }

    /** The sign-in screen's result as a UserDetail: the "waId"/"userNumber" extras of a RESULT_OK. */
    static final class LoginContract extends ActivityResultContract<String, UserDetail> {
        @Override
        public Intent createIntent(Context context, String url) {
            return new Intent(context, PriradorLoginActivity.class).putExtra(PriradorLoginActivity.EXTRA_URL, url);
        }

        @Override
        public UserDetail parseResult(int resultCode, Intent intent) {
            UserDetail detail = new UserDetail();
            if (resultCode == Activity.RESULT_OK && intent != null) {
                detail.status = "success";
                detail.waId = intent.getStringExtra("waId");
                detail.userMobile = intent.getStringExtra("userNumber");
            } else {
                detail.status = "failed";
                detail.message = intent != null ? intent.getStringExtra(PriradorLoginActivity.EXTRA_ERROR) : null;
            }
            return detail;
        }
    }
}
