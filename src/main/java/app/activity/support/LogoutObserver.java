package app.activity.support;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.base.LogoutActivity;

public final class LogoutObserver implements Observer {

    public final LogoutActivity activity;

    public LogoutObserver(LogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        LogoutActivity activity = this.activity;
        // A null value would throw when unboxed, so emitters must send true or false.
        Boolean it = (Boolean)obj;
        if (it)
            activity.logout();
        else if(activity.getForceLogout())
            activity.logout();
        else
            Toast.makeText(activity, "Not able to logout at the moment", Toast.LENGTH_SHORT).show();
    }
}
