/*
 * Forwards a clear request by starting ManagedStateHandler.fetchState in a new coroutine on the IO
 * dispatcher, so clearBlocking returns before that work completes.
 */
package app.blocking

import app.devicepolicy.ManagedStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlockingClearerImpl(
    private val deviceBlockingRepository: ManagedStateHandler,
) : BlockingClearer {
    override fun clearBlocking() {
        CoroutineScope(Dispatchers.IO).launch {
            deviceBlockingRepository.fetchState()
        }
    }
}
