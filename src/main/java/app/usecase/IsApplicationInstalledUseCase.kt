package app.usecase

import app.devicepolicy.InstalledAppsRepository

/** Whether a package is installed on the device. */
class IsApplicationInstalledUseCase(private val installedApps: InstalledAppsRepository) {
    /**
     * Checks by package name only, at any version.
     */
    fun execute(packageName: String): Boolean = installedApps.isInstalled(packageName)
}
