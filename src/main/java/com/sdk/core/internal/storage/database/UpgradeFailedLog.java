/*
 * Builds, only when invoke runs, a log message for a failed database upgrade that names the
 * version numbers captured at construction.
 */
package com.sdk.core.internal.storage.database;

import kotlin.jvm.functions.Function0;

public final class UpgradeFailedLog implements Function0 {
    public final int oldVersion;
    public final int newVersion;

    public UpgradeFailedLog(int oldVersion, int newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    @Override
    public final Object invoke() {
        // Each call builds a fresh string, with the old version first and then the new one.
        StringBuilder message = new StringBuilder("Core_MoEDatabaseHelperFailed to upgrade from DB version");
        message.append(this.oldVersion);
        message.append("to DB version");
        message.append(this.newVersion);
        return message.toString();
    }
}
