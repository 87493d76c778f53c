/*
 * Gives two Remote Config keys a default value, so each key has a value before any fetch returns.
 */
package app.studio.core

/**
 * Remote Config defaults the splash sets before fetching: until a fetch brings them, the studio and
 * onboarding configs are empty, so the stored config (or the app's built-in one) applies.
 */
object ConfigDefaults {
    val defaults: Map<String, Any> = mapOf(
        "studio_config" to "",
        "studio_onboarding_config" to ""
    )
}
