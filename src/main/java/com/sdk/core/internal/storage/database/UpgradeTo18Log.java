/*
 * Lazily supplies a fixed log message announcing a database upgrade to version 18, through one
 * shared INSTANCE.
 */
package com.sdk.core.internal.storage.database;

import kotlin.jvm.functions.Function0;

public final class UpgradeTo18Log implements Function0 {
    public static final UpgradeTo18Log INSTANCE = new UpgradeTo18Log();

    @Override
    public final Object invoke() {
        return "Core_MoEDatabaseHelperonUpgrade() Upgrading to version 18";
    }
}
