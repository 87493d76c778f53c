/*
 * Builds the isValidUniqueId() log prefix from the evaluator's tag.
 */
package sdk.core.internal

internal class ValidUniqueIdLog(private val evaluator: CoreEvaluator) : () -> String {
    override fun invoke(): String {
        return "${evaluator.tag} isValidUniqueId() : "
    }
}
