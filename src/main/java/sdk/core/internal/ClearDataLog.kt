/*
 * Builds the clearData() log prefix from the compliance helper's tag.
 */
package sdk.core.internal

internal class ClearDataLog(private val handler: ComplianceHelper) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} clearData() : "
    }
}
