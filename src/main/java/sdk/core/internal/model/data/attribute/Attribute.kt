/*
 * Value type for a user attribute. AttributeType.of picks TIMESTAMP for any Date, subclasses
 * included, and GENERAL for everything else.
 */
package sdk.core.internal.model.data.attribute

import java.util.Date

/**
 * A user attribute: name, value and the value's kind.
 */
class Attribute(@JvmField val name: String, @JvmField val value: Any, @JvmField val dataType: AttributeType) {
    override fun toString() = "Attribute(name=$name, value=$value, dataType=$dataType)"
}

enum class AttributeType {
    GENERAL, TIMESTAMP;

    /**
     * A Long holding epoch milliseconds is GENERAL; only a Date instance is TIMESTAMP.
     */
    companion object {
        /** Dates are timestamps; everything else is a general value. */
        @JvmStatic
        fun of(value: Any): AttributeType = if (value is Date) TIMESTAMP else GENERAL
    }
}
