/*
 * Parses and validates raw kiosk configuration strings, and writes them to the settings store only
 * when both steps succeed. Every value the store delivers is parsed again and published through
 * configurationFlow. Writing and publishing are linked only through the store, so
 * setRawConfiguration returns before observers see the new configuration. Parsing fills in a
 * default for blocking forbidden settings and puts synthetic entries for built-in features and
 * settings pages ahead of the configured applications.
 */
package app.kiosk

import android.content.Context
import com.midevan.clientmdm.R
import app.kiosk.model.KioskApplicationModel
import app.kiosk.model.KioskConfiguration
import app.kiosk.parser.ConfigMapper
import app.kiosk.raw.ConfigurationOutcome
import app.kiosk.raw.KioskResult
import app.kiosk.source.KioskConfigurationSource
import app.kiosk.validation.KioskConfigurationValidator
import app.kiosk.xml.SecureKioskConfigParser
import settings.SettingsStore
import logging.ErrorLogger
import logging.ErrorLogger2
import logging.InfoLogger
import logging.VerboseLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class KioskConfigurationRepository(
    private val context: Context,
    private val kioskConfigurationDao : SettingsStore,
    private val logVerbose: VerboseLogger,
    private val logInfo: InfoLogger,
    private val logError: ErrorLogger,
    private val logErrorWithException: ErrorLogger2,
    private val validateKioskConfiguration: KioskConfigurationValidator
    ) : KioskConfigurationSource {
    /**
     * Holds the last parsed configuration. It starts as null and is set to null again whenever the
     * stored string is empty or fails to parse.
     */
    private val configurationState = MutableStateFlow<KioskConfiguration?>(null)

    override val configurationFlow: StateFlow<KioskConfiguration?>
        get() = configurationState.asStateFlow()


    init {
        // Collection runs on IO for as long as the repository exists. Each value from the store is
        // parsed before it is emitted, so observers only ever get parsed configurations.
        CoroutineScope(Dispatchers.IO).launch {
            kioskConfigurationDao.stateFlow().collect {
                logInfo(R.string.configuration_db_changed)

                val configuration = parseConfiguration(it)

                configurationState.emit(configuration)
            }
        }
    }

    /**
     * Returns the stored raw text without parsing it.
     */
    override suspend fun loadConfiguration(): String = kioskConfigurationDao.initialValue()
    override suspend fun setRawConfiguration(rawConfiguration: String): KioskResult {
        logVerbose("KioskConfigurationRepository.setRawConfiguration($rawConfiguration)")

        // An empty string clears the store and reports success without parsing or validation. The
        // collector then emits null.
        if (rawConfiguration.isEmpty()) {
            logInfo(R.string.clearing_kiosk_configuration)

            kioskConfigurationDao.update("")

            return ConfigurationOutcome(
                ConfigurationOutcome.Type.SecureKioskConfigurationResult,
                ConfigurationOutcome.Status.Success,
                ""
            ).toKioskResult()
        }

        // This will parse the string and determine if it can be a valid kiosk configuration
        val configuration = parseConfiguration(rawConfiguration)

        var outcome: ConfigurationOutcome? = null

        // A null result covers empty, unparsable and exception-throwing input alike, so all three
        // report the same error.
        if (configuration == null) {
            logError(R.string.failed_to_parse_configuration)

            outcome = ConfigurationOutcome(
                type = ConfigurationOutcome.Type.SecureKioskConfigurationResult,
                status = ConfigurationOutcome.Status.Error,
                message = "Failed to parse command"
            )
        } else {
            logInfo(R.string.configuration_parsed_validating)

            // Performs additional checks on the parsed configuration
            outcome = validateKioskConfiguration.validate(configuration)
        }

        // Both branches assign outcome, so it is non-null here. A failed check returns without
        // writing, which leaves the previous stored configuration in effect.
        if (!outcome.isSuccess) return outcome.toKioskResult()

        logInfo(R.string.configuration_stored)

        // Only stored configuration if everything is valid
        kioskConfigurationDao.update(rawConfiguration)

        // The parsed configuration is published separately, once the store's flow delivers this
        // string and it is parsed again.
        return outcome.toKioskResult()
    }

    /**
     * Returns null for empty input or a null parser result. It also returns null when parsing or
     * mapping throws, in which case the exception is logged and not rethrown.
     */
    private fun parseConfiguration(rawConfiguration: String): KioskConfiguration? {
        if (rawConfiguration.isEmpty()) {
            return null
        }

        var kioskConfiguration: KioskConfiguration? = null

        try {
            val rawConfig = SecureKioskConfigParser.parse(rawConfiguration)

            if (rawConfig != null) {
                // When not set, block settings if a settings shortcut is placed but the settings app is not listed
                if (rawConfig.blockForbiddenSettingsRequired == null) {
                    // Example: wifiCount 2 with maxCount 5 and no com.android.settings in
                    // allowedApps gives true. If every count is 0, or the only nonzero count is 6,
                    // the result is false. Listing com.android.settings always gives false.
                    rawConfig.blockForbiddenSettingsRequired = arrayOf(
                        rawConfig.bluetoothCount,
                        rawConfig.languageCount,
                        rawConfig.soundCount,
                        rawConfig.vpnCount,
                        rawConfig.wifiCount
                    ).any { it > 0 && it <= rawConfig.maxCount } &&
                        rawConfig.allowedApps.none { it.bundleId == "com.android.settings" }
                }

                kioskConfiguration = ConfigMapper.map(rawConfig)
            }
        } catch(ex: Exception) {
            logErrorWithException(R.string.configuration_parse_exception, ex)
        }

        if (kioskConfiguration == null) return null

        // The order is fixed: the push manager entry, then phone, email, camera, contacts,
        // messaging and internet, then the wifi, bluetooth, sound, language and vpn entries, and
        // finally the configured applications.
        val displayedApps = ArrayList<KioskApplicationModel>()

        if (!kioskConfiguration.isPushManagerInstalled) {
            // This entry appears only while the push manager is missing, and its count is 1.
            displayedApps.add(KioskApplicationModel("com.midevan.clientmdm", context.getString(R.string.install_pushmanager), 1))
        }

        // Each built-in entry is added only for a positive count and carries that count.
        if (kioskConfiguration.phoneCount > 0) {
            displayedApps.add(KioskApplicationModel("app::phone", context.getString(R.string.item_phone), kioskConfiguration.phoneCount))
        }

        if (kioskConfiguration.emailCount > 0) {
            displayedApps.add(KioskApplicationModel("app::email", context.getString(R.string.item_email), kioskConfiguration.emailCount))
        }

        if (kioskConfiguration.cameraCount > 0) {
            displayedApps.add(KioskApplicationModel("app::camera", context.getString(R.string.item_camera), kioskConfiguration.cameraCount))
        }

        if (kioskConfiguration.contactsCount > 0) {
            displayedApps.add(KioskApplicationModel("app::contacts", context.getString(R.string.item_contacts), kioskConfiguration.contactsCount))
        }

        if (kioskConfiguration.messagingCount > 0) {
            displayedApps.add(KioskApplicationModel("app::messaging", context.getString(
                        R.string.item_messaging), kioskConfiguration.messagingCount))
        }

        if (kioskConfiguration.internetCount > 0) {
            displayedApps.add(KioskApplicationModel("app::internet", context.getString(R.string.item_internet), kioskConfiguration.internetCount))
        }

        if (kioskConfiguration.wifiCount > 0) {
            displayedApps.add(KioskApplicationModel("settings::wifi", context.getString(R.string.item_wifi), kioskConfiguration.wifiCount))
        }

        if (kioskConfiguration.bluetoothCount > 0) {
            displayedApps.add(KioskApplicationModel("settings::bluetooth", context.getString(R.string.item_bluetooth), kioskConfiguration.bluetoothCount))
        }

        if (kioskConfiguration.soundCount > 0) {
            displayedApps.add(KioskApplicationModel("settings::sound", context.getString(R.string.item_sound), kioskConfiguration.soundCount))
        }

        if (kioskConfiguration.languageCount > 0) {
            displayedApps.add(KioskApplicationModel("settings::language", context.getString(R.string.item_language), kioskConfiguration.languageCount))
        }

        if (kioskConfiguration.vpnCount > 0) {
            displayedApps.add(KioskApplicationModel("settings::vpn", context.getString(R.string.item_vpn), kioskConfiguration.vpnCount))
        }

        displayedApps.addAll(kioskConfiguration.applications)

        // copy keeps every other mapped field, so applications now begins with whichever synthetic
        // entries were added above.
        kioskConfiguration = kioskConfiguration.copy(applications = displayedApps)

        return kioskConfiguration
    }
}
