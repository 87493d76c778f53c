/*
 * Builds a message, prefixed with the owner's tag, that names the attribute about to be cached;
 * the attribute's string form is taken when the message is invoked.
 */
package core.attributes

import sdk.core.internal.model.data.attribute.Attribute

internal class CacheAttributeMessage(
    private val owner: AttributeManager,
    private val attribute: Attribute
) : () -> String {
    override fun invoke(): String = owner.tag + " cacheAttribute() : Will cache attribute: " +
            "$attribute"
}
