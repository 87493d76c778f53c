/*
 * Lazily supplies fixed log text about checking whether a table exists, through one shared
 * INSTANCE.
 */
package com.sdk.core.internal.storage.database;

import kotlin.jvm.functions.Function0;

public final class TableExistsLog implements Function0 {
    public static final TableExistsLog INSTANCE = new TableExistsLog();

    @Override
    public final Object invoke() {
        return "Core_MoEDatabaseHelper isTableExists(): ";
    }
}
