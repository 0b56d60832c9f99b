package app.usecase

import app.download.PackageInfoSource

/** Whether a package is installed at the given version name. */
class VersionCheckUseCase(private val packageInfo: PackageInfoSource) {
    /**
     * A package that isn't installed gives false, even when versionName is null.
     */
    fun execute(packageName: String, versionName: String?): Boolean =
        packageInfo.getVersionName(packageName)?.let { it == versionName } ?: false
}
