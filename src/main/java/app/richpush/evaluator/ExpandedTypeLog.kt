/*
 * On invoke, builds the evaluator-tagged getExpandedType() log header with no detail.
 */
package app.richpush.evaluator

internal class ExpandedTypeLog(val evaluator: RichPushEvaluator) : () -> Any {
    override fun invoke(): Any {
        return "${evaluator.tag} getExpandedType() : "
    }
}
