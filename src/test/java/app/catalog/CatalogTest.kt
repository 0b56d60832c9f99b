/*
 * Drives the catalogue features end to end under Robolectric. setUp starts a local catalogue
 * server holding two applications, puts WorkManager on a clock that the main looper advances, and
 * points AppDataStore at the server with its client certificate. The tests use the main screen's
 * search, category filter and details page, follow an install through a second local MDM server,
 * the download and the package installer, run the scheduled daily refresh, and sync from an
 * address that ends on a loading page. tearDown stops the catalogue server and clears the boot
 * flag that openCatalogPage sets.
 */
package app.catalog

import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.dataplan.type.TaskStatus
import app.helper.FileHelper
import com.midevan.clientmdm.data.dto.entities.AppDownloadSettingsEntity
import com.midevan.clientmdm.domain.enums.DownloadMethod
import com.midevan.clientmdm.R
import com.midevan.clientmdm.old.workers.StartAtBootWorker
import com.midevan.clientmdm.presenter.activities.MainActivity
import com.midevan.clientmdm.receivers.DeviceAdminReceiver
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.locator.ServiceLocator
import app.prefs.AppDataStore
import catalogserver.CatalogServerStandIn
import com.midevan.clientmdm.data.workers.CatalogRefreshWorker
import injection.CatalogComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mdmserver.MdmServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystem
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/**
 * The application catalogue as the program joins it: the graph's catalogue repository over the catalogue server
 * stand-in, which serves the applications its operator loads.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var catalog: CatalogServerStandIn

    /**
     * Builds one catalogue entry as JSON. categories is spliced in raw, so callers pass names that
     * are already quoted, and status is a bare number.
     */
    private fun application(id: String, name: String, bundleId: String, categories: String, status: Int) =
        "{\"type\":2,\"id\":\"$id\",\"creationDate\":\"2024-01-01T00:00:00Z\",\"updateDate\":\"2024-01-01T00:00:00Z\"," +
            "\"name\":\"$name\",\"bundleId\":\"$bundleId\",\"version\":\"1.0\",\"categories\":[$categories]," +
            "\"description\":\"$name for the team\",\"isInstalled\":false,\"status\":$status}"

    @Before
    fun setUp() {
        // Port 0 picks a free port; the same keystore file and password are also saved below as
        // the client's catalogue certificate.
        catalog = CatalogServerStandIn(0, "stubs/mdmserver/standin.p12", MdmServerStandIn.KEYSTORE_PASSWORD)
        // Notes is filed under Office with status 4 and Maps under Travel with status 0; the first
        // test's expected lists depend on these.
        catalog.putApplication("a1", application("a1", "Notes", "com.example.notes", "\"Office\"", 4))
        catalog.putApplication("a2", application("a2", "Maps", "com.example.maps", "\"Travel\"", 0))
        // WorkManager on the looper's clock, where it keeps its delayed work.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setClock(ShadowSystem::currentTimeMillis).build()))
        AppDataStore.initialize(context)
        AppDataStore.setAppCatalogActivated(true)
        AppDataStore.setAppCatalogUrl(catalog.url())
        AppDataStore.setCatalogCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD)
        AppDataStore.saveAppCatalogCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")))
    }

    @After
    fun tearDown() {
        // Without this reset, the finished state set by openCatalogPage would carry over into the
        // next test.
        StartAtBootWorker.setFinished(false)
        catalog.stop()
    }

    /**
     * Asks the service locator's CatalogComponent on each call; the cast assumes catalogService is
     * a CatalogRepository.
     */
    private fun repository() = ServiceLocator[context, CatalogComponent::class.java].catalogService as CatalogRepository

    /**
     * Polls the condition up to 80 times, advancing the paused main looper by 250 ms and then
     * sleeping 250 ms of real time so background threads progress. After about 20 seconds it
     * returns without failing, so the assertion that follows reports the problem.
     */
    private fun idle(until: () -> Boolean) {
        for (i in 0 until 80) {
            if (until()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(250)
        }
    }

    /** Opens the main screen of an enrolled device whose catalogue server has the native catalogue (version 8). */
    private fun openCatalogPage(): MainActivity {
        AppDataStore.registrationStatus = TaskStatus.Success
        AppDataStore.setMaxSupportedVersionByServer("8.0.0")
        ShadowSettings.setCanDrawOverlays(true)
        StartAtBootWorker.setFinished(true)
        // The boot sequence builds the managed applications' repository on a worker thread.
        runBlocking(Dispatchers.IO) { repository() }
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // what those steps posted to the main looper, such as the first navigation.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Reads the id of the destination now shown; the !! fails the test if the graph has no current
     * destination.
     */
    private fun MainActivity.page() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .navController.currentDestination!!.id

    private fun RecyclerView.names(): List<String> {
        // The list is measured and laid out at 480 by 800 before its children are read, so only
        // the rows that fit in that frame are counted.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.titleView).text.toString() }
    }

    @Test
    fun theCatalogPageListsTheServedApplicationsAndSearchesAndFiltersThem() {
        val activity = openCatalogPage()
        assertEquals(R.id.catalogFragment, activity.page())
        val results = activity.findViewById<RecyclerView>(R.id.primaryList)
        idle { activity.findViewById<View>(R.id.progressIndicator).visibility == View.GONE }
        // Unfiltered, the page shows its tabs; the first lists the recommended applications.
        assertEquals(View.GONE, results.visibility)
        idle { activity.findViewById<RecyclerView>(R.id.list).names().isNotEmpty() }
        // Only Notes appears in the first tab, although the server holds two applications.
        assertEquals(listOf("Notes"), activity.findViewById<RecyclerView>(R.id.list).names())

        // A search from the toolbar lists the applications whose name matches.
        activity.findViewById<View>(R.id.searchButton).performClick()
        activity.findViewById<SearchView>(R.id.searchView).setQuery("Not", false)
        // The wait needs the list both visible and showing exactly Notes, so a list left over from
        // before the query does not satisfy it.
        idle { results.visibility == View.VISIBLE && results.names() == listOf("Notes") }
        assertEquals(listOf("Notes"), results.names())

        // A category chosen in the spinner narrows the list to it and shows as a button that removes it.
        activity.findViewById<SearchView>(R.id.searchView).setQuery("", false)
        val spinner = activity.findViewById<Spinner>(R.id.spinner)
        // Builds the spinner's row at position 1 through its adapter and clicks that row's
        // checkbox instead of opening the dropdown; the expected result, Maps alone, shows that
        // row is Travel.
        spinner.adapter.getView(1, null, spinner).findViewById<CheckBox>(R.id.checkbox).performClick()
        idle { results.names() == listOf("Maps") }
        assertEquals(listOf("Maps"), results.names())
        val chips = activity.findViewById<RecyclerView>(R.id.secondaryList)
        // The chip list gets a height of at most 100 so it lays out its row; its first child is
        // the chip for the chosen category.
        chips.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST))
        chips.layout(0, 0, 480, 100)
        assertEquals("Travel", (chips.getChildAt(0) as Button).text.toString())
    }

    @Test
    fun theDetailsOfASearchedApplicationRequestItsInstallWhichTheServerHasTheAgentDownloadInstallAndReport() {
        // A second local server acts as the MDM server the agent polls; finally stops it even when
        // an assertion fails.
        val mdm = MdmServerStandIn(0, "stubs/mdmserver/standin.p12")
        try {
            AppDataStore.setGuid("4f3c2b1a-device")
            AppDataStore.setMdmServerUrl(mdm.url())
            AppDataStore.saveMdmIdentityCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")))
            AppDataStore.setMdmIdentityCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD)
            // Gives the download its settings: the HTTP request method with each of the four
            // timeouts at 30.
            AppDataStore.appDownloadSettings = AppDownloadSettingsEntity(DownloadMethod.HTTP_REQUEST, 30, 30, 30, 30)
            // 4096 bytes counting 0 to 255 over and over; the test later checks that the
            // downloaded file reaches exactly this length.
            catalog.putFile("notes.apk", ByteArray(4096) { it.toByte() })
            // The agent is the device owner, whose backend installs the managed applications.
            val admin = ComponentName(context, DeviceAdminReceiver::class.java)
            // Both active admin and device owner are set, so the app's device-owner checks pass.
            shadowOf(context.getSystemService(DevicePolicyManager::class.java)).apply { setActiveAdmin(admin); setDeviceOwner(admin) }
            val activity = openCatalogPage()
            val results = activity.findViewById<RecyclerView>(R.id.primaryList)
            idle { activity.findViewById<View>(R.id.progressIndicator).visibility == View.GONE }
            activity.findViewById<View>(R.id.searchButton).performClick()
            activity.findViewById<SearchView>(R.id.searchView).setQuery("Notes", false)
            idle { results.visibility == View.VISIBLE && results.names().isNotEmpty() }

            results.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.applicationDetailsFragment, activity.page())
            assertEquals("com.example.notes", activity.findViewById<TextView>(R.id.titleView).text.toString())
            val install = activity.findViewById<Button>(R.id.actionButton)
            assertEquals("Install", install.text.toString())

            // The catalogue server has the MDM server answer the agent's next poll with the install.
            mdm.queueReply(200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><mdmMessage type=\"commandRequest\" deviceId=\"4f3c2b1a-device\">" +
                "<command id=\"21\" type=\"InstallApplication\"><identifier>com.example.notes</identifier>" +
                "<applicationName>Notes</applicationName><applicationVersion>1.0</applicationVersion>" +
                "<applicationURL>${catalog.fileUrl("notes.apk")}</applicationURL><appType>apk</appType></command></mdmMessage>")
            // The reply is queued before the click, so the first poll after it already carries
            // command 21 with the catalogue server's file URL.
            install.performClick()
            idle { catalog.installs().isNotEmpty() }
            // The catalogue server records the install request under the catalogue id a1, not
            // under the bundle id.
            assertEquals(listOf("a1"), catalog.installs())
            idle { activity.findViewById<Button>(R.id.actionButton).text.toString() == "Installing…" }
            // The agent's poll brings the server's install, whose package it downloads from the catalogue server.
            val apk = File(FileHelper.instance.getFilePath(context, "com.example.notes"))
            // The file lands at the path FileHelper gives for the bundle id; waiting for its full
            // length avoids reading a partial download.
            idle { apk.length() == 4096L }
            assertEquals("Installing…", activity.findViewById<Button>(R.id.actionButton).text.toString())
            assertFalse(activity.findViewById<Button>(R.id.actionButton).isEnabled)
            assertEquals(4096L, apk.length())
            // The device-owner backend commits it to the package installer; the system installs it and announces it.
            idle { context.packageManager.packageInstaller.mySessions.isNotEmpty() }
            // Robolectric does not complete the session, so the package is added to the package
            // manager's shadow and its added broadcast is sent by hand.
            shadowOf(context.packageManager).installPackage(PackageInfo().apply {
                packageName = "com.example.notes"
                versionName = "1.0"
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes" }
            })
            context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.notes", null)))
            // The page reloads the application when the catalogue's status passes from loading to success again
            // around its save; the main looper takes what the catalogue's thread posts as it comes, as a device's
            // main thread does (between idle's sleeps both changes would pass unseen).
            val main = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
            // Up to 400 rounds of waiting 50 ms for a message and running what arrived, about 20
            // seconds in all, stopping early once the button reads Open.
            for (i in 0 until 400) {
                if (activity.findViewById<Button>(R.id.actionButton).text.toString() == "Open") break
                main.poll(50)
                main.idle()
            }
            var result: String? = null
            // Drains the messages the MDM server received, stopping at the first one that reports
            // on command 21; the other messages are dropped along the way.
            idle { generateSequence { mdm.nextMessage(0) }.firstOrNull { it.contains("<command id=\"21\"") }?.also { result = it } != null }
            assertTrue(result, result!!.contains("<result>Success</result>"))
            // The catalogue records the application as installed, in the installed version, and its page offers to open it.
            val notes = { runBlocking(Dispatchers.IO) { repository().findApplication("com.example.notes", "1.0")!! } }
            idle { notes().isInstalled }
            assertEquals("1.0", notes().installedVersion)
            assertEquals("Open", activity.findViewById<Button>(R.id.actionButton).text.toString())
        } finally {
            mdm.stop()
        }
    }

    @Test
    fun theDailyRefreshStoresTheServedCatalogueAndNotifiesTheChange() {
        // schedule enqueues periodic work tagged CatalogRefreshWorker, which is the tag the first
        // wait looks for.
        CatalogRefreshWorker.schedule(context)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        idle { WorkManager.getInstance(context).getWorkInfosByTag("CatalogRefreshWorker").get().isNotEmpty() }
        // Its first run is a day out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1))
        idle { notifications.allNotifications.isNotEmpty() }

        assertEquals("The application catalog has been updated.",
            shadowOf(notifications.allNotifications[0]).contentText.toString())
        // Finding Maps in the repository afterwards shows that the served list was stored.
        assertNotNull(runBlocking(Dispatchers.IO) { repository().findApplication("com.example.maps", "1.0") })
    }

    @Test
    fun aCatalogueAddressEndingOnItsLoadingPageReachesItsApi() {
        // The stored address ends on the loading page's path rather than the base address that
        // url() gives; the sync must still return true and store the served entries.
        AppDataStore.setAppCatalogUrl(catalog.url() + "Views/Loading.aspx")

        assertTrue(runBlocking(Dispatchers.IO) { repository().synchronizeCatalog() })
        assertNotNull(runBlocking(Dispatchers.IO) { repository().findApplication("com.example.maps", "1.0") })
    }
}
