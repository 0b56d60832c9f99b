package version

import android.content.Context

/**
 * The version name of this client, as installed.
 */
class ClientVersionNameProvider(private val context: Context) {
    /**
     * An unset versionName comes back as empty text, never null.
     */
    fun getVersionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
