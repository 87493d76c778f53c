package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.model.AppStatus
import core.attributes.AttributeManager
import sdk.core.internal.SdkInstanceManager
import sdk.core.internal.SdkRegistry
import sdk.core.internal.model.data.attribute.Attribute
import sdk.core.internal.model.data.attribute.AttributeType

/**
 * Stand-in for MoEngage's analytics helper (not served): app status and user attributes of the
 * default instance go to the app's own SDK core; with no instance they are dropped.
 */
object MoEAnalyticsHelper {
    const val USER_NAME = "USER_ATTRIBUTE_USER_NAME"
    const val USER_MOBILE = "USER_ATTRIBUTE_USER_MOBILE"

    @JvmStatic
    fun setAppStatus(context: Context, status: AppStatus) {
        val sdk = SdkInstanceManager.defaultInstance ?: return
        SdkRegistry.getApiManager(sdk).trackAppStatus(context, status)
    }

    @JvmStatic
    fun setName(context: Context, name: String) = setUserAttribute(context, USER_NAME, name)

    @JvmStatic
    fun setMobileNumber(context: Context, number: String) = setUserAttribute(context, USER_MOBILE, number)

    @JvmStatic
    fun setUserAttributes(context: Context, attributes: Map<String, Any>) {
        attributes.forEach { (name, value) -> setUserAttribute(context, name, value) }
    }

    /** The unique id attribute goes through the unique id rules. */
    @JvmStatic
    fun setUserAttribute(context: Context, name: String, value: Any) {
        val sdk = SdkInstanceManager.defaultInstance ?: return
        val attribute = Attribute(name, value, AttributeType.of(value))
        val handler = SdkRegistry.getApiManager(sdk)
        if (name == AttributeManager.UNIQUE_ID) handler.setUniqueId(context, attribute)
        else handler.setUserAttribute(context, attribute)
    }
}
