package app.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch

/**
 * Runs [block] to completion while blocking the calling thread. An interrupt of the waiting
 * thread does not abort the wait; the result is waited for again.
 */
@OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
object BlockingBridge {
    /**
     * Any interrupt already pending on the calling thread is cleared before waiting, so it cannot
     * end the wait at once.
     */
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
        // Clear any pending interrupt status of the calling thread.
        Thread.interrupted()
        return kotlinx.coroutines.runBlocking {
            // The outer runBlocking's event loop. The block and every nested wait run on it, so
            // they all stay on the calling thread.
            val currentInterceptor = coroutineContext[ContinuationInterceptor]!!
            val use = CompletableDeferred<T>()

            // The block starts at once on the current thread, outside this scope's job
            GlobalScope.launch(currentInterceptor, CoroutineStart.UNDISPATCHED) {
                // runCatching keeps a failure of the block in the deferred. await or getCompleted
                // then rethrows it to the caller, rather than leaving it to GlobalScope.
                use.completeWith(runCatching { block() })
            }

            // Wait for the result unless it is already complete
            while (true) {
                if (use.isCompleted)
                    break

                try {
                    // A nested loop on the same interceptor keeps the block running. An interrupt
                    // throws InterruptedException out of this call, and the loop then waits again.
                    return@runBlocking kotlinx.coroutines.runBlocking(currentInterceptor) {
                        use.await()
                    }
                } catch(e: InterruptedException) {
                    // Interrupted while waiting; wait again
                    continue
                }
            }

            // Reached only after the break, when the result is complete. Rethrows the block's
            // exception if it failed.
            use.getCompleted()
        }
    }
}
