/*
 * Passes each received AndroidBlockingPolicy to ManagedStateHandler.processCommand in its own
 * coroutine on the IO dispatcher, so handle returns at once and policies from separate calls may
 * be processed at the same time.
 */
package app.blocking

import commands.AndroidBlockingPolicy
import app.devicepolicy.ManagedStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlockingConfigurationImpl(
    private val deviceBlockingRepository: ManagedStateHandler,
) : DeviceListener {
    override fun handle(configuration: AndroidBlockingPolicy) {
        CoroutineScope(Dispatchers.IO).launch {
            deviceBlockingRepository.processCommand(configuration)
        }
    }
}
