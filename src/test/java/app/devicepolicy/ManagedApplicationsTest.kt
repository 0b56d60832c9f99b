/*
 * Follows managed application installs and removals through the agent's repository, its downloads
 * from the catalogue server, and its reports to the MDM server. setUp starts both servers, serves
 * a 4096-byte package as app.apk, gives WorkManager a delegate, and fills AppDataStore with the
 * device id, server URL, identity certificate, registration status and download settings. Commands
 * arrive in one of two ways. install() parses a message and hands it straight to the repository
 * while collecting its status flow into statuses. poll() instead queues the command as the
 * server's reply to a pooling message. Results are then awaited with waitUntil/waitFor or
 * nextMessage, which advance the main looper and sleep in bounded rounds. tearDown stops the
 * servers and empties FileProvider's static cache.
 */
package app.devicepolicy

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.dataplan.type.TaskStatus
import app.helper.FileHelper
import app.helper.MdmMessageHandler
import app.helper.MdmXmlParser
import app.locator.ServiceLocator
import app.prefs.AppDataStore
import catalogserver.CatalogServerStandIn
import com.midevan.clientmdm.data.dto.entities.AppDownloadSettingsEntity
import com.midevan.clientmdm.domain.enums.DownloadMethod
import com.midevan.clientmdm.domain.models.ApplicationStatusModel
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import commands.InstallApplicationCommand
import injection.ComponentProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mdmserver.MdmServerStandIn
import messages.PoolingMessage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import java.util.Collections

/**
 * Managed application installs as the program joins them: the repository that the graph hands to
 * the commands, its downloads from the catalogue server stand-in, and its reports to the MDM server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ManagedApplicationsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Byte i is i.toByte(), so values wrap from 127 to -128 and repeat every 256 bytes. This gives
     * a recognisable body that the download can be compared with byte for byte.
     */
    private val apk = ByteArray(4096) { it.toByte() }
    private lateinit var mdm: MdmServerStandIn
    private lateinit var catalog: CatalogServerStandIn
    /**
     * Synchronized because the collector coroutine on Dispatchers.Default adds to it while the
     * test thread reads it.
     */
    private val statuses = Collections.synchronizedList(mutableListOf<ApplicationStatusModel>())

    @Before
    fun setUp() {
        // Both servers use the same PKCS#12 file; the catalogue server is also given the keystore
        // password.
        mdm = MdmServerStandIn(0, "stubs/mdmserver/standin.p12")
        catalog = CatalogServerStandIn(0, "stubs/mdmserver/standin.p12", MdmServerStandIn.KEYSTORE_PASSWORD)
        // Only app.apk is served; the download-failure test asks for missing.apk, which was never
        // put.
        catalog.putFile("app.apk", apk)
        // A fresh WorkManagerImpl for this context is set as the delegate, so the agent's own
        // WorkManager lookups find an instance in each test.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().build()))
        AppDataStore.initialize(context)
        // This device id matches the deviceId attribute in every command message the tests build.
        AppDataStore.setGuid("4f3c2b1a-device")
        AppDataStore.setMdmServerUrl(mdm.url())
        AppDataStore.saveMdmIdentityCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")))
        AppDataStore.setMdmIdentityCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD)
        // The identity certificate, its password and a Success registration status describe an
        // agent already registered with the mdm server.
        AppDataStore.registrationStatus = TaskStatus.Success
        AppDataStore.appDownloadSettings = AppDownloadSettingsEntity(DownloadMethod.HTTP_REQUEST, 30, 30, 30, 30)
    }

    @After
    fun tearDown() {
        catalog.stop()
        mdm.stop()
        // FileProvider keeps each authority's roots in a static cache, which would point the next
        // test at this test's data directory.
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        // The map is cleared while holding its own monitor; the field is read by reflection
        // because it is private.
        synchronized(cache.get(null)!!) { (cache.get(null) as MutableMap<*, *>).clear() }
    }

    /**
     * Parses through the agent's own parser; the cast throws if the message yields another command
     * type. The file name picks which catalogue URL is used, so it decides whether the download
     * can succeed.
     */
    private fun installCommand(id: String, file: String) = MdmXmlParser.INSTANCE.parseMessage(context,
        "<?xml version=\"1.0\" encoding=\"utf-8\"?><mdmMessage type=\"commandRequest\" deviceId=\"4f3c2b1a-device\">" +
            "<command id=\"$id\" type=\"InstallApplication\"><identifier>com.example.app</identifier>" +
            "<applicationName>Example</applicationName><applicationVersion>1.0</applicationVersion>" +
            "<applicationURL>${catalog.fileUrl(file)}</applicationURL><appType>apk</appType>" +
            "</command></mdmMessage>") as InstallApplicationCommand

    /** Asks the graph's repository for the install on a worker thread, as the command worker does. */
    private fun install(command: InstallApplicationCommand) = runBlocking(Dispatchers.IO) {
        // The same repository the graph gives to the commands, so the install follows the real
        // path.
        val repository = ServiceLocator[context, ComponentProvider::class.java].applicationRepository
        // The collector runs in its own scope, so it outlives runBlocking and records every later
        // status into statuses.
        CoroutineScope(Dispatchers.Default).launch { repository.applicationStatusFlow.collect { statuses.add(it) } }
        // Gives the collector time to subscribe before getApplications emits, so early states such
        // as DOWNLOADING are not missed.
        Thread.sleep(200)
        repository.getApplications(null, command)
    }

    /**
     * Matches any recorded status, not only the latest one.
     */
    private fun waitFor(state: ApplicationStatusModel.State) = waitUntil { statuses.any { it.state == state } }

    private fun waitUntil(condition: () -> Boolean) {
        // At most 80 rounds, each advancing the main looper by 250 ms and sleeping 250 ms, so
        // about 20 s of real time. It returns silently on timeout, and the caller's assertions
        // then fail.
        for (i in 0 until 80) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(250)
        }
    }

    /** Waits for the next message the agent sends to the MDM server. */
    private fun nextMessage(): String? {
        for (i in 0 until 80) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // Returns the first message the server has received, or null once all 80 rounds pass
            // without one.
            mdm.nextMessage(0)?.let { return it }
            Thread.sleep(250)
        }
        return null
    }

    /** The server answers the agent's poll with the command. */
    private fun poll(command: String) {
        // The reply is queued before the poll is sent, so the answer to that poll carries the
        // command.
        mdm.queueReply(200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><mdmMessage type=\"commandRequest\" " +
            "deviceId=\"4f3c2b1a-device\">$command</mdmMessage>")
        MdmMessageHandler.startSending(context, PoolingMessage(context))
        // The first message must be the poll itself; the command's result is awaited afterwards
        // through nextMessage.
        assertTrue(mdm.nextMessage(20).contains("type=\"pooling\""))
    }

    /**
     * Registers com.example.app at version 1.0 in the shadow package manager, the identifier and
     * version the commands name.
     */
    private fun addPackage() = shadowOf(context.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.example.app"
        versionName = "1.0"
        applicationInfo = ApplicationInfo().apply { packageName = "com.example.app" }
    })

    @Test
    fun aPackageThatTheInstallerRefusesIsReportedWithTheInstallersReason() {
        // The agent is the device owner, whose backend hands the package to the platform's installer.
        val admin = ComponentName(context, DeviceAdminReceiver::class.java)
        shadowOf(context.getSystemService(DevicePolicyManager::class.java)).apply { setActiveAdmin(admin); setDeviceOwner(admin) }
        install(installCommand("11", "app.apk"))

        waitFor(ApplicationStatusModel.State.INSTALLING)
        // The exact list shows the three states arrived in this order, with nothing before or
        // between them.
        assertEquals(listOf(ApplicationStatusModel.State.DOWNLOADING, ApplicationStatusModel.State.DOWNLOADED,
            ApplicationStatusModel.State.INSTALLING), statuses.map { it.state })
        // The file at the path FileHelper gives for the package identifier must hold exactly the
        // served bytes.
        assertArrayEquals(apk, File(FileHelper.instance.getFilePath(context, "com.example.app")).readBytes())
        // The system finds the committed package invalid and says so to the session's status receiver.
        val installer = context.packageManager.packageInstaller
        // single() requires exactly one session, which is the one the agent opened for this
        // package.
        val session = installer.openSession(installer.mySessions.single().sessionId)
        // The status receiver the agent gave the session is read from the shadow's field by
        // reflection, then sent the reply the system would give.
        ReflectionHelpers.getField<IntentSender>(Shadow.extract(session), "statusReceiver").sendIntent(context, 0,
            Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_INVALID)
                .putExtra("android.content.pm.extra.LEGACY_STATUS", -2), null, null)

        waitFor(ApplicationStatusModel.State.INSTALL_ERROR)
        val result = nextMessage()
        assertNotNull(result)
        assertTrue(result!!.contains("<command id=\"11\" type=\"InstallApplication\""))
        assertTrue(result, result.contains("<result>Error</result>"))
        // The report carries the agent's localised text for an invalid package, not just Error.
        assertTrue(result, result.contains(context.getString(com.midevan.clientmdm.R.string.install_status_invalid_apk)))
    }

    @Test
    fun withoutDeviceOwnerTheUserIsAskedToInstallAndTheAddedPackageIsReported() {
        // This test goes through the server poll rather than install(), and sets no device owner.
        poll("<command id=\"15\" type=\"InstallApplication\"><identifier>com.example.app</identifier>" +
            "<applicationName>Example</applicationName><applicationVersion>1.0</applicationVersion>" +
            "<applicationURL>${catalog.fileUrl("app.apk")}</applicationURL><appType>apk</appType></command>")

        // Once downloaded, the package waits for the user, whose notification opens it in the installer.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        waitUntil { notifications.allNotifications.isNotEmpty() }
        // The intent that the notification's PendingIntent would start.
        val open = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/vnd.android.package-archive", open.type)
        // Its file provider serves the downloaded package.
        context.contentResolver.query(open.data!!, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(apk.size.toLong(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
        // Nothing is reported while the package waits for the user.
        assertNull(mdm.nextMessage(1))

        // The user installs it; the system announces the package.
        addPackage()
        // Adding the package and broadcasting PACKAGE_ADDED is what leads to the Success report
        // for command 15.
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.app", null)))
        val result = nextMessage()
        assertNotNull(result)
        assertTrue(result!!.contains("<command id=\"15\" type=\"InstallApplication\""))
        assertTrue(result, result.contains("<result>Success</result>"))
    }

    @Test
    fun aRemovalThatTheUninstallerRefusesIsReportedWithItsReason() {
        val admin = ComponentName(context, DeviceAdminReceiver::class.java)
        shadowOf(context.getSystemService(DevicePolicyManager::class.java)).apply { setActiveAdmin(admin); setDeviceOwner(admin) }
        addPackage()
        poll("<command id=\"16\" type=\"RemoveApplication\"><identifier>com.example.app</identifier></command>")

        // The device owner asks the platform's installer for the removal, which the package's owner blocks.
        val installer = shadowOf(context.packageManager.packageInstaller)
        // Waits until the agent has asked the installer to uninstall, which is when a status
        // receiver for the package exists.
        waitUntil { installer.getLastUninstalledStatusReceiver("com.example.app") != null }
        // The reply tells the agent that the removal was blocked.
        installer.getLastUninstalledStatusReceiver("com.example.app").sendIntent(context, 0,
            Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_BLOCKED)
                .putExtra("android.content.pm.extra.LEGACY_STATUS", -4), null, null)

        val result = nextMessage()
        assertNotNull(result)
        assertTrue(result!!.contains("<command id=\"16\" type=\"RemoveApplication\""))
        assertTrue(result, result.contains("<result>Error</result>"))
        assertTrue(result, result.contains(context.getString(com.midevan.clientmdm.R.string.remove_status_owner_blocked)))
    }

    @Test
    fun aFailedDownloadIsRetriedThenReportedToTheServerAsTheInstallError() {
        // missing.apk is never served, so every download attempt fails.
        install(installCommand("12", "missing.apk"))

        waitFor(ApplicationStatusModel.State.INSTALL_ERROR)
        // The last recorded status must be the error, and its error text must be the one reported.
        val failed = statuses.last()
        assertEquals(ApplicationStatusModel.State.INSTALL_ERROR, failed.state)
        val result = nextMessage()
        assertNotNull(result)
        assertTrue(result!!.contains("<command id=\"12\" type=\"InstallApplication\""))
        assertTrue(result.contains("<result>Error</result>"))
        // error!! throws if the failed status carries no error text.
        assertTrue(result, result.contains(failed.error!!))
    }

    @Test
    fun anInstallWhoseDeadlinePassesIsReportedAsTimedOut() {
        install(installCommand("14", "app.apk"))
        waitFor(ApplicationStatusModel.State.INSTALLING)

        // The command's timeout alarm fires before the installer answers.
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        // single() requires exactly one scheduled alarm; sending its PendingIntent fires it at
        // once, while the install is still waiting.
        alarms.scheduledAlarms.single().operation!!.send()

        val result = nextMessage()
        assertNotNull(result)
        assertTrue(result!!.contains("<command id=\"14\" type=\"InstallApplication\""))
        assertTrue(result, result.contains("<result>Error</result>"))
        assertTrue(result, result.contains(context.getString(com.midevan.clientmdm.R.string.error_json_task_timeout)))
    }

    @Test
    fun anExpiredTaskIsReportedAsExpired() {
        val command = installCommand("13", "app.apk")
        // An installId one second in the past is what leads to the expired report checked below.
        command.installId = System.currentTimeMillis() - 1000
        install(command)

        val result = nextMessage()
        assertNotNull(result)
        assertTrue(result!!.contains("<command id=\"13\" type=\"InstallApplication\""))
        assertTrue(result, result.contains(context.getString(com.midevan.clientmdm.R.string.error_json_task_expired)))
    }
}
