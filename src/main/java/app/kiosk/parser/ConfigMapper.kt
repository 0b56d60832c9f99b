package app.kiosk.parser

import app.kiosk.SecureKioskConfig
import app.kiosk.model.KioskApplicationModel
import app.kiosk.model.KioskConfiguration

/**
 * Turns a parsed secureKioskConfiguration into the configuration the kiosk filters and home list
 * read. Each allowed app is listed on the first page under its package name.
 */
object ConfigMapper {
    /**
     * An unset blockForbiddenSettingsRequired (null) turns the settings filter off, the same as
     * false. Counts pass through unchanged, so 0 keeps an app or shortcut hidden. websites is the
     * config's own webClips list, while applications is a new list.
     */
    fun map(config: SecureKioskConfig): KioskConfiguration = KioskConfiguration(
        // The configuration is read inside Push Manager, this agent, so it is installed.
        isPushManagerInstalled = true,
        phoneCount = config.nativePhoneAppCount,
        emailCount = config.nativeEmailAppCount,
        cameraCount = config.nativeCameraAppCount,
        contactsCount = config.nativeContactAppCount,
        messagingCount = config.nativeMessagingAppCount,
        internetCount = config.nativeInternetAppCount,
        wifiCount = config.wifiCount,
        bluetoothCount = config.bluetoothCount,
        soundCount = config.soundCount,
        languageCount = config.languageCount,
        vpnCount = config.vpnCount,
        applications = config.allowedApps.map { KioskApplicationModel(it.bundleId, it.bundleId, 1) },
        websites = config.webClips,
        // Every configuration ConfigureSecureKiosk accepts is activated.
        isKioskModeEnabled = true,
        isApplicationFilterEnabled = config.isOtherApplicationsBlocked,
        isSettingsFilterEnabled = config.blockForbiddenSettingsRequired == true
    )
}
