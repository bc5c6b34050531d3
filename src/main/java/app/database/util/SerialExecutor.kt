package app.database.util

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(
    val executor: Executor,
) : Executor {
    val tasks = ArrayDeque<Runnable>()

    var activeTask: Runnable? = null
    val lock = Any()

    public override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer(SerialTask(command, this))
            // A new task is handed to scheduleNext only when no task is active; otherwise it waits
            // in the queue.
            if (activeTask == null) {
                scheduleNext()
            }
        }
    }

    // Takes the next queued task (or null when empty) and runs it on the wrapped executor
    fun scheduleNext() {
        synchronized(lock) {
            // activeTask becomes null once the queue is empty, so the next execute restarts
            // scheduling.
            if (tasks.poll().also { activeTask = it } != null) {
                executor.execute(activeTask)
            }
        }
    }
}

/** Runs one queued command, then hands the executor its next one. */
class SerialTask(private val command: Runnable, private val executor: SerialExecutor) : Runnable {
    override fun run() {
        try {
            command.run()
        } finally {
            executor.scheduleNext()
        }
    }
}
