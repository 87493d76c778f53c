/*
 * Lazily supplies a fixed log message announcing a database upgrade to version 14, through one
 * shared INSTANCE.
 */
package com.sdk.core.internal.storage.database;

import kotlin.jvm.functions.Function0;

public final class UpgradeTo14Log implements Function0 {
    public static final UpgradeTo14Log INSTANCE = new UpgradeTo14Log();

    @Override
    public final Object invoke() {
        return "Core_MoEDatabaseHelperonUpgrade() Upgrading to version 14";
    }
}
