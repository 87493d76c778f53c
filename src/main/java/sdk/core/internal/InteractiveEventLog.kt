/*
 * Builds the isInteractiveEvent() log prefix from the evaluator's tag.
 */
package sdk.core.internal

internal class InteractiveEventLog(private val evaluator: CoreEvaluator) : () -> String {
    override fun invoke(): String {
        return "${evaluator.tag} isInteractiveEvent() : "
    }
}
