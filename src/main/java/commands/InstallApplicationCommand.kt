/*
 * Carries out a remote command that installs one application. parseXml must run first: it fills
 * the command id and the ApplicationModel from the command XML, and performAction reads that
 * model. For a private app, performAction checks the installed version and passes the command to
 * the private install use case. For a public app that is not yet installed, it shows a
 * notification that opens the application URL and then calls the public install use case. The
 * companion object builds the notifications: one opens the downloaded package file, the other
 * opens the URL.
 */
package commands

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.core.AppLogger
import app.dataplan.type.ActionResult
import app.dataplan.type.RemoteCommand
import app.helper.FileHelper
import app.mdm.message.CommandResult
import app.mdm.message.CommandResultMessage
import app.mdm.message.ErrorResultMessage
import app.prefs.AppDataStore
import com.midevan.clientmdm.domain.models.ApplicationModel
import com.midevan.clientmdm.domain.models.NotificationOptionsModel
import device.policy.PolicyAdapter
import injection.AppComponent
import injection.AppInfoProvider
import java.io.File
import java.io.IOException
import java.io.StringReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * InstallApplication command
 *
 * On receive this command, app installs the Application unless it is already installed
 *
 */
class InstallApplicationCommand(id: String, comment: String? = null) :
    BaseRequest(RemoteCommand.InstallApplication, id, comment) {
    /** Default-argument bridge for MdmXmlParser (Java): bit 2 of mask drops the comment. */
    constructor(id: String, comment: String?, mask: Int, marker: Any?) : this(id, if ((mask and 2) != 0) null else comment)

    /**
     * The Application to install
     */
    val application: ApplicationModel = ApplicationModel()
    var installId: Long = 0

    init{
        // Every new instance of this command starts out enabled.
        isEnabled = true
    }

    /**
     * Returns a success message when no error string was produced, null when the error string is
     * empty, and an ErrorResultMessage otherwise.
     */
    override fun performAction(context: Context, devicePolicy: PolicyAdapter?): CommandResult? {
        val app = context.applicationContext
        // All install and version-check use cases come from the component resolved on the
        // application context.
        val bundle = componentholder.ComponentResolver.getComponent(app, AppInfoProvider::class.java)
        val isApplicationInstalledUseCase = bundle.isApplicationInstalledUseCase
        val versionCheckUseCase = bundle.versionCheckUseCase
        val versionCodeCheckUseCase = bundle.versionCodeCheckUseCase
        val publicAppInstallUseCase = bundle.publicAppInstallUseCase
        val privateAppInstallUseCase = bundle.privateAppInstallUseCase
        var errorMessage: String? = null
        // Blocks the calling thread until the use cases finish on the IO dispatcher.
        // return@runBlocking leaves only this block, so the last executed command is still
        // recorded afterwards.
        runBlocking(Dispatchers.IO) {
            if (!application.isPublicApplication()) {

                val vid = application.versionCode
                // Installs only when the version code is missing or fails its check and the
                // version name check also fails. For example, with versionCode null and a failing
                // name check, it installs; with versionCode 12 passing its check, it logs that the
                // app is already installed.
                if((vid == null || !versionCodeCheckUseCase.execute(application.packageName, vid)) && !versionCheckUseCase.execute(application.packageName, application.versionName)){
                    val settings = privateAppInstallUseCase.execute(devicePolicy, this@InstallApplicationCommand)
                    // A non-null string from the private install use case is kept as the error
                    // message. Null means the install reported no error.
                    settings?.let {
                        errorMessage = it
                        return@runBlocking
                    }
                } else {
                    AppLogger.logDebug(context, "InstallApplication: '${application.applicationName}' is already installed")
                }
            } else {
                if (isApplicationInstalledUseCase.execute(application.packageName)) {
                    AppLogger.logDebug(context, "InstallApplication: '${application.applicationName}' is already installed")
                } else {
                    AppLogger.logDebug(context, "InstallApplication: Public application notification for '${application.applicationName}' displayed")

                    // The URL notification is posted before the public install use case runs, so
                    // it still shows if that use case returns an error.
                    showUrlNotification(context, application)
                    val code = publicAppInstallUseCase.execute(devicePolicy, this@InstallApplicationCommand)
                    if(code != null){
                        errorMessage = code
                        return@runBlocking
                    }
                }
            }
        }
        // Recorded on every path, whether the install succeeded, failed or was skipped.
        AppDataStore.setLastExecutedCommand(type.name)
        val message = errorMessage
        if(message == null){
            return CommandResultMessage(context, id, type).apply {
                resultCode = ActionResult.Success
            }
        }
        // An empty message means there is no result to report
        if(message.isEmpty()){
            return null
        }
        return ErrorResultMessage(context, this, message)
    }

    /**
     * Parse xml to the model
     */
    @Throws(XmlPullParserException::class)
    fun parseXml(context: Context, xml: String) {

        val factory = XmlPullParserFactory.newInstance()
        factory.setNamespaceAware(true)
        val pullParser = factory.newPullParser()
        // Strips leading and trailing characters at or below a space, including control
        // characters, before parsing.
        pullParser.setInput(StringReader(xml.trim { it <= ' ' }))
        var eventType = pullParser.eventType
        val buffer = StringBuilder()

        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    // Reads the id only from the command element. If that attribute appears more
                    // than once, the last value wins.
                    if ("command" == pullParser.name) {
                        for (i in 0 until pullParser.attributeCount) {
                            if ("id" == pullParser.getAttributeName(i)) {
                                id = pullParser.getAttributeValue(i)
                            }
                        }
                    }
                    // Clearing the buffer at each start tag means an end tag sees only the text
                    // collected since the most recent start tag, which suits leaf elements.
                    buffer.setLength(0)
                }
                XmlPullParser.TEXT -> buffer.append(pullParser.text)
                // End tags not listed here are ignored. An appType that is empty or not apk, apkm
                // or xapk falls back to APK.
                XmlPullParser.END_TAG -> when (pullParser.name) {

                    // parse application
                    "identifier" -> application.packageName = trimText(buffer)
                    "applicationURL" -> application.applicationUrl = trimText(buffer)
                    "applicationName" -> application.applicationName = trimText(buffer)
                    "applicationVersion" -> application.versionName = trimText(buffer)
                    "versionCode" -> application.versionCode = parseLongText(buffer)
                    "isUninstalledOnLogout" -> { application.isUninstalledOnLogout = parseBooleanText(buffer) }
                    "appType" -> application.format = when (trimText(buffer)) {
                        "apk" -> ApplicationModel.Format.APK
                        "apkm" -> ApplicationModel.Format.APKM
                        "xapk" -> ApplicationModel.Format.XAPK
                        else -> ApplicationModel.Format.APK
                    }
                }
            }

            // An IOException from next() is logged rather than thrown, and eventType keeps its
            // previous value. Only XmlPullParserException leaves this method.
            try {
                eventType = pullParser.next()
            } catch (e: IOException) {
                AppLogger.logException(context, e)
            }

        }
    }

    /**
     * Called without an instance; performAction uses showUrlNotification from here.
     */
    companion object InstallActions {
        /**
         * Show notification about Installation
         */
        fun showInstallNotification(context: Context, application: ApplicationModel) {

            // The file path is looked up by package name, so the package must already be
            // downloaded under that name.
            val downloadedFilePath: String = FileHelper.instance.getFilePath(context, application.packageName)
            val downloadedFile = File(downloadedFilePath)
            val downloadedFileUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri.fromFile(downloadedFile)
            } else {
                FileProvider.getUriForFile(context, "com.midevan.clientmdm.FileProvider", downloadedFile)
            }

            val install = Intent(Intent.ACTION_VIEW)
            install.setDataAndType(downloadedFileUri, "application/vnd.android.package-archive")
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // From Android 13, the ResolveInfoFlags overload of queryIntentActivities is used;
            // older versions use the int-flag overload.
            val resInfoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.queryIntentActivities(install, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
            } else {
                context.packageManager.queryIntentActivities(install, PackageManager.MATCH_DEFAULT_ONLY)
            }
            // Each activity that can handle the install intent gets read access to the content
            // URI, so the installer can open the file.
            for (resolveInfo in resInfoList) {
                context.grantUriPermission(resolveInfo.activityInfo.packageName, downloadedFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // FLAG_IMMUTABLE is required when targeting Android 12 and up. FLAG_UPDATE_CURRENT
            // updates a matching existing PendingIntent instead of creating a new one.
            val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val pendingIntent = PendingIntent.getActivity(context, 0, install, flag)

            val appComponent = componentholder.ComponentResolver.getComponent(context, AppComponent::class.java)
            val helper = appComponent.appNotifier()
            // The notification shows the application name and package, and tapping it starts the
            // install intent.
            helper.notifyInstallRequired(application.applicationName, application.packageName, NotificationOptionsModel(contentIntent = pendingIntent))
        }

        /**
         * Show notification that opens the application URL
         */
        fun showUrlNotification(context: Context, application: ApplicationModel) {

            val share = Intent(Intent.ACTION_VIEW)
            // The notification opens whatever app handles the application URL.
            share.data = Uri.parse(application.applicationUrl)
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                share,
                flag
            )

            val appComponent = componentholder.ComponentResolver.getComponent(context, AppComponent::class.java)
            val helper = appComponent.appNotifier()
            // Uses the same notifier call as the install notification; only the content intent
            // differs.
            helper.notifyInstallRequired(application.applicationName, application.packageName, NotificationOptionsModel(contentIntent = pendingIntent))
        }
    }
}
