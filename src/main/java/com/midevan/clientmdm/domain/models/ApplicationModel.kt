/*
 * Describes one managed application and turns it into the three installer descriptors used
 * elsewhere. Each construct method pairs the name and package with a local file path that
 * FileHelper derives from the package name, so the downloaded package must be at that path before
 * any install. The URL decides whether the app is public (a store link) or internal.
 */
package com.midevan.clientmdm.domain.models

import android.content.Context
import app.config.DeviceOwnerApplicationToInstall
import app.helper.FileHelper
import app.profile.ApkInstaller
import app.settings.ApplicationInfo2
import java.util.Locale

data class ApplicationModel(var applicationName: String = "",
                       var packageName: String = "",
                       var versionName: String = "",
                       var versionCode: Long? = null,
                       var applicationUrl: String = "",
                       var isUninstalledOnLogout: Boolean = true,
                       var format: Format = Format.APK) {

  enum class Format { APK, APKM, XAPK }

  companion object {
    const val APPLICATION_PUBLIC_PREFIX1 = "market://details?id="
    const val APPLICATION_PUBLIC_PREFIX2 = "http://play.google.com/store/apps/details?id="
    const val APPLICATION_PUBLIC_PREFIX3 = "https://play.google.com/store/apps/details?id="
  }

  fun constructApplication(context: Context): ApplicationInfo2 {
    val app = ApplicationInfo2(applicationName, packageName, FileHelper.instance.getFilePath(context, packageName))
    return app
  }

  fun constructDeviceOwnerApplicationToInstall(context: Context): DeviceOwnerApplicationToInstall {
    val app = DeviceOwnerApplicationToInstall(applicationName, packageName, FileHelper.instance.getFilePath(context, packageName))
    return app
  }

  /**
   * Uses the same file path as the other constructors, and the installer tag carries the display
   * name.
   */
  fun constructSonyApplicationToInstall(context: Context): ApkInstaller {
    val installer = ApkInstaller()
    installer.installerTag = applicationName
    installer.setApkIdentifier(packageName)
    installer.setSourcePath(FileHelper.instance.getFilePath(context, packageName))
    return installer
  }

  fun isInternalApplication(): Boolean = !isPublicApplication()

  fun isPublicApplication(): Boolean {
    return applicationUrl.lowercase(Locale.FRANCE).startsWith(APPLICATION_PUBLIC_PREFIX1)
        || applicationUrl.lowercase(Locale.FRANCE).startsWith(APPLICATION_PUBLIC_PREFIX2)
        || applicationUrl.lowercase(Locale.FRANCE).startsWith(APPLICATION_PUBLIC_PREFIX3)
  }
}
