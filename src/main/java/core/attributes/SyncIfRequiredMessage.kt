/*
 * Builds a message, prefixed with the owner's tag, saying a unique id was set and data will sync.
 */
package core.attributes

internal class SyncIfRequiredMessage(
    private val owner: AttributeManager
) : () -> String {
    override fun invoke(): String = owner.tag + " syncIfRequired() : Unique id set, will sync data"
}
