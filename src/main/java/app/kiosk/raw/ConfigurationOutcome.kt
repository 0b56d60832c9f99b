package app.kiosk.raw

/** A kiosk reply text: "<result>Success</result>..." as the Secure Kiosk service answers. */
typealias KioskResult = String

/**
 * The outcome of handling a kiosk configuration, reported in the kiosk's own reply form.
 */
data class ConfigurationOutcome(val type: Type, val status: Status, val message: String) {
    /**
     * Enum names are written into the reply as they stand, so renaming a constant changes the XML.
     */
    enum class Type { SecureKioskConfigurationResult }

    enum class Status { Success, Error }

    val isSuccess: Boolean get() = status == Status.Success

    fun toKioskResult(): KioskResult =
        "<$type><result>$status</result><textResult><![CDATA[$message]]></textResult></$type>"
}
