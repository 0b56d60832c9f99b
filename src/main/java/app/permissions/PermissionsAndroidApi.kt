/*
 * Checks runtime permissions on a device where the app is not device owner, and never grants
 * anything itself: for whatever is missing, it queues user actions so the user can grant it. There
 * are three probes. listMissingClassicPermissions covers a runtime list that depends on the SDK
 * level, findMissingBackgroundLocation covers Q and later, and findMissingExactAlarm covers exact
 * alarms. requestMissingPermissions runs all three, while isAllGranted combines only the first
 * two. Each permission check is logged through the verbose logger. A silent grant is answered with
 * an error outcome that names the vendor.
 */
package app.permissions

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.core.app.AlarmManagerCompat.canScheduleExactAlarms
import androidx.core.content.ContextCompat.checkSelfPermission
import app.core.Message
import app.result.Outcome
import app.result.ServerFailure
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.enums.Permission
import com.midevan.clientmdm.domain.models.UserAction
import logging.VerboseLogger
import mapper.PermissionNameMapper
import mdm.vendor.BaseVendor
import app.packages.PushManagerClientPackageProvider
import handlers.AdminConfigHandler

class PermissionsAndroidApi(
    private val context: Context,
    private val constructorAndroidApi: BaseVendor,
    private val enqueueUserAction: AdminConfigHandler,
    private val getPushManagerClientPackageName: PushManagerClientPackageProvider,
    private val logVerbose: VerboseLogger,
) : PermissionsDeviceOwnerApi {

    //region Queries

    override fun isAvailable(): Boolean = false

    /**
     * A Permission that the mapper turns into null has no Android name to check, so it counts as
     * granted; otherwise the runtime grant state decides.
     */
    override fun isGranted(permission: Permission): Boolean {
        val androidPermission = permissionNameConverter(permission)
        return androidPermission == null || hasAndroidPermission(androidPermission)
    }

    /**
     * True only when no classic permission is missing and background location is either granted or
     * not applicable; the exact-alarm probe is not part of this result.
     */
    override fun isAllGranted(): Boolean = listMissingClassicPermissions().isEmpty() && findMissingBackgroundLocation() == null

    //endregion

    //region Commands

    override fun requestMissingPermissions() {
        logVerbose.log("PermissionsAndroidApi.requestMissingPermissions()")

        // Each missing group becomes its own user action, so one call can queue up to three
        // actions: one listing every missing classic permission together, one for background
        // location and one for exact alarms.
        val missingClassicPermissions = listMissingClassicPermissions()
        logVerbose.log("PermissionsAndroidApi: ${missingClassicPermissions.size} classic permissions are missing")
        if (missingClassicPermissions.isNotEmpty()) {
            val action = UserAction.ActivatePermissions(missingClassicPermissions)
            enqueueUserAction.handle(action)
        }

        val missingBackgroundLocation = findMissingBackgroundLocation()
        if (missingBackgroundLocation != null) {
            logVerbose.log("PermissionsAndroidApi: ${Permission.ACCESS_BACKGROUND_LOCATION} permission is missing")
            val action = UserAction.ActivateBackgroundLocationPermission()
            enqueueUserAction.handle(action)
        }

        val missingScheduleExactAlarm = findMissingExactAlarm()
        if (missingScheduleExactAlarm != null) {
            logVerbose.log("PermissionsAndroidApi: ${Permission.SCHEDULE_EXACT_ALARM} permission is missing")
            val action = UserAction.ActivateScheduleExactAlarmPermission()
            enqueueUserAction.handle(action)
        }
    }

    /**
     * Always returns a one-element list holding an error whose formatted message carries the
     * vendor name of the injected BaseVendor.
     */
    override fun grantMissingSilently(): List<Outcome> {
        return listOf(
            Outcome.Error(
                ServerFailure(
                    Message.FormattedString(
                        R.string.error_device_permission_silently_need_device_owner,
                        constructorAndroidApi.vendorName,
                    )
                )
            )
        )
    }

    //endregion

    //region Internals

    private val permissionNameConverter = PermissionNameMapper.INSTANCE::toPermissionName

    /**
     * Checks the grant state for this app's context and logs each result, so every probe below
     * leaves a trace for each permission it tests.
     */
    fun hasAndroidPermission(permission: String): Boolean {
        val granted = checkSelfPermission(context, permission) == PERMISSION_GRANTED
        logVerbose.log("PermissionAndroidApi.hasAndroidPermission($permission)=$granted")
        return granted
    }

    /**
     * Builds the candidate list from the running SDK level, then keeps only the candidates that
     * are not granted. Below M the list stays empty, so nothing is reported missing. Example: on
     * API 33 the storage pair is skipped because 33 is above S, while QUERY_ALL_PACKAGES,
     * READ_PHONE_NUMBERS and POST_NOTIFICATIONS are added, which gives ten candidates. On API 31
     * the storage pair is included but POST_NOTIFICATIONS is not, which gives eleven.
     */
    fun listMissingClassicPermissions(): List<String> {
        val names = ArrayList<String>()
        val level = Build.VERSION.SDK_INT

        if (level >= Build.VERSION_CODES.M) {
            names += Manifest.permission.CAMERA
            names += Manifest.permission.ACCESS_FINE_LOCATION
            names += Manifest.permission.ACCESS_COARSE_LOCATION
            names += Manifest.permission.READ_PHONE_STATE
            if (level <= Build.VERSION_CODES.S) {
                names += Manifest.permission.WRITE_EXTERNAL_STORAGE
                names += Manifest.permission.READ_EXTERNAL_STORAGE
            }
            names += Manifest.permission.GET_ACCOUNTS
            names += Manifest.permission.READ_CONTACTS
            names += Manifest.permission.WRITE_CONTACTS
            if (level >= Build.VERSION_CODES.R) {
                names += "android.permission.QUERY_ALL_PACKAGES"
            }
            if (level >= Build.VERSION_CODES.O) {
                names += Manifest.permission.READ_PHONE_NUMBERS
            }
            if (level >= Build.VERSION_CODES.TIRAMISU) {
                names += Manifest.permission.POST_NOTIFICATIONS
            }
        }

        // Each candidate is checked exactly once and in list order, so the returned list keeps the
        // order in which the permissions were added above.
        val missing = ArrayList<String>()
        for (name in names) {
            if (!hasAndroidPermission(name)) {
                missing += name
            }
        }

        return missing
    }

    /**
     * Returns the permission name when it is missing, and null when it is granted or when the
     * level is below Q.
     */
    fun findMissingBackgroundLocation(): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null
        }

        // Whitelist the restricted permission for the client package before checking it
        context.packageManager.addWhitelistedRestrictedPermission(
            getPushManagerClientPackageName.packageName,
            "ACCESS_BACKGROUND_LOCATION",
            0
        )

        return if (hasAndroidPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            null
        } else {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        }
    }

    /**
     * Returns null when exact alarms can already be scheduled. When they cannot, the permission
     * name is returned only from S on, and below S the result is also null.
     */
    fun findMissingExactAlarm(): String? {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return if (canScheduleExactAlarms(alarmManager)) {
            null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            "android.permission.SCHEDULE_EXACT_ALARM"
        } else {
            null
        }
    }
    //endregion

}
