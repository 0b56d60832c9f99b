package app.usecase

import app.download.PackageInfoSource

/** Whether a package is installed at the given version code. */
class VersionCodeCheckUseCase(private val packageInfo: PackageInfoSource) {
    /**
     * An exact match only; a higher installed code also gives false.
     */
    fun execute(packageName: String, versionCode: Long): Boolean =
        packageInfo.getVersionCode(packageName) == versionCode
}
