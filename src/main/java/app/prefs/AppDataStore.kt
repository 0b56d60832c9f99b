/*
 * Keeps the agent's settings as numbered parameters in a ParameterDatabase and exposes them as
 * typed properties and setters. Along the way it converts stored text to and from booleans,
 * numbers, dates, enums, pipe-joined lists, XML, Base64 and serialized objects. initialize must
 * run first: it captures the application context, opens the database and seeds five
 * MutableStateFlows, and every other member relies on those lateinit fields. initializeDefaults
 * then copies the legacy SharedPreferences values into the database, with fixed defaults where
 * none exist. Certificate methods read, write and rotate PKCS12 files in the app data directory,
 * and some setters also push a new model into a StateFlow.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.core.AppLogger
import app.dataplan.ParameterDatabase
import app.dataplan.type.AuthMethod
import app.dataplan.type.EapMethod
import app.dataplan.type.NetworkType
import app.dataplan.type.TaskStatus
import app.dataplan.type.WifiSecurityType
import com.midevan.clientmdm.domain.enums.DownloadMethod
import app.helper.ObjectSerializer
import app.helper.WebClipManager
import com.midevan.clientmdm.data.dto.entities.AppDownloadSettingsEntity
import com.midevan.clientmdm.domain.models.ConnectedUserModel
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel
import com.midevan.clientmdm.domain.models.MultiUserStatusModel
import com.midevan.clientmdm.domain.models.RegistrationStatusModel
import com.midevan.clientmdm.webclips.WebClipItemList
import com.midevan.clientmdm.models.Contact
import com.midevan.clientmdm.models.WebClip
import com.midevan.clientmdm.models.WebClipsList
import app.activesync.ApplicationControl
import app.activesync.CommonRestrictions
import app.activesync.Criterion
import app.activesync.ScheduleSettings
import app.activesync.SecuritySettings
import commands.AndroidBlockingPolicy
import commands.DevicePolicyApplier
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.StringReader
import java.security.KeyStore
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Stores the agent settings in the parameter database.
 */
@SuppressLint("StaticFieldLeak") // applicationContext is a global Application Context
object AppDataStore {

    /**
     * Assigned only in initialize; any getter or setter used before that throws
     * UninitializedPropertyAccessException, because nearly every member goes through this field.
     */
    private lateinit var db: ParameterDatabase
    /**
     * The application context taken in initialize. It supplies the data directory for certificate
     * files, package info for the version fallback, and the context passed to AppLogger and the
     * policy parsers.
     */
    private lateinit var applicationContext: Context

    /**
     * Seeded in initialize from the three private user fields and replaced by the
     * connectedUserModel setter, which emits the model it was given.
     */
    private lateinit var connectedUserMutableFlow: MutableStateFlow<ConnectedUserModel>
    /**
     * Pairs the registration status with the migration flag. Both the registrationStatus setter
     * and setMdmMigrationRunning publish here, each re-reading the other half from the database.
     */
    private lateinit var mdmStatusMutableFlow: MutableStateFlow<RegistrationStatusModel>
    /**
     * Seeded from monitoringNetworkModel in initialize and updated only by that property's setter,
     * after all five underlying parameters are written.
     */
    private lateinit var monitoringNetworkMutableFlow: MutableStateFlow<MonitoringNetworkModel>
    private lateinit var multiUserStatusMutableFlow: MutableStateFlow<MultiUserStatusModel>
    /**
     * Seeded in initialize and updated by the appDownloadSettings setter, which emits a value
     * re-read from storage rather than the object passed in.
     */
    private lateinit var appDownloadSettingsMutableFlow: MutableStateFlow<AppDownloadSettingsEntity>

    /**
     * Fixed name of the legacy SharedPreferences file that the getShared helpers read during
     * initializeDefaults. If it changes, that migration reads an empty file and every parameter
     * falls back to its default.
     */
    private val preferencesName: String
        get() {
            return "com.midevan.clientmdm, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null"
        }

    /**
     * Returns defaultValue when the key is absent. SharedPreferences throws ClassCastException if
     * the key holds a value of another type.
     */
    private fun getSharedLong(context: Context, key: String, defaultValue: Long): Long {
        return context.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS).getLong(key, defaultValue)
    }

    /**
     * Legacy booleans were kept as longs, so the default is mapped to 1 or 0 and only a stored 1
     * reads as true. For example, a stored 2 reads as false, and a missing key with default true
     * reads 1 and gives true.
     */
    private fun getSharedBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
        return getSharedLong(context, key, if (defaultValue) 1L else 0L) == 1L
    }

    /**
     * The legacy date is a long of epoch milliseconds. An absent key or a stored 0 both give
     * defaultValue, and any other number becomes a Date. The null result comes only from the catch
     * branch.
     */
    @Suppress("SameParameterValue")
    private fun getSharedDate(context: Context, key: String, defaultValue: Date): Date? {
        val timestamp = context.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS).getLong(key, 0)
        if (timestamp == 0L) {
            return defaultValue
        }
        return try {
            Date(timestamp)
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * With a non-null default, getString returns either the stored text or that default, so the
     * assertion holds unless the key holds a non-string value, which throws ClassCastException
     * instead.
     */
    private fun getSharedString(context: Context, key: String, defaultValue: String): String {
        return context.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS)
            .getString(key, defaultValue)!!
    }

    /**
     * Reads an int from the legacy file, giving defaultValue when the key is absent.
     */
    @Suppress("SameParameterValue")
    private fun getSharedInt(context: Context, key: String, defaultValue: Int): Int {
        return context.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS).getInt(key, defaultValue)
    }

    /**
     * Appends one entry to the pipe-joined device list in parameter 93 without checking for
     * duplicates. The separator is added only when the list is non-empty, so "a|b" plus "c" gives
     * "a|b|c" and "" plus "c" gives "c". removeConfiguredApplication uses this to rebuild the
     * list, with one read and one write per entry.
     */
    private fun appendConfiguredApplication(value: String) {
        val configuredAppsSb = StringBuilder()
        configuredAppsSb.append(db.getString(93))
        if (configuredAppsSb.isNotEmpty()) {
            configuredAppsSb.append("|")
        }
        configuredAppsSb.append(value)
        db.updateParameter(
            93,
            "configuredApplications",
            configuredAppsSb.toString()
        )
    }

    /**
     * Splits the user list in parameter 94 on "|". An empty string gives an empty list rather than
     * a list holding one empty entry. The list is built fresh on each call, so changing it does
     * not touch storage.
     */
    val configuredUserApplications: ArrayList<String>
        get() {
            val tmpList = ArrayList<String>()

            val configuredAppsStr = db.getString(94)
            if (configuredAppsStr.isNotEmpty()) {
                tmpList.addAll(configuredAppsStr.split("|"))
            }

            return tmpList
        }

    /**
     * Same append rule as appendConfiguredApplication, but for the user list in parameter 94.
     */
    private fun appendConfiguredUserApplication(value: String) {
        val configuredUserAppsSb = StringBuilder()
        configuredUserAppsSb.append(db.getString(94))
        if (configuredUserAppsSb.isNotEmpty()) {
            configuredUserAppsSb.append("|")
        }
        configuredUserAppsSb.append(value)
        db.updateParameter(
            94,
            "configuredUserApplications",
            configuredUserAppsSb.toString()
        )
    }

    /**
     * Together with userFirstname and userLastname, this backs connectedUserModel. Within this
     * object, these three are written only through that property's setter, so the connected-user
     * flow always emits after they change.
     */
    private var userMail: String
        get() {
            return db.getString(18)
        }
        set(value) {
            db.updateParameter(18, "userMail", value)
        }

    private var userFirstname: String
        get() {
            return db.getString(141)
        }
        set(value) {
            db.updateParameter(141, "userFirstname", value)
        }

    private var userLastname: String
        get() {
            return db.getString(142)
        }
        set(value) {
            db.updateParameter(142, "userLastname", value)
        }

    /**
     * Rebuilds the ApplicationControl from the XML text that setApplicationsRestrictionsWhitelist
     * writes to parameter 96. An empty parameter gives type "Whitelist" with no criteria;
     * otherwise the type stays "Whitelist" unless a type element is closed during parsing.
     */
    @get:Throws(XmlPullParserException::class)
    val applicationsRestrictionsWhitelist: ApplicationControl
        get() {
            val value = db.getString(96)
            val criteria = ArrayList<Criterion>()
            val applicationControl = ApplicationControl("", criteria)
            applicationControl.type = "Whitelist"
            if (value != "") {
                val xmlPullParserFactory = XmlPullParserFactory.newInstance()
                xmlPullParserFactory.isNamespaceAware = true
                val xpp = xmlPullParserFactory.newPullParser()
                // Strips leading and trailing characters up to and including space, covering
                // whitespace and control characters, so nothing precedes the XML declaration when
                // the parser reads it.
                val trimmedXml = value.trim { it <= ' ' }
                xpp.setInput(StringReader(trimmedXml))
                var eventType = xpp.eventType
                val tagValue = StringBuilder()
                var currentCriteria = Criterion("", "", "")
                // A pull-parser state machine. Each start tag clears the text buffer, text events
                // append to it, and each end tag assigns the buffered text by tag name. An opening
                // criteria tag starts a fresh Criterion and its closing tag adds it to the list.
                // So criteria, operator eq, query x, closing criteria yields one Criterion with
                // operator "eq" and query "x". Tags not named in the when, such as criterias, are
                // ignored.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.name == "criteria") {
                            currentCriteria = Criterion("", "", "")
                        }

                        // Clearing the buffer on every opening tag means each closing tag sees
                        // only the text after the most recent opening tag. Without this,
                        // whitespace or earlier values would leak into operator and query.
                        tagValue.setLength(0)
                    } else if (eventType == XmlPullParser.END_TAG) {
                        when (xpp.name) {
                            "operator" -> currentCriteria.operator = tagValue.toString()
                            "type" -> applicationControl.type = tagValue.toString()
                            "query" -> currentCriteria.query = tagValue.toString()
                            "criteria" -> criteria.add(currentCriteria)
                        }
                    } else if (eventType == XmlPullParser.TEXT) {
                        tagValue.append(xpp.text)
                    }
                    // An IOException from next is logged and not rethrown. An
                    // XmlPullParserException propagates to the caller, as the @get:Throws
                    // annotation declares.
                    try {
                        eventType = xpp.next()
                    } catch (e: IOException) {
                        AppLogger.logException(applicationContext, e)
                    }
                }
            }

            applicationControl.criteria = criteria
            return applicationControl
        }

    /**
     * The device id, which saveConfigPolicy also writes into the deviceId attribute of the stored
     * policy XML.
     */
    val guid: String
        get() {
            return db.getString(21)
        }

    /**
     * Parameter 1 holds the number stored by the setter below. When it reads 0, or reading it
     * throws, the app's own versionName is used instead: dots are removed and values under 100 are
     * multiplied by 100. For example, "2.5" gives 25 and then 2500, while "3.1.4" gives 314. In
     * the catch branch the fallback is unguarded, so a non-numeric versionName throws to the
     * caller.
     */
    val maxSupportedVersionByServer: Int
        get() {
            return try {
                val version = db.getInt(1)
                if (version == 0) {
                    val versionStr = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName!!.replace(".", "")
                    val version = versionStr.toInt()
                    if (version < 100) version * 100 else version
                } else {
                    version
                }
            } catch (exception: Exception) {
                val versionStr = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName!!.replace(".", "")
                val version = versionStr.toInt()
                if (version < 100) version * 100 else version
            }
        }

    // Stored versions always have at least three digits ("1" -> 100, "12" -> 120)
    fun setMaxSupportedVersionByServer(maxSupportedVersionByServer: String) {
        try {
            var versionStr = maxSupportedVersionByServer.replace(".", "")
            if (versionStr.isEmpty()) {
                versionStr = "0"
            } else if (versionStr.length == 1) {
                versionStr = versionStr + "00"
            } else if (versionStr.length == 2) {
                versionStr = versionStr + "0"
            }
            val version = versionStr.toInt()
            db.updateParameter(1, "maxSupportedVersionByServer", version.toString())
        } catch (exception: Exception) {
            db.updateParameter(1, "maxSupportedVersionByServer", "")
        }
    }

    /**
     * Loads catalog_cert.p12 from the data directory as a PKCS12 keystore, using the password in
     * parameter 82. A missing file, or one of 10 bytes or fewer, gives null without logging. A
     * wrong password or corrupt content is logged and also gives null. use closes the stream on
     * both the return and the exception path.
     */
    fun loadCatalogCertificate(): KeyStore? {
        val certPath = applicationContext.applicationInfo.dataDir + "/catalog_cert.p12"
        val p12file = File(certPath)
        if (p12file.exists() && p12file.length() > 10) {
            try {
                p12file.inputStream().buffered().use {
                    val keystore = KeyStore.getInstance("PKCS12")

                    keystore.load(it, catalogCertificatePassword.toCharArray())
                    return keystore
                }
            } catch (exception: Exception) {
                AppLogger.logException(applicationContext, exception)
            }
        }

        return null
    }

    /**
     * Same loading rules for the current identity file cert.p12, unlocked with
     * mdmIdentityCertificatePassword from parameter 4. It is a property, so every read opens the
     * file again.
     */
    val loadMdmCertificate: KeyStore?
        get() {
            val certPath = applicationContext.applicationInfo.dataDir + "/cert.p12"
            val p12file = File(certPath)
            if (p12file.exists() && p12file.length() > 10) {
                try {
                    p12file.inputStream().buffered().use {
                        val keystore = KeyStore.getInstance("PKCS12")

                        keystore.load(it, mdmIdentityCertificatePassword.toCharArray())
                        return keystore
                    }
                } catch (exception: Exception) {
                    AppLogger.logException(applicationContext, exception)
                }
            }

            return null
        }

    /**
     * Loads the pending identity file cert2.p12 written by saveNewMdmIdentityCertificate, unlocked
     * with the password in parameter 126. Returns null under the same size and error rules as the
     * other loaders.
     */
    val loadNewMdmCertificate: KeyStore?
        get() {
            val certPath = applicationContext.applicationInfo.dataDir + "/cert2.p12"
            val p12file = File(certPath)
            if (p12file.exists() && p12file.length() > 10) {
                try {
                    p12file.inputStream().buffered().use {
                        val keystore = KeyStore.getInstance("PKCS12")

                        keystore.load(it, newMdmServerCertificatePassword.toCharArray())
                        return keystore
                    }
                } catch (exception: Exception) {
                    AppLogger.logException(applicationContext, exception)
                }
            }

            return null
        }

    @Throws(IOException::class)
    fun replaceMdmCertificate() {
        val oldCertFile = File(applicationContext.applicationInfo.dataDir + "/cert.p12")
        if (!oldCertFile.renameTo(File(applicationContext.applicationInfo.dataDir + "/cert_bck.p12"))) {
            throw IOException("Couldn't backup old MDM certificate")
        }

        val newCertFile = File(applicationContext.applicationInfo.dataDir + "/cert2.p12")
        if (!newCertFile.renameTo(oldCertFile)) {
            throw IOException("Couldn't rename new MDM certificate")
        }
    }

    /**
     * Undoes replaceMdmCertificate. When a backup exists, the current cert.p12 is deleted so the
     * rename can take its name. Failures are only logged, never thrown. The second check runs
     * after the rename, so it finds the backup only when the rename did not succeed, and then
     * tries to delete it.
     */
    fun restoreMdmCertificate() {
        val backupCertFile = File(applicationContext.applicationInfo.dataDir + "/cert_bck.p12")
        if (backupCertFile.exists()) {
            val currentCertFile = File(applicationContext.applicationInfo.dataDir + "/cert.p12")
            if (currentCertFile.exists()) {
                if (!currentCertFile.delete()) AppLogger.logDebug(applicationContext, "Couldn't delete old MDM certificate")
            }

            if (!backupCertFile.renameTo(currentCertFile)) AppLogger.logDebug(applicationContext, "Couldn't rename backup MDM certificate")
        }

        if (backupCertFile.exists()) {
            if (!backupCertFile.delete()) AppLogger.logDebug(applicationContext, "Couldn't delete old MDM backup certificate")
        }
    }

    /**
     * Called once a rotated certificate is in use. A missing backup is not an error, and a failed
     * delete is only logged.
     */
    fun deleteBackupMdmCertificate() {
        val backupCertFile = File(applicationContext.applicationInfo.dataDir + "/cert_bck.p12")
        if (backupCertFile.exists()) {
            if (!backupCertFile.delete()) {
                AppLogger.logDebug(applicationContext, "Couldn't delete backup MDM certificate")
            }
        }
    }

    /**
     * Discards a pending cert2.p12. A failed delete is logged at WARN level and not thrown.
     */
    fun deleteNewMdmCertificate() {
        val newMdmCertFile = File(applicationContext.applicationInfo.dataDir + "/cert2.p12")
        if (newMdmCertFile.exists()) {
            if (!newMdmCertFile.delete()) {
                AppLogger.log(
                    applicationContext,
                    Log.WARN,
                    "Could not delete new MDM certificate"
                )
            }
        }
    }

    @Throws(IOException::class)
    fun saveMdmIdentityCertificate(bytes: ByteArray?) {
        val byteArray = bytes ?: ByteArray(0)
        AppLogger.logDebug(applicationContext,
            "Writing MDM identity certificate to file (" + byteArray.size + " bytes)"
        )

        val certPath = applicationContext.applicationInfo.dataDir + "/cert.p12"
        val p12file = FileOutputStream(certPath, false)
        p12file.use {
            it.write(byteArray)
        }
    }

    @Throws(IOException::class)
    fun saveNewMdmIdentityCertificate(bytes: ByteArray?) {
        val byteArray = bytes ?: ByteArray(0)
        AppLogger.logDebug(applicationContext,
            "Writing new MDM identity certificate to file (" + byteArray.size + " bytes)"
        )

        val certPath = applicationContext.applicationInfo.dataDir + "/cert2.p12"
        val p12file = FileOutputStream(certPath, false)
        p12file.use {
            it.write(byteArray)
        }
    }

    @Throws(IOException::class)
    fun saveAppCatalogCertificate(bytes: ByteArray?) {
        val byteArray = bytes ?: ByteArray(0)
        AppLogger.logDebug(applicationContext,
            "Writing app catalog certificate to file (" + byteArray.size + " bytes)"
        )

        val certPath = applicationContext.applicationInfo.dataDir + "/catalog_cert.p12"
        val p12file = FileOutputStream(certPath, false)
        p12file.use {
            it.write(byteArray)
        }
    }

    fun getLastExecutedCommand(): String {
        return db.getString(8)
    }

    fun setLastExecutedCommand(lastExecutedCommand: String) {
        db.updateParameter(8, "lastExecutedCommand", lastExecutedCommand)
    }

    // Stored as Base64
    val passwordResetToken: ByteArray?
        get() {
            // An empty parameter means no token and gives null; setPasswordResetToken writes ""
            // both for null and for an empty array. Text that is not valid Base64 makes
            // Base64.decode throw IllegalArgumentException.
            val passwordResetTokenBase64 = db.getString(92)
            return if (passwordResetTokenBase64 != "") Base64.decode(
                passwordResetTokenBase64,
                Base64.DEFAULT
            ) else null
        }

    val isWifiAuth: Boolean
        get() {
            return db.getBoolean(19)
        }

    fun setWifiAuth(value: Boolean) {
        db.updateParameter(19, "isWifiAuth", value.toString())
    }

    /**
     * Parameters 131 to 137, 139 and 140 are boolean task flags. They are read by these members,
     * written by the matching setters below, and seeded as "false" in initializeDefaults.
     */
    fun isCatalogRefreshWorkerRunningFlag(): Boolean {
        return db.getBoolean(139)
    }

    fun isCommandProcessTaskPaused(): Boolean {
        return db.getBoolean(136)
    }

    fun isDownloadRequestRefreshTaskRunningFlag(): Boolean {
        return db.getBoolean(140)
    }

    val isEncryptInternalMemory: Boolean
        get() {
            return db.getBoolean(60)
        }

    val isHashedWithBcrypt: Boolean
        get() {
            return db.getBoolean(101)
        }

    val isHideNavigationBar: Boolean
        get() {
            return db.getBoolean(57)
        }

    val isHideStatusBar: Boolean
        get() {
            return db.getBoolean(58)
        }

    val isHideSystemBars: Boolean
        get() {
            return db.getBoolean(59)
        }

    val isKioskNativeInternetAvailable: Boolean
        get() {
            return db.getBoolean(117)
        }

    fun isPoolingTaskRunning(): Boolean {
        return db.getBoolean(134)
    }

    val isRestrictionsMigrationDone: Boolean
        get() {
            return db.getBoolean(137)
        }

    fun isSecureKioskRelaunchTaskRunning(): Boolean {
        return db.getBoolean(135)
    }

    val isBlockingTaskRunning: Boolean
        get() {
            return db.getBoolean(131)
        }

    val isBlockingWarningTaskRunning: Boolean
        get() {
            return db.getBoolean(132)
        }

    val isDataPlanTaskRunning: Boolean
        get() {
            return db.getBoolean(133)
        }

    val isConfigScreenLocked: Boolean
        get() {
            return db.getBoolean(88)
        }

    val areApnInstalledWithDo: Boolean
        get() {
            return db.getBoolean(103)
        }

    val areOtherApplicationsAllowed: Boolean
        get() {
            return db.getBoolean(114)
        }

    @Synchronized
    fun setBlockingTaskRunning(value: Boolean) {
        db.updateParameter(131, "isBlockingTaskRunning", value.toString())
    }

    fun setBlockingWarningTaskRunning(value: Boolean) {
        db.updateParameter(132, "isBlockingWarningTaskRunning", value.toString())
    }

    fun setCommandProcessTaskPaused(value: Boolean) {
        db.updateParameter(136, "isCommandProcessTaskPaused", value.toString())
    }

    /**
     * Stored as a decimal string of the long, with default "0" from initializeDefaults. It is kept
     * next to currentGetDeviceLocationId in parameter 128.
     */
    val currentGetDeviceLocationCreationDate: Long
        get() {
            return db.getLong(129)
        }

    fun setCurrentGetDeviceLocationCreationDate(value: Long) {
        db.updateParameter(129, "currentGetDeviceLocationCreationDate", value.toString())
    }

    val currentGetDeviceLocationId: String
        get() {
            return db.getString(128)
        }

    fun setCurrentGetDeviceLocationId(commandId: String) {
        db.updateParameter(128, "currentGetDeviceLocationId", commandId)
    }

    fun setDownloadRequestRefreshTaskRunning(value: Boolean) {
        db.updateParameter(140, "isDownloadRequestRefreshTaskRunning", value.toString())
    }

    fun setCatalogRefreshWorkerRunning(value: Boolean) {
        db.updateParameter(139, "isCatalogRefreshWorkerRunning", value.toString())
    }

    fun setDataPlanTaskRunning(value: Boolean) {
        db.updateParameter(133, "isDataPlanTaskRunning", value.toString())
    }

    fun setPoolingTaskRunning(value: Boolean) {
        db.updateParameter(134, "isPoolingTaskRunning", value.toString())
    }

    fun setSecureKioskRelaunchTaskRunning(value: Boolean) {
        db.updateParameter(135, "isSecureKioskRelaunchTaskRunning", value.toString())
    }

    var registrationStatus: TaskStatus
        get() {
            return when (db.getString(24)) {
                "Processing" -> TaskStatus.Processing
                "Running" -> TaskStatus.Running
                "Success" -> TaskStatus.Success
                "None" -> TaskStatus.None
                "Pending" -> TaskStatus.Pending
                "Failed" -> TaskStatus.Failed
                else -> TaskStatus.None /* Default value */
            }
        }
        set(value) {
            val status = when (value) {
                TaskStatus.Failed -> "Failed"
                TaskStatus.Pending -> "Pending"
                TaskStatus.Processing -> "Processing"
                TaskStatus.Running -> "Running"
                TaskStatus.Success -> "Success"
                TaskStatus.None -> "None"
            }

            // Parameter 24 keeps the legacy preference name "mdmreg", which initializeDefaults
            // also copies under that name.
            db.updateParameter(24, "mdmreg", status)

            // Assigning value publishes the new status together with the migration flag currently
            // stored in parameter 123. Unlike the other setters, this one does not go through
            // runBlocking.
            mdmStatusMutableFlow.value = RegistrationStatusModel(value, isMdmMigrationRunning)
        }

    val isGetAllowedAppBundleIds: List<String?>?
        get() {
            val value = db.getString(111)
            if (value.isEmpty()) {
                return null
            }

            return ArrayList(value.split("|"))
        }

    val allConfiguredApplications: ArrayList<String>
        get() {
            val tmpList = ArrayList<String>()

            val configuredAppsStr = db.getString(93)
            if (configuredAppsStr.isNotEmpty()) {
                tmpList.addAll(configuredAppsStr.split("|"))
            }

            val configuredUserAppsStr = db.getString(94)
            if (configuredUserAppsStr.isNotEmpty()) {
                tmpList.addAll(configuredUserAppsStr.split("|"))
            }

            return tmpList
        }

    val configuredApplications: ArrayList<String>
        get() {
            val tmpList = ArrayList<String>()

            val configuredAppsStr = db.getString(93)
            if (configuredAppsStr.isNotEmpty()) {
                tmpList.addAll(configuredAppsStr.split("|"))
            }

            return tmpList
        }

    /**
     * Skips empty ids, and ids already present in either list. An id found only in the user list
     * is therefore not added to the device list either.
     */
    fun addConfiguredApplication(bundleId: String) {
        if (bundleId.isNotEmpty()) {
            val configuredApps = allConfiguredApplications
            var found = false
            for (app in configuredApps) {
                if (app.contentEquals(bundleId)) {
                    found = true
                }
            }
            if (!found) {
                val configuredAppsStr = StringBuilder()

                // The target list depends on loggedUser. With nobody logged in, the id goes to the
                // device list (93); otherwise it goes to the user list (94). For example, with no
                // user and 93 holding "a", adding "b" stores "a|b".
                if (loggedUser == "") {
                    configuredAppsStr.append(db.getString(93))
                } else {
                    configuredAppsStr.append(db.getString(94))
                }

                if (configuredAppsStr.isNotEmpty()) {
                    configuredAppsStr.append("|")
                }
                configuredAppsStr.append(bundleId)

                if (loggedUser == "") {
                    db.updateParameter(
                        93,
                        "configuredApplications",
                        configuredAppsStr.toString()
                    )
                } else {
                    db.updateParameter(
                        94,
                        "configuredUserApplications",
                        configuredAppsStr.toString()
                    )
                }
            }
        }
    }

    /**
     * Removes only the first matching entry from each list, then clears the list and appends the
     * remaining entries back one at a time. So "a|b|a" without "a" becomes "b|a". Both lists are
     * rewritten even when the id is in neither.
     */
    fun removeConfiguredApplication(applicationId: String) {
        if (applicationId.isNotEmpty()) {
            val configuredApps = configuredApplications
            val appToRemove = configuredApps.firstOrNull { it == applicationId }
            if (appToRemove != null) {
                configuredApps.remove(appToRemove)
            }
            db.updateParameter(93, "configuredApplications", "")
            for (app in configuredApps) {
                appendConfiguredApplication(app)
            }

            val configuredUserApps = configuredUserApplications
            val userAppToRemove = configuredUserApps.firstOrNull { it == applicationId }
            if (userAppToRemove != null) {
                configuredUserApps.remove(userAppToRemove)
            }
            db.updateParameter(94, "configuredUserApplications", "")
            for (app in configuredUserApps) {
                appendConfiguredUserApplication(app)
            }
        }
    }

    val kioskConfiguration: String
        get() {
            return db.getString(143)
        }

    fun setKioskConfiguration(kioskConfiguration: String) {
        db.updateParameter(143, "kioskConfiguration", kioskConfiguration)
    }

    /**
     * The data-plan values in parameters 36 to 44 are stored by the setters below as decimal
     * strings. initializeDefaults copies them from the legacy preferences, defaulting to 0.
     */
    val dataPlanHomeActionId: Int
        get() {
            return db.getInt(40)
        }

    val dataPlanHomeActionLastDate: Long
        get() {
            return db.getLong(41)
        }

    val dataPlanResetDay: Int
        get() {
            return db.getInt(44)
        }

    val dataPlanRoamingActionId: Int
        get() {
            return db.getInt(38)
        }

    val dataPlanRoamingActionLastDate: Long
        get() {
            return db.getLong(39)
        }

    val dataPlanTxBase: Long
        get() {
            return db.getLong(36)
        }

    val dataPlanWifiActionId: Int
        get() {
            return db.getInt(42)
        }

    val dataPlanWifiActionLastDate: Long
        get() {
            return db.getLong(43)
        }

    val dataPlanWifiBase: Long
        get() {
            return db.getLong(37)
        }

    private var appDownloadMethod: DownloadMethod
        get() {
            val appDownloadMethod = db.getString(146)
            return DownloadMethod.valueOf(appDownloadMethod)
        }
        set(value) {
            db.updateParameter(146, "appDownloadMethod", value.toString())
        }

    /**
     * The four HTTP timeouts in parameters 148 to 151 are private. They are read and written only
     * through appDownloadSettings.
     */
    private val httpRequestCallTimeout: Int
        get() {
            return db.getInt(148)
        }

    private val httpRequestConnectTimeout: Int
        get() {
            return db.getInt(149)
        }

    private val httpRequestReadTimeout: Int
        get() {
            return db.getInt(150)
        }

    private val httpRequestWriteTimeout: Int
        get() {
            return db.getInt(151)
        }

    val isAdvancedSettingsActivated: Boolean
        get() {
            return db.getBoolean(107)
        }

    val isAllowAppSwitchButton: Boolean
        get() {
            return db.getBoolean(71)
        }

    val isAllowBackButton: Boolean
        get() {
            return db.getBoolean(72)
        }

    val isAllowEdgeScreen: Boolean
        get() {
            return db.getBoolean(65)
        }

    val isAllowHomeButton: Boolean
        get() {
            return db.getBoolean(67)
        }

    val isAllowMultiWindowMode: Boolean
        get() {
            return db.getBoolean(66)
        }

    val isAllowNotificationDisplay: Boolean
        get() {
            return db.getBoolean(75)
        }

    val isAllowPowerButton: Boolean
        get() {
            return db.getBoolean(70)
        }

    val isAllowScreenSleep: Boolean
        get() {
            return db.getBoolean(73)
        }

    val isAllowVolumeDownButton: Boolean
        get() {
            return db.getBoolean(69)
        }

    val isAllowVolumeUpButton: Boolean
        get() {
            return db.getBoolean(68)
        }

    val isAnyWebclipDisplayed: Boolean
        get() {
            return db.getBoolean(113)
        }

    val isAppCatalogActivated: Boolean
        get() {
            return db.getBoolean(27)
        }

    val isFcmRegistrationIdSend: Boolean
        get() {
            return db.getBoolean(80)
        }

    val isKioskNativeCameraAvailable: Boolean
        get() {
            return db.getBoolean(118)
        }

    val isKioskNativeContactAvailable: Boolean
        get() {
            return db.getBoolean(116)
        }

    val isKioskNativeEmailAvailable: Boolean
        get() {
            return db.getBoolean(119)
        }

    val isKioskNativeMessagingAvailable: Boolean
        get() {
            return db.getBoolean(120)
        }

    val isKioskNativePhoneAvailable: Boolean
        get() {
            return db.getBoolean(115)
        }

    val isMdmMigrationRunning: Boolean
        get() {
            return db.getBoolean(123)
        }

    /**
     * Writes the flag and then emits a model built from the stored registration status and the new
     * value. Emitting to a MutableStateFlow does not suspend, so runBlocking returns as soon as
     * the value is set.
     */
    fun setMdmMigrationRunning(value: Boolean) {
        db.updateParameter(123, "isMdmMigrationRunning", value.toString())
        runBlocking {
            mdmStatusMutableFlow.emit(RegistrationStatusModel(registrationStatus, value))
        }
    }

    val isMigrationDone: Boolean
        get() {
            return db.getBoolean(62)
        }

    val isMonitoringNetworkTaskRunning: Boolean
        get() {
            return db.getBoolean(108)
        }

    fun isMonitoringTaskEnabled(): Boolean {
        return db.getBoolean(130)
    }

    val isMultiuser: Boolean
        get() {
            return db.getBoolean(87)
        }

    val isPushManagerApplicationAllowed: Boolean
        get() {
            return db.getBoolean(112)
        }

    val isRevokedOn401: Boolean
        get() {
            return db.getBoolean(100)
        }

    val isWebclipsListMigrationDone: Boolean
        get() {
            return db.getBoolean(106)
        }

    val isWebclipListActivated: Boolean
        get() {
            return db.getBoolean(104)
        }

    val lastMaxUsingTimeStartDay: Int
        get() {
            return db.getInt(55)
        }

    fun setLastMaxUsingTimeStartDay(value: Int) {
        db.updateParameter(55, "lastMaxUsingTimeStartDay", value.toString())
    }

    /**
     * The stored value is epoch milliseconds written as text, as setLastMdmContactDate does with
     * Date.time. initializeDefaults seeds it from the legacy preference or from a fixed fallback
     * date.
     */
    val lastMdmContactDate: Date?
        get() {
            return db.getDate(6)
        }

    fun setLastMdmContactDate(lastMDMServerContact: Date) {
        db.updateParameter(6, "lastMdmContactDate", lastMDMServerContact.time.toString())
    }

    val licenseKey: String
        get() {
            return db.getString(61)
        }

    val premiumLicenseKey: String
        get() {
            return db.getString(98)
        }

    val sha256SamsungKpeLicence: String
        get() {
            return db.getString(144)
        }

    val sha256SamsungBackwardLicence: String
        get() {
            return db.getString(145)
        }

    val loggedUser: String
        get() {
            return db.getString(89)
        }

    val loginInProgressUser: String
        get() {
            return db.getString(90)
        }

    val logoutUserCommandId: String
        get() {
            return db.getString(95)
        }

    val mobileSite: String
        get() {
            return db.getString(16)
        }

    /**
     * Falls back to NETWORK_TYPE_LTE, with a debug log, when the stored text is not a NetworkType
     * name. That is also the default inserted by initializeDefaults.
     */
    val monitoredNetworkType: NetworkType
        get() {
            val networkType = db.getString(110)
            var result: NetworkType = NetworkType.NETWORK_TYPE_LTE
            try {
                result = NetworkType.valueOf(networkType)
            } catch (exception: IllegalArgumentException) {
                AppLogger.logDebug(
                    applicationContext,
                    "An unknown network type was stored in database: $networkType"
                )
            }

            return result
        }

    val monitoringNetworkTaskFrequency: Int
        get() {
            return db.getInt(109)
        }

    val multiUserStatusFlow: StateFlow<MultiUserStatusModel>
        get() = multiUserStatusMutableFlow.asStateFlow()

    /**
     * Built fresh on each read from parameters 87 and 89; this object emits it into the multi-user
     * flow only in initialize.
     */
    val multiUserStatusModel: MultiUserStatusModel
        get() = MultiUserStatusModel(isMultiuser, loggedUser)

    /**
     * The unlock password that loadMdmCertificate passes to KeyStore.load for cert.p12.
     */
    val mdmIdentityCertificatePassword: String
        get() {
            return db.getString(4)
        }

    fun setMdmIdentityCertificatePassword(mdmIdentityCertificatePassword: String) {
        db.updateParameter(4, "mdmpwd", mdmIdentityCertificatePassword)
    }

    val mdmServerUrl: String
        get() {
            return db.getString(5)
        }

    val newMdmCommandId: String
        get() {
            return db.getString(124)
        }

    val newMdmServerUrl: String
        get() {
            return db.getString(125)
        }

    /**
     * The unlock password that loadNewMdmCertificate uses for the pending cert2.p12.
     */
    val newMdmServerCertificatePassword: String
        get() {
            return db.getString(126)
        }

    val newPoolingInterval: Int
        get() {
            return db.getInt(127)
        }

    val ntpTime: Long
        get() {
            return db.getLong(49)
        }

    val ntpTimeReference: Long
        get() {
            return db.getLong(50)
        }

    val poolingInterval: Int
        get() {
            return db.getInt(63)
        }

    val shutdownTime: Long
        get() {
            return db.getLong(51)
        }

    val usingTime: Long
        get() {
            return db.getLong(52)
        }

    val usingTimeReference: Long
        get() {
            return db.getLong(53)
        }

    val nativeActiveSyncClient: String
        get() {
            return db.getString(33)
        }

    val bookMarks: String
        get() {
            return db.getString(35)
        }

    val deviceImei: String
        get() {
            return db.getString(121)
        }

    val installApplication: String
        get() {
            return db.getString(34)
        }

    val installedApplication: String
        get() {
            return db.getString(91)
        }

    val installedCertificates: String
        get() {
            return db.getString(32)
        }

    val configuredWifiSsidList: String
        get() {
            return db.getString(7)
        }

    val enrolmentActivationCode: String
        get() {
            return db.getString(86)
        }

    val enrolmentDate: Date?
        get() {
            return db.getDate(138)
        }

    val enrolmentSecurityCode: String
        get() {
            return db.getString(84)
        }

    val enrolmentType: Int
        get() {
            return db.getInt(83)
        }

    val enrolmentUserName: String
        get() {
            return db.getString(85)
        }

    val fcmRegistrationId: String
        get() {
            return db.getString(79)
        }

    val supportMail: String
        get() {
            return db.getString(23)
        }

    val supportPhone: String
        get() {
            return db.getString(22)
        }

    val apnString: String
        get() {
            return db.getString(102)
        }

    /**
     * The unlock password that loadCatalogCertificate uses for catalog_cert.p12.
     */
    val catalogCertificatePassword: String
        get() {
            return db.getString(82)
        }

    val appCatalogTitle: String
        get() {
            return db.getString(29)
        }

    val appCatalogUrl: String
        get() {
            return db.getString(28)
        }

    val appCatalogIcon: ByteArray?
        get() {
            try {
                val rawString = db.getString(105)
                if (rawString.isNotEmpty()) {
                    return ObjectSerializer.INSTANCE.deserialize(rawString) as ByteArray
                }
            } catch (exception: IOException) {
            } catch (exception: ClassNotFoundException) {
            }
            return null
        }

    @get:Throws(XmlPullParserException::class)
    val blockingPolicySchedule: ScheduleSettings?
        get() {
            val policyXml = db.getString(54)
            val androidBlockingPolicy: AndroidBlockingPolicy?
            if (policyXml.isNotEmpty()) {
                androidBlockingPolicy = AndroidBlockingPolicy("", policyXml)
                androidBlockingPolicy.parseConfig(applicationContext, policyXml)
            } else {
                androidBlockingPolicy = null
            }
            return androidBlockingPolicy?.settings
        }

    val configPolicy: DevicePolicyApplier?
        get() {
            val policyXml = db.getString(20)
            if (policyXml.isNotEmpty()) {
                val configureAndroid = DevicePolicyApplier("", policyXml)
                configureAndroid.parseConfigXml(applicationContext, policyXml)
                return configureAndroid
            }
            return null
        }

    fun setAdvancedSettingsActivated(value: Boolean) {
        db.updateParameter(107, "getIsAdvancedSettingsActivated", value.toString())
    }

    fun setActiveSyncEmail(activeSyncEmail: String) {
        db.updateParameter(26, "activeSyncEmail", activeSyncEmail)
    }

    fun setAllowAppSwitchButton(value: Boolean) {
        db.updateParameter(71, "allowAppSwitchButton", value.toString())
    }

    fun setAllowBackButton(value: Boolean) {
        db.updateParameter(72, "allowBackButton", value.toString())
    }

    fun setAllowedAppBundleIds(androidAppIds: List<String?>?) {
        // A null or empty list stores "", which isGetAllowedAppBundleIds reads back as null.
        // joinToString writes a null element as the text "null".
        val joinedString = if (androidAppIds != null && androidAppIds.isNotEmpty())
            androidAppIds.joinToString("|") else ""

        db.updateParameter(111, "getAllowedAppBundleIds", joinedString)
    }

    fun setAllowEdgeScreen(value: Boolean) {
        db.updateParameter(65, "allowEdgeScreen", value.toString())
    }

    fun setAllowHomeButton(value: Boolean) {
        db.updateParameter(67, "allowHomeButton", value.toString())
    }

    fun setAllowMultiWindowMode(value: Boolean) {
        db.updateParameter(66, "allowMultiWindowMode", value.toString())
    }

    fun setAllowNotificationDisplay(value: Boolean) {
        db.updateParameter(75, "allowNotificationDisplay", value.toString())
    }

    fun setAllowPowerButton(value: Boolean) {
        db.updateParameter(70, "allowPowerButton", value.toString())
    }

    fun setAllowScreenSleep(value: Boolean) {
        db.updateParameter(73, "allowScreenSleep", value.toString())
    }

    fun setAllowVolumeDownButton(value: Boolean) {
        db.updateParameter(69, "allowVolumeDownButton", value.toString())
    }

    fun setAllowVolumeUpButton(value: Boolean) {
        db.updateParameter(68, "allowVolumeUpButton", value.toString())
    }

    /**
     * Writes parameter 29, the same parameter that appCatalogTitle reads.
     */
    fun setAmoTitle(title: String) {
        db.updateParameter(29, "appCatalogTitle", title)
    }

    fun setAppCatalogActivated(value: Boolean) {
        db.updateParameter(27, "appCatalogActivated", value.toString())
    }

    fun setAppCatalogIcon(value: ByteArray?) {
        // An IOException from serializing is logged, and the previous icon stays stored.
        try {
            db.updateParameter(
                105,
                "appCatalogIcon",
                ObjectSerializer.INSTANCE.serialize(value)
            )
        } catch (exception: IOException) {
            AppLogger.logException(applicationContext, exception)
        }
    }

    fun setAppCatalogUrl(url: String) {
        db.updateParameter(28, "appCatalogUrl", url)
    }

    fun setApnString(apnString: String) {
        db.updateParameter(102, "apnString", apnString)
    }

    fun setApnInstalledWithDo(value: Boolean) {
        db.updateParameter(103, "areApnInstalledWithDo", value.toString())
    }

    fun setApplicationsRestrictionsWhitelist(appControl: ApplicationControl?) {
        // Writes the layout that applicationsRestrictionsWhitelist reads: a declaration, a type
        // element, then a criterias element holding one criteria element per Criterion with its
        // operator and query. Operator and query are inserted as given. A null argument stores "",
        // which reads back as an empty Whitelist.
        if (appControl != null) {
            val applicationsRestrictionsWhitelistXml = StringBuilder()
            applicationsRestrictionsWhitelistXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
            applicationsRestrictionsWhitelistXml.append("<type>" + appControl.type + "</type>")
            applicationsRestrictionsWhitelistXml.append("<criterias>")
            for (criteria in appControl.criteria) {
                applicationsRestrictionsWhitelistXml.append("<criteria>")
                applicationsRestrictionsWhitelistXml.append("<operator>" + criteria.operator + "</operator>")
                applicationsRestrictionsWhitelistXml.append("<query>" + criteria.query + "</query>")
                applicationsRestrictionsWhitelistXml.append("</criteria>")
            }
            applicationsRestrictionsWhitelistXml.append("</criterias>")
            db.updateParameter(
                96,
                "applicationsRestrictionsWhitelist",
                applicationsRestrictionsWhitelistXml.toString()
            )
        } else {
            db.updateParameter(96, "applicationsRestrictionsWhitelist", "")
        }
    }

    fun setAreOtherApplicationsAllowed(value: Boolean) {
        db.updateParameter(114, "getAreOtherApplicationsAllowed", value.toString())
    }

    /**
     * A null argument stores "", so blockingPolicySchedule then returns null. Otherwise the
     * policy's comment property is stored, and the getter parses it as XML; a null comment makes
     * the assertion throw.
     */
    fun setBlockingPolicy(androidBlockingPolicy: AndroidBlockingPolicy?) {
        var policyXml = ""
        if (androidBlockingPolicy != null) {
            policyXml = androidBlockingPolicy.comment!!
        }

        db.updateParameter(54, "blockingPol", policyXml)
    }

    fun setBookMarks(bookMarks: String) {
        db.updateParameter(35, "bookMarks", bookMarks)
    }

    /**
     * Stores caller-supplied XML as is. saveConfigPolicy instead rebuilds the text from a parsed
     * DevicePolicyApplier.
     */
    fun setConfigPolicy(configureAndroidString: String) {
        db.updateParameter(20, "configPol", configureAndroidString)
    }

    // Serializes the ConfigureAndroid command back to XML and stores it as the config policy
    fun saveConfigPolicy(configureAndroid: DevicePolicyApplier) {
        // trimIndent drops the blank first and last lines and the indentation that all lines
        // share, so the stored text starts with the XML declaration. Lines with deeper indentation
        // keep the extra spaces. The text ends right after the command start tag, and the elements
        // below are appended inside it.
        val configPolicyXml = StringBuilder(
            ("\n            <?xml version=\"1.0\" encoding=\"utf-8\"?>\n            <mdmMessage type=\"commandRequest\" deviceId=\"" +
                guid +
                "\" clientVersion=\"1.0.0\"\n                xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n                xsi:noNamespaceSchemaLocation=\"https://mdm.vendor.example/XML-XSD/v1_2_0/ConfigureAndroid.xsd\">\n              <command id=\"" +
                configureAndroid.id + "\" type=\"ConfigureAndroid\">\n            ").trimIndent()
        )
        configPolicyXml.append("<name>" + configureAndroid.name + "</name>\n")
        configPolicyXml.append("<isWifiEnabled>" + configureAndroid.isWifiEnabled + "</isWifiEnabled>\n")
        // The security block is written only when settings exist. Numbers and booleans are written
        // through their string form with no escaping.
        if (configureAndroid.securitySettings != null) {
            val securitySettings = configureAndroid.securitySettings as SecuritySettings
            configPolicyXml.append("<securitySettings>\n")
            configPolicyXml.append("<isPasswordRequired>" + securitySettings.isPasswordRequired + "</isPasswordRequired>")
            configPolicyXml.append("<passwordMinimumLength>" + securitySettings.passwordMinimumLength + "</passwordMinimumLength>")
            configPolicyXml.append("<passwordQuality>" + securitySettings.passwordQuality + "</passwordQuality>\n")
            configPolicyXml.append("<maximumFailedPasswords>" + securitySettings.maximumFailedPasswords + "</maximumFailedPasswords>\n")
            configPolicyXml.append("<passwordExpiration>" + securitySettings.passwordExpiration + "</passwordExpiration>\n")
            configPolicyXml.append("<maximumTimeToLock>" + securitySettings.maximumTimeToLock + "</maximumTimeToLock>\n")
            configPolicyXml.append("</securitySettings>\n")
        }
        // A null wifi list and an empty one both produce a self-closing wifiConnections element,
        // so the section is always present in the output.
        if (configureAndroid.wifiConnections != null) {
            if (configureAndroid.wifiConnections!!.wifiSettings.isNotEmpty()) {
                configPolicyXml.append("<wifiConnections>\n")
                for (wifiSettings in configureAndroid.wifiConnections!!.wifiSettings) {
                    configPolicyXml.append("<wifiConnection>\n")
                    // htmlEncode escapes characters such as &, <, > and quotes in free-text
                    // fields, so an SSID like a&b is stored as a&amp;b and the XML stays
                    // well-formed.
                    configPolicyXml.append("<ssid>" + TextUtils.htmlEncode(wifiSettings.ssid) + "</ssid>\n")
                    configPolicyXml.append("<identifier>" + wifiSettings.uuid + "</identifier>\n")
                    configPolicyXml.append("<isHiddenNetwork>" + wifiSettings.isHidden + "</isHiddenNetwork>\n")
                    // An empty or null shared secret omits the element entirely rather than
                    // writing an empty one.
                    if (wifiSettings.sharedSecret != null) {
                        if (wifiSettings.sharedSecret!!.isNotEmpty()) {
                            configPolicyXml.append("<sharedSecret>" + TextUtils.htmlEncode(wifiSettings.sharedSecret) + "</sharedSecret>\n")
                        }
                    }
                    configPolicyXml.append("<securityType>")
                    // Any security type other than the four listed is written as "None".
                    when (wifiSettings.securityType) {
                        WifiSecurityType.WPA_WAP2_PSK -> configPolicyXml.append("WPA_WAP2_PSK")
                        WifiSecurityType.WEP -> configPolicyXml.append("WEP")
                        WifiSecurityType.EAP -> configPolicyXml.append("EAP")
                        WifiSecurityType.None -> configPolicyXml.append("None")
                        else -> configPolicyXml.append("None")
                    }
                    configPolicyXml.append("</securityType>\n")
                    // If the method matches none of the listed values, the element is written with
                    // no text between its tags.
                    if (wifiSettings.eapMethod != null) {
                        configPolicyXml.append("<eapType>")
                        when (wifiSettings.eapMethod) {
                            EapMethod.None -> configPolicyXml.append("None")
                            EapMethod.PEAP -> configPolicyXml.append("PEAP")
                            EapMethod.TLS -> configPolicyXml.append("TLS")
                            EapMethod.TTLS -> configPolicyXml.append("TTLS")
                            else -> Unit
                        }
                        configPolicyXml.append("</eapType>\n")
                    }
                    if (wifiSettings.phase2Method != null) {
                        configPolicyXml.append("<phase2>")
                        when (wifiSettings.phase2Method) {
                            AuthMethod.None -> configPolicyXml.append("None")
                            AuthMethod.MSCHAP -> configPolicyXml.append("MSCHAP")
                            AuthMethod.MSCHAPv2 -> configPolicyXml.append("MSCHAPv2")
                            AuthMethod.PAP -> configPolicyXml.append("PAP")
                            AuthMethod.GTC -> configPolicyXml.append("GTC")
                            else -> Unit
                        }
                        configPolicyXml.append("</phase2>\n")
                    }
                    // Each optional EAP credential is written only when non-empty, with its text
                    // escaped.
                    if (!wifiSettings.identity.isNullOrEmpty()) {
                        configPolicyXml.append("<login>" + TextUtils.htmlEncode(wifiSettings.identity) + "</login>\n")
                    }
                    if (!wifiSettings.password.isNullOrEmpty()) {
                        configPolicyXml.append("<password>" + TextUtils.htmlEncode(wifiSettings.password) + "</password>\n")
                    }
                    if (!wifiSettings.anonymousIdentity.isNullOrEmpty()) {
                        configPolicyXml.append("<anonymousIdentity>" + TextUtils.htmlEncode(wifiSettings.anonymousIdentity) + "</anonymousIdentity>\n")
                    }
                    if (!wifiSettings.altSubjectMatch.isNullOrEmpty()) {
                        configPolicyXml.append("<altSubjectMatch>" + TextUtils.htmlEncode(wifiSettings.altSubjectMatch) + "</altSubjectMatch>\n")
                    }
                    if (!wifiSettings.domainSuffixMatch.isNullOrEmpty()) {
                        configPolicyXml.append("<domainSuffixMatch>" + TextUtils.htmlEncode(wifiSettings.domainSuffixMatch) + "</domainSuffixMatch>\n")
                    }
                    // Binary key and CA data are Base64-encoded with DEFAULT flags, which insert
                    // line breaks, and then escaped. Null or empty arrays omit the element.
                    if (wifiSettings.privateKey != null) {
                        val userCertifData = wifiSettings.privateKey!!
                        if (userCertifData.isNotEmpty()) {
                            configPolicyXml.append("<userCertifData>")
                            configPolicyXml.append(TextUtils.htmlEncode(Base64.encodeToString(wifiSettings.privateKey, Base64.DEFAULT)))
                            configPolicyXml.append("</userCertifData>\n")
                        }
                    }
                    if (!wifiSettings.privateKeyPassword.isNullOrEmpty()) {
                        configPolicyXml.append("<userCertifPassword>" + TextUtils.htmlEncode(wifiSettings.privateKeyPassword) + "</userCertifPassword>\n")
                    }
                    if (wifiSettings.caCertificateData != null) {
                        val caCertifData = wifiSettings.caCertificateData!!
                        if (caCertifData.isNotEmpty()) {
                            configPolicyXml.append("<caCertifData>")
                            configPolicyXml.append(TextUtils.htmlEncode(Base64.encodeToString(wifiSettings.caCertificateData, Base64.DEFAULT)))
                            configPolicyXml.append("</caCertifData>\n")
                        }
                    }
                    configPolicyXml.append("</wifiConnection>\n")
                }
                configPolicyXml.append("</wifiConnections>\n")
            } else {
                configPolicyXml.append("<wifiConnections />\n")
            }
        } else {
            configPolicyXml.append("<wifiConnections />\n")
        }
        // Unlike wifi, a null VPN setting omits the vpns element entirely rather than writing an
        // empty one.
        if (configureAndroid.vpnSettings != null) {
            configPolicyXml.append("<vpns>\n")
            for (vpn in configureAndroid.vpnSettings!!.vpns) {
                configPolicyXml.append("<vpn>\n")
                configPolicyXml.append("<name>" + TextUtils.htmlEncode(vpn.name) + "</name>\n")
                configPolicyXml.append("<type>" + vpn.type + "</type>\n")
                configPolicyXml.append("<hostAddress>" + TextUtils.htmlEncode(vpn.hostAddress) + "</hostAddress>\n")
                if (!vpn.psk.isNullOrEmpty()) {
                    configPolicyXml.append("<psk>" + TextUtils.htmlEncode(vpn.psk) + "</psk>\n")
                }
                if (!vpn.login.isNullOrEmpty()) {
                    configPolicyXml.append("<login>" + TextUtils.htmlEncode(vpn.login) + "</login>\n")
                }
                if (!vpn.password.isNullOrEmpty()) {
                    configPolicyXml.append("<password>" + TextUtils.htmlEncode(vpn.password) + "</password>\n")
                }
                if (!vpn.ipSecIdentifier.isNullOrEmpty()) {
                    configPolicyXml.append("<ipSecIdentifier>" + TextUtils.htmlEncode(vpn.ipSecIdentifier) + "</ipSecIdentifier>\n")
                }
                configPolicyXml.append("<isPPPEncrytionUsed>" + vpn.isPPPEncryptionUsed + "</isPPPEncrytionUsed>")
                configPolicyXml.append("</vpn>\n")
            }
            configPolicyXml.append("</vpns>\n")
        }
        // Restrictions are always written; when the command has none, a default CommonRestrictions
        // supplies the XML.
        if (configureAndroid.restrictions == null) {
            configPolicyXml.append(CommonRestrictions().toXml())
        } else {
            configPolicyXml.append(configureAndroid.restrictions!!.toXml())
        }
        configPolicyXml.append("</command>\n").append("</mdmMessage>\n")
        // The result replaces parameter 20, which configPolicy parses on its next read.
        db.updateParameter(20, "configPol", configPolicyXml.toString())
    }

    fun setConfigScreenLocked(value: Boolean) {
        db.updateParameter(88, "isConfigScreenLocked", value.toString())
    }

    fun setConfiguredApplications(value: String) {
        // Writes the same value into both the device list (93) and the user list (94); passing ""
        // clears both lists.
        db.updateParameter(
            93,
            "configuredApplications",
            value
        )
        db.updateParameter(
            94,
            "configuredUserApplications",
            value
        )
    }

    fun setConfiguredUserApplications(value: String) {
        db.updateParameter(94, "configuredUserApplications", value)
    }

    fun setConfiguredWifiSsidList(lastWifiSSID: String) {
        db.updateParameter(7, "configuredWifiSsidList", lastWifiSSID)
    }

    fun setDataPlanDate(value: Long) {
        db.updateParameter(46, "dataPlanDate", value.toString())
    }

    fun setDataPlanHomeActionId(value: Int) {
        db.updateParameter(40, "dataPlanHomeActionId", value.toString())
    }

    fun setDataPlanHomeActionLastDate(value: Long) {
        db.updateParameter(41, "dataPlanHomeActionLastDate", value.toString())
    }

    fun setDataPlanName(name: String) {
        db.updateParameter(45, "dataPlanName", name)
    }

    fun setDataPlanResetDay(value: Int) {
        db.updateParameter(44, "dataPlanResetDay", value.toString())
    }

    fun setDataPlanRoamingActionId(value: Int) {
        db.updateParameter(38, "dataPlanRoamingActionId", value.toString())
    }

    fun setDataPlanRoamingActionLastDate(value: Long) {
        db.updateParameter(39, "dataPlanRoamingActionLastDate", value.toString())
    }

    fun setDataPlanTxBase(value: Long) {
        db.updateParameter(36, "dataPlanTxBase", value.toString())
    }

    fun setDataPlanWifiActionId(value: Int) {
        db.updateParameter(42, "dataPlanWifiActionId", value.toString())
    }

    fun setDataPlanWifiActionLastDate(value: Long) {
        db.updateParameter(43, "dataPlanWifiActionLastDate", value.toString())
    }

    fun setDataPlanWifiBase(value: Long) {
        db.updateParameter(37, "dataPlanWifiBase", value.toString())
    }

    fun setDeviceImei(deviceImei: String) {
        db.updateParameter(121, "deviceImei", deviceImei)
    }

    fun setDeviceLocked(value: Boolean) {
        db.updateParameter(25, "deviceLocked", value.toString())
    }

    fun setEncryptInternalMemory(value: Boolean) {
        db.updateParameter(60, "encryptInternalMemory", value.toString())
    }

    fun setEnrolmentActivationCode(activationCode: String) {
        db.updateParameter(86, "enrolmentActivationCode", activationCode)
    }

    /**
     * Stored as epoch milliseconds in text form, as the enrolmentDate getter and
     * initializeDefaults also expect.
     */
    fun setEnrolmentDate(enrolmentDate: Date) {
        db.updateParameter(138, "enrolmentDate", enrolmentDate.time.toString())
    }

    fun setEnrolmentSecurityCode(securityCode: String) {
        db.updateParameter(84, "enrolmentSecurityCode", securityCode)
    }

    fun setEnrolmentType(value: Int) {
        db.updateParameter(83, "enrolmentType", value.toString())
    }

    fun setEnrolmentUserName(userEmail: String) {
        db.updateParameter(85, "enrolmentUserName", userEmail)
    }

    fun setFcmRegistrationId(fcmRegistrationId: String) {
        db.updateParameter(79, "fcmRegistrationId", fcmRegistrationId)
    }

    fun setFcmRegistrationIdSend(value: Boolean) {
        db.updateParameter(80, "fcmRegistrationIdSend", value.toString())
    }

    fun setGuid(deviceGuid: String) {
        db.updateParameter(21, "guid", deviceGuid)
    }

    fun setHashedWithBcrypt(value: Boolean) {
        db.updateParameter(101, "isHashedWithBcrypt", value.toString())
    }

    fun setHideNavigationBar(value: Boolean) {
        db.updateParameter(57, "hideNavigationBar", value.toString())
    }

    fun setHideStatusBar(value: Boolean) {
        db.updateParameter(58, "hideStatusBar", value.toString())
    }

    fun setHideSystemBars(value: Boolean) {
        db.updateParameter(59, "hideSystemBars", value.toString())
    }

    private fun setHttpRequestCallTimeout(`val`: Int) {
        db.updateParameter(148, "httpRequestCallTimeout", `val`.toString())
    }

    private fun setHttpRequestConnectTimeout(`val`: Int) {
        db.updateParameter(149, "httpRequestConnectTimeout", `val`.toString())
    }

    private fun setHttpRequestReadTimeout(`val`: Int) {
        db.updateParameter(150, "httpRequestReadTimeout", `val`.toString())
    }

    private fun setHttpRequestWriteTimeout(`val`: Int) {
        db.updateParameter(151, "httpRequestWriteTimeout", `val`.toString())
    }

    fun setInstallApplication(value: String) {
        db.updateParameter(34, "installApplication", value)
    }

    fun setInstalledApplication(value: String) {
        db.updateParameter(91, "installedApplication", value)
    }

    fun setInstalledCertificates(value: String) {
        db.updateParameter(32, "installedCertificates", value)
    }

    @get:Throws(IOException::class, ClassNotFoundException::class)
    val installedContacts: Map<String, Contact>
        get() {
            val rawString = db.getString(77)
            if (TextUtils.isEmpty(rawString)) {
                return HashMap()
            }
            val contacts = HashMap<String, Contact>()
            if (rawString.contains("serialcontacts")) {
                val serializedContacts = rawString.split("&PushManagerContact&").toTypedArray()
                for (serializedContact in serializedContacts) {
                    val contact = Contact(serializedContact)
                    contacts[contact.emailAddress!!] = contact
                }
            } else {
                @Suppress("UNCHECKED_CAST")
                val storedContacts = ObjectSerializer.INSTANCE.deserialize(rawString) as Map<String, Any>
                for ((key, value) in storedContacts) {
                    if (value is Contact) {
                        contacts[key] = value
                        continue
                    }
                    // Legacy serialized contact format
                    val contact = Contact()
                    // Legacy entries carry the fields of a Contact; any other type throws
                    // ClassCastException.
                    val legacyContact = value as Contact
                    contact.dbId = legacyContact.dbId
                    contact.emailAddress = legacyContact.emailAddress
                    contact.name = legacyContact.name
                    contact.firstName = legacyContact.firstName
                    contact.organizationTitle = legacyContact.organizationTitle
                    contact.landlinePhoneNumber = legacyContact.landlinePhoneNumber
                    contact.mobilePhoneNumber = legacyContact.mobilePhoneNumber
                    contacts[key] = contact
                }
            }
            return contacts
        }

    fun setInstalledContacts(contactMap: Map<String, Contact>) {
        // Joins each contact's serialized text with the separator and then strips the final
        // trailing separator, so A and B become A, separator, B. Map keys are discarded; on read
        // they are rebuilt from each contact's email. An empty map stores "", which reads back as
        // an empty map.
        val sb = StringBuilder()
        for (contact in contactMap.values) {
            sb.append(contact.toSerializedString())

            // Separator between serialized contacts
            sb.append("&PushManagerContact&")
        }

        val contactsValue = sb.toString().replace("&PushManagerContact&$".toRegex(),
            ""
        )
        db.updateParameter(77, "installedContacts", contactsValue)
    }

    fun setIsAnyWebclipDisplayed(bool: Boolean) {
        db.updateParameter(113, "getIsAnyWebclipDisplayed", bool.toString())
    }

    fun setKioskNativeCameraAvailable(value: Boolean) {
        db.updateParameter(118, "isKioskNativeCameraAvailable", value.toString())
    }

    fun setKioskNativeContactAvailable(value: Boolean) {
        db.updateParameter(116, "isKioskNativeContactAvailable", value.toString())
    }

    fun setKioskNativeEmailAvailable(value: Boolean) {
        db.updateParameter(119, "isKioskNativeEmailAvailable", value.toString())
    }

    fun setKioskNativeInternetAvailable(value: Boolean) {
        db.updateParameter(117, "isKioskNativeInternetAvailable", value.toString())
    }

    fun setKioskNativeMessagingAvailable(value: Boolean) {
        db.updateParameter(120, "isKioskNativeMessagingAvailable", value.toString())
    }

    fun setKioskNativePhoneAvailable(value: Boolean) {
        db.updateParameter(115, "isKioskNativePhoneAvailable", value.toString())
    }

    fun setLicenseKey(licenceHash: String) {
        db.updateParameter(61, "licenseKey", licenceHash)
    }

    fun setPremiumLicenseKey(licenceHash: String) {
        db.updateParameter(98, "premiumLicenseKey", licenceHash)
    }

    fun setSha256SamsungBackwardLicence(licenceHash: String) {
        db.updateParameter(145, "sha256SamsungBackwardLicence", licenceHash)
    }

    fun setSha256SamsungKpeLicence(licenceHash: String) {
        db.updateParameter(144, "sha256SamsungKpeLicence", licenceHash)
    }

    fun setLoggedUser(loggedUser: String) {
        db.updateParameter(89, "loggedUser", loggedUser)
    }

    fun setLoginInProgressUser(loginUser: String) {
        db.updateParameter(90, "loginInProgressUser", loginUser)
    }

    fun setLogoutUserCommandId(cmdId: String) {
        db.updateParameter(95, "logoutUserCommandId", cmdId)
    }

    fun setMdmServerUrl(mdmServerUrl: String) {
        db.updateParameter(5, "mdmServer", mdmServerUrl)
    }

    fun setMobileSiteUrl(mobileSiteUrl: String) {
        db.updateParameter(16, "mobileSite", mobileSiteUrl)
    }

    fun setMonitoredNetworkType(networkType: NetworkType) {
        db.updateParameter(110, "getMonitoredNetworkType", networkType.name)
    }

    fun setMonitoringNetworkTaskFrequency(value: Int) {
        db.updateParameter(109, "getMonitoringNetworkTaskFrequency", value.toString())
    }

    fun setMonitoringNetworkTaskRunning(value: Boolean) {
        db.updateParameter(108, "getIsMonitoringNetworkTaskRunning", value.toString())
    }

    fun setMonitoringTaskEnabled(value: Boolean) {
        db.updateParameter(130, "isMonitoringTaskEnabled", value.toString())
    }

    fun setMultiuser(value: Boolean) {
        db.updateParameter(87, "isMultiuser", value.toString())
    }

    fun setNativeActiveSyncClient(activeSyncClient: String) {
        db.updateParameter(33, "nativeActiveSyncClient", activeSyncClient)
    }

    fun setNewMdmCommandId(commandId: String) {
        db.updateParameter(124, "newMdmCommandId", commandId)
    }

    fun setNewMdmServerCertificatePassword(password: String) {
        db.updateParameter(126, "newMdmServerCertificatePassword", password)
    }

    fun setNewMdmServerUrl(value: String) {
        db.updateParameter(125, "newMdmServerUrl", value)
    }

    fun setNewPoolingInterval(newPoolingInterval: Int) {
        db.updateParameter(127, "newPoolingInterval", newPoolingInterval.toString())
    }

    fun setNtpTime(ntpTime: Long) {
        db.updateParameter(49, "ntpTime", ntpTime.toString())
    }

    fun setNtpTimeReference(ntpTimeReference: Long) {
        db.updateParameter(50, "ntpTimeReference", ntpTimeReference.toString())
    }

    fun setPasswordResetToken(token: ByteArray?) {
        // An empty array encodes to "" and so reads back as null, the same as a null token.
        if (token == null) {
            db.updateParameter(92, "passwordResetToken", "")
        } else {
            db.updateParameter(
                92,
                "passwordResetToken",
                Base64.encodeToString(token, Base64.DEFAULT)
            )
        }
    }

    fun setPushManagerApplicationAllowed(value: Boolean) {
        db.updateParameter(112, "getIsPushManagerAplicationAllowed", value.toString())
    }

    fun saveWebClips(webClips: WebClipsList) {
        // Any exception is logged and not rethrown, so a failed save leaves the previous parameter
        // 78 in place.
        try {
            db.updateParameter(78, "webcClipsNew", webClips.toSerializedString())
        } catch (exception: Exception) {
            AppLogger.logException(applicationContext, exception)
        }
    }

    val webClipsList2: WebClipsList
        get() {
            var webClipsList = WebClipsList()
            return try {
                val rawString = db.getString(78)
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt < Build.VERSION_CODES.O) {
                    if (rawString.isNotEmpty()) {
                        if (rawString.contains("serialwebclips")) {
                            webClipsList = WebClipsList(rawString, true)
                        }
                    }
                } else {
                    if (rawString.isNotEmpty()) {
                        if (rawString.contains("serialwebclips")) {
                            webClipsList = WebClipsList(rawString, true)
                        } else {
                            val obj = ObjectSerializer.INSTANCE.deserialize(rawString)
                            if (obj !is WebClipsList) {
                                // Legacy serialized list: copy each entry into a WebClip
                                val newWebclips = ArrayList<WebClip>()
                                // A deserialized object that is not a WebClipsList is assumed to
                                // be a WebClipItemList; any other type throws and is caught below, returning the
                                // list built so far.
                                for (webclip in (obj as WebClipItemList).webClips) {
                                    val currentWebclip = WebClip()
                                    currentWebclip.label = webclip.name
                                    currentWebclip.url = webclip.url
                                    currentWebclip.icon = webclip.icon
                                    newWebclips.add(currentWebclip)
                                }
                                webClipsList.setWebClipsList(newWebclips)
                            } else {
                                webClipsList = obj
                            }
                        }
                    }
                }

                // Fall back to the initial webclips string and move it to the new entry
                if (webClipsList.webClipsList.isEmpty()) {
                    // After the first fallback, parameter 31 is cleared. Later empty reads then
                    // rebuild parameter 78 from an empty string.
                    val initialWebclipsStr = db.getString(31)
                    webClipsList = WebClipsList(initialWebclipsStr, false)

                    // removeMigratedWebClips is called only on API 26 and higher, and only when
                    // the fallback produced entries.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && webClipsList.webClipsList.isNotEmpty()) {
                        WebClipManager.instance.removeMigratedWebClips(applicationContext, webClipsList)
                    }

                    val newRawString = webClipsList.toSerializedString()
                    db.updateParameter(78, "webcClipsNew", newRawString)
                    db.updateParameter(31, "webcClips", "")
                }

                webClipsList
            } catch (exception: Exception) {
                // Any failure is logged, and the list built so far is returned, possibly empty,
                // with no rethrow.
                AppLogger.logException(applicationContext, exception)
                webClipsList
            }
        }

    fun setPoolingInterval(poolingInterval: Int) {
        db.updateParameter(63, "poolingInterval", poolingInterval.toString())
    }

    fun setRestrictionsMigrationDone(value: Boolean) {
        db.updateParameter(137, "isRestrictionsMigrationDone", value.toString())
    }

    fun setRevokedOn401(value: Boolean) {
        db.updateParameter(100, "isRevokedOn401", value.toString())
    }

    fun setShutdownTime(time: Long) {
        db.updateParameter(51, "shutdownTime", time.toString())
    }

    fun setSupportMail(supportMailAddress: String) {
        db.updateParameter(23, "supportMail", supportMailAddress)
    }

    fun setSupportPhone(supportPhoneNumber: String) {
        db.updateParameter(22, "supportPhone", supportPhoneNumber)
    }

    fun setCatalogCertificatePassword(catalogCertificatePassword: String) {
        db.updateParameter(82, "catalogcertpwd", catalogCertificatePassword)
    }

    fun setUsingTime(time: Long) {
        db.updateParameter(52, "usingTime", time.toString())
    }

    fun setUsingTimeReference(reference: Long) {
        db.updateParameter(53, "usingTimeReference", reference.toString())
    }

    fun setWebclipListActivated(`val`: Boolean) {
        db.updateParameter(104, "isWebclipListActivated", `val`.toString())
    }

    fun setWebclipsListMigrationDone(`val`: Boolean) {
        db.updateParameter(106, "isWebclipsListMigrationDone", `val`.toString())
    }

    val isUseConstructorApiWithDo: Boolean
        get() {
            return db.getBoolean(99)
        }

    fun setUseConstructorApiWithDo(value: Boolean) {
        db.updateParameter(99, "useContructorApiWithDo", value.toString())
    }

    // App download settings
    var appDownloadSettings: AppDownloadSettingsEntity
        get() = AppDownloadSettingsEntity(
            appDownloadMethod = appDownloadMethod,
            httpRequestCallTimeout = httpRequestCallTimeout,
            httpRequestConnectTimeout = httpRequestConnectTimeout,
            httpRequestReadTimeout = httpRequestReadTimeout,
            httpRequestWriteTimeout = httpRequestWriteTimeout
        )
        set(value) {
            appDownloadMethod = value.appDownloadMethod
            setHttpRequestCallTimeout(value.httpRequestCallTimeout)
            setHttpRequestConnectTimeout(value.httpRequestConnectTimeout)
            setHttpRequestReadTimeout(value.httpRequestReadTimeout)
            setHttpRequestWriteTimeout(value.httpRequestWriteTimeout)
            // The emitted value is the getter's fresh read, not the argument, so collectors see
            // what was actually stored after the toString and valueOf round trip.
            runBlocking {
                appDownloadSettingsMutableFlow.emit(appDownloadSettings)
            }
        }

    val appDownloadSettingsFlow: StateFlow<AppDownloadSettingsEntity>
        get() = appDownloadSettingsMutableFlow.asStateFlow()

    val connectedUserFlow: StateFlow<ConnectedUserModel>
        get() = connectedUserMutableFlow.asStateFlow()

    var connectedUserModel: ConnectedUserModel
        get() = ConnectedUserModel(userFirstname, userLastname, userMail)
        set(value) {
            userFirstname = value.userFirstname
            userLastname = value.userLastname
            userMail = value.userEmail
            runBlocking {
                connectedUserMutableFlow.emit(value)
            }
        }

    val mdmStatusFlow: StateFlow<RegistrationStatusModel>
        get() = mdmStatusMutableFlow.asStateFlow()

    val monitoringNetworkFlow: StateFlow<MonitoringNetworkModel>
        get() = monitoringNetworkMutableFlow.asStateFlow()

    var monitoringNetworkModel: MonitoringNetworkModel
        get() = MonitoringNetworkModel(
            isActivated = isAdvancedSettingsActivated,
            isTaskEnabled = isMonitoringTaskEnabled(),
            isTaskRunning = isMonitoringNetworkTaskRunning,
            taskFrequency = monitoringNetworkTaskFrequency,
            allowedNetworkType = monitoredNetworkType
        )
        set(value) {
            setAdvancedSettingsActivated(value.isActivated)
            setMonitoringTaskEnabled(value.isTaskEnabled)
            setMonitoringNetworkTaskRunning(value.isTaskRunning)
            setMonitoringNetworkTaskFrequency(value.taskFrequency)
            setMonitoredNetworkType(value.allowedNetworkType)
            runBlocking {
                monitoringNetworkMutableFlow.emit(value)
            }
        }

    /**
     * Must run before any other member, because every member uses db or applicationContext. The
     * flows are created last because their seed values are read from the database. Calling it
     * again replaces the mutable flows, so StateFlow views taken earlier stop receiving updates.
     */
    fun initialize(context: Context) {
        applicationContext = context.applicationContext
        db = ParameterDatabase(applicationContext)
        db.notifyDatabaseCreated()

        connectedUserMutableFlow = MutableStateFlow(connectedUserModel)
        mdmStatusMutableFlow = MutableStateFlow(RegistrationStatusModel(registrationStatus, isMdmMigrationRunning))
        monitoringNetworkMutableFlow = MutableStateFlow(monitoringNetworkModel)
        multiUserStatusMutableFlow = MutableStateFlow(multiUserStatusModel)
        appDownloadSettingsMutableFlow = MutableStateFlow(appDownloadSettings)
    }

    // Copies the legacy shared preferences into the database and inserts the defaults
    fun initializeDefaults(context: Context) {
        // The calendar starts at the current time and only its year, month and day are replaced.
        // It serves as the fallback for the last-contact date and as the default enrolmentDate.
        val dateV2 = Calendar.getInstance()
        dateV2.set(Calendar.YEAR, 2011)
        dateV2.set(Calendar.MONTH, 1)
        dateV2.set(Calendar.DATE, 1)

        // Each insert passes an id, a name and a value. Where a legacy preference exists, the name
        // equals its key and the value comes from that preference or the given default.
        db.insertParameter(
            1,
            "maxSupportedVersionByServer",
            getSharedString(context.applicationContext, "maxSupportedVersionByServer", "0")
        )
        db.insertParameter(
            5,
            "mdmServer",
            getSharedString(context.applicationContext, "mdmServer", "")
        )
        db.insertParameter(
            7,
            "configuredWifiSsidList",
            getSharedString(context.applicationContext, "configuredWifiSsidList", "")
        )
        db.insertParameter(
            8,
            "lastExecutedCommand",
            getSharedString(context.applicationContext, "lastExecutedCommand", "")
        )
        // getSharedDate already returns the fallback for a missing key, so the null branch below
        // is reached only if creating the Date throws.
        val oldLastMDMContactDate = getSharedDate(
            context.applicationContext,
            "lastMdmContactDate",
            dateV2.time
        )
        if (oldLastMDMContactDate == null) {
            db.insertParameter(6, "lastMdmContactDate", dateV2.time.time.toString())
        } else {
            db.insertParameter(6, "lastMdmContactDate", oldLastMDMContactDate.time.toString())
        }
        db.insertParameter(
            26,
            "activeSyncEmail",
            getSharedString(context.applicationContext, "activeSyncEmail", "")
        )
        db.insertParameter(21, "guid", getSharedString(context.applicationContext, "guid", ""))
        // Legacy booleans, stored as 1 or 0, are converted here into the "true" or "false" text
        // the boolean parameters use.
        db.insertParameter(
            19,
            "isWifiAuth",
            getSharedBoolean(context.applicationContext, "isWifiAuth", true).toString()
        )
        // The default "None" maps to TaskStatus.None in the registrationStatus getter.
        db.insertParameter(
            24,
            "mdmreg",
            getSharedString(context.applicationContext, "mdmreg", "None")
        )
        db.insertParameter(
            20,
            "configPol",
            getSharedString(context.applicationContext, "configPol", "")
        )
        db.insertParameter(
            34,
            "installApplication",
            getSharedString(context.applicationContext, "installApplication", "")
        )
        db.insertParameter(
            33,
            "nativeActiveSyncClient",
            getSharedString(context.applicationContext, "nativeActiveSyncClient", "")
        )
        db.insertParameter(
            31,
            "webcClips",
            getSharedString(context.applicationContext, "webcClips", "")
        )
        db.insertParameter(
            32,
            "installedCertificates",
            getSharedString(context.applicationContext, "installedCertificates", "")
        )
        db.insertParameter(
            16,
            "mobileSite",
            getSharedString(context.applicationContext, "mobileSite", "")
        )
        db.insertParameter(
            23,
            "supportMail",
            getSharedString(context.applicationContext, "supportMail", "")
        )
        db.insertParameter(
            22,
            "supportPhone",
            getSharedString(context.applicationContext, "supportPhone", "")
        )
        db.insertParameter(
            4,
            "mdmpwd",
            getSharedString(context.applicationContext, "mdmpwd", "")
        )
        db.insertParameter(
            18,
            "userMail",
            getSharedString(context.applicationContext, "userMail", "")
        )
        db.insertParameter(
            17,
            "activationCode",
            getSharedString(context.applicationContext, "activationCode", "")
        )
        db.insertParameter(
            25,
            "deviceLocked",
            getSharedBoolean(context.applicationContext, "deviceLocked", false).toString()
        )
        db.insertParameter(
            27,
            "appCatalogActivated",
            getSharedBoolean(context.applicationContext, "appCatalogActivated", false).toString()
        )
        db.insertParameter(
            28,
            "appCatalogUrl",
            getSharedString(context.applicationContext, "appCatalogUrl", "")
        )
        db.insertParameter(
            29,
            "appCatalogTitle",
            getSharedString(context.applicationContext, "appCatalogTitle", "")
        )
        db.insertParameter(
            35,
            "bookMarks",
            getSharedString(context.applicationContext, "bookMarks", "")
        )
        db.insertParameter(
            36,
            "dataPlanTxBase",
            getSharedLong(context.applicationContext, "dataPlanTxBase", 0).toString()
        )
        db.insertParameter(
            37,
            "dataPlanWifiBase",
            getSharedLong(context.applicationContext, "dataPlanWifiBase", 0).toString()
        )
        db.insertParameter(
            38,
            "dataPlanRoamingActionId",
            getSharedInt(context.applicationContext, "dataPlanRoamingActionId", 0).toString()
        )
        db.insertParameter(
            39,
            "dataPlanRoamingActionLastDate",
            getSharedLong(context.applicationContext, "dataPlanRoamingActionLastDate", 0).toString()
        )
        db.insertParameter(
            40,
            "dataPlanHomeActionId",
            getSharedInt(context.applicationContext, "dataPlanHomeActionId", 0).toString()
        )
        db.insertParameter(
            41,
            "dataPlanHomeActionLastDate",
            getSharedLong(context.applicationContext, "dataPlanHomeActionLastDate", 0).toString()
        )
        db.insertParameter(
            42,
            "dataPlanWifiActionId",
            getSharedInt(context.applicationContext, "dataPlanWifiActionId", 0).toString()
        )
        db.insertParameter(
            43,
            "dataPlanWifiActionLastDate",
            getSharedLong(context.applicationContext, "dataPlanWifiActionLastDate", 0).toString()
        )
        db.insertParameter(
            44,
            "dataPlanResetDay",
            getSharedInt(context.applicationContext, "dataPlanResetDay", 0).toString()
        )
        db.insertParameter(
            45,
            "dataPlanName",
            getSharedString(context.applicationContext, "dataPlanName", "")
        )
        db.insertParameter(
            46,
            "dataPlanDate",
            getSharedLong(context.applicationContext, "dataPlanDate", 0).toString()
        )
        db.insertParameter(
            49,
            "ntpTime",
            getSharedLong(context.applicationContext, "ntpTime", 0).toString()
        )
        db.insertParameter(
            50,
            "ntpTimeReference",
            getSharedLong(context.applicationContext, "ntpTimeReference", 0).toString()
        )
        db.insertParameter(
            52,
            "usingTime",
            getSharedLong(context.applicationContext, "usingTime", 0).toString()
        )
        db.insertParameter(
            53,
            "usingTimeReference",
            getSharedLong(context.applicationContext, "usingTimeReference", 0).toString()
        )
        db.insertParameter(
            51,
            "shutdownTime",
            getSharedLong(context.applicationContext, "shutdownTime", 0).toString()
        )
        db.insertParameter(
            54,
            "blockingPol",
            getSharedString(context.applicationContext, "blockingPol", "")
        )
        db.insertParameter(
            55,
            "lastMaxUsingTimeStartDay",
            getSharedInt(context.applicationContext, "lastMaxUsingTimeStartDay", 0).toString()
        )
        db.insertParameter(
            57,
            "hideNavigationBar",
            getSharedBoolean(context.applicationContext, "hideNavigationBar", true).toString()
        )
        db.insertParameter(
            58,
            "hideStatusBar",
            getSharedBoolean(context.applicationContext, "hideStatusBar", true).toString()
        )
        db.insertParameter(
            59,
            "hideSystemBars",
            getSharedBoolean(context.applicationContext, "hideSystemBars", true).toString()
        )
        db.insertParameter(
            60,
            "encryptInternalMemory",
            getSharedBoolean(context.applicationContext, "encryptInternalMemory", false).toString()
        )
        // The license key gets no legacy value and always starts empty.
        db.insertParameter(61, "licenseKey", "")
        db.insertParameter(
            65,
            "allowEdgeScreen",
            getSharedBoolean(context.applicationContext, "allowEdgeScreen", false).toString()
        )
        db.insertParameter(
            67,
            "allowHomeButton",
            getSharedBoolean(context.applicationContext, "allowHomeButton", true).toString()
        )
        db.insertParameter(
            68,
            "allowVolumeUpButton",
            getSharedBoolean(context.applicationContext, "allowVolumeUpButton", true).toString()
        )
        db.insertParameter(
            69,
            "allowVolumeDownButton",
            getSharedBoolean(context.applicationContext, "allowVolumeDownButton", true).toString()
        )
        db.insertParameter(
            71,
            "allowAppSwitchButton",
            getSharedBoolean(context.applicationContext, "allowAppSwitchButton", false).toString()
        )
        db.insertParameter(
            70,
            "allowPowerButton",
            getSharedBoolean(context.applicationContext, "allowPowerButton", true).toString()
        )
        db.insertParameter(
            72,
            "allowBackButton",
            getSharedBoolean(context.applicationContext, "allowBackButton", true).toString()
        )
        db.insertParameter(
            66,
            "allowMultiWindowMode",
            getSharedBoolean(context.applicationContext, "allowMultiWindowMode", false).toString()
        )
        db.insertParameter(
            75,
            "allowNotificationDisplay",
            getSharedBoolean(context.applicationContext, "allowNotificationDisplay", false).toString()
        )
        db.insertParameter(
            73,
            "allowScreenSleep",
            getSharedBoolean(context.applicationContext, "allowScreenSleep", true).toString()
        )
        // Any legacy registration value other than "Success", compared without regard to case,
        // sets isMigrationDone to "true". For example, "success" gives "false", while a missing
        // key reads "Not defined" and gives "true".
        val mdmReg = getSharedString(context.applicationContext, "mdmreg", "Not defined")
        // Migration awareness
        db.insertParameter(
            62,
            "isMigrationDone",
            (!mdmReg.equals("Success", ignoreCase = true)).toString()
        )

        // From here on, parameters come from constants rather than legacy preferences, except
        // webcClipsNew and installedApplication, which still read their preference keys.
        db.insertParameter(63, "poolingInterval", "0")

        db.insertParameter(77, "installedContacts", "")
        db.insertParameter(79, "fcmRegistrationId", "")
        db.insertParameter(80, "fcmRegistrationIdSend", "false")
        db.insertParameter(
            78,
            "webcClipsNew",
            getSharedString(context.applicationContext, "webcClipsNew", "")
        )

        db.insertParameter(82, "catalogcertpwd", "")

        db.insertParameter(83, "enrolmentType", "0")
        db.insertParameter(86, "enrolmentActivationCode", "")
        db.insertParameter(85, "enrolmentUserName", "")
        db.insertParameter(84, "enrolmentSecurityCode", "")
        db.insertParameter(87, "isMultiuser", "false")
        db.insertParameter(88, "isConfigScreenLocked", "false")
        db.insertParameter(89, "loggedUser", "")
        db.insertParameter(90, "loginInProgressUser", "")
        db.insertParameter(
            91,
            "installedApplication",
            getSharedString(context.applicationContext, "installedApplication", "")
        )
        db.insertParameter(92, "passwordResetToken", "")
        db.insertParameter(93, "configuredApplications", "")
        db.insertParameter(94, "configuredUserApplications", "")
        db.insertParameter(95, "logoutUserCommandId", "")
        db.insertParameter(96, "applicationsRestrictionsWhitelist", "")
        db.insertParameter(97, "hasSecureKioskBeenQuit", "false")
        db.insertParameter(98, "premiumLicenseKey", "")
        db.insertParameter(99, "useContructorApiWithDo", "false")
        db.insertParameter(100, "isRevokedOn401", "false")

        db.insertParameter(101, "isHashedWithBcrypt", "false")

        db.insertParameter(102, "apnString", "")

        db.insertParameter(103, "areApnInstalledWithDo", "false")

        db.insertParameter(104, "isWebclipListActivated", "false")

        db.insertParameter(105, "appCatalogIcon", "")

        db.insertParameter(106, "isWebclipsListMigrationDone", "false")

        db.insertParameter(107, "getIsAdvancedSettingsActivated", "false")

        db.insertParameter(108, "getIsMonitoringNetworkTaskRunning", "false")

        // The monitoring frequency starts at 15 and the network type at NETWORK_TYPE_LTE, matching
        // the fallback in monitoredNetworkType.
        db.insertParameter(109, "getMonitoringNetworkTaskFrequency", "15")

        db.insertParameter(110, "getMonitoredNetworkType", "NETWORK_TYPE_LTE")

        db.insertParameter(111, "getAllowedAppBundleIds", "")

        db.insertParameter(112, "getIsPushManagerAplicationAllowed", "false")

        db.insertParameter(113, "getIsAnyWebclipDisplayed", "false")

        db.insertParameter(114, "getAreOtherApplicationsAllowed", "false")

        db.insertParameter(115, "isKioskNativePhoneAvailable", "false")

        db.insertParameter(116, "isKioskNativeContactAvailable", "false")

        db.insertParameter(117, "isKioskNativeInternetAvailable", "false")

        db.insertParameter(118, "isKioskNativeCameraAvailable", "false")

        db.insertParameter(119, "isKioskNativeEmailAvailable", "false")

        db.insertParameter(120, "isKioskNativeMessagingAvailable", "false")

        db.insertParameter(121, "deviceImei", "")

        db.insertParameter(122, "hasBackgroundLocationPermissionBeenRequested", "false")

        db.insertParameter(123, "isMdmMigrationRunning", "false")

        db.insertParameter(124, "newMdmCommandId", "")

        db.insertParameter(125, "newMdmServerUrl", "")

        db.insertParameter(126, "newMdmServerCertificatePassword", "")

        db.insertParameter(127, "newPoolingInterval", "0")

        db.insertParameter(128, "currentGetDeviceLocationId", "")

        db.insertParameter(129, "currentGetDeviceLocationCreationDate", "0")

        db.insertParameter(130, "isMonitoringTaskEnabled", "false")

        db.insertParameter(131, "isBlockingTaskRunning", "false")

        db.insertParameter(132, "isBlockingWarningTaskRunning", "false")

        db.insertParameter(133, "isDataPlanTaskRunning", "false")

        db.insertParameter(134, "isPoolingTaskRunning", "false")

        db.insertParameter(135, "isSecureKioskRelaunchTaskRunning", "false")

        db.insertParameter(136, "isCommandProcessTaskPaused", "false")

        db.insertParameter(137, "isRestrictionsMigrationDone", "false")

        // enrolmentDate starts at the same fixed fallback date as lastMdmContactDate, stored as
        // epoch milliseconds.
        db.insertParameter(138, "enrolmentDate", dateV2.time.time.toString())

        db.insertParameter(139, "isCatalogRefreshWorkerRunning", "false")

        db.insertParameter(140, "isDownloadRequestRefreshTaskRunning", "false")

        db.insertParameter(141, "userFirstname", "")

        db.insertParameter(142, "userLastname", "")

        db.insertParameter(143, "kioskConfiguration", "")

        db.insertParameter(144, "sha256SamsungKpeLicence", "")

        db.insertParameter(145, "sha256SamsungBackwardLicence", "")

        // Ids 146 to 151, which appDownloadSettings reads, get no insertParameter call in this
        // method, and appDownloadMethod throws unless parameter 146 holds a valid DownloadMethod
        // name.
        db.insertAppDownloadParameters()
    }

}
