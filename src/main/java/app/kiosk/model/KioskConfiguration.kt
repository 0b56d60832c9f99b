package app.kiosk.model

/**
 * The kiosk configuration in force, as the kiosk filters and the home list read it. Each count is
 * the page that shows the native app or settings shortcut, 0 when it isn't shown, so a count above
 * 0 also grants access to that app or settings area.
 */
data class KioskConfiguration(
    val isPushManagerInstalled: Boolean,
    val phoneCount: Int,
    val emailCount: Int,
    val cameraCount: Int,
    val contactsCount: Int,
    val messagingCount: Int,
    val internetCount: Int,
    val wifiCount: Int,
    val bluetoothCount: Int,
    val soundCount: Int,
    val languageCount: Int,
    val vpnCount: Int,
    val applications: List<KioskApplicationModel>,
    val websites: List<String>,
    val isKioskModeEnabled: Boolean,
    val isApplicationFilterEnabled: Boolean,
    val isSettingsFilterEnabled: Boolean
)
