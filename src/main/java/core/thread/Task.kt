package core.thread

/**
 * represents a task. A task can be blocking or non blocking based on blocking flag.
 */
internal class Task(val tag:String, val isBlocking: Boolean, val runnable: Runnable)
