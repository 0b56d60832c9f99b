package app.kiosk.source

import app.kiosk.model.KioskConfiguration
import app.kiosk.raw.KioskResult
import kotlinx.coroutines.flow.StateFlow

/**
 * The stored kiosk configuration: its raw text, its parsed form as it changes, and the way in for
 * a new one.
 */
interface KioskConfigurationSource {
    val configurationFlow: StateFlow<KioskConfiguration?>

    /**
     * Returns the stored raw text. setRawConfiguration takes new raw text and answers with a
     * KioskResult.
     */
    suspend fun loadConfiguration(): String

    suspend fun setRawConfiguration(rawConfiguration: String): KioskResult
}
