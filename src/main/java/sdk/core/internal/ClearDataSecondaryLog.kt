/*
 * Gives the same clearData() log prefix as ClearDataLog, built from the helper's tag.
 */
package sdk.core.internal

internal class ClearDataSecondaryLog(private val handler: ComplianceHelper) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} clearData() : "
    }
}
