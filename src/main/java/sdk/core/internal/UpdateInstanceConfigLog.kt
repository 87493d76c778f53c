/*
 * Builds the updateInstanceConfig() log prefix from the compliance helper's tag.
 */
package sdk.core.internal

internal class UpdateInstanceConfigLog(private val handler: ComplianceHelper) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} updateInstanceConfig() : "
    }
}
