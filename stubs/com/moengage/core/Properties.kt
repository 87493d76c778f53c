package com.moengage.core

import org.json.JSONObject

/**
 * Stand-in for MoEngage's event properties (not served): the attributes an event carries.
 */
class Properties {
    private val attributes = JSONObject()

    /** A null value leaves the key out. */
    fun addAttribute(key: String, value: Any?): Properties = apply { attributes.put(key, value) }

    fun toJson(): JSONObject = JSONObject(attributes.toString())
}
