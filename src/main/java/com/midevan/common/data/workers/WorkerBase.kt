package com.midevan.common.data.workers

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.TimeUnit

/**
 * Base of the agent's workers. A worker runs its task on WorkManager's background executor; a task
 * that returns true runs again, under the same work name and with the same input data, after the
 * request's delay or the one the task asked for (reschedule). A request is the input data builder:
 * it carries the work name and the delay before the run.
 */
abstract class WorkerBase(context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {

    companion object {
        /**
         * Both keys sit in the same Data as the worker's own input, hence the prefix.
         */
        private const val KEY_NAME = "workerBase.name"
        private const val KEY_DELAY = "workerBase.delay"

        /**
         * Exposes the companion as a static field for Java callers.
         */
        @JvmField
        val companion: Companion = this

        @JvmField
        val scheduler: WorkScheduler = WorkScheduler()

        fun createRequest(name: String): Data.Builder = Data.Builder().putString(KEY_NAME, name)

        fun setDelay(request: Data.Builder, delay: Long): Data.Builder = request.putLong(KEY_DELAY, delay)

        @JvmName("setBuilderDelay")
        fun Data.Builder.setDelay(delay: Long): Data.Builder = setDelay(this, delay)

        /**
         * The interval is the delay of each run: every rerun is enqueued with it as its initial
         * delay.
         */
        fun setInterval(request: Data.Builder, interval: Long): Data.Builder = setDelay(request, interval)

        fun enqueue(context: Context, workerClass: Class<out WorkerBase>, data: Data) {
            // APPEND_OR_REPLACE queues the request after pending work of the same name, or starts
            // a new chain if that work failed or was cancelled.
            enqueue(context, workerClass, data, ExistingWorkPolicy.APPEND_OR_REPLACE)
        }

        fun enqueueUnique(context: Context, workerClass: Class<out WorkerBase>, data: Data) {
            // KEEP drops this request while work of the same name is still pending or running.
            enqueue(context, workerClass, data, ExistingWorkPolicy.KEEP)
        }

        private fun enqueue(context: Context, workerClass: Class<out WorkerBase>, data: Data, policy: ExistingWorkPolicy) {
            // Without a name in the data, the class's simple name is the unique work name, so all
            // such requests of one class share one chain.
            val name = data.getString(KEY_NAME) ?: workerClass.simpleName
            val request = OneTimeWorkRequest.Builder(workerClass)
                .setInputData(data)
                .setInitialDelay(data.getLong(KEY_DELAY, 0L), TimeUnit.MILLISECONDS)
                .addTag(name)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(name, policy, request)
        }

        fun cancel(context: Context, name: String) {
            WorkManager.getInstance(context).cancelUniqueWork(name)
        }

        // The same operations under the names the workers call them by.
        fun createBuilder(name: String) = createRequest(name)
        fun buildRequest(name: String) = createRequest(name)
        fun newInputDataBuilder(name: String) = createRequest(name)
        fun workRequestBuilder(name: String) = createRequest(name)
        fun requestBuilder(name: String) = createRequest(name)
        fun withDelay(request: Data.Builder, delay: Long) = setDelay(request, delay)
        fun enqueueWork(context: Context, workerClass: Class<out WorkerBase>, data: Data) = enqueue(context, workerClass, data)
        fun enqueueRequest(context: Context, workerClass: Class<out WorkerBase>, data: Data) = enqueue(context, workerClass, data)
        fun work(context: Context, workerClass: Class<out WorkerBase>, data: Data) = enqueue(context, workerClass, data)
        fun cancelWork(context: Context, name: String) = cancel(context, name)
    }

    /**
     * The companion's operations as the Java workers call them.
     */
    class WorkScheduler {
        fun createRequestBuilder(name: String) = createRequest(name)
        fun setInitialDelay(request: Data.Builder, delay: Long) = setDelay(request, delay)
        fun enqueueWork(context: Context, workerClass: Class<out WorkerBase>, data: Data) = enqueue(context, workerClass, data)
        fun cancelByName(context: Context, name: String) = cancel(context, name)
        fun cancelWork(context: Context, workerClass: Class<out WorkerBase>, name: String) = cancel(context, name)
    }

    private var nextRunDelay: Long? = null

    /** Books the next run of this worker, delay milliseconds after this one ends. */
    fun reschedule(delay: Long) {
        nextRunDelay = delay
    }

    fun scheduleNextRun(delay: Long) = reschedule(delay)

    fun rescheduleAfter(delay: Long) = reschedule(delay)

    fun retryIn(delay: Long) = reschedule(delay)

    // The task, under whichever of these names a worker overrides.
    open fun doWork(): Boolean = executeTask()
    open fun executeTask(): Boolean = execute()
    open fun execute(): Boolean = executeWork()
    open fun executeWork(): Boolean = runWork()
    open fun runWork(): Boolean = performWork()
    open fun performWork(): Boolean = false

    override fun startWork(): ListenableFuture<Result> = CallbackToFutureAdapter.getFuture { completer ->
        backgroundExecutor.execute {
            try {
                // Cleared for each run, so a delay booked in an earlier run does not carry over.
                nextRunDelay = null
                val again = doWork()
                // The rerun's data carries this delay: a reschedule(5000) on a request with a
                // delay of 60000 makes 5000 the delay of every later run too.
                val delay = nextRunDelay ?: inputData.getLong(KEY_DELAY, 0L)
                // A worker stopped during its run is not queued again, so cancelling its work ends
                // the chain.
                if (again && !isStopped) {
                    // Appended under its own work name, so the new request waits until this run
                    // has finished.
                    enqueue(applicationContext, javaClass, setDelay(Data.Builder().putAll(inputData), delay).build())
                }
                // Success whether or not a rerun was queued; only a throw fails the work.
                completer.set(Result.success())
            } catch (e: Throwable) {
                // A failed future ends this run as failed, with no rerun queued.
                completer.setException(e)
            }
        }
        // The returned string only labels the future in its toString.
        javaClass.simpleName
    }
}
