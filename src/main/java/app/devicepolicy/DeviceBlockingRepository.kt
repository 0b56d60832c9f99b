/*
 * Keeps a blocking overlay and a delayed device lock in step with screen on/off events. fetchState
 * starts the worker and launches an IO collector over the screen state, where a newer event
 * cancels the handling of the previous one. Screen on with blocking due shows the overlay and
 * schedules a lock five seconds later, while screen off hides the overlay when blocking is not due
 * and cancels any pending lock. startJob and lockJob are mutable fields shared by these coroutines
 * and by stop, which cancels both; remove also clears the stored policy and timing values.
 */
package app.devicepolicy

import android.content.Context
import app.download.BlockingScreenApi
import app.helper.TimeHelper
import app.prefs.AppDataStore
import commands.AndroidBlockingPolicy
import com.midevan.clientmdm.R
import com.midevan.clientmdm.old.workers.BlockingWorker
import repository.ScreenRepository
import java.util.concurrent.CancellationException
import logging.CertificateStore
import logging.InfoLogger
import logging.VerboseLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Dispatchers
import app.lock.LockDevice

class DeviceBlockingRepository(
    private val context: Context,
    private val deviceBlockingApi: BlockingScreenApi,
    private val screenRepository: ScreenRepository,
    private val lockDevice: LockDevice,
    private val logVerbose: VerboseLogger,
    private val logInfo: InfoLogger,
    private val logWarning: CertificateStore
) : ManagedStateHandler {

    private var startJob: Job? = null
    private var lockJob: Job? = null

    override suspend fun fetchState() {
        logVerbose.log("DeviceBlockingRepository.start()")

        BlockingWorker.companion.start(context)

        // Cancelling and waiting for the previous collector first means a repeated call replaces
        // it instead of adding a second one.
        startJob?.cancelAndJoin()
        startJob = CoroutineScope(Dispatchers.IO).launch {
            // A new screen state cancels the handling of the previous one
            screenRepository.getScreen().collectLatest { isScreenOn ->
                try {
                    if (isScreenOn) scheduleLockCheck()
                    else stopBlocking()
                } catch (_: CancellationException) {
                    // collectLatest cancels this block when a newer screen value arrives, and that
                    // cancellation is caught and logged here.
                    logWarning.log(R.string.stopped_restarting_lock_check)
                } finally {
                    // Runs after every screen event; startJob is cleared only once the collector
                    // itself is cancelled.
                    if (!isActive) startJob = null
                }
            }
        }
    }

    override suspend fun processCommand(policy: AndroidBlockingPolicy) {
        logVerbose.log("DeviceBlockingRepository.configure(...)")
        // Steps run in order: store the policy, refresh the time, then restart monitoring through
        // fetchState.
        AppDataStore.setBlockingPolicy(policy)
        TimeHelper.INSTANCE.refreshTime(context)
        fetchState()
    }

    fun stop() {
        logVerbose.log("DeviceBlockingRepository.stop()")
        BlockingWorker.companion.stop(context)
        // Plain cancel without join, so both jobs may still be finishing when stop returns.
        startJob?.cancel()
        lockJob?.cancel()
    }

    override fun remove() {
        logVerbose.log("DeviceBlockingRepository.remove()")
        stop()
        // After stopping, the policy is set to null and each stored time and day value is reset to
        // 0.
        AppDataStore.setBlockingPolicy(null)
        AppDataStore.setNtpTime(0L)
        AppDataStore.setNtpTimeReference(0L)
        AppDataStore.setUsingTime(0L)
        AppDataStore.setUsingTimeReference(0L)
        AppDataStore.setShutdownTime(0L)
        AppDataStore.setLastMaxUsingTimeStartDay(0)
    }

    private fun stopBlocking() {
        if (!BlockingWorker.companion.shouldBlock()) {
            logInfo.log(R.string.non_blocking)
            deviceBlockingApi.hide()
        }
        // A pending lock is cancelled on every screen-off event, even when blocking is still due
        // and the overlay stays shown.
        lockJob?.cancel()
    }

    private suspend fun scheduleLockCheck() {
        if (!BlockingWorker.companion.shouldBlock()) {
            // This cancels the whole collector, not just this event, so later screen changes go
            // unhandled until fetchState runs again.
            startJob?.cancel()
            return
        }

        logInfo.log(R.string.lock_after_5_sec)
        deviceBlockingApi.show()

        // Each screen-on event waits for any earlier countdown to end and starts the five seconds
        // over.
        lockJob?.cancelAndJoin()
        // Lock the device after a grace period unless cancelled first
        lockJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // If a screen-off event cancels this job within the 5000 ms, lock is never called.
                delay(5_000L)
                lockDevice.lock()
            } catch (e: CancellationException) {
                logWarning.log(R.string.lock_check_cancelled)
            } finally {
                // Runs after both a completed lock and a cancellation, leaving lockJob null either
                // way.
                lockJob = null
            }
        }
    }

}
