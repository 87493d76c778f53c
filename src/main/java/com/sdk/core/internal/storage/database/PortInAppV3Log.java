/*
 * Lazily supplies a fixed log message, returned by invoke, stating that an in-app campaign will
 * not be migrated.
 */
package com.sdk.core.internal.storage.database;

import kotlin.jvm.functions.Function0;

public final class PortInAppV3Log implements Function0 {
    public static final PortInAppV3Log INSTANCE = new PortInAppV3Log();

    @Override
    public final Object invoke() {
        return "Core_MoEDatabaseHelper portInAppV2ToV3() : Could generate in-appv3 payload. Will not migrate the campaign.";
    }
}
