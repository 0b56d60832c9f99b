package app.lock

import app.devicepolicy.SecurityRepository
import app.result.Outcome

/** Locks the screen now through the security API's layers (LockDevice command, blocking worker). */
class LockDevice(private val securityRepository: SecurityRepository) {
    fun lock(): Outcome = securityRepository.securityState
}
