package core.init

/**
 * Lock object callers synchronise on; the class holds no other state.
 */
internal class InitialisationHandler {
    val lock = Any()
}
