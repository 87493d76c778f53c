/*
 * Holds a logger and the fixed tag used to prefix evaluator log messages.
 */
package app.richpush.evaluator

import sdk.core.internal.logger.Logger

internal class RichPushEvaluator(val logger: Logger) {
    val tag = "RichPush_3.1.1_Evaluator"
}
