/*
 * Drives Samsung Knox ApplicationPolicy to install, uninstall, stop and disable apps and to
 * maintain package white and black lists from an ApplicationControl request. Every public method
 * first asks KnoxSdkHelper for an API level. When that level is 0 or less it does nothing and
 * returns an empty string; otherwise it returns an empty string for success or a localized error
 * text built from ResourceStrings. applyApplicationControl validates the request, routes each
 * criterion to the blacklist or whitelist helper, and on the first error stops and calls
 * clearAllLists. cleanLists and clearAdminBlackLists undo the list entries owned by the two admin
 * package names they check, and the whitelist path also disables installed apps that match no
 * criterion.
 */
package app.enterprise

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import app.core.AppLogger
import resources.ResourceStrings
import app.settings.ApplicationControl
import app.settings.ApplicationInfo2
import app.settings.Criterion
import com.samsung.android.knox.EnterpriseDeviceManager
import com.samsung.android.knox.application.ApplicationPolicy
import java.io.File

/**
 * Holds no state of its own; each call fetches EnterpriseDeviceManager and ApplicationPolicy
 * itself, so calls need no setup order, but results depend on the list state left on the device by
 * earlier calls.
 */
object AppControlHelper {

    /**
     * Exact package names added to the whitelist with Equals after the request's own criteria, so
     * they stay listed whatever the request says. Each of them also contains the last
     * PROTECTED_PREFIXES entry.
     */
    private val PUSH_MANAGER_PACKAGES = arrayOf("com.midevan.clientmdm", "com.midevan.samsung", "com.midevan.securekiosk")
    /**
     * Substrings, not strict prefixes: every test uses contains, so "com.android" also matches a
     * name like "org.example.com.android.tool". They become Contains whitelist entries on the
     * whitelist path, are skipped by the disable pass, and become exact whitelist entries when a
     * Contains blacklist query hits them.
     */
    private val PROTECTED_PREFIXES = arrayOf("com.samsung", "com.sec", "com.wssyncmldm", "com.android", "com.google", "com.midevan")

    /**
     * Installs the APK at application.filePath. The identifier is only checked for emptiness and
     * is not passed to Knox. Returns an empty string on success or when the reported level is 0 or
     * less.
     */
    fun installApplication(context: Context, application: ApplicationInfo2): String {
        val knoxLevel = KnoxSdkHelper.getApiLevel(context)
        if (knoxLevel > 0) {
            AppLogger.logDebug(context, "SamsungApp Install application " + application.applicationName)

            if (application.identifier.isNotEmpty()) {
                val edm = EnterpriseDeviceManager.getInstance(context)
                val appPolicy = edm.applicationPolicy

                try {
                    // On API 22 and below the install is refused whenever the external storage
                    // state is exactly MEDIA_MOUNTED, before the file is even looked up.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        val state = Environment.getExternalStorageState()
                        if (Environment.MEDIA_MOUNTED == state) {
                            return context.getString(ResourceStrings.errorExternalStorageMounted)
                        }
                    }
                    val applicationFile = File(application.filePath)
                    // A missing file yields the not-found text without calling Knox; a false
                    // result from Knox yields the install-failed text.
                    if (applicationFile.exists()) {
                        val result = appPolicy.installApplication(application.filePath, false)
                        if (!result) {
                            return context.getString(ResourceStrings.errorInstallFailed)
                        }
                    } else {
                        return context.getString(ResourceStrings.errorInstallFileNotFound)
                    }
                } catch (e: SecurityException) {
                    // Only SecurityException is caught; its message becomes the returned error,
                    // which is the text "null" when the exception carries no message.
                    return e.message.toString()
                }
            } else {
                return context.getString(ResourceStrings.errorMissingInstallIdentifier)
            }
        }
        return ""
    }

    // removes a single android application
    fun removeApplication(context: Context, applicationId: String): String {
        // Uninstalls one package by id. An empty id returns errorMissingApplicationId, and a false
        // result from uninstallApplication returns errorUninstallFailed.
        val knoxLevel = KnoxSdkHelper.getApiLevel(context)
        if (knoxLevel > 0) {
            AppLogger.logDebug(context, "SamsungApp Remove application $applicationId")
            if (applicationId.isNotEmpty()) {
                val edm = EnterpriseDeviceManager.getInstance(context)
                val appPolicy = edm.applicationPolicy

                try {
                    val result = appPolicy.uninstallApplication(applicationId, false)
                    if (!result) {
                        return context.getString(ResourceStrings.errorUninstallFailed)
                    }
                } catch (e: SecurityException) {
                    return e.message.toString()
                }

            } else {
                return context.getString(ResourceStrings.errorMissingApplicationId)
            }
        }
        return ""
    }

    // removes the given android applications
    fun removeApplications(context: Context, applicationsId: Array<String>): String {
        // Batch variant: an empty array makes no Knox call and returns an empty string. The
        // boolean from uninstallApplications is not inspected, so only a SecurityException
        // produces an error text here, unlike removeApplication.
        val knoxLevel = KnoxSdkHelper.getApiLevel(context)
        if (knoxLevel > 0) {
            AppLogger.logDebug(context, "SamsungApp Remove applications")
            val appsList = applicationsId.asList()
            if (appsList.isNotEmpty()) {
                val edm = EnterpriseDeviceManager.getInstance(context)
                val appPolicy = edm.applicationPolicy

                try {
                    appPolicy.uninstallApplications(appsList)
                } catch (e: SecurityException) {
                    return e.message.toString()
                }

            }
        }
        return ""
    }

    /**
     * Entry point for a list request. Below API level 3 nothing happens and an empty string is
     * returned. Any error from validation or from a list step gets the errorApplicationControl
     * prefix and triggers clearAllLists, whose own result is not added to the message.
     */
    fun applyApplicationControl(context: Context, applicationControl: ApplicationControl): String {
        var errorMessage = ""
        val aKnoxLevel = KnoxSdkHelper.getApiLevel(context)
        if (aKnoxLevel > 0) {
            if (aKnoxLevel >= 3) {

                val edm = EnterpriseDeviceManager.getInstance(context)
                val appPolicy = edm.applicationPolicy
                // Snapshot of installed package ids taken once, before any change; only the
                // blacklist path uses it to find apps to disable.
                val aIdList = appPolicy.installedApplicationsIDList

                AppLogger.logDebug(context, "SamsungApp Apply Whitelist/Blacklist : Validate type and criteria")
                errorMessage = validateRequest(context, applicationControl)
                if (errorMessage.isEmpty()) {
                    // Type matching is exact and case-sensitive; validateRequest has already
                    // rejected any other value, so exactly one of these branches runs.
                    if (applicationControl.type.contentEquals("Blacklist")) {
                        AppLogger.logDebug(context, "SamsungApp Apply Blacklist")
                        for (criterion in applicationControl.criteria) {
                            // Stops at the first failing criterion so that its message is the one
                            // reported and followed by the rollback.
                            if (errorMessage.isNotEmpty()) {
                                break
                            }
                            errorMessage = applyBlackListEntry(context, criterion, aIdList, appPolicy)
                        }
                    } else if (applicationControl.type.contentEquals("Whitelist")) {
                        AppLogger.logDebug(context, "SamsungApp Apply Whitelist")
                        for (criterion in applicationControl.criteria) {
                            if (errorMessage.isNotEmpty()) {
                                break
                            }
                            errorMessage = applyWhiteListEntry(context, criterion, appPolicy)
                        }

                        // return@forEach only skips the current element, so after an error the
                        // remaining items are still walked but do nothing.
                        PUSH_MANAGER_PACKAGES.forEach {
                            if (errorMessage.isNotEmpty()) return@forEach
                            val whiteListCrit = Criterion("BundleId", "Equals", it)
                            errorMessage = applyWhiteListEntry(context, whiteListCrit, appPolicy)
                        }


                        // Contains entries for the protected substrings, so those packages stay
                        // allowed even when the request names none of them.
                        PROTECTED_PREFIXES.forEach {
                            if (errorMessage.isNotEmpty()) return@forEach
                            val whiteListCrit = Criterion("BundleId", "Contains", it)
                            errorMessage = applyWhiteListEntry(context, whiteListCrit, appPolicy)
                        }
                        // disable not whitelisted apps
                        if (errorMessage.isEmpty()) {
                            // Runs only after every whitelist entry succeeded. Name criteria never
                            // reach here, because applyWhiteListEntry returns an error for them.
                            errorMessage = disableNonWhiteListedApps(context, applicationControl.criteria, appPolicy)
                        }
                    }
                }
            }
        }

        // Example: a failed whitelist add yields errorApplicationControl + errorAddToWhiteList +
        // "BundleId - Equals - com.example.app", and clearAllLists then runs.
        if (errorMessage.isNotEmpty()) {
            errorMessage = context.getString(ResourceStrings.errorApplicationControl) + errorMessage

            clearAllLists(context)
        }
        return errorMessage
    }

    /**
     * Adds one whitelist entry. A Contains operator becomes the pattern ^.*<query>.*, any other
     * operator sends the query unchanged; Contains with "chat" sends "^.*chat.*". A Name field
     * returns the unsupported-field text, and any other field returns an empty string without
     * touching the whitelist.
     */
    private fun applyWhiteListEntry(context: Context, criterion: Criterion, appPolicy: ApplicationPolicy): String {
        var errorMessage = ""
        AppLogger.logDebug(context, "SamsungApp Apply WhiteList " + criterion.field + " - " + criterion.operator + " - " + criterion.query)

        try {
            val isOperandContains = "Contains" == criterion.operator
            if (criterion.field == "BundleId") {
                if (!appPolicy.addAppPackageNameToWhiteList(if (isOperandContains) "^.*${criterion.query}.*" else criterion.query)) {
                    errorMessage = context.getString(ResourceStrings.errorAddToWhiteList) + criterion.field + " - " + criterion.operator + " - " + criterion.query
                }
            } else if (criterion.field == "Name") {
                errorMessage = context.getString(ResourceStrings.errorUnsupportedFieldPrefix) + "Name" + context.getString(ResourceStrings.errorUnsupportedFieldSuffix)
            }
        } catch (e: SecurityException) {
            errorMessage = context.getString(ResourceStrings.errorAddToWhiteList) + e.message
        }

        return errorMessage
    }

    /**
     * Adds the blacklist entry the same way as applyWhiteListEntry, then disables installed apps
     * that match, using the snapshot taken in applyApplicationControl. A Name field returns the
     * unsupported-field text; other fields return an empty string.
     */
    private fun applyBlackListEntry(context: Context, criterion: Criterion, installedApps: Array<String>, appPolicy: ApplicationPolicy): String {
        var errorMessage = ""
        AppLogger.logDebug(context, "SamsungApp Apply BlackList " + criterion.field + " - " + criterion.operator + " - " + criterion.query)

        try {
            val isOperandContains = "Contains" == criterion.operator
            if (criterion.field == "BundleId") {
                if (!appPolicy.addAppPackageNameToBlackList(if (isOperandContains) "^.*${criterion.query}.*" else criterion.query)) {
                    errorMessage = context.getString(ResourceStrings.errorAddToBlackList) + criterion.field + " - " + criterion.operator + " - " + criterion.query
                }
                // disable all installed applications that match the query with the package name
                if (errorMessage.isEmpty()) {
                    // The loop stops at the first failed disable or whitelist entry, so its error
                    // message is kept.
                    for (packageName in installedApps) {
                        if (errorMessage.isNotEmpty()) {
                            break
                        }
                        // An Equals query matches only the identical name; a Contains query
                        // matches any name holding the query, so "chat" matches both
                        // "com.example.chat" and "com.google.chat".
                        if (packageName.contentEquals(criterion.query) || isOperandContains && packageName.contains(criterion.query)) {
                            // Only Contains matches are checked against the protected substrings;
                            // an exact Equals query disables the named package even when it is
                            // protected.
                            if (isOperandContains) {
                                // protected packages
                                var isProtected = false
                                PROTECTED_PREFIXES.forEach {
                                    if (packageName.contains(it)) {
                                        isProtected = true
                                        return@forEach
                                    }
                                }
                                // A protected match is whitelisted by exact name instead of
                                // disabled: with the query "chat", "com.google.chat" gets an
                                // Equals whitelist entry and "com.example.chat" is disabled.
                                if (isProtected) {
                                    val whiteListCriterion = Criterion("BundleId", "Equals", packageName)
                                    errorMessage = applyWhiteListEntry(context, whiteListCriterion, appPolicy)
                                } else {
                                    errorMessage = disableApplication(context, packageName, appPolicy)
                                }
                            } else {
                                errorMessage = disableApplication(context, packageName, appPolicy)
                            }
                        }
                    }
                }
            } else if ("Name" == criterion.field) {
                errorMessage = context.getString(ResourceStrings.errorUnsupportedFieldPrefix) + "Name" + context.getString(ResourceStrings.errorUnsupportedFieldSuffix)
            }
        } catch (e: SecurityException) {
            // A SecurityException from adding or disabling replaces the message with
            // errorListEntry plus the exception text.
            errorMessage = context.getString(ResourceStrings.errorListEntry) + e.message
        }

        return errorMessage
    }

    /**
     * Whitelist follow-up: walks the current non-system packages and disables each one that is
     * neither protected nor matched by a BundleId criterion, stopping at the first failed disable.
     */
    private fun disableNonWhiteListedApps(context: Context, criteria: List<Criterion>, appPolicy: ApplicationPolicy): String {
        var errorMessage = ""
        AppLogger.logDebug(context, "SamsungApp Disable applications for white list criteria")

        val aInstalled = getNonSystemPackageNames(context)
        for (packageName in aInstalled) {
            if (errorMessage.isNotEmpty()) {
                break
            }
            var isAlreadyProcessed = false

            // Marks protected packages as handled, except com.samsung.knox.securefolder, which
            // contains "com.samsung" yet still goes through the criteria check and can be
            // disabled.
            PROTECTED_PREFIXES.forEach {
                if (packageName.contains(it)) {
                    isAlreadyProcessed = packageName != "com.samsung.knox.securefolder"
                    return@forEach
                }
            }
            if (isAlreadyProcessed) continue

            // check if it is whitelisted
            criteria.forEach {
                val criterionField = it.field
                val criterionOperator = it.operator
                val criterionQuery = it.query
                val isOperandContains = "Contains" == criterionOperator

                // Uses plain string tests rather than the Knox pattern: equal to the query, or
                // containing it when the operator is Contains. The push manager packages are
                // skipped earlier because each contains a protected substring.
                if ("BundleId" == criterionField && (isOperandContains && packageName.contains(criterionQuery) || packageName.contentEquals(criterionQuery))) {
                    isAlreadyProcessed = true
                    return@forEach
                }
            }
            if (isAlreadyProcessed) continue

            // not whitelisted: disable it
            errorMessage = disableApplication(context, packageName, appPolicy)
        }
        return errorMessage
    }

    /**
     * Shared by both list paths. An empty name gives the disable error with the empty-name text; a
     * false result appends the package name. The result is logged even when it is empty.
     */
    private fun disableApplication(context: Context, packageName: String, appPolicy: ApplicationPolicy): String {
        var errorMessage = ""

        if (packageName.isNotEmpty()) {
            AppLogger.logDebug(context, "SamsungApp Disable application $packageName for black list criteria")
            try {
                val isDisabled = appPolicy.setDisableApplication(packageName)
                if (!isDisabled) {
                    errorMessage = context.getString(ResourceStrings.errorDisableApplication) + packageName
                }
            } catch (e: SecurityException) {
                errorMessage = context.getString(ResourceStrings.errorDisableApplication) + e.message
            }
        } else {
            errorMessage = context.getString(ResourceStrings.errorDisableApplication) + " : " + context.getString(ResourceStrings.errorEmptyPackageName)
        }

        AppLogger.logDebug(context, "SamsungApp : $errorMessage")
        return errorMessage
    }

    // purges whitelist and blackLists
    fun cleanLists(context: Context, appControl: ApplicationControl?): String {
        // Public reset. At level 3 or above it removes the admin list entries and re-enables apps.
        // For a Whitelist control it then also runs clearAdminBlackLists, which ends by
        // blacklisting every app, and both messages are concatenated. A null control gets only the
        // first step.
        var errorMessage = ""
        val aKnoxLevel = KnoxSdkHelper.getApiLevel(context)

        if (aKnoxLevel > 0) {
            AppLogger.logDebug(context, "SamsungApp Clean Whitelist/Blacklist")
            if (aKnoxLevel >= 3) {
                errorMessage += clearAllLists(context)
                // clean admin black list too
                if (appControl != null && "Whitelist" == appControl.type) {
                    errorMessage += clearAdminBlackLists(context)
                }
            }
        }
        return errorMessage
    }

    /**
     * Removes every black and whitelist entry owned by the two admin package names checked below
     * and leaves other admins' entries untouched, then re-enables applications.
     */
    private fun clearAllLists(context: Context): String {
        val aKnoxLevel = KnoxSdkHelper.getApiLevel(context)
        var errorMessage = ""
        if (aKnoxLevel > 0) {
            AppLogger.logDebug(context, "SamsungApp Clean BlackWhiteLists")
            val edm = EnterpriseDeviceManager.getInstance(context)
            val appPolicy = edm.applicationPolicy

            if (aKnoxLevel >= 3) {
                try {
                    AppLogger.logDebug(context, "SamsungApp Clean BlackLists")
                    val blackListedWrappers = appPolicy.appPackageNamesAllBlackLists
                    if (blackListedWrappers != null) {
                        for (wrapper in blackListedWrappers) {
                            // Wrappers with a null admin name or any other admin name are skipped.
                            if (wrapper.adminPackageName != null) {
                                if ("com.midevan.samsung" == wrapper.adminPackageName || "com.midevan.clientmdm" == wrapper.adminPackageName) {
                                    for (entry in wrapper.entries) {
                                        // After the first failed removal the message is non-empty,
                                        // so every later entry loop, including the whitelist ones,
                                        // breaks at once; the enable step still runs.
                                        if (errorMessage.isNotEmpty()) {
                                            break
                                        }
                                        if (!appPolicy.removeAppPackageNameFromBlackList(entry)) {
                                            errorMessage += context.getString(ResourceStrings.errorRemoveListEntry) + entry + context.getString(ResourceStrings.errorListEntry)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    AppLogger.logDebug(context, "SamsungApp Clean WhiteLists")
                    val whiteListedWrappers = appPolicy.appPackageNamesAllWhiteLists
                    if (whiteListedWrappers != null) {
                        for (wrapper in whiteListedWrappers) {
                            if (wrapper.adminPackageName != null) {
                                if ("com.midevan.samsung" == wrapper.adminPackageName || "com.midevan.clientmdm" == wrapper.adminPackageName) {
                                    for (entry in wrapper.entries) {
                                        if (errorMessage.isNotEmpty()) {
                                            break
                                        }
                                        if (!appPolicy.removeAppPackageNameFromWhiteList(entry)) {
                                            errorMessage += context.getString(ResourceStrings.errorRemoveListEntry) + entry + context.getString(ResourceStrings.errorListEntry)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    AppLogger.logDebug(context, "SamsungApp Enable All Applications")
                    // Reads the application list for state false and passes it back with state
                    // true, the step the log line calls enabling all applications.
                    val applicationStateList = appPolicy.getApplicationStateList(false)
                    if (applicationStateList != null) {
                        appPolicy.setApplicationStateList(applicationStateList, true)
                    }
                } catch (e: SecurityException) {
                    // A SecurityException anywhere here replaces, rather than appends to, any
                    // removal message gathered so far.
                    errorMessage = context.getString(ResourceStrings.errorCleanLists) + e.message
                }

            }
        }
        return errorMessage
    }

    /**
     * Runs the same two removal passes as clearAllLists but does not re-enable apps. When both
     * passes succeed it blacklists the pattern ^.*. Below level 3 it returns
     * errorApplicationPolicy instead of an empty string.
     */
    private fun clearAdminBlackLists(context: Context): String {
        val aKnoxLevel = KnoxSdkHelper.getApiLevel(context)
        var errorMessage = ""
        if (aKnoxLevel > 0) {
            AppLogger.logDebug(context, "SamsungApp Clean BlackList")
            val edm = EnterpriseDeviceManager.getInstance(context)
            val appPolicy = edm.applicationPolicy

            if (aKnoxLevel >= 3) {
                try {
                    val blackListedWrappers = appPolicy.appPackageNamesAllBlackLists
                    if (blackListedWrappers != null) {
                        for (wrapper in blackListedWrappers) {
                            if (wrapper.adminPackageName != null) {
                                if ("com.midevan.samsung" == wrapper.adminPackageName || "com.midevan.clientmdm" == wrapper.adminPackageName) {
                                    for (entry in wrapper.entries) {
                                        if (errorMessage.isNotEmpty()) {
                                            break
                                        }
                                        if (!appPolicy.removeAppPackageNameFromBlackList(entry)) {
                                            errorMessage += context.getString(ResourceStrings.errorRemoveListEntry) + entry + context.getString(ResourceStrings.errorListEntry)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    val whiteListedWrappers = appPolicy.appPackageNamesAllWhiteLists
                    if (whiteListedWrappers != null) {
                        for (wrapper in whiteListedWrappers) {
                            if (wrapper.adminPackageName != null) {
                                if ("com.midevan.samsung" == wrapper.adminPackageName || "com.midevan.clientmdm" == wrapper.adminPackageName) {
                                    for (entry in wrapper.entries) {
                                        if (errorMessage.isNotEmpty()) {
                                            break
                                        }
                                        if (!appPolicy.removeAppPackageNameFromWhiteList(entry)) {
                                            errorMessage += context.getString(ResourceStrings.errorRemoveListEntry) + entry + context.getString(ResourceStrings.errorListEntry)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // disable all applications
                    if (errorMessage.isEmpty()) {
                        // Catch-all pattern, added only when every removal succeeded, so a partial
                        // cleanup never adds this entry.
                        val result = appPolicy.addAppPackageNameToBlackList("^.*")
                        if (!result) {
                            errorMessage += context.getString(ResourceStrings.errorBlockAllApplications)
                        }
                    }
                } catch (e: SecurityException) {
                    errorMessage = context.getString(ResourceStrings.errorCleanLists) + e.message
                }

            } else {
                errorMessage += context.getString(ResourceStrings.errorApplicationPolicy)
            }
        }
        return errorMessage
    }

    // stops all running applications except the push manager ones
    fun killActiveApplications(context: Context): String {
        // Stops each running process whose name lacks "pushmanager", passing the process name to
        // stopApp. Failures are appended and the loop goes on, so the result can hold several
        // texts with no separator. Level 1 returns errorKillNotSupported. The debug log line is
        // written before the level check.
        AppLogger.logDebug(context, "SamsungApp Kill all active applications")
        val aKnoxLevel = KnoxSdkHelper.getApiLevel(context)
        val errorMessage = StringBuilder()
        if (aKnoxLevel > 0) {
            try {
                if (aKnoxLevel >= 2) {
                    val edm = EnterpriseDeviceManager.getInstance(context)
                    val am = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val runningProcesses = am.runningAppProcesses
                    for (processInfo in runningProcesses) {
                        if (!processInfo.processName.contains("pushmanager")) {
                            // ApplicationPolicy is fetched again for each process; a failed stop
                            // appends errorApplicationPolicy and then the process name.
                            val appPolicy = edm.applicationPolicy
                            try {
                                val isKilled = appPolicy.stopApp(processInfo.processName)
                                if (!isKilled) {
                                    errorMessage.append(context.getString(ResourceStrings.errorApplicationPolicy))
                                    errorMessage.append(processInfo.processName)
                                    AppLogger.logDebug(context, "SamsungApp Fail to kill application " + processInfo.processName)
                                } else {
                                    AppLogger.logDebug(context, "SamsungApp Application " + processInfo.processName + " killed")
                                }
                            } catch (e: SecurityException) {
                                errorMessage.append(context.getString(ResourceStrings.errorKillException))
                                errorMessage.append(processInfo.processName)
                                AppLogger.logDebug(context, "SamsungApp Exception killing application " + processInfo.processName + e.message)
                            }

                        }
                    }
                } else {
                    errorMessage.append(context.getString(ResourceStrings.errorKillNotSupported))
                }
            } catch (e: Exception) {
                // Any other exception during the walk ends it; what was appended so far is kept
                // and errorKillApplications plus the exception text follow.
                errorMessage.append(context.getString(ResourceStrings.errorKillApplications))
                errorMessage.append(e.message)
            }

        }
        return errorMessage.toString()
    }

    /**
     * Checks the type, then the criteria, and returns the first problem or an empty string. The
     * type must be exactly "Blacklist" or "Whitelist", so "blacklist" gets the unknown-type text.
     * Field values are not checked here; field, operator and query only have to be non-empty.
     */
    private fun validateRequest(context: Context, control: ApplicationControl): String {
        var error = ""
        if (control.type.isNotEmpty()) {
            if ("Blacklist" != control.type && "Whitelist" != control.type) {
                error = context.getString(ResourceStrings.errorUnknownTypePrefix) + control.type + context.getString(ResourceStrings.errorUnknownTypeSuffix)
            }
        } else {
            error = context.getString(ResourceStrings.errorMissingType)
        }

        if (error.isEmpty()) {
            // An empty list sets the error, and the loop below then has nothing to walk.
            if (control.criteria.isEmpty()) {
                error = context.getString(ResourceStrings.errorMissingCriteria)
            }
            for (criterion in control.criteria) {
                if (error.isNotEmpty()) {
                    break
                }
                val appField = criterion.field
                val appOperator = criterion.operator
                val appQuery = criterion.query
                if (appField.isEmpty() || appOperator.isEmpty() || appQuery.isEmpty()) {
                    // Example: ("BundleId", "Contains", "") gives errorInvalidCriterion +
                    // "BundleId - Contains - ".
                    error = context.getString(ResourceStrings.errorInvalidCriterion) + appField + " - " + appOperator + " - " + appQuery
                }

            }
        }
        return error
    }

    /**
     * Lists installed packages whose FLAG_SYSTEM bit is clear, plus com.samsung.knox.securefolder
     * even when it is a system app. FLAG_SYSTEM is the bit with value 1, so comparing the masked
     * flags with 1 tests that bit alone.
     */
    private fun getNonSystemPackageNames(context: Context): ArrayList<String> {
        val nonSystemApps = ArrayList<String>()
        val applications: List<ApplicationInfo>

        // From API 33 the ApplicationInfoFlags overload is used; both calls pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            applications = context.packageManager
                .getInstalledApplications(PackageManager.ApplicationInfoFlags.of(0L))
        } else {
            applications = context.packageManager.getInstalledApplications(0)
        }

        for (appInfo in applications) {
            if ("com.samsung.knox.securefolder" == appInfo.packageName || (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 1) {
                nonSystemApps.add(appInfo.packageName)
            }
        }
        return nonSystemApps
    }
}
