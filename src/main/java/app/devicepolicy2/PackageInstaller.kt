package app.devicepolicy2

import android.app.PendingIntent
import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.config.DeviceOwnerApplicationToInstall
import app.config.DeviceOwnerApplications
import app.config.PermissionPolicy
import app.core.AppLogger
import com.midevan.clientmdm.R
import app.kiosk.model.ApplicationPermissions
import org.json.JSONArray
import java.io.File
import android.content.pm.PackageInstaller as PlatformInstaller

/**
 * Applications as device owner: silent install and uninstall through the platform package
 * installer, the application block list (hidden packages), managed configurations and runtime
 * permission grants. Each text is "" on success, else the errors met.
 */
object PackageInstaller {
    /**
     * Exact, case-sensitive profile name; any other name shows the listed packages again.
     */
    private const val BLACKLIST = "Blacklist"

    private fun manager(context: Context) = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    /** The session's status goes to DeviceOwnerManagedApplicationsErrorReceiver, under the action and package it reads. */
    private fun statusIntent(context: Context, action: String, packageName: String) = PendingIntent.getBroadcast(
        context, packageName.hashCode(), Intent(action, Uri.fromParts("package", packageName, null)).setPackage(context.packageName),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    ).intentSender

    /** Installs the APK at the application's file path, without asking the user. */
    fun installApplication(context: Context, application: DeviceOwnerApplicationToInstall): String = try {
        // Any failure from session creation to commit becomes the error text. "" means the install
        // was committed; its result arrives later through the status intent.
        val installer = context.packageManager.packageInstaller
        val params = PlatformInstaller.SessionParams(PlatformInstaller.SessionParams.MODE_FULL_INSTALL)
        // With the package name set, the installer rejects an APK of another package.
        params.setAppPackageName(application.identifier)
        val sessionId = installer.createSession(params)
        installer.openSession(sessionId).use { session ->
            val apk = File(application.filePath)
            // length() is 0 for a missing file; inputStream then throws, and that becomes the
            // error text.
            session.openWrite("base.apk", 0, apk.length()).use { out ->
                apk.inputStream().use { it.copyTo(out) }
                // Flushes the written bytes to disk before the stream closes and the session
                // commits.
                session.fsync(out)
            }
            // The package's hash code is the request code, so each package has its own
            // PendingIntent and a second request for the same package updates it. FLAG_MUTABLE
            // lets the installer add its status extras.
            session.commit(statusIntent(context, "com.midevan.deviceownerlibrary.ACTION_APPLICATION_INSTALLED_BY_DO", application.identifier))
        }
        AppLogger.logDebug(context, "DOApp ${application.identifier}: install committed")
        ""
    } catch (e: Exception) {
        AppLogger.logException(context, e)
        "${application.applicationName}: ${e.message}"
    }

    /**
     * Same as installApplication.
     */
    fun installApk(context: Context, application: DeviceOwnerApplicationToInstall): String = installApplication(context, application)

    /** Uninstalls one application. */
    fun getAppDetails(context: Context, packageName: String): String = try {
        // "" means the uninstall was requested; the outcome comes through the status intent.
        context.packageManager.packageInstaller.uninstall(packageName, statusIntent(context, "com.midevan.deviceownerlibrary.ACTION_APPLICATION_REMOVED_BY_DO", packageName))
        AppLogger.logDebug(context, "DOApp $packageName: uninstall requested")
        ""
    } catch (e: Exception) {
        AppLogger.logException(context, e)
        "$packageName: ${e.message}"
    }

    /** Uninstalls each application; the errors are joined. */
    fun getApplicationsList(context: Context, packages: Array<String>): String =
        packages.map { getAppDetails(context, it) }.filter { it.isNotEmpty() }.joinToString(", ")

    /**
     * Same as getApplicationsList; an empty array gives "".
     */
    fun uninstallPackages(context: Context, packages: Array<String>): String = getApplicationsList(context, packages)

    /** Sets the application's configuration (cleared when null), then uninstalls it. */
    fun uninstallPackage(context: Context, packageName: String, restrictions: String?, receiver: DeviceAdminReceiver, delegated: Boolean): String =
        listOf(applyAppRestrictions(context, packageName, restrictions, receiver, delegated), getAppDetails(context, packageName))
            .filter { it.isNotEmpty() }.joinToString(", ")

    /**
     * Applies the application control: a block list hides each listed package; an allow list shows
     * them again. The package name is the criterion's query, which the record keeps as filePath.
     */
    fun applyApplicationControl(context: Context, applications: DeviceOwnerApplications, receiver: DeviceAdminReceiver) {
        val admin = ComponentName(context, receiver.javaClass)
        // Any profile other than the block list unhides the listed packages.
        val hidden = applications.profileName == BLACKLIST
        // Only DeviceOwnerApplication entries count; other entries in the list are skipped.
        applications.applications.filterIsInstance<app.config.DeviceOwnerApplication>().forEach {
            // Each package has its own try, so one failure does not stop the rest; failures are
            // only logged and nothing is returned.
            try {
                manager(context).setApplicationHidden(admin, it.filePath, hidden)
            } catch (e: Exception) {
                AppLogger.logException(context, e)
            }
        }
    }

    /** Shows again every package that is hidden. */
    fun clearApplicationControl(context: Context, receiver: DeviceAdminReceiver) {
        val admin = ComponentName(context, receiver.javaClass)
        val dpm = manager(context)
        // MATCH_UNINSTALLED_PACKAGES brings in hidden packages, which a plain query leaves out.
        context.packageManager.getInstalledApplications(android.content.pm.PackageManager.MATCH_UNINSTALLED_PACKAGES).forEach {
            if (dpm.isApplicationHidden(admin, it.packageName)) dpm.setApplicationHidden(admin, it.packageName, false)
        }
    }

    /** The application's block-list control for one package, as applyApplicationControl does it. */
    fun applyAccountsPolicy(context: Context, receiver: DeviceAdminReceiver, applications: DeviceOwnerApplications, packageName: String) {
        AppLogger.logDebug(context, "DOApp $packageName: application control ${applications.profileName}")
        // packageName is only logged; the whole list is applied, not just that package.
        applyApplicationControl(context, applications, receiver)
    }

    /**
     * Sets the managed configuration of an application from its JSON array of properties, or
     * clears it when null. A delegated app passes no admin.
     */
    fun applyAppRestrictions(context: Context, packageName: String, restrictions: String?, receiver: DeviceAdminReceiver, delegated: Boolean): String = try {
        // Null or "" clears the configuration with an empty bundle; malformed JSON throws and
        // becomes the error text.
        val bundle = if (restrictions.isNullOrEmpty()) Bundle() else ManagedConfigConverter.INSTANCE.jsonArrayToBundle(context, JSONArray(restrictions))
        // A delegated app passes a null admin, so the call runs under its delegation.
        manager(context).setApplicationRestrictions(if (delegated) null else ComponentName(context, receiver.javaClass), packageName, bundle)
        ""
    } catch (e: Exception) {
        AppLogger.logException(context, e)
        "$packageName: ${e.message}"
    }

    /** The application's managed configuration as JSON, or null when it has none. */
    fun getAppPackageInfo(context: Context, packageName: String, receiver: DeviceAdminReceiver, delegated: Boolean): String? = try {
        // An empty bundle counts as none, so null means either no configuration or a failure.
        manager(context).getApplicationRestrictions(if (delegated) null else ComponentName(context, receiver.javaClass), packageName)
            .takeUnless { it.isEmpty }
            ?.let { ManagedConfigConverter.INSTANCE.bundleToJson(context, it)?.toString() }
    } catch (e: Exception) {
        AppLogger.logException(context, e)
        null
    }

    /** Grants or denies the application's runtime permissions as the policy says. */
    fun buildPermissionMessage(context: Context, packageName: String, permissions: ApplicationPermissions, receiver: DeviceAdminReceiver, delegated: Boolean): String =
        PermissionGrantHelper.applyPermissionGrants(context, packageName, PermissionPolicy(permissions), receiver, delegated)

    /** The legacy install result codes that a failed device-owner installation carries. */
    enum class InstallStatus(val code: Int, val messageRes: Int) {
        // fromCode takes the first match, so each code must stay unique.
        ALREADY_EXISTS(-1, R.string.install_status_already_exists),
        INVALID_APK(-2, R.string.install_status_invalid_apk),
        INSUFFICIENT_STORAGE(-4, R.string.install_status_insufficient_storage),
        UPDATE_INCOMPATIBLE(-7, R.string.install_status_update_incompatible),
        OLDER_SDK(-12, R.string.install_status_older_sdk),
        VERSION_DOWNGRADE(-25, R.string.install_status_version_downgrade),
        INTERNAL_ERROR(-110, R.string.install_status_internal_error),
        ABORTED(-115, R.string.install_status_aborted);

        companion object {
            /**
             * An unknown code never gives null. Example: fromCode(-3) gives INTERNAL_ERROR.
             */
            fun fromCode(code: Int) = entries.firstOrNull { it.code == code } ?: INTERNAL_ERROR
        }
    }

    /** The legacy delete result codes that a failed device-owner removal carries. */
    enum class RemoveStatus(val code: Int, val messageRes: Int) {
        INTERNAL_ERROR(-1, R.string.remove_status_internal_error),
        DEVICE_POLICY_MANAGER(-2, R.string.remove_status_device_policy_manager),
        USER_RESTRICTED(-3, R.string.remove_status_user_restricted),
        OWNER_BLOCKED(-4, R.string.remove_status_owner_blocked),
        ABORTED(-5, R.string.remove_status_aborted);

        companion object {
            /**
             * Unknown codes fall back to INTERNAL_ERROR, which is also what -1 gives.
             */
            fun fromCode(code: Int) = entries.firstOrNull { it.code == code } ?: INTERNAL_ERROR
        }
    }
}
