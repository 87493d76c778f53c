/*
 * Holds one process-wide store, created on the first getInstance call and reused after that. The
 * store owns the AppInfo for this app's own package plus a map of further AppInfo records by
 * string key. isEnabled reads only this app's record. getSharedPreferences gives the named
 * preferences file that these records belong to.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration state of this app (appInfo) and of the packages registered through it
 * (hybridAppInfos), kept in the "push_app_info" preferences.
 */
public final class AppInfoStore {
    /**
     * volatile combined with the double null check lets later calls skip the lock while still
     * seeing a fully built store.
     */
    private static volatile AppInfoStore instance;

    public final Context context;
    public final AppInfo appInfo;
    public final Map<String, AppInfo> hybridAppInfos = new HashMap<>();

    private AppInfoStore(Context context) {
        // Keeps the application context, so the singleton never holds on to an Activity that was
        // passed in.
        this.context = context.getApplicationContext();
        this.appInfo = new AppInfo(this.context, this.context.getPackageName());
    }

    public static AppInfoStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoStore.class) {
                if (instance == null) {
                    instance = new AppInfoStore(context);
                }
            }
        }
        return instance;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("push_app_info", Context.MODE_PRIVATE);
    }

    /**
     * Push is enabled once a registration has been accepted and it is not paused.
     */
    public boolean isEnabled() {
        // Example: valid true and paused false gives true. A fresh AppInfo has valid false, so it
        // starts out disabled.
        return appInfo.valid && !appInfo.paused;
    }

    public static final class AppInfo {
        private final Context context;
        public final String packageName;
        public String appId;
        public String appToken;
        public String regId;
        public String regSec;
        public String devId;
        public String vName;
        public boolean valid;
        public boolean paused;
        public int envType = 1;
        public String regResource;

        public AppInfo(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        /**
         * The installed version name of the package, or null when it is not installed.
         */
        public String getVersionName() {
            try {
                // Flags 0 asks for basic package info only. A name that isn't installed throws
                // NameNotFoundException, which is caught and turned into null.
                return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
