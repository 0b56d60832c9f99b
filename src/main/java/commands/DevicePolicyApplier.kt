/*
 * Turns the XML body of a device-configuration command into restriction, security, web clip, APN,
 * VPN, Wi-Fi, proxy, bookmark and certificate models, then applies them to the device and reports
 * one command result. parseConfigXml trims the text and walks it with a single pull parser. At
 * each section's start tag it hands that same parser to a companion parser, which consumes events
 * up to the section's end tag and returns the model, or null if the document ends first.
 * performAction must run after parsing, since it only reads the fields parsing fills. It loads the
 * previously saved execution, saves this one, and then applies each section in a fixed order,
 * using the previous run to decide VPN removals, APN unlocking and whether the password policy
 * changed. Failures are gathered into one message instead of stopping the run, and any failure
 * turns the result into an error.
 */
package commands

import injection.AdminEntryPoint
import injection.AppInfoProvider
import injection.CertificateComponent
import injection.DeviceOwnerEntryPoint
import injection.PolicyComponent
import injection.SecurityComponent
import injection.StorageComponent
import app.locator.ServiceLocator
import app.activesync.Apn
import app.activesync.ApnConfiguration
import app.activesync.ApplicationControl
import app.activesync.BookMark
import app.activesync.BookmarkList
import app.activesync.CommonRestrictions
import app.activesync.Criterion
import app.activesync.ProxySettings
import app.activesync.SecuritySettings
import app.activesync.VpnConfigList
import app.activesync.VpnSettings
import app.activesync.WifiSettings
import app.activesync.WifiSettingsList
import app.core.AppLogger
import app.dataplan.type.ActionResult
import app.dataplan.type.AuthMethod
import app.dataplan.type.ConfigMode
import app.dataplan.type.EapMethod
import app.dataplan.type.IpVersion
import app.dataplan.type.PapChapType
import app.dataplan.type.PasswordQuality
import app.dataplan.type.RemoteCommand
import app.dataplan.type.SimIdentityType
import app.dataplan.type.VpnType
import app.dataplan.type.WifiSecurityType
import app.devicepolicy2.DeviceOwnerChecker
import app.enterprise.KnoxSdkHelper
import app.helper.BookmarkHelper
import app.helper.NativeWifi
import app.helper.PasswordPolicyManager
import app.helper.WebClipManager
import app.kiosk.model.CertificateInfo2
import app.kiosk.model.CertificateList
import app.mdm.message.CommandResult
import app.mdm.message.CommandResultMessage
import app.mdm.message.ErrorResultMessage
import app.prefs.AppDataStore
import app.result.Outcome
import android.content.Context
import android.util.Base64
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.UserAction
import com.midevan.clientmdm.models.WebClip
import com.midevan.clientmdm.models.WebClipsList
import device.policy.DevicePolicyFactory
import device.policy.PolicyAdapter
import device.policy.PrimaryPolicyAdapter
import devicepolicy.control.AndroidVersion
import kotlinx.coroutines.runBlocking
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader
import java.util.Locale
import java.util.Objects

/**
 * Parsed sections live in mutable fields; a null field means the section was absent. performAction
 * reads null as a request to undo earlier configuration: web clips are cleared, VPNs from the last
 * run are removed, the last APN token is released, and certificates are wiped when no Wi-Fi entry
 * supplies any either.
 */
class DevicePolicyApplier(id: String, response: String? = null) :
    BaseRequest(RemoteCommand.ConfigureAndroid, id, response) {
    /** Default-argument bridge for MdmXmlParser (Java): bit 2 of mask drops the comment. */
    constructor(id: String, comment: String?, mask: Int, marker: Any?) : this(id, if ((mask and 2) != 0) null else comment)

    /**
     * Set from the top-level isWifiEnabled tag. At the end of parseConfigXml it is copied into the
     * restrictions as allowWifi 1 or 0, and performAction stores it as the Wi-Fi authorisation.
     */
    var isWifiEnabled = false
        private set

    /**
     * Starts as an all-zero restriction set with Int.MAX_VALUE in one slot and a null last
     * argument. It is replaced only when a restriction block is parsed through its closing tag, so
     * a command with no such block still applies this default set.
     */
    var restrictions: CommonRestrictions? = CommonRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Int.MAX_VALUE, null)
    /**
     * A non-null value is what performAction treats as a password required by policy. It is also
     * compared field by field with the previous execution's value.
     */
    var securitySettings: SecuritySettings? = null
        private set
    /**
     * Matched by VPN name against the previous execution's list to decide which VPNs to remove.
     */
    var vpnSettings: VpnConfigList? = null
        private set
    /**
     * Besides configuring networks, each entry can carry CA and client certificate data, which
     * processCertificates installs together with the explicit certificates.
     */
    var wifiConnections: WifiSettingsList? = null
        private set
    /**
     * Filled only by parseConfigXml. When null, performAction clears all web clips.
     */
    private var webClips: WebClipsList? = null
    /**
     * A non-empty list forces at least a 4-character numeric password in performAction, even when
     * no security settings were sent.
     */
    private var certificates: CertificateList? = null
    private var httpProxy: ProxySettings? = null
    /**
     * Set only from an applicationControl block nested inside the restriction block. performAction
     * may append extra allow criteria to it before applying it.
     */
    private var appPolicy: ApplicationControl? = null
    private var bookmarks: BookmarkList? = null
    /**
     * Its presence decides whether performAction builds a new APN token or releases the last
     * stored one.
     */
    private var apns: ApnConfiguration? = null

    /**
     * Taken from a top-level name end tag. Name tags inside sections are consumed by the section
     * parsers and never reach this field.
     */
    var name = ""
        private set

    init {
        // Every instance starts enabled, both when it is created from a new command and when it is
        // rebuilt from stored data.
        isEnabled = true
    }

    /**
     * Processes the restrictions of the configure android action
     *
     * @param parser    XML parser of the body of the restrictions
     * @return a CommonRestriction object of the restrictions
     */
    private fun parseRestrictions(context: Context, parser: XmlPullParser): CommonRestrictions? {
        // A fresh object is built for each block, so tags missing from the block keep these
        // defaults and not values from an earlier parse.
        val xmlRestrictions = CommonRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Int.MAX_VALUE, null)
        // Begins at the current event, which is the restriction start tag when called from
        // parseConfigXml, so the loop consumes the whole block itself.
        var eventType = parser.eventType

        // Cleared on every start tag, so an end tag reads only the text since the most recent
        // start tag. Example: <allowCamera> true </allowCamera> leaves " true ", which parses to
        // 1.
        val builder = StringBuilder()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                // parseAppPolicy returns at </criterias>, not at </applicationControl>. Any events
                // left in the application control block then come back to this loop, which ignores
                // tags it has no case for.
                XmlPullParser.START_TAG -> if (parser.name == "applicationControl") {
                    // A null result, for example when the document ends inside the block, leaves
                    // any earlier appPolicy in place.
                    val appPol = parseAppPolicy(context, parser)
                    if (appPol != null) {
                        appPolicy = appPol
                    }
                    builder.setLength(0)
                } else {
                    builder.setLength(0)
                }

                // Text can arrive as several TEXT events for one element, so it is appended rather
                // than assigned.
                XmlPullParser.TEXT -> builder.append(parser.text)
                XmlPullParser.END_TAG -> {
                    // Unknown tags fall into the empty else branch, so new or misspelled tags are
                    // ignored silently.
                    when (parser.name) {
                        "restriction" -> // reach the end of the restrictions block => return the object
                            return xmlRestrictions
                        "allowCamera" -> xmlRestrictions.allowCamera = parseBooleanAsInt(builder)
                        "allowTethering" -> xmlRestrictions.setAllowTethering(parseBooleanAsInt(builder))
                        "isBluetoothAllowed" -> xmlRestrictions.setAllowBluetooth(parseBooleanAsInt(builder))
                        "isGPSAllowed" -> xmlRestrictions.setAllowGps(parseBooleanAsInt(builder))
                        "allowInstallApps" -> xmlRestrictions.setAllowInstallApps(parseBooleanAsInt(builder))
                        "allowUninstallApps" -> xmlRestrictions.setAllowUninstallApps(
                            parseBooleanAsInt(
                                builder
                            )
                        )

                        "allowUSBMassStorage" -> xmlRestrictions.setAllowUsbMassStorage(
                            parseBooleanAsInt(
                                builder
                            )
                        )

                        "allowUSBMediaPlayer" -> {
                            // One tag drives four settings. Because tags are handled in document
                            // order, the last tag wins: allowUSBMassStorage true followed by
                            // allowUSBMediaPlayer false leaves mass storage at 0.
                            val usb_usage = parseBooleanAsInt(builder)
                            xmlRestrictions.setAllowUsbMediaPlayer(usb_usage)
                            xmlRestrictions.allowUsbFileSharing = usb_usage
                            xmlRestrictions.allowKies = usb_usage
                            xmlRestrictions.setAllowUsbMassStorage(usb_usage)
                        }

                        "allowKies" -> {
                            // allowKies also sets USB file sharing, so its position relative to
                            // allowUSBMediaPlayer decides the final file-sharing value.
                            xmlRestrictions.allowKies = parseBooleanAsInt(builder)
                            xmlRestrictions.allowUsbFileSharing = parseBooleanAsInt(builder)
                        }

                        "allowDebugUSB" -> xmlRestrictions.setAllowUsbDebug(parseBooleanAsInt(builder))
                        "allowBluetoothDataTransfer" -> xmlRestrictions.allowBluetoothDataTransfer =
                            parseBooleanAsInt(builder)

                        "allowScreenshot" -> xmlRestrictions.setAllowScreenshot(
                            parseBooleanAsInt(
                                builder
                            )
                        )

                        "areSMSAllowed" -> xmlRestrictions.setAllowSms(parseBooleanAsInt(builder))
                        "isAirplaneModeAllowed" -> xmlRestrictions.allowAirplaneMode = parseBooleanAsInt(
                            builder
                        )

                        "allowPushManagerDesinstall" -> xmlRestrictions.allowPushManagerUninstall =
                            parseBooleanAsInt(builder)

                        "isOutgoingBluetoothSharingAllowed" -> xmlRestrictions.setAllowBluetoothOutgoingSharing(
                            parseBooleanAsInt(builder)
                        )

                        "isNfcOutgoingFileSharingAllowed" -> xmlRestrictions.setAllowNfcOutgoingFileSharing(
                            parseBooleanAsInt(builder)
                        )

                        "allowRoamingData" -> xmlRestrictions.setAllowRoamingData(
                            parseBooleanAsInt(
                                builder
                            )
                        )

                        "allowRoamingSync" -> xmlRestrictions.allowRoamingSync = parseBooleanAsInt(
                            builder
                        )

                        "allowFactoryReset" -> xmlRestrictions.allowFactoryReset = parseBooleanAsInt(
                            builder
                        )

                        "allowModifyAccounts" -> xmlRestrictions.setAllowModifyAccounts(
                            parseBooleanAsInt(
                                builder
                            )
                        )

                        "allowNonMarketApplicationInstall" -> xmlRestrictions.setAllowNonMarketApplicationInstall(
                            parseBooleanAsInt(builder)
                        )

                        "allowYoutube" -> xmlRestrictions.allowYoutube = parseBooleanAsInt(builder)
                        "allowAndroidMarket" -> xmlRestrictions.allowAndroidMarket =
                            parseBooleanAsInt(builder)

                        "allowAndroidBrowser" -> xmlRestrictions.allowAndroidBrowser =
                            parseBooleanAsInt(builder)

                        "internalStorageEncryption" -> xmlRestrictions.forceInternalStorageEncryption =
                            parseBooleanAsInt(builder)

                        "externalStorageEncryption" -> xmlRestrictions.forceExternalStorageEncryption =
                            parseBooleanAsInt(builder)

                        "allowGoogleBackup" -> xmlRestrictions.allowGoogleBackup = parseBooleanAsInt(
                            builder
                        )

                        "AppPolicyPermission" -> xmlRestrictions.setAppPolicyPermissionValue(
                            parseInt(
                                builder
                            )
                        )

                        else -> {}
                    }
                }
            }
            // An IOException from next() is logged, not thrown. An XmlPullParserException from
            // next() propagates out of parseConfigXml.
            try {
                eventType = parser.next()
            } catch (e: IOException) {
                AppLogger.logException(context, e)
            }
        }
        // Reached only when the document ends before </restriction>. The caller then keeps its
        // current restrictions.
        return null
    }

    /**
     * Returns the concatenated error text, which is empty when nothing failed. Certificates from
     * the certificate section are combined with certificates taken from each Wi-Fi entry.
     */
    private fun processCertificates(context: Context): String {
        AppLogger.logDebug(context,"Processing Certificates")
        val errorMessage = StringBuilder()
        // A missing certificate section counts as an empty list, so Wi-Fi certificates alone can
        // still be installed.
        val certificateToInstall: List<CertificateInfo2> = certificates ?: emptyList()
        // Each Wi-Fi entry with non-empty CA data becomes a format-2 (CERT) certificate named
        // after its SSID. Entries with null or empty data are dropped by mapNotNull. The format
        // numbers match parseCertificate, where PKCS12 maps to 1 and CERT to 2.
        val wifiCaCertificates: Collection<CertificateInfo2> = if (wifiConnections?.wifiSettings != null) {
            wifiConnections?.wifiSettings?.mapNotNull { wifiSettings ->
                val certificateData = wifiSettings.caCertificateData
                if (certificateData == null || certificateData.isEmpty()) {
                    null
                } else {
                    CertificateInfo2().apply {
                        this.format = 2 // CERT
                        this.subjectCommonName = wifiSettings.ssid
                        this.data = certificateData
                    }
                }
            } ?: emptyList()
        } else {
            emptyList()
        }
        // A client key becomes a format-1 (PKCS12) entry that carries the Wi-Fi key password,
        // under the same SSID name as its CA certificate.
        val wifiPrivateCertificates: Collection<CertificateInfo2> = if (wifiConnections?.wifiSettings != null) {
            wifiConnections?.wifiSettings?.mapNotNull { wifiSettings ->
                val privateKeyData = wifiSettings.privateKey
                if (privateKeyData == null || privateKeyData.isEmpty()) {
                    null
                } else {
                    CertificateInfo2().apply {
                        this.format = 1 // PKCS12
                        this.subjectCommonName = wifiSettings.ssid
                        this.password = wifiSettings.privateKeyPassword
                        this.data = privateKeyData
                    }
                }
            } ?: emptyList()
        } else {
            emptyList()
        }
        // Example: one network with only CA data plus one with both CA and key data gives 2 CA
        // entries and 1 PKCS12 entry, so 3 Wi-Fi certificates in total.
        val wifiCertificates: Collection<CertificateInfo2> = wifiCaCertificates + wifiPrivateCertificates

        // The removal runs only when both lists are empty. Its result is not checked, so it never
        // adds to the error text.
        if (certificateToInstall.isEmpty() && wifiCertificates.isEmpty()) {
            // Nothing to install => remove every certificate installed on this device
            val certificateCleaner = ServiceLocator.get(context, CertificateComponent::class.java).certificateRemover
            // runBlocking blocks the calling thread until the suspending removal finishes.
            runBlocking { certificateCleaner.removeAll() }
        } else {
            // loadCertificate runs on every entry before anything is installed. An exception from
            // any load or from applyCertificates skips the rest of this step and records one
            // formatted message.
            try {
                for (cert in certificateToInstall) {
                    cert.loadCertificate()
                }

                for (cert in wifiCertificates) {
                    cert.loadCertificate()
                }

                val certificateApplier = ServiceLocator.get(context, CertificateComponent::class.java).certificateInstaller
                val results = runBlocking { certificateApplier.applyCertificates(certificateToInstall, wifiCertificates) }
                // Every Outcome.Error adds its resolved message, with no separator between
                // messages. Other outcomes add nothing.
                for (result in results) {
                    if (result is Outcome.Error) {
                        val error = result.error
                        val describedReason = error.message.resolve(context)
                        errorMessage.append(describedReason)
                    }
                }
            } catch (e: Exception) {
                // The exception is passed as a format argument to the enterprise_certifs string.
                errorMessage.append(context.getString(R.string.enterprise_certifs, e))
            }
        }
        return errorMessage.toString()
    }

    /**
     * Adds an "Application Id" "Equals" <package> criterion to appPolicy. The !! requires
     * appPolicy to be non-null; the only caller checks this first.
     */
    private fun addWhitelistedApp(packageName: String) {
        val criterion = Criterion("", "", "")
        criterion.query = packageName
        criterion.operator = "Equals"
        criterion.setField("Application Id")
        appPolicy!!.criteria.add(criterion)
    }

    /**
     * Fills the fields from xmlSource. A section that is absent, or whose parser returns null,
     * leaves its field unchanged.
     */
    fun parseConfigXml(context: Context, xmlSource: String) {
        // initialize the xml parser
        val factory = XmlPullParserFactory.newInstance()
        // With namespace awareness, name returns the local name without a prefix, so the tag
        // comparisons below ignore prefixes.
        factory.isNamespaceAware = true
        val xpp = factory.newPullParser()
        var eventType: Int

        // remove leading and trailing blank chars
        var begin = 0
        // Trims characters <= ' ' at both ends. The end is scanned first; the start is scanned
        // once a non-blank end is found. An XML declaration is valid only at the very start of the
        // input, so leading blanks would make parsing fail.
        var end = xmlSource.length - 1
        var trim_begin = false
        // Example: "  <a/>\n" with length 7. end moves from 6 to 5, the '>' switches to the start,
        // and begin moves from 0 to 2, giving substring(2, 6) = "<a/>". An all-blank input ends
        // with end = -1 and gives "".
        while (begin <= end) {
            val cur = if (trim_begin) xmlSource[begin] else xmlSource[end]
            if (cur > ' ') {
                if (trim_begin) break
                trim_begin = true
            } else {
                if (trim_begin) {
                    begin += 1
                } else {
                    end -= 1
                }
            }
        }
        val trimmedSource: String = xmlSource.substring(begin, end + 1)

        xpp.setInput(StringReader(trimmedSource))
        eventType = xpp.eventType

        // The top-level buffer only serves the name and isWifiEnabled tags. Section text goes into
        // each section parser's own buffer.
        val builder = StringBuilder()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.TEXT -> builder.append(xpp.text)
                // Each section parser returns with the parser on its section's end tag, so next()
                // below resumes after the section. Repeating a section replaces the earlier
                // result.
                XmlPullParser.START_TAG -> {
                    when (xpp.name) {
                        "restriction" -> {
                            val advResp = parseRestrictions(context, xpp)
                            if (advResp != null) {
                                this.restrictions = advResp
                            }
                        }
                        "securitySettings" -> {
                            val secRet = parseSecuritySettings(context, xpp)
                            if (secRet != null) {
                                this.securitySettings = secRet
                            }
                        }
                        "webClips" -> {
                            val webClipRet = parseWebClips(context, xpp)
                            if (webClipRet != null) {
                                this.webClips = webClipRet
                            }
                        }
                        "apns" -> {
                            val apnRet = parseApns(context, xpp)
                            if (apnRet != null) {
                                this.apns = apnRet
                            }
                        }
                        "vpns" -> {
                            val vpnRet = parseVpns(context, xpp)
                            if (vpnRet != null) {
                                this.vpnSettings = vpnRet
                            }
                        }
                        "wifiConnections" -> {
                            val wifiConnectionsRet = parseWifiConnections(context, xpp)
                            if (wifiConnectionsRet != null) {
                                this.wifiConnections = wifiConnectionsRet
                            }
                        }
                        "httpProxy" -> {
                            val proxy = parseHttpProxy(context, xpp)
                            if (proxy != null) {
                                this.httpProxy = proxy
                            }
                        }
                        "bookMarks" -> {
                            val bookmarkRet = parseBookmarks(context, xpp)
                            if (bookmarkRet != null) {
                                this.bookmarks = bookmarkRet
                            }
                        }
                        "certificates" -> {
                            val certifRet = parseCertificates(context, xpp)
                            if (certifRet != null) {
                                this.certificates = certifRet
                            }
                        }
                        "command" -> {
                            // The id attribute of the command tag overrides the id given to the
                            // constructor. Without that attribute the constructor id stays.
                            this.type = RemoteCommand.ConfigureAndroid
                            for (i in 0..<xpp.attributeCount) {
                                if ("id" == xpp.getAttributeName(i)) {
                                    this.id = xpp.getAttributeValue(i)
                                }
                            }
                        }
                    }
                    builder.setLength(0)
                }
                // Objects.equals handles a null name without throwing.
                XmlPullParser.END_TAG -> if (Objects.equals(xpp.name, "name")) {
                    this.name = parseText(builder)
                } else if (Objects.equals(xpp.name, "isWifiEnabled")) {
                    isWifiEnabled = parseBoolean(builder)
                }
            }
            try {
                eventType = xpp.next()
            } catch (e: IOException) {
                AppLogger.logException(context, e)
            }
        }

        // restrictions is a public var, so it can be null when set from outside. In that case the
        // Wi-Fi flag is not copied.
        restrictions?.setAllowWifi(if (isWifiEnabled) 1 else 0)
    }

    override fun performAction(context: Context, policy: PolicyAdapter?): CommandResult {
        // retrieve last configureAndroid execution
        var lastExec: DevicePolicyApplier? = null
        // An unreadable stored policy counts as no previous execution. All sections are then
        // applied as on a first run: no VPN removals, and the password policy is always enforced.
        try {
            lastExec = AppDataStore.configPolicy
        } catch (iae: XmlPullParserException) {
            // Ignore: no usable previous execution
        }
        // Saved before anything is applied, so the next command compares against this one even if
        // applying fails partway.
        AppDataStore.saveConfigPolicy(this)

        // Starts as the success message and is replaced by an ErrorResultMessage if any step
        // reports an error.
        var result: CommandResultMessage = CommandResultMessage(context, this.id, RemoteCommand.ConfigureAndroid);
        // A failing step only clears this flag. Later steps still run, so one command reports
        // every failure together.
        var execute_correctly = true
        val errorMessage = StringBuilder()
        try {
            // init remote managers
            val adminConfigHandler = ServiceLocator.get(context.applicationContext, AdminEntryPoint::class.java).adminConfigHandler
            val adminCommandHandler = ServiceLocator.get(context.applicationContext, AdminEntryPoint::class.java).adminCommandHandler
            val deviceOwnerChecker = ServiceLocator.get(context.applicationContext, DeviceOwnerEntryPoint::class.java).deviceOwnerChecker

            // WebClips
            AppLogger.logDebug(context,"Processing WebClips")
            // A missing web clip section removes all existing web clips instead of leaving them in
            // place.
            if (webClips != null) {
                WebClipManager.instance.updateWebClips(
                    context,
                    webClips!!
                )
            } else {
                WebClipManager.instance.clearWebClips(context)
            }

            // Enterprise Identity
            val certificateErrorMessage = processCertificates(context)
            // Certificate errors are followed by a newline. Other steps append their errors with
            // no separator.
            if (certificateErrorMessage.isNotEmpty()) {
                execute_correctly = false
                errorMessage.append(certificateErrorMessage).append('\n')
            }

            // WiFi authorisation
            AppLogger.logDebug(context,"Processing Wifi")
            AppDataStore.setWifiAuth(isWifiEnabled)
            NativeWifi.disableWifiIfUnused(context)

            // WifiConnections
            if (wifiConnections != null) {
                // Receives the previous execution's Wi-Fi list, which is null on a first run or
                // when it had none, together with the new list and a policy adapter that may be
                // null.
                val networkChangesErrorMessage = NativeWifi.applyNetworkChanges(context, lastExec?.wifiConnections, wifiConnections!!, policy)
                errorMessage.append(networkChangesErrorMessage);
                if (networkChangesErrorMessage.isNotEmpty()) {
                    execute_correctly = false
                }
                AppDataStore.saveConfigPolicy(this);
            }

            // Proxy, application control, common restrictions, VPN and APN steps need a policy
            // adapter. With a null policy they are all skipped, and the camera is handled natively
            // further down instead.
            if (policy != null) {

                // Proxy
                AppLogger.logDebug(context,"Processing Proxy")
                // A null httpProxy fails the is-check and takes the else branch. Either branch
                // returns error text, where null or empty means success.
                val proxyErrorMessage = when (httpProxy) {
                    // Given a policy and a proxy configuration, set it in the policy
                    is ProxySettings -> policy.getProxyConfig(httpProxy!!)
                    else -> // Given a policy but no proxy configuration, remove any proxy configuration
                        policy.restrictionLabel
                }
                if (!proxyErrorMessage.isNullOrEmpty()) {
                    errorMessage.append(proxyErrorMessage)
                    execute_correctly = false
                }

                // Apps : whitelist/blacklist
                AppLogger.logDebug(context,"Cleaning White/Black lists")
                // The stored whitelist is cleared first. It is stored again only when a
                // whitelist-capable application policy is applied on a complete device owner.
                AppDataStore.setApplicationsRestrictionsWhitelist(null);
                // Called even when appPolicy is null.
                val appControlErrorMessage = policy.getAppControlPolicy(appPolicy)
                if (!appControlErrorMessage.isNullOrEmpty()) {
                    errorMessage.append(appControlErrorMessage)
                    execute_correctly = false
                }

                // Common restrictions
                AppLogger.logDebug(context,"Processing Constructor Restrictions")
                val commonRestrictionsErrorMessage = policy.getRestrictionsString(restrictions!!)
                if (!commonRestrictionsErrorMessage.isNullOrEmpty()) {
                    errorMessage.append(commonRestrictionsErrorMessage)
                    execute_correctly = false
                }

                // Mandatory restrictions
                AppLogger.logDebug(context,"Processing Mandatory Restrictions")
                // The results of these three calls are ignored, and each is called with false
                // whatever the profile contains.
                policy.getWifiStatus(false)
                policy.getAdvancedPolicy(false)
                policy.getEnrollmentUrl(false)

                // Whitelist/Blacklist
                AppLogger.logDebug(context,"Processing White/Black lists : "+(appPolicy != null))
                // Only the exact type "Whitelist" triggers this. Apps whose allow flag is 1 get an
                // Equals criterion, so they stay usable under a whitelist that does not list them.
                if (appPolicy != null) { // Set Whitelist/Blacklist
                    if (appPolicy!!.type == "Whitelist") {
                        if (restrictions != null) {
                            if (restrictions!!.allowYoutube == 1) {
                                addWhitelistedApp("com.google.android.youtube")
                            }
                            if (restrictions!!.allowAndroidMarket == 1) {
                                addWhitelistedApp("com.android.vending")
                            }
                            if (restrictions!!.allowAndroidBrowser == 1) {
                                val browserStr = "com.android.browser"
                                // PrimaryPolicyAdapter whitelists com.android.browser; every other
                                // adapter whitelists com.android.chrome instead.
                                addWhitelistedApp(if (policy is PrimaryPolicyAdapter) browserStr else "com.android.chrome")
                            }
                        }
                    }

                    val appPolicyErrorMsg = policy.getApplicationControlString(appPolicy!!)
                    // The whitelist is persisted only on a complete device owner, but the error
                    // from applying it is checked in every case.
                    if (DeviceOwnerChecker.isCompleteDeviceOwner(context)) {
                        AppDataStore.setApplicationsRestrictionsWhitelist(appPolicy)
                    }

                    if (!appPolicyErrorMsg.isNullOrEmpty()) {
                        errorMessage.append(appPolicyErrorMsg)
                        execute_correctly = false
                    }
                } else {
                    AppDataStore.setApplicationsRestrictionsWhitelist(null)
                }

                // VPN
                AppLogger.logDebug(context,"Processing VPN")
                // VPNs are matched by name. Example: last run {A, B}, new profile {B, C}: A is
                // removed, then B and C are both installed, because every listed VPN is installed
                // on each run.
                val vpNsToInst = vpnSettings
                val vpNsLast = lastExec?.vpnSettings

                if (vpNsToInst != null) {
                    if (vpNsLast != null) {
                        // For each VPN removed from the profile
                        for (lastVpn in vpNsLast.vpns) {
                            // found ends up true only if some VPN in the new profile has the same
                            // name.
                            var found = true
                            if (!vpNsToInst.vpns.any { vpnToInst ->
                                    vpnToInst.name == lastVpn.name
                                }) {
                                found = false
                            }
                            // Remove it
                            if (!found) {
                                val vpnRemoveError = policy.removeVpn(lastVpn)
                                if (!vpnRemoveError.isNullOrEmpty()) {
                                    errorMessage.append(vpnRemoveError)
                                    execute_correctly = false
                                }
                            }
                        }
                    }

                    // Install all VPNs in the profile if supported
                    for (vpn in vpNsToInst.vpns) {
                        var vpnInstallErrorMsg: String? = null

                        // Non-L2TP VPNs are installed only when the Knox API level is at least 3.
                        // Otherwise they are skipped and no error is recorded.
                        if (vpn.type == VpnType.L2TP || KnoxSdkHelper.getApiLevel(context) >= 3) {
                            vpnInstallErrorMsg = policy.installVpn(vpn)
                        }

                        if (!vpnInstallErrorMsg.isNullOrEmpty()) {
                            errorMessage.append(vpnInstallErrorMsg)
                            execute_correctly = false
                        }
                    }
                }
                // Vpn null
                else if (vpNsLast != null) {
                    for (lastVPN in vpNsLast.vpns) {
                        val vpnRemoveError = policy.removeVpn(lastVPN)
                        if (!vpnRemoveError.isNullOrEmpty()) {
                            errorMessage.append(vpnRemoveError)
                            execute_correctly = false
                        }
                    }
                }

                // APN
                AppLogger.logDebug(context,"Processing APN")
                try {
                    // last applied APN token
                    val last_token = AppDataStore.apnString
                    if (this.apns != null) {
                        if (last_token != "") {
                            // Only on a device owner, and only when the DO-or-not source of the
                            // APNs changes, is the old token released through an adapter other
                            // than the current policy. Previously installed with DO and no longer
                            // overridden uses the device-owner adapter. Previously not DO and now
                            // overridden uses one of two vendor adapters chosen by
                            // AndroidVersion.getApiLevel.
                            if (deviceOwnerChecker.isDeviceOwner) {
                                // check if a previous token exists to unlock it eventually
                                val apnInstalledWithDo = AppDataStore.areApnInstalledWithDo
                                if (apnInstalledWithDo && !apns!!.areDeviceApnOverridden == true) {
                                    DevicePolicyFactory.INSTANCE.forDeviceOwner(context)!!.getLockedApp(last_token, false)
                                } else if (!apnInstalledWithDo && apns!!.areDeviceApnOverridden == true) {
                                    if (AndroidVersion.getApiLevel(context) > 0) {
                                        DevicePolicyFactory.INSTANCE.forSony(context)!!.getLockedApp(last_token, false)
                                    } else {
                                        DevicePolicyFactory.INSTANCE.forSamsung(context)!!.getLockedApp(last_token, false)
                                    }
                                }
                            }
                        }

                        // store info to know if the apn is from do or not
                        AppDataStore.setApnInstalledWithDo(apns!!.areDeviceApnOverridden)

                        // The pair holds the new token first and error text second. The token is
                        // stored, or an empty string if the pair is null, for the next run to
                        // release.
                        val pair = policy.buildTokenPair(apns, last_token)
                        if (pair?.second != null && pair.second.isNotEmpty()) {
                            errorMessage.append(pair.second)
                            execute_correctly = false
                        }
                        AppDataStore.setApnString(pair?.first ?: "")
                    } else {
                        // With no APN section, the last token is released through the current
                        // policy and the stored token is cleared.
                        policy.getLockedApp(last_token, false)
                        AppDataStore.setApnString("")
                    }
                } catch (ex: Exception) {
                    // An APN failure is recorded as an error but does not stop the remaining
                    // steps.
                    AppLogger.logException(context, ex)
                    errorMessage.append(ex.message)
                    execute_correctly = false
                }
            }

            // Native restrictions run whether or not a policy adapter was given.
            AppLogger.logDebug(context,"Processing Native Restrictions")
            val policyComponent = ServiceLocator.get(context.applicationContext, PolicyComponent::class.java)
            val nativeRestrictions = policyComponent.nativeRestrictions
            if (restrictions != null) {
                // A value of -1 skips encryption handling entirely. Parsed flags are only ever 0
                // or 1.
                if (restrictions!!.forceInternalStorageEncryption != -1) {
                    val storageEncryptionStatus = ServiceLocator.get(context.applicationContext, StorageComponent::class.java).storageEncryptionStatus
                    // Example: flag 1 on an unencrypted device gives true, so the restriction is
                    // set and the user is prompted. Flag 1 on an already encrypted device gives
                    // false, which lifts the restriction with no prompt.
                    var requestInternalEncryption =
                        (restrictions!!.forceInternalStorageEncryption == 1) && !storageEncryptionStatus.isEncrypted()
                    AppLogger.logDebug(context,"NativeRestrictions - request internal memory encryption : "+requestInternalEncryption)
                    nativeRestrictions.setRestricted(requestInternalEncryption)
                    AppDataStore.setEncryptInternalMemory(requestInternalEncryption)

                    // not encrypted yet => ask the user to encrypt the internal storage
                    if (requestInternalEncryption) {
                        adminConfigHandler.handle(UserAction.EncryptInternalStorage())
                    }
                }

                // setRestricted takes true to block, so allowCamera 0 restricts the camera and 1
                // allows it. This runs only without a policy adapter.
                if (restrictions!!.allowCamera != -1
                    && policy == null // Use the device policy if there is no other policy
                ) {
                    AppLogger.logDebug(context,"NativeRestrictions - allow camera : "+(restrictions!!.allowCamera == 1))
                    val cameraRestriction = policyComponent.cameraRestriction
                    cameraRestriction.setRestricted(restrictions!!.allowCamera != 1)
                }
            } else {
                // With no restrictions at all, the encryption requirement and the native
                // restriction are both lifted.
                AppDataStore.setEncryptInternalMemory(false)
                nativeRestrictions.setRestricted(false)
            }

            AppLogger.logDebug(context,"Processing Bookmarks")
            // Bookmarks are synced only when a bookmark section was parsed. Without one, nothing
            // is called, so existing bookmarks are left as they are.
            this.bookmarks?.let {
                BookmarkHelper.instance.syncBookmarks(
                    context,
                    it,
                    policy
                )
            }

            // Security Settings
            AppLogger.logDebug(context,"Processing Security Settings")
            val passwordChecker = ServiceLocator.get(context.applicationContext, AppInfoProvider::class.java).passwordChecker
            val securityState = ServiceLocator.get(context.applicationContext, SecurityComponent::class.java).securityState
            // These five flags decide the password branch below. Any non-null security settings
            // count as a password required by policy, whatever isPasswordRequired says.
            val pwdRequiredByPolicy = securitySettings != null
            val certificateRequiredPassword = certificates != null && !certificates!!.isEmpty()
            val internalEncryptionRequiredPassword = restrictions != null && restrictions!!.forceInternalStorageEncryption > 0
            val externalEncryptionRequiredPassword = restrictions != null && restrictions!!.forceExternalStorageEncryption > 0
            val vpnRequiredPassword =
                vpnSettings != null && vpnSettings!!.vpns
                    .isNotEmpty()
            var pwdErrorMessage: String? = ""
            // The first matching branch wins. If the only needs are external encryption or a VPN,
            // with no policy, certificates or internal encryption, no branch matches and the
            // current password policy is left untouched.
            when {
                pwdRequiredByPolicy -> {
                    AppLogger.logDebug(context,"Password required by policy")
                    // Also check if we must apply a password for internal storage encryption
                    // or for certificate install
                    if (internalEncryptionRequiredPassword || certificateRequiredPassword) {
                        AppLogger.logDebug(context,"Password also required for internal storage encryption or certificates => ensure minimal quality password")
                        // If minimum password requirements are not strong enough => increase it
                        if (securitySettings!!.passwordMinimumLength < 4) {
                            securitySettings!!.passwordMinimumLength = 4
                        }
                        // Any quality other than the four listed, such as Unspecified or
                        // Something, is raised to Numeric.
                        if (securitySettings!!.passwordQuality != PasswordQuality.Numeric
                            && securitySettings!!.passwordQuality != PasswordQuality.Alphabetic
                            && securitySettings!!.passwordQuality != PasswordQuality.Alphanumeric
                            && securitySettings!!.passwordQuality != PasswordQuality.Complex) {
                            securitySettings!!.passwordQuality =
                                PasswordQuality.Numeric
                        }
                    }

                    // If the password policy has changed, (re-)enforce it
                    if (lastExec?.securitySettings == null || // If first time we enforce password policy => apply it
                        securitySettings!!.passwordQuality != lastExec.securitySettings!!.passwordQuality
                        || securitySettings!!.maximumFailedPasswords != lastExec.securitySettings!!.maximumFailedPasswords
                        || securitySettings!!.passwordExpiration != lastExec.securitySettings!!.passwordExpiration
                        || securitySettings!!.passwordMinimumLength != lastExec.securitySettings!!.passwordMinimumLength
                        || securitySettings!!.maximumTimeToLock != lastExec.securitySettings!!.maximumTimeToLock
                    ) { // If password policy changed => apply it
                        AppLogger.logDebug(context,"Password policy has changed => applying it")
                        pwdErrorMessage =
                            PasswordPolicyManager.applyPasswordPolicy(context , securitySettings!!.passwordMinimumLength,
                                securitySettings!!.maximumFailedPasswords, securitySettings!!.passwordExpiration,
                                securitySettings!!.passwordQuality, securitySettings!!.maximumTimeToLock.toLong())
                        // Report a failed password check, otherwise ask the user to change the password
                        if (!passwordChecker.check(securityState.token(), true)) {
                            errorMessage
                                .append(context.getText(R.string.password_reason))
                            execute_correctly = false
                        } else {
                            adminConfigHandler.handle(UserAction.ChangeDevicePassword())
                        }
                    } else if (!PasswordPolicyManager.isPasswordValid(context)
                        && passwordChecker.check(securityState.token(), true)
                    ) {
                        // Unchanged policy but current password not valid => ask the user to change it
                        adminConfigHandler.handle(UserAction.ChangeDevicePassword())
                    } else {
                        AppLogger.logDebug(context,"Password policy hasn't changed => skippping it")
                    }
                }

                internalEncryptionRequiredPassword || certificateRequiredPassword -> {
                    AppLogger.logDebug(context,"Password required for internal storage encryption or certificates => apply minimal quality password")
                    // Minimal policy: length 4, Numeric, and 0 for failed attempts, expiration and
                    // lock time.
                    pwdErrorMessage =
                        PasswordPolicyManager.applyPasswordPolicy(context,4, 0, 0, PasswordQuality.Numeric, 0)
                    // Report a failed password check, otherwise ask the user to change the password
                    if (!passwordChecker.check(securityState.token(), true)) {
                        errorMessage.append(context.getText(R.string.password_reason))
                        execute_correctly = false
                    } else {
                        adminConfigHandler.handle(UserAction.ChangeDevicePassword())
                    }
                }

                !(internalEncryptionRequiredPassword || certificateRequiredPassword || externalEncryptionRequiredPassword || vpnRequiredPassword) -> {
                    AppLogger.logDebug(context,"Password not required anymore => remove password policy")
                    // Resets every limit to 0 and quality to Unspecified. This branch runs only
                    // when nothing below needs a password.
                    pwdErrorMessage = PasswordPolicyManager.applyPasswordPolicy(context, 0, 0, 0, PasswordQuality.Unspecified, 0)
                }
            }

            if (pwdErrorMessage!!.isNotEmpty()) {
                errorMessage.append(pwdErrorMessage)
                execute_correctly = false
            }

            if (execute_correctly) {
                result.setResultCode(ActionResult.Success)
            } else {
                // The error result carries all the accumulated error text and the request type of
                // this command.
                result = ErrorResultMessage(context, this, errorMessage.toString())
                result.setResultCode(ActionResult.Error)
                result.setRequestType(this.type)
            }

            // deal with admin command
            adminCommandHandler.execute()

            // Recorded only when no exception escaped the steps above.
            AppDataStore.setLastExecutedCommand(this.type.name)
        } catch (ex: Exception) {
            // Any exception that escapes a step stops the remaining steps, and the result is built
            // from the exception instead of the collected messages.
            AppLogger.logException(context, ex)
            result = ErrorResultMessage(context, this, ex)
        }

        return result
    }

    /**
     * Section parsers share one pattern. Each starts at the current event, which is the section's
     * start tag, clears a text buffer on every start tag, appends text events, and on end tags
     * stores the buffered text into the matching model field. Each returns the model at its own
     * end tag, or null if the document ends first.
     */
    companion object PolicyXmlParser {
        private fun parseText(builder: java.lang.StringBuilder): String {
            // Trims characters <= ' ' from both ends, the same rule parseConfigXml uses for the
            // whole input.
            return builder.toString().trim { it <= ' ' }
        }

        private fun parseInt(builder: java.lang.StringBuilder): Int {
            // toInt throws NumberFormatException on empty or non-numeric text. The parse loops
            // catch only IOException, so it propagates to the caller of parseConfigXml.
            return parseText(builder).toInt()
        }

        private fun parseBooleanAsInt(builder: java.lang.StringBuilder): Int {
            // "true" in any case maps to 1; anything else, including empty text, maps to 0.
            return (if (parseBoolean(builder)) 1 else 0)
        }

        private fun parseBoolean(builder: java.lang.StringBuilder): Boolean {
            // java.lang.Boolean.parseBoolean ignores case and returns false for anything other
            // than "true".
            return java.lang.Boolean.parseBoolean(parseText(builder))
        }

        private fun parseLong(builder: java.lang.StringBuilder): Long {
            // Like parseInt, throws NumberFormatException on empty or non-numeric text.
            return parseText(builder).toLong()
        }

        private fun parseApns(context: Context, parser: XmlPullParser): ApnConfiguration? {
            // Starts with an empty APN list and both flags false, so a flag tag that is missing
            // stays false.
            val apnConf = ApnConfiguration(ArrayList<Apn>(), false, false)
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        if (parser.name == "apn") {
                            // parseApn consumes events through </apn>, so that apn's inner tags
                            // never reach this loop's end-tag cases.
                            val apn: Apn? = PolicyXmlParser.parseApn(context, parser)
                            if (apn != null) {
                                apnConf.apnList.add(apn)
                            }
                        }
                        // Also runs after parseApn returns, clearing any text left from before the
                        // nested block.
                        builder.setLength(0)
                    }
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    // The tag names isDeviceApnOverriden and arePreconfiguredApnsRemoved must
                    // match the XML spelling exactly.
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "apns" -> return apnConf
                        "isDeviceApnOverriden" -> apnConf.areDeviceApnOverridden =
                            parseBoolean(builder)
                        "arePreconfiguredApnsRemoved" -> apnConf.setArePreconfiguredApnsRemoved(
                            parseBoolean(builder))
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseApn(context: Context, parser: XmlPullParser): Apn? {
            // Numeric fields start at 0 and text fields at null until their tags appear.
            val apn = Apn(0, null, null, null, null, null, null, 0, null, null, null, null, 0, null, null, null, 0, null, false, null, 0)
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    // SimIdentityType, IpVersion and PapChapType use enum valueOf, which throws
                    // IllegalArgumentException for any text that is not an exact constant name.
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "apn" -> return apn
                        "networkType" -> apn.setNetworkType(parseInt(builder))
                        "apnType" -> apn.setApnType(parseInt(builder))
                        "apnstr" -> apn.setApnName(parseText(builder))
                        "carrierID" -> apn.setCarrierId(parseText(builder))
                        "mcc" -> apn.setMcc(parseText(builder))
                        "mnc" -> apn.setMnc(parseText(builder))
                        "mvnoType" -> apn.setMvnoType(SimIdentityType.valueOf(parseText(builder)))
                        "carrierEnabled" -> apn.setCarrierEnabled(parseBoolean(builder))
                        "protocol" -> apn.setProtocol(IpVersion.valueOf(parseText(builder)))
                        "roamingProtocol" -> apn.setRoamingProtocol(IpVersion.valueOf(parseText(builder)))
                        "authType" -> apn.setAuthenticationType(PapChapType.valueOf(parseText(builder)))
                        "server" -> apn.setServerAddress(parseText(builder))
                        "user" -> apn.setUserName(parseText(builder))
                        "name" -> apn.setProfileName(parseText(builder))
                        "password" -> apn.setPassword(parseText(builder))
                        "mmsc" -> apn.setMmscUri(parseText(builder))
                        "mmsProxy" -> apn.setMmsProxyAddress(parseText(builder))
                        "mmsPort" -> apn.setMmsProxyPort(parseInt(builder))
                        "proxy" -> apn.setProxyAddress(parseText(builder))
                        "port" -> apn.setProxyPort(parseInt(builder))
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseBookmarks(context: Context, parser: XmlPullParser): BookmarkList? {
            // Bookmarks need no text buffer here because every inner tag is consumed by
            // parseBookmark.
            val bookmarks = BookmarkList(ArrayList<BookMark>())

            var eventType: Int = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> if (parser.name == "bookMark") {
                        val bookMark: BookMark? = PolicyXmlParser.parseBookmark(context, parser)
                        if (bookMark != null) {
                            bookmarks.bookmarks.add(bookMark)
                        }
                    }
                    XmlPullParser.END_TAG -> if (parser.name == "bookMarks") {
                        return bookmarks
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        /**
         * Returns null if </bookMarks> arrives before </bookMark>, and the list parser then skips
         * that entry.
         */
        private fun parseBookmark(context: Context, parser: XmlPullParser): BookMark? {
            val bookmark = BookMark()
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "bookMark" -> return bookmark
                        "bookMarks" -> return null
                        "url" -> bookmark.url = parseText(builder)
                        "label" -> bookmark.label = parseText(builder)
                        "icon" -> bookmark.icon = builder.toString().toByteArray()
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseCertificates(context: Context, parser: XmlPullParser): CertificateList? {
            // Certificates are added in document order. A section with no certificate entries
            // returns an empty list, which still replaces the field.
            val certificates = CertificateList()
            var eventType: Int

            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> if (parser.name == "certificate") {
                        val certif: CertificateInfo2? = PolicyXmlParser.parseCertificate(context, parser)
                        if (certif != null) {
                            certificates.add(certif)
                        }
                    }
                    XmlPullParser.END_TAG -> if (parser.name == "certificates") {
                        return certificates
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseCertificate(context: Context, parser: XmlPullParser): CertificateInfo2? {
            val certificate = CertificateInfo2()
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "certificate" -> return certificate
                        "type" -> {
                            // Matching ignores case after uppercasing, so "pkcs12" also maps to
                            // format 1. Any other type leaves format at the default of
                            // CertificateInfo2.
                            val type: String = parseText(builder).uppercase(Locale.FRENCH)
                            when (type) {
                                "PKCS12" -> certificate.format = 1
                                "CERT" -> certificate.format = 2

                            }
                        }

                        "name" -> certificate.subjectCommonName = parseText(builder)
                        "password" -> certificate.password = parseText(builder)
                        "data" -> certificate.data = Base64.decode(parseText(builder), 0)
                        "certificates" -> return null
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseHttpProxy(context: Context, parser: XmlPullParser): ProxySettings? {
            // Starts in Automatic mode. Only the address and port are read, and the port stays
            // text.
            val httpProxy = ProxySettings(ConfigMode.Automatic, "", "", "")
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "httpProxy" -> return httpProxy
                        "serverAddress" -> httpProxy.serverAddress = parseText(builder)
                        "serverPort" -> httpProxy.serverPort = parseText(builder)
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        /**
         * Parses the application control block (list type and criteria).
         */
        @Throws(XmlPullParserException::class)
        private fun parseAppPolicy(context: Context, parser: XmlPullParser): ApplicationControl? {
            // The type starts as an empty string, so a block without a type tag never matches
            // "Whitelist" in performAction.
            val appPolicy = ApplicationControl("", ArrayList<Criterion>())
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        if (parser.name == "criteria") {
                            // A criterion that parseCriteria returns as null is skipped.
                            PolicyXmlParser.parseCriteria(context, parser)?.let {
                                appPolicy.criteria.add(it)
                            }
                        }
                        builder.setLength(0)
                    }
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    // Returns at </criterias>. A type tag placed after that end tag is never seen
                    // here.
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "criterias" -> return appPolicy
                        "type" -> appPolicy.type = parseText(builder)
                        else -> {}
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        @Throws(XmlPullParserException::class)
        private fun parseCriteria(context: Context, parser: XmlPullParser): Criterion? {
            val criterion = Criterion("", "", "")
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "criteria" -> return criterion
                        "criterias" -> return null
                        "field" -> criterion.setField(parseText(builder))
                        "operator" -> criterion.operator = parseText(builder)
                        "query" -> criterion.query = parseText(builder)
                        else -> {}
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseSecuritySettings(context: Context, parser: XmlPullParser): SecuritySettings? {
            // Quality starts as null here and is set only by a passwordQuality tag, so
            // performAction can receive null quality when that tag is absent.
            val settings = SecuritySettings(false, 0, null, 0, 0L, 0, false)
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.END_TAG -> {
                        when (parser.name) {
                            "securitySettings" -> return settings
                            "isPasswordRequired" -> settings.isPasswordRequired = parseBoolean(builder)
                            "passwordQuality" -> when (parseText(builder)) {
                                "Unspecified" -> settings.passwordQuality =
                                    PasswordQuality.Unspecified

                                "Something" -> settings.passwordQuality =
                                    PasswordQuality.Something

                                "Numeric" -> settings.passwordQuality =
                                    PasswordQuality.Numeric

                                "Alphabetic" -> settings.passwordQuality =
                                    PasswordQuality.Alphabetic

                                "Alphanumeric" -> settings.passwordQuality =
                                    PasswordQuality.Alphanumeric

                                "Complex" -> settings.passwordQuality =
                                    PasswordQuality.Complex

                                else -> settings.passwordQuality =
                                    PasswordQuality.Unspecified
                            }

                            "maximumFailedPasswords" -> settings.maximumFailedPasswords =
                                parseInt(builder)

                            "maximumTimeToLock" -> settings.maximumTimeToLock = parseInt(builder)
                            "passwordExpiration" -> settings.passwordExpiration = parseLong(builder)
                            "passwordMinimumLength" -> settings.passwordMinimumLength =
                                parseInt(builder)
                            else -> {}
                        }
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseVpns(context: Context, parser: XmlPullParser): VpnConfigList? {
            // VPNs keep document order. Names are not checked for duplicates, although removal in
            // performAction matches by name.
            val cfg = VpnConfigList()
            var eventType: Int

            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> if (parser.name == "vpn") {
                        val vpn: VpnSettings? = PolicyXmlParser.parseVpn(context, parser)
                        if (vpn != null) {
                            cfg.vpns.add(vpn)
                        }
                    }
                    XmlPullParser.END_TAG -> if (parser.name == "vpns") {
                        return cfg
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseVpn(context: Context, parser: XmlPullParser): VpnSettings? {
            // Defaults to IPSec. A type text outside the three names keeps that default.
            val vpn = VpnSettings(VpnType.IPSec, "", "", null, null, null, null, false)
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "vpns" -> return null
                        "vpn" -> return vpn
                        "name" -> vpn.name = parseText(builder)
                        "login" -> vpn.login = builder.toString()
                        "password" -> vpn.password = builder.toString()
                        "hostAddress" -> vpn.hostAddress = builder.toString()
                        "type" -> when (parseText(builder)) {
                            "L2TP" -> vpn.type = VpnType.L2TP
                            "PPTP" -> vpn.type = VpnType.PPTP
                            "IPSec" -> vpn.type = VpnType.IPSec
                        }

                        "isPPPEncrytionUsed" -> vpn.isPPPEncryptionUsed = (parseBoolean(builder))
                        "psk" -> vpn.psk = builder.toString()
                        "ipSecIdentifier" -> vpn.ipSecIdentifier = builder.toString()
                        else -> {}
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseWebClip(context: Context, parser: XmlPullParser): WebClip? {
            val webclip = WebClip()
            var eventType: Int

            val builder = StringBuilder()
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> builder.setLength(0)
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "webClips" -> return null
                        "webClip" -> return webclip
                        "url" -> webclip.setUrl(parseText(builder))
                        "label" -> webclip.setLabel(parseText(builder))
                        "icon" -> webclip.setIcon(builder.toString().toByteArray())
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseWebClips(context: Context, parser: XmlPullParser): WebClipsList? {
            // An empty webClips section returns an empty list, which still replaces the field and
            // so drives updateWebClips, not clearWebClips.
            val clips = WebClipsList()
            var eventType: Int

            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> if (parser.name == "webClip") {
                        val webclip: WebClip? = PolicyXmlParser.parseWebClip(context, parser)
                        if (webclip != null) {
                            clips.webClipsList.add(webclip)
                        }
                    }
                    XmlPullParser.TEXT -> {}
                    XmlPullParser.END_TAG -> if (parser.name == "webClips") {
                        return clips
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseWifiConnection(context: Context, parser: XmlPullParser): WifiSettings? {
            // Defaults: not hidden, security None, and no proxy. scanResult holds the connection's
            // proxy settings.
            val wifi = WifiSettings()
            var eventType: Int

            val builder = StringBuilder()
            wifi.isHidden = false
            // Default security type
            wifi.securityType = WifiSecurityType.None
            // No proxy by default
            wifi.scanResult = null
            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // The proxy object exists only after a <proxy> start tag. The type,
                        // autoConfigUrl, address and port tags dereference it with !!, so they
                        // need that tag earlier in the same connection.
                        if (parser.name == "proxy") { // Create a new proxy config
                            wifi.scanResult = ProxySettings(ConfigMode.Automatic, "", "", "")
                        }
                        builder.setLength(0)
                    }
                    XmlPullParser.TEXT -> builder.append(parser.text)
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "securityType" -> when (parseText(builder)) {
                            "None" -> wifi.securityType = WifiSecurityType.None
                            "WEP" -> wifi.securityType = WifiSecurityType.WEP
                            "WPA_WAP2_PSK" -> wifi.securityType = WifiSecurityType.WPA_WAP2_PSK
                            "EAP" -> wifi.securityType = WifiSecurityType.EAP
                        }

                        "eapType" -> when (parseText(builder)) {
                            "None" -> wifi.eapMethod = EapMethod.None
                            "PEAP" -> wifi.eapMethod = EapMethod.PEAP
                            "TLS" -> wifi.eapMethod = EapMethod.TLS
                            "TTLS" -> wifi.eapMethod = EapMethod.TTLS
                        }

                        "phase2" -> when (parseText(builder)) {
                            "None" -> wifi.phase2Method = AuthMethod.None
                            "PAP" -> wifi.phase2Method = AuthMethod.PAP
                            "MSCHAP" -> wifi.phase2Method = AuthMethod.MSCHAP
                            "MSCHAPv2" -> wifi.phase2Method = AuthMethod.MSCHAPv2
                            "GTC" -> wifi.phase2Method = AuthMethod.GTC
                        }

                        "type" -> {
                            val configType = parseText(builder)
                            // Proxy types other than Automatic and Manual keep the Automatic mode
                            // set when the proxy was created.
                            if (configType == "Automatic") {
                                wifi.scanResult!!.setType(ConfigMode.Automatic)
                            } else if (configType == "Manual") {
                                wifi.scanResult!!.setType(ConfigMode.Manual)
                            }
                        }

                        "isHiddenNetwork" -> wifi.isHidden = parseBoolean(builder)
                        "identifier" -> wifi.uuid = parseText(builder)
                        "ssid" -> wifi.ssid = parseText(builder)
                        "sharedSecret" -> wifi.sharedSecret = parseText(builder)
                        "autoConfigUrl" -> wifi.scanResult!!.setAutoConfigUrl(parseText(builder))
                        "address" -> wifi.scanResult!!.setServerAddress(parseText(builder))
                        "port" -> wifi.scanResult!!.setServerPort(parseText(builder))
                        "caCertifData" -> wifi.caCertificateData =
                            Base64.decode(parseText(builder), Base64.DEFAULT)
                        "login" -> wifi.identity = parseText(builder)
                        "password" -> wifi.password = parseText(builder)
                        "anonymousIdentity" -> wifi.anonymousIdentity = parseText(builder)
                        "domainSuffixMatch" -> wifi.domainSuffixMatch = parseText(builder)
                        "altSubjectMatch" -> wifi.altSubjectMatch = parseText(builder)
                        "userCertifData" -> wifi.privateKey =
                            Base64.decode(parseText(builder), Base64.DEFAULT)
                        "userCertifPassword" -> wifi.privateKeyPassword = parseText(builder)
                        "wifiConnection" -> return wifi
                        "wifiConnections" -> return null
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }

        private fun parseWifiConnections(context: Context, parser: XmlPullParser): WifiSettingsList? {
            // Connections keep document order. An empty section still returns an empty list, which
            // replaces the field and is then passed to NativeWifi as the new list.
            val wifiConnections = WifiSettingsList(ArrayList<WifiSettings>())
            var eventType: Int

            eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> if (parser.name == "wifiConnection") {
                        val configuration: WifiSettings? = PolicyXmlParser.parseWifiConnection(context, parser)
                        if (configuration != null) {
                            wifiConnections.wifiSettings.add(configuration)
                        }
                    }
                    XmlPullParser.TEXT -> {}
                    XmlPullParser.END_TAG -> if (parser.name == "wifiConnections") {
                        return wifiConnections
                    }
                }
                try {
                    eventType = parser.next()
                } catch (e: IOException) {
                    AppLogger.logException(context, e)
                }
            }
            return null
        }
    }
}
