/*
 * Singleton holding a mutable map from string keys to SdkInstanceHolder, shared process-wide.
 */
package app.richpush.evaluator

internal object EvaluatorRegistry {

    val sdkInstances = mutableMapOf<String, SdkInstanceHolder>()

}
