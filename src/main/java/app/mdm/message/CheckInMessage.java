/*
 * Collects device state and sends it to the server as a checkIn XML message. sendCheckIn picks a
 * policy adapter; when the adapter has a licence key, it reads restrictions, an SDK level string
 * and a serial value from it. It then calls loadDeviceInformation, which copies the values of the
 * injected device information provider into fields and hands this message to MdmMessageHandler.
 * toString turns those fields into XML and adds optional elements level by level according to the
 * maximum protocol version the server supports. Failures while collecting are only logged;
 * failures in the adapter steps also mark registration as failed and show an error toast.
 */
package app.mdm.message;

import app.activesync.CommonRestrictions;
import app.activesync.DeviceInformation;
import app.core.AppLogger;
import app.dataplan.type.TaskStatus;
import app.enterprise.KnoxSdkHelper;
import app.helper.MdmMessageHandler;
import app.helper.MdmXmlParser;
import app.helper.PasswordPolicyManager;
import app.prefs.AppDataStore;
import injection.ProfileComponent;
import injection.RegistrationComponent;
import app.locator.ServiceLocator;
import device.policy.DevicePolicyFactory;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import text.XmlEscaper;

import android.content.Context;
import android.os.Build;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.old.workers.PoolingWorker;

import java.text.DateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

public final class CheckInMessage extends CommandResult {
    private String androidDeviceId;
    private long availableInternalMemory;
    private long availableSdCardMemory;
    private boolean cameraAvailable;
    private boolean compromised;
    private boolean deviceAdminActivated;
    private boolean deviceLocked;
    private boolean deviceOwner;
    private boolean hasRequiredPermissions;
    private long memoryCapacity;
    private boolean onRoamingNetwork;
    private boolean passCodeCompliant;
    private boolean passcodeResetTokenActive;
    /**
     * When non-null, its allowWifi value can replace wifiEnabled in the output, and its summary
     * fills itPolicyInfo.
     */
    private CommonRestrictions policyInfo;
    private boolean pushManagerClientSystem;
    private boolean resetPasscodeAvailable;
    private String samsungSdkLicenceKeyHash;
    private String samsungBackwardLicenceKeySha256;
    private String samsungKpeLicenceKeyHash;
    private String samsungKpeLicenceKeySha256;
    /**
     * An empty string on the unlicensed path; otherwise the adapter's API level string.
     */
    private String samsungSdkVersion;
    /**
     * Holds the adapter's getPasswordPolicy result and is written as the constructor serial
     * element. A null value is written as an empty element.
     */
    private String serialNumberSamsung;
    private int screenHeight;
    private int screenWidth;
    private boolean teoxc;
    private boolean tablet;
    private boolean wifiEnabled;
    private long totalInternalMemory;
    private long totalSdCardMemory;
    private boolean rootingAppDetected;
    private boolean dangerousAppDetected;
    private boolean rootingCloakingAppDetected;
    private boolean romModified;
    private boolean systemPropertyModified;
    private boolean dangerousBinaryDetected;
    private boolean writingInDangerousPathAllowed;
    private String serialNumber = "";
    private String imei = "";
    private String manufacturer = "";
    private String modelRef = "";
    private String simCountryCode = "";
    private String simOperatorName = "";
    private String currentOperatorName = "";
    private String networkType = "";
    private String iccid = "";
    private String osVersion = "";
    private String osBuildVersion = "";
    private String storageEncryptionStatus = "";
    /**
     * Given a provisional value in the constructor and replaced by the provider's timestamp once
     * device information is loaded.
     */
    private String systemTime;
    private String wifiMac;
    private String simState = "";
    private String imsi = "";
    private String phoneNumber = "";
    private String knoxVersion = "";
    private String knoxStatus = "";

    
    /**
     * java.time.Instant exists only from API 26, so newer devices get an ISO-8601 UTC instant from
     * Instant.now. Older ones get only the time of day, in the locale's default time format and
     * set to GMT.
     */
    public CheckInMessage(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String instant = Instant.now().toString();
            Intrinsics.checkNotNull(instant);
            this.systemTime = instant;
        } else {
            DateFormat dateFormat = DateFormat.getTimeInstance();
            dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
            String format = dateFormat.format(new Date());
            Intrinsics.checkNotNull(format);
            this.systemTime = format;
        }
    }


    /**
     * Fills the fields from the device information provider, with restrictions, SDK version and
     * constructor serial taken from the caller. It then queues this message with
     * MdmMessageHandler. startSending is the last step in the try block, so if any getter throws,
     * the exception is logged and nothing is sent.
     */
    private final void loadDeviceInformation(Context context, String sdkVersion, CommonRestrictions restrictions, String constructorSerialNumber) {
        try {
            // The polling worker is enqueued before any collection, so it is scheduled even if a
            // later step fails.
            PoolingWorker.companion.enqueue(context);
            DeviceInformation deviceInformation = ((ProfileComponent) ServiceLocator.get(context, ProfileComponent.class)).getDeviceInfoProvider().getDeviceInformation();
            // Overwrites any policyInfo that sendCheckIn set. On the unlicensed path this makes it
            // null, which switches toString to the device wifi state and an empty itPolicyInfo.
            this.policyInfo = restrictions;
            this.samsungSdkVersion = sdkVersion;
            this.serialNumberSamsung = constructorSerialNumber;
            // The status is fixed to DoesNotExists here, whatever SDK version is detected on the
            // next line.
            this.knoxStatus = "DoesNotExists";
            String knoxSdkVersion = KnoxSdkHelper.INSTANCE.getKnoxSdkVersion(context);
            this.knoxVersion = knoxSdkVersion;
            this.resetPasscodeAvailable = PasswordPolicyManager.INSTANCE.isKeyguardLocked2(context);
            this.availableInternalMemory = deviceInformation.getAvailableInternalMemory();
            this.availableSdCardMemory = deviceInformation.getAvailableSDCardMemory();
            this.currentOperatorName = deviceInformation.getCurrentNetworkOperatorName();
            this.iccid = deviceInformation.getIccid();
            this.imei = deviceInformation.getImei();
            this.imsi = deviceInformation.getImsi();
            this.cameraAvailable = deviceInformation.isCameraAvailable();
            this.deviceLocked = deviceInformation.isDeviceLocked();
            this.onRoamingNetwork = deviceInformation.isOnRoamingNetwork();
            this.compromised = deviceInformation.isCompromised();
            this.passCodeCompliant = deviceInformation.isPassCodeCompliant();
            this.wifiEnabled = deviceInformation.isWiFiEnabled();
            this.manufacturer = deviceInformation.getManufacturer();
            this.memoryCapacity = deviceInformation.getMemoryCapacity();
            this.modelRef = deviceInformation.getModelRef();
            this.networkType = deviceInformation.getNetworkTypeUsed();
            this.osBuildVersion = deviceInformation.getOsBuildVersion();
            this.osVersion = deviceInformation.getOsVersion();
            this.phoneNumber = deviceInformation.getPhoneNumber();
            this.serialNumber = deviceInformation.getSerialNumber();
            this.simCountryCode = deviceInformation.getSimIsoCountryCode();
            this.simOperatorName = deviceInformation.getSimNetworkOperatorName();
            this.simState = deviceInformation.getSimState();
            this.storageEncryptionStatus = deviceInformation.getStorageEncryptionStatus();
            this.totalInternalMemory = deviceInformation.getTotalInternalMemory();
            this.totalSdCardMemory = deviceInformation.getTotalSDCardMemory();
            this.screenHeight = deviceInformation.getScreenHeight();
            this.screenWidth = deviceInformation.getScreenWidth();
            this.tablet = deviceInformation.isTablet();
            this.deviceAdminActivated = deviceInformation.isDeviceAdminActivated();
            this.androidDeviceId = deviceInformation.getAndroidDeviceId();
            // Replaces the provisional time set in the constructor.
            this.systemTime = deviceInformation.getCurrentTimestamp();
            this.wifiMac = deviceInformation.getWiFiMAC();
            this.deviceOwner = deviceInformation.isDeviceOwner();
            this.hasRequiredPermissions = deviceInformation.hasRequiredPermissions();
            this.rootingAppDetected = deviceInformation.isRootingAppPresent();
            this.dangerousAppDetected = deviceInformation.isDangerousAppDetected();
            this.rootingCloakingAppDetected = deviceInformation.isRootingCloakingAppDetected();
            this.romModified = deviceInformation.isRomModified();
            this.systemPropertyModified = deviceInformation.isSystemPropertyModified();
            this.dangerousBinaryDetected = deviceInformation.isDangerousBinaryDetected();
            this.writingInDangerousPathAllowed = deviceInformation.isWritingInDangerousPathAllowed();
            // The backward licence key hash is stored in the SDK licence key hash field, which
            // toString writes under the SDK licence key hash element.
            this.samsungSdkLicenceKeyHash = deviceInformation.getSamsungBackwardLicenceKeyHash();
            this.samsungKpeLicenceKeyHash = deviceInformation.getSamsungKpeLicenceKeyHash();
            this.samsungBackwardLicenceKeySha256 = deviceInformation.getSamsungBackwardLicenceKeySha256();
            this.samsungKpeLicenceKeySha256 = deviceInformation.getSamsungKpeLicenceKeySha256();
            this.passcodeResetTokenActive = deviceInformation.isPasscodeResetTokenActive();
            this.pushManagerClientSystem = deviceInformation.isPushManagerClientSystem();
            // Reached only after every field has been assigned.
            MdmMessageHandler.INSTANCE.startSending(context, this);
        } catch (Exception e) {
            AppLogger.logException(context, e);
        }
    }

    /**
     * Without an adapter, or with one that has no licence key, device information is loaded with
     * an empty SDK version and null restrictions and serial. Otherwise these three come from the
     * adapter. An exception in the adapter steps is logged, sets registration to Failed and shows
     * the error_checking_in toast. Exceptions inside loadDeviceInformation are caught there and
     * never reach this handler.
     */
    public final void sendCheckIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PolicyAdapter policyAdapter = null;
        try {
            policyAdapter = DevicePolicyFactory.INSTANCE.select(context, true);
            if (policyAdapter == null || !policyAdapter.hasLicenseKey()) {
                loadDeviceInformation(context, "", null, null);
            } else {
                CommonRestrictions restrictions = policyAdapter.getRestrictions();
                this.policyInfo = restrictions;
                // The adapter's getPasswordPolicy result is what later appears as the constructor
                // serial number.
                this.serialNumberSamsung = policyAdapter.getPasswordPolicy();
                loadDeviceInformation(context, policyAdapter.getApiLevelString(), restrictions, this.serialNumberSamsung);
            }
        } catch (Exception e) {
            AppLogger.logException(context, e);
            AppDataStore.INSTANCE.setRegistrationStatus(TaskStatus.Failed);
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            ((RegistrationComponent) ServiceLocator.get(applicationContext, RegistrationComponent.class)).getToastNotifier().show(R.string.error_checking_in);
        } finally {
            // The adapter is released whatever the outcome
            if (policyAdapter != null) {
                policyAdapter.reset();
            }
        }
    }

    /**
     * Writes the fixed elements in one header, then the wifi element, then the version-gated
     * elements. A server version of 0 is treated like a newest server for the SDK version and
     * itPolicyInfo block, but every other gated check uses >= or <. At 0 the message therefore
     * includes isCompromised and leaves out the screen, admin and later elements.
     */
    @Override
    public String toString() {
        // Device and operator names are free text and are escaped; the other fields are
        // concatenated as they are.
        String directory = MdmXmlParser.INSTANCE.getDirectory(getContext());
        // isPassCodeCompliant is written as true or false, as are isDeviceAdminActivated,
        // isDeviceOwner and isPushManagerClientSystem later on. The other flags use 1 and 0.
        StringBuilder builder = new StringBuilder(StringsKt.trimIndent("\n            <?xml version=\"1.0\" encoding=\"utf-8\" ?>\n            <mdmMessage type=\"checkIn\" deviceId=\"" + getDeviceId() + "\" clientVersion=\"" + getClientVersion() + "\" \n                xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n                xsi:noNamespaceSchemaLocation=\"" + directory + "checkIn.xsd\">\n              <serialNumber>" + this.serialNumber + "</serialNumber>\n              <imei>" + this.imei + "</imei>\n              <manufacturer>" + XmlEscaper.escape(this.manufacturer) + "</manufacturer>\n              <modelRef>" + XmlEscaper.escape(this.modelRef) + "</modelRef>\n              <simIsoCountryCode>" + this.simCountryCode + "</simIsoCountryCode>\n              <simNetworkOperatorName>" + XmlEscaper.escape(this.simOperatorName) + "</simNetworkOperatorName>\n              <currentNetworkOperatorName>" + XmlEscaper.escape(this.currentOperatorName) + "</currentNetworkOperatorName>\n              <networkTypeUsed>" + this.networkType + "</networkTypeUsed>\n              <iccid>" + this.iccid + "</iccid>\n              <simState>" + this.simState + "</simState>\n              <imsi>" + this.imsi + "</imsi>\n              <phoneNumber>" + this.phoneNumber + "</phoneNumber>\n              <osVersion>" + this.osVersion + "</osVersion>\n              <oSBuildVersion>" + this.osBuildVersion + "</oSBuildVersion>\n              <availableInternalMemory>" + this.availableInternalMemory + "</availableInternalMemory>\n              <memoryCapacity>" + this.memoryCapacity + "</memoryCapacity>\n              <totalInternalMemory>" + this.totalInternalMemory + "</totalInternalMemory>\n              <availableSDCardMemory>" + this.availableSdCardMemory + "</availableSDCardMemory>\n              <totalSDCardMemory>" + this.totalSdCardMemory + "</totalSDCardMemory>\n              <storageEncryptionStatus>" + this.storageEncryptionStatus + "</storageEncryptionStatus>\n              <isPassCodeCompliant>" + this.passCodeCompliant + "</isPassCodeCompliant>\n              <isOnRoamingNetwork>" + (this.onRoamingNetwork ? "1" : "0") + "</isOnRoamingNetwork>\n              <isCameraAvailable>" + (this.cameraAvailable ? "1" : "0") + "</isCameraAvailable>\n              <isDeviceLocked>" + (this.deviceLocked ? "1" : "0") + "</isDeviceLocked>\n            "));
        builder.append("<isWiFiEnabled>");
        CommonRestrictions restrictions = this.policyInfo;
        // When restrictions exist and their allowWifi is not -1, that raw value is written instead
        // of the device state. With allowWifi 0, the element reads 0 even if wifi is on.
        if (restrictions == null || restrictions.getAllowWifi() == -1) {
            if (this.wifiEnabled) {
                builder.append("1");
            } else {
                builder.append("0");
            }
        } else {
            CommonRestrictions restrictions2 = this.policyInfo;
            Intrinsics.checkNotNull(restrictions2);
            builder.append(restrictions2.getAllowWifi());
        }
        builder.append("</isWiFiEnabled> \r\n");
        // Optional elements depend on the protocol version supported by the server
        int maxSupportedVersionByServer = AppDataStore.INSTANCE.getMaxSupportedVersionByServer();
        // Only servers below 590 get isCompromised. From 590 the seven detection flags further
        // down are sent instead.
        if (maxSupportedVersionByServer < 590) {
            builder.append("<isCompromised>" + (this.compromised ? "1" : "0") + "</isCompromised>");
        }
        // Three cases for the SDK element. A version of 0 or 520 and above sends the stored SDK
        // version as constructorSDKVersion. From 250 to 519 the running Android API level goes
        // under the same name. From 130 to 249 the stored version goes under the older element
        // name. Example: a server at 300 gets constructorSDKVersion holding Build.VERSION.SDK_INT.
        if (maxSupportedVersionByServer == 0 || maxSupportedVersionByServer >= 130) {
            if (maxSupportedVersionByServer == 0 || maxSupportedVersionByServer >= 520) {
                builder.append("<constructorSDKVersion>" + this.samsungSdkVersion + "</constructorSDKVersion>\r\n");
            } else if (maxSupportedVersionByServer >= 250) {
                builder.append("<constructorSDKVersion>" + Build.VERSION.SDK_INT + "</constructorSDKVersion>\r\n");
            } else {
                builder.append("<samsungSDKVersion>" + this.samsungSdkVersion + "</samsungSDKVersion>\r\n");
            }
            builder.append("<itPolicyInfo> \r\n");
            CommonRestrictions restrictions3 = this.policyInfo;
            // itPolicyInfo is written empty when there are no restrictions; otherwise the summary
            // is built for the server's version.
            if (restrictions3 != null) {
                Intrinsics.checkNotNull(restrictions3);
                builder.append(restrictions3.toSummary(getContext(), maxSupportedVersionByServer));
            }
            builder.append("</itPolicyInfo> \r\n");
        }
        if (maxSupportedVersionByServer >= 160) {
            builder.append("<screenWidth>" + this.screenWidth + "</screenWidth>\r\n");
            builder.append("<screenHeight>" + this.screenHeight + "</screenHeight>\r\n");
            builder.append("<isTablet>" + (this.tablet ? "1" : "0") + "</isTablet>");
        }
        if (maxSupportedVersionByServer >= 180) {
            builder.append("<isDeviceAdminActivated>" + this.deviceAdminActivated + "</isDeviceAdminActivated>\r\n");
        }
        if (maxSupportedVersionByServer >= 190) {
            builder.append("<knoxVersion>" + this.knoxVersion + "</knoxVersion>\r\n");
            builder.append("<knoxStatus>" + this.knoxStatus + "</knoxStatus>\r\n");
        }
        // From 220 on, the nested checks are cumulative, and each deeper level needs every outer
        // threshold. A server at 560 gets everything up to the passcode reset elements and
        // isCompromised, but no detection flags or licence key hashes.
        if (maxSupportedVersionByServer >= 220) {
            // Versions 250 and above use the constructorSerialNumber name, and 220 to 249 use the
            // older name. A null value becomes empty in both.
            if (maxSupportedVersionByServer >= 250) {
                String constructorSerial = this.serialNumberSamsung;
                if (constructorSerial == null) {
                    constructorSerial = "";
                }
                builder.append("<constructorSerialNumber>" + constructorSerial + "</constructorSerialNumber>\r\n");
            } else {
                String samsungSerial = this.serialNumberSamsung;
                if (samsungSerial == null) {
                    samsungSerial = "";
                }
                builder.append("<samsungSerialNumber>" + samsungSerial + "</samsungSerialNumber>\r\n");
            }
            builder.append("<systemTime>");
            try {
                builder.append(this.systemTime);
            } catch (Exception e) {
                AppLogger.logException(getContext(), e);
            }
            builder.append("</systemTime>\r\n");
            // Nullable fields are written as empty elements rather than the text null.
            String androidId = this.androidDeviceId;
            if (androidId == null) {
                androidId = "";
            }
            builder.append("<androidDeviceId>" + androidId + "</androidDeviceId>\r\n");
            String wifiMacAddress = this.wifiMac;
            if (wifiMacAddress == null) {
                wifiMacAddress = "";
            }
            builder.append("<wiFiMAC>" + wifiMacAddress + "</wiFiMAC>\r\n");
            String sdkLicenceKeyHash = this.samsungSdkLicenceKeyHash;
            if (sdkLicenceKeyHash == null) {
                sdkLicenceKeyHash = "";
            }
            builder.append("<samsungSDKLicenceKeyHash>" + sdkLicenceKeyHash + "</samsungSDKLicenceKeyHash>\r\n");
            if (maxSupportedVersionByServer >= 300) {
                builder.append("<isDeviceOwner>" + this.deviceOwner + "</isDeviceOwner>\r\n");
                builder.append("<hasRequiredPermissions>" + (this.hasRequiredPermissions ? "1" : "0") + "</hasRequiredPermissions>");
                if (maxSupportedVersionByServer >= 330) {
                    builder.append("<isTEOXC>" + (this.teoxc ? "1" : "0") + "</isTEOXC>");
                    if (maxSupportedVersionByServer >= 340) {
                        builder.append("<isPushManagerClientSystem>" + this.pushManagerClientSystem + "</isPushManagerClientSystem>\r\n");
                        if (maxSupportedVersionByServer >= 520) {
                            // Uses the running platform's API level directly, not a stored field.
                            builder.append("<androidApiVersion>" + Build.VERSION.SDK_INT + "</androidApiVersion>\r\n");
                            if (maxSupportedVersionByServer >= 550) {
                                builder.append("<isPasscodeResetTokenActive>" + (this.passcodeResetTokenActive ? "1" : "0") + "</isPasscodeResetTokenActive>");
                                builder.append("<isResetPasscodeAvailable>" + (this.resetPasscodeAvailable ? "1" : "0") + "</isResetPasscodeAvailable>");
                                if (maxSupportedVersionByServer >= 590) {
                                    builder.append("<isRootingAppDetected>" + (this.rootingAppDetected ? "1" : "0") + "</isRootingAppDetected>");
                                    builder.append("<isDangerousAppDetected>" + (this.dangerousAppDetected ? "1" : "0") + "</isDangerousAppDetected>");
                                    builder.append("<isRootingCloakingAppDetected>" + (this.rootingCloakingAppDetected ? "1" : "0") + "</isRootingCloakingAppDetected>");
                                    builder.append("<isRomModified>" + (this.romModified ? "1" : "0") + "</isRomModified>");
                                    builder.append("<isSystemPropertyModified>" + (this.systemPropertyModified ? "1" : "0") + "</isSystemPropertyModified>");
                                    builder.append("<isDangerousBinaryDetected>" + (this.dangerousBinaryDetected ? "1" : "0") + "</isDangerousBinaryDetected>");
                                    builder.append("<isWritingInDangerousPathAllowed>" + (this.writingInDangerousPathAllowed ? "1" : "0") + "</isWritingInDangerousPathAllowed>");
                                    // 600 adds the second licence key hash, and 850 adds the two
                                    // SHA-256 values. Each is written as empty when null.
                                    if (maxSupportedVersionByServer >= 600) {
                                        String kpeLicenceKeyHash = this.samsungKpeLicenceKeyHash;
                                        if (kpeLicenceKeyHash == null) {
                                            kpeLicenceKeyHash = "";
                                        }
                                        builder.append("<samsungKpeLicenceKeyHash>" + kpeLicenceKeyHash + "</samsungKpeLicenceKeyHash>\r\n");
                                        if (maxSupportedVersionByServer >= 850) {
                                            String backwardLicenceKeySha256 = this.samsungBackwardLicenceKeySha256;
                                            if (backwardLicenceKeySha256 == null) {
                                                backwardLicenceKeySha256 = "";
                                            }
                                            builder.append("<samsungBackwardLicenceKeySha256>" + backwardLicenceKeySha256 + "</samsungBackwardLicenceKeySha256>\r\n");
                                            String kpeLicenceKeySha256 = this.samsungKpeLicenceKeySha256;
                                            if (kpeLicenceKeySha256 == null) {
                                                kpeLicenceKeySha256 = "";
                                            }
                                            builder.append("<samsungKpeLicenceKeySha256>" + kpeLicenceKeySha256 + "</samsungKpeLicenceKeySha256>\r\n");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The root is closed directly, because a check-in has no command element.
        String string = builder.append("</mdmMessage>").toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
