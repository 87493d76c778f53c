/*
 * Writes an attribute to the instance's storage and, when its name is UNIQUE_ID, also stores it as
 * the unique id. It then writes a user-attribute event holding the name and the value. setUniqueId
 * first checks the value's type, then runs that same path and has ReportsManager batch and sync
 * right away.
 */
package core.attributes

import android.content.Context
import c.j.a.h.sync.ReportsManager
import org.json.JSONObject
import sdk.core.internal.SdkRegistry
import sdk.core.internal.model.PushPayload
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.model.data.attribute.Attribute
import sdk.core.internal.model.data.attribute.AttributeType
import java.util.Date

/**
 * Stores user attributes and tracks each one as a user-attribute event; setting the unique id
 * syncs at once.
 */
internal class AttributeManager(val sdkInstance: SdkInstance) {
    val tag = "Core_AttributeManager"

    fun trackUserAttribute(context: Context, attribute: Attribute) {
        // A timestamp given as a Date is stored as epoch milliseconds, e.g. Date(0) becomes 0L.
        // Any other value is kept as it is.
        val value = if (attribute.dataType == AttributeType.TIMESTAMP && attribute.value is Date) {
            attribute.value.time
        } else {
            attribute.value
        }
        sdkInstance.logger.log(message = CacheAttributeMessage(this, attribute))
        val storage = SdkRegistry.getStorageSet(context, sdkInstance).storage
        storage.storeUserAttribute(attribute.name, value)
        // The unique id is kept twice: once as an ordinary attribute above and once as a string
        // here, e.g. 42 becomes "42".
        if (attribute.name == UNIQUE_ID) {
            sdkInstance.logger.log(message = CacheUniqueIdMessage(this))
            storage.storeUniqueId(value.toString())
        }
        SdkRegistry.getApiManager(sdkInstance).eventHandler.writeEvent(
            context,
            PushPayload("EVENT_ACTION_USER_ATTRIBUTE", JSONObject().put(attribute.name, JSONObject.wrap(value)))
        )
    }

    /** Only a String, Int, Long or Double can be the unique id. */
    fun setUniqueId(context: Context, attribute: Attribute) {
        val value = attribute.value
        // Any other type, e.g. a Boolean, is logged at level 2 and dropped, and nothing is stored.
        if (value !is String && value !is Int && value !is Long && value !is Double) {
            sdkInstance.logger.log(2, null, SetUniqueIdMessage(this))
            return
        }
        trackUserAttribute(context, attribute)
        sdkInstance.logger.log(message = SyncIfRequiredMessage(this))
        ReportsManager.batchAndSyncDataAsync(context, sdkInstance)
    }

    companion object {
        const val UNIQUE_ID = "USER_ATTRIBUTE_UNIQUE_ID"
    }
}
