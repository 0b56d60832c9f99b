package app.usecase

import app.devicepolicy.ApplicationRepository
import commands.InstallApplicationCommand
import device.policy.PolicyAdapter

/**
 * Downloads a private application's package and installs it. Returns the error text, or an empty
 * text once the download started: the install's result is reported when it ends.
 */
class PrivateAppInstallUseCase(private val repository: ApplicationRepository) {
    /**
     * The cast throws if the repository returns anything but a String or null.
     */
    suspend fun execute(policy: PolicyAdapter?, command: InstallApplicationCommand): String? =
        repository.getApplications(policy, command) as String?
}
