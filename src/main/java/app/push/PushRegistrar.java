/*
 * Handles a registration result for a package. On success it completes the pending AppInfo held in
 * appInfos, caches it in AppInfoStore and persists it as JSON in shared preferences. The outcome
 * then goes to StatsHelper whatever the result code. The package's entry must already be in
 * appInfos before the result arrives, or nothing is saved.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import app.push.core.IdUtils;
import app.push.core.RegisterResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushRegistrar {
    /**
     * key是正在注册push的包名
     */
    public static Map<String, AppInfoStore.AppInfo> appInfos = new HashMap<String, AppInfoStore.AppInfo>();

    static {
        new HashMap<>();
    }

    public static void handleRegister(Context context, RegisterResult result) {
        String packageName = result.packageName;
        // Only resultCode 0 saves anything; any other code, or a package with no pending entry,
        // goes straight to the stats report.
        if (result.resultCode == 0) {
            AppInfoStore.AppInfo appInfo = appInfos.get(packageName);
            if (appInfo != null) {
                String regId = result.regId;
                String regSec = result.regSec;
                appInfo.regId = regId;
                appInfo.regSec = regSec;
                // devId is derived from the AppInfo's own packageName, not from the one in the
                // result.
                appInfo.devId = IdUtils.generateDeviceId(appInfo.packageName);
                appInfo.vName = appInfo.getVersionName();
                appInfo.valid = true;
                // 保存
                AppInfoStore appInfoStore = AppInfoStore.getInstance(context);
                appInfoStore.hybridAppInfos.put(packageName, appInfo);
                String json;
                // Any failure while building the JSON is logged and leaves json null, and that
                // null is still passed to putString.
                try {
                    JSONObject object = new JSONObject();
                    object.put("appId", appInfo.appId);
                    object.put("appToken", appInfo.appToken);
                    object.put("regId", appInfo.regId);
                    object.put("regSec", appInfo.regSec);
                    object.put("devId", appInfo.devId);
                    object.put("vName", appInfo.vName);
                    object.put("valid", appInfo.valid);
                    object.put("paused", appInfo.paused);
                    object.put("envType", appInfo.envType);
                    object.put("regResource", appInfo.regResource);
                    json = object.toString();
                } catch (Throwable e) {
                    Logger.error(e);
                    json = null;
                }
                // One key per package, e.g. com.example becomes hybrid_app_info_com.example.
                String key = "hybrid_app_info_" + packageName;
                // commit writes synchronously before the method goes on to report.
                AppInfoStore.getSharedPreferences(appInfoStore.context).edit().putString(key, json).commit();
            }
        }

        // tags stays null when the result has no regId, otherwise it holds that single regId;
        // failed results are reported too.
        ArrayList<String> tags = null;
        if (!TextUtils.isEmpty(result.regId)) {
            tags = new ArrayList<String>();
            tags.add(result.regId);
        }
        StatsHelper.report("register", tags, result.resultCode, result.reason, null);
    }


}
