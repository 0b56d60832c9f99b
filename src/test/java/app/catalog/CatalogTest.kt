package app.catalog

import android.app.NotificationManager
import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Looper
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
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystem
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

    private fun application(id: String, name: String, bundleId: String, categories: String, status: Int) =
        "{\"type\":2,\"id\":\"$id\",\"creationDate\":\"2024-01-01T00:00:00Z\",\"updateDate\":\"2024-01-01T00:00:00Z\"," +
            "\"name\":\"$name\",\"bundleId\":\"$bundleId\",\"version\":\"1.0\",\"categories\":[$categories]," +
            "\"description\":\"$name for the team\",\"isInstalled\":false,\"status\":$status}"

    @Before
    fun setUp() {
        catalog = CatalogServerStandIn(0, "stubs/mdmserver/standin.p12", MdmServerStandIn.KEYSTORE_PASSWORD)
        catalog.putApplication("a1", application("a1", "Notes", "com.example.notes", "\"Office\"", 4))
        catalog.putApplication("a2", application("a2", "Maps", "com.example.maps", "\"Travel\"", 0))
        shadowOf(context.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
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
        catalog.stop()
    }

    private fun repository() = ServiceLocator[context, CatalogComponent::class.java].catalogService as CatalogRepository

    private fun idle(until: () -> Boolean) {
        for (i in 0 until 80) {
            if (until()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(250)
        }
    }

    @Test
    fun theDailyRefreshStoresTheServedCatalogueAndNotifiesTheChange() {
        CatalogRefreshWorker.schedule(context)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        idle { WorkManager.getInstance(context).getWorkInfosByTag("CatalogRefreshWorker").get().isNotEmpty() }
        // Its first run is a day out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1))
        idle { notifications.allNotifications.isNotEmpty() }

        assertEquals("The application catalog has been updated.",
            shadowOf(notifications.allNotifications[0]).contentText.toString())
        assertNotNull(runBlocking(Dispatchers.IO) { repository().findApplication("com.example.maps", "1.0") })
    }
}
