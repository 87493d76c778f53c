/*
 * Hashes the package name and build fingerprint into a name-based UUID. The same pair always gives
 * the same id, and a new fingerprint gives another.
 */
package app.push.core;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device ids of the push channel: stable for one package on one build of the device.
 */
public final class IdUtils {

    private IdUtils() {
    }

    public static String generateDeviceId(String packageName) {
        String seed = packageName + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
