/*
 * On invoke, builds the evaluator-tagged getCollapsedType() log header with no detail.
 */
package app.richpush.evaluator

internal class CollapsedTypeLog(val evaluator: RichPushEvaluator) : () -> Any {
    override fun invoke(): Any {
        return "${evaluator.tag} getCollapsedType() : "
    }
}
