/*
 * Builds a message from the owner's tag reporting an unsupported unique-id value type, along with
 * the types that are accepted.
 */
package core.attributes

internal class SetUniqueIdMessage(
    private val owner: AttributeManager
) : () -> String {
    override fun invoke(): String = owner.tag + " setUniqueId() : Not a supported Datatype." +
            " Supported Data-types: String, Int, Long, Double."
}
