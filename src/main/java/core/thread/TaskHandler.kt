/*
 * execute tells whether the task was accepted, not whether it ran. A task's own exception is
 * caught and logged on the executor's thread. A submit that throws is logged as rejected and
 * returns false.
 */
package core.thread

import sdk.core.internal.logger.Logger

/**
 * Runs an instance's tasks: blocking ones one at a time in order, the others in parallel.
 */
internal class TaskHandler(private val logger: Logger) {
    private val executors = ExecutorHolder()

    fun execute(task: Task): Boolean {
        return try {
            val executor = if (task.isBlocking) executors.singleExecutor else executors.cachedExecutor
            executor.submit {
                try {
                    task.runnable.run()
                } catch (e: Exception) {
                    logger.log(1, e) { "Core_TaskHandler execute() : ${task.tag}" }
                }
            }
            true
        } catch (e: Exception) {
            logger.log(1, e) { "Core_TaskHandler execute() : ${task.tag} rejected" }
            false
        }
    }
}
