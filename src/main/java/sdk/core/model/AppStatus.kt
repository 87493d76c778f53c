package sdk.core.model

/**
 * Whether this start is a fresh install or an update of an installed app.
 */
enum class AppStatus { INSTALL, UPDATE }
