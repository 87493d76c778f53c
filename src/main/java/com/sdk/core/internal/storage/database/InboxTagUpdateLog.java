/*
 * Lazily supplies a fixed log message about updating the inbox table, through one shared INSTANCE.
 */
package com.sdk.core.internal.storage.database;

import kotlin.jvm.functions.Function0;

public final class InboxTagUpdateLog implements Function0 {
    public static final InboxTagUpdateLog INSTANCE = new InboxTagUpdateLog();

    @Override
    public final Object invoke() {
        return "Core_MoEDatabaseHelper addMSGTagIfRequiredInbox()  updating inbox table";
    }
}
