package sdk.core.internal.model

/**
 * The app's own build facts, read from the package manager.
 */
class Config(@JvmField val versionCode: Int, @JvmField val versionName: String?)
