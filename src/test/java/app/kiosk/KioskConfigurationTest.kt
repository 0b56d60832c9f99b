package app.kiosk

import app.locator.ServiceLocator
import app.prefs.AppDataStore
import injection.KioskRepositoryEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The kiosk configuration store, as ConfigureSecureKiosk reaches it: a configuration that parses
 * and validates is kept and published with its home list; one that does not leaves the stored one.
 */
@RunWith(RobolectricTestRunner::class)
class KioskConfigurationTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only allowedApps varies. With this template, the home list expected below is the phone
     * entry, then the Wi-Fi entry, then the allowed apps in order.
     */
    private fun kiosk(apps: String) = "<secureKioskConfiguration><kioskName>Lobby</kioskName><maxCount>3</maxCount>" +
        "<nativePhoneAppCount>1</nativePhoneAppCount><wifiCount>2</wifiCount><allowedApps>$apps</allowedApps>" +
        "<webClips><webClip>https://intranet.example.org</webClip></webClips></secureKioskConfiguration>"

    @Test
    fun aConfigurationIsStoredAndPublishedWithItsHomeList() = runBlocking {
        val store = ServiceLocator[app, KioskRepositoryEntryPoint::class.java].kioskRepository()
        val xml = kiosk("<bundleId>com.example.notes</bundleId>")

        assertTrue(store.setRawConfiguration(xml).contains("<result>Success</result>"))
        assertEquals(xml, AppDataStore.kioskConfiguration)
        // The flow may emit null first, so this waits for the first non-null value; after 10 s
        // withTimeout fails the test.
        val published = withTimeout(10_000) { store.configurationFlow.first { it != null }!! }
        assertEquals(listOf("app::phone", "settings::wifi", "com.example.notes"), published.applications.map { it.identifier })
        assertEquals(listOf("https://intranet.example.org"), published.websites)

        // An application without a package, or a count that is no number, is refused and the
        // stored configuration stays.
        assertTrue(store.setRawConfiguration(kiosk("<bundleId> </bundleId>")).contains("Application without package name"))
        // "two" cannot be read as a count.
        val unreadable = store.setRawConfiguration("<secureKioskConfiguration><wifiCount>two</wifiCount></secureKioskConfiguration>")
        assertTrue(unreadable, unreadable.contains("<result>Error</result>"))
        // After both refusals the first configuration is still the one stored.
        assertEquals(xml, store.loadConfiguration())
    }
}
