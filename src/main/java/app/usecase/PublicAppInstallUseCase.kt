package app.usecase

import app.devicepolicy.ApplicationRepository
import commands.InstallApplicationCommand
import device.policy.PolicyAdapter

/**
 * Records a store application's install command; the user installs it from the link the command
 * notified. Returns the error text, or "" while the result waits for the install or its deadline.
 */
class PublicAppInstallUseCase(private val repository: ApplicationRepository) {
    /**
     * Uses the synced repository call, unlike the private install; a non-String result makes the
     * cast throw.
     */
    suspend fun execute(policy: PolicyAdapter?, command: InstallApplicationCommand): String? =
        repository.getApplicationsSynced(policy, command) as String?
}
