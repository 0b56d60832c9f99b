package app.kiosk.validation

import app.kiosk.model.KioskConfiguration
import app.kiosk.raw.ConfigurationOutcome

/**
 * Checks a parsed kiosk configuration before it is stored: every listed application needs a
 * package name to be launched or allowed.
 */
class KioskConfigurationValidator {
    fun validate(configuration: KioskConfiguration): ConfigurationOutcome {
        // isBlank treats empty and whitespace-only identifiers as missing. An empty application
        // list passes.
        val unnamed = configuration.applications.any { it.identifier.isBlank() }
        // Error always carries the explanatory text, and Success an empty message.
        return ConfigurationOutcome(
            ConfigurationOutcome.Type.SecureKioskConfigurationResult,
            if (unnamed) ConfigurationOutcome.Status.Error else ConfigurationOutcome.Status.Success,
            if (unnamed) "Application without package name" else ""
        )
    }
}
