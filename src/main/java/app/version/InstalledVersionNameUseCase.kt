package app.version

import app.download.PackageInfoSource

/** The version name of an installed package, or null when it is not installed. */
class InstalledVersionNameUseCase(private val packageInfo: PackageInfoSource) {
    /**
     * Passes the source's answer through unchanged, null included.
     */
    fun execute(packageName: String): String? = packageInfo.getVersionName(packageName)
}
