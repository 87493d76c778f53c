/*
 * Builds a message from the owner's tag noting that the unique-id attribute is also copied to
 * shared preferences.
 */
package core.attributes

internal class CacheUniqueIdMessage(
    private val owner: AttributeManager
) : () -> String {
    override fun invoke(): String = owner.tag + " cacheAttribute(): Attribute to cache is" +
            " USER_ATTRIBUTE_UNIQUE_ID will copy it to shared preference as well"
}
