/*
 * Gathers a device snapshot for the server into one DeviceInfoCommand message. When an adapter is
 * given, performAction takes the restrictions, API level string and password policy from it.
 * Everything else comes from the DeviceInformation of the ProfileComponent's device info provider,
 * plus two context-based helper calls, and each value is copied in through a setter. Unlike the
 * other commands here, a failure inside the try does not switch to an ErrorResultMessage; the same
 * message is returned marked Error.
 */
package commands;

import android.content.Context;

import app.activesync.CommonRestrictions;
import app.activesync.DeviceInformation;
import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import injection.ProfileComponent;
import app.locator.ServiceLocator;
import app.enterprise.KnoxSdkHelper;
import app.helper.PasswordPolicyManager;
import app.mdm.message.CommandResult;
import app.mdm.message.DeviceInfoCommand;
import app.prefs.AppDataStore;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GetDeviceInfoCommand extends BaseRequest {
    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public GetDeviceInfoCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public GetDeviceInfoCommand(String str, String str2) {
        super(RemoteCommand.GetDeviceInfo, str, str2);
        Intrinsics.checkNotNullParameter(str, "id");
        // The command is enabled at construction.
        setEnabled(true);
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        DeviceInformation deviceInformation;
        Intrinsics.checkNotNullParameter(context, "context");
        DeviceInfoCommand deviceInfoCommand = new DeviceInfoCommand(context, getId());
        // Defaults for a null adapter are no restrictions, an empty API level string and no
        // password policy. The rest of the snapshot is still collected.
        CommonRestrictions restrictions = null;
        String str = "";
        String str2 = null;
        if (policyAdapter != null) {
            // These adapter calls run before the try, so an exception from them is not turned into
            // the Error result below and propagates instead.
            restrictions = policyAdapter.getRestrictions();
            str = policyAdapter.getApiLevelString();
            str2 = policyAdapter.getPasswordPolicy();
        }
        try {
            // The lookup and getDeviceInformation sit inside the try, so a failure there is
            // reported through the Error path.
            ProfileComponent component = (ProfileComponent) ServiceLocator.get(context, ProfileComponent.class);
            DeviceInformation deviceInformation2 = component.getDeviceInfoProvider().getDeviceInformation();
            // The setter names and getters do not line up (wifi info takes the restrictions, the
            // serial takes the password policy); the values go in exactly as shown.
            deviceInfoCommand.setWifiInfo(restrictions);
            deviceInfoCommand.setSdkVersion(str);
            deviceInfoCommand.setConstructorSerialNumber(str2);
            // Values are copied from DeviceInformation as they are, with nothing recomputed here
            // apart from the screen-lock check and the version and status set further down.
            deviceInfoCommand.setClientSystemApp(deviceInformation2.isPushManagerClientSystem());
            deviceInfoCommand.setPasscodeResetTokenActive(deviceInformation2.isPasscodeResetTokenActive());
            // This flag comes from PasswordPolicyManager's isScreenLockNotSet check on the
            // context, not from DeviceInformation.
            deviceInfoCommand.setResetPasscodeAvailable(PasswordPolicyManager.INSTANCE.isScreenLockNotSet(context));
            deviceInfoCommand.setAvailableInternalMemory(deviceInformation2.getAvailableInternalMemory());
            deviceInfoCommand.setAvailableSDCardMemory(deviceInformation2.getAvailableSDCardMemory());
            deviceInfoCommand.setCurrentNetworkOperatorName(deviceInformation2.getCurrentNetworkOperatorName());
            deviceInfoCommand.setSystemTime(deviceInformation2.getCurrentTimestamp());
            deviceInfoCommand.setIccid(deviceInformation2.getIccid());
            deviceInfoCommand.setImei(deviceInformation2.getImei());
            deviceInfoCommand.setImsi(deviceInformation2.getImsi());
            deviceInfoCommand.setCameraAvailable(deviceInformation2.isCameraAvailable());
            deviceInfoCommand.setDeviceLocked(deviceInformation2.isDeviceLocked());
            deviceInfoCommand.setOnRoamingNetwork(deviceInformation2.isOnRoamingNetwork());
            deviceInfoCommand.setCompromised(deviceInformation2.isCompromised());
            deviceInfoCommand.setPasscodeCompliant(deviceInformation2.isPassCodeCompliant());
            deviceInfoCommand.setWifiEnabled(deviceInformation2.isWiFiEnabled());
            deviceInfoCommand.setManufacturer(deviceInformation2.getManufacturer());
            deviceInfoCommand.setMemoryCapacity(deviceInformation2.getMemoryCapacity());
            deviceInfoCommand.setModelRef(deviceInformation2.getModelRef());
            deviceInfoCommand.setNetworkType(deviceInformation2.getNetworkTypeUsed());
            deviceInfoCommand.setOsBuildVersion(deviceInformation2.getOsBuildVersion());
            deviceInfoCommand.setOsVersion(deviceInformation2.getOsVersion());
            deviceInfoCommand.setPhoneNumber(deviceInformation2.getPhoneNumber());
            deviceInfoCommand.setCarrierId(deviceInformation2.getLicenseKey());
            deviceInfoCommand.setSerialNumber(deviceInformation2.getSerialNumber());
            deviceInfoCommand.setSimIsoCountryCode(deviceInformation2.getSimIsoCountryCode());
            deviceInfoCommand.setSimNetworkOperatorName(deviceInformation2.getSimNetworkOperatorName());
            deviceInfoCommand.setSimState(deviceInformation2.getSimState());
            deviceInfoCommand.setStorageEncryptionStatus(deviceInformation2.getStorageEncryptionStatus());
            deviceInfoCommand.setTotalInternalMemory(deviceInformation2.getTotalInternalMemory());
            deviceInfoCommand.setTotalSDCardMemory(deviceInformation2.getTotalSDCardMemory());
            deviceInfoCommand.setScreenWidth(deviceInformation2.getScreenWidth());
            deviceInfoCommand.setScreenHeight(deviceInformation2.getScreenHeight());
            deviceInfoCommand.setTablet(deviceInformation2.isTablet());
            deviceInfoCommand.setDeviceAdminActivated(deviceInformation2.isDeviceAdminActivated());
            // The version comes from a helper call on the context. The status on the next line is
            // a fixed string, set whatever that version is.
            deviceInfoCommand.setKnoxVersion(KnoxSdkHelper.INSTANCE.getKnoxSdkVersion(context));
            deviceInfoCommand.setKnoxStatus("DoesNotExists");
            deviceInfoCommand.setAndroidDeviceId(deviceInformation2.getAndroidDeviceId());
            deviceInfoCommand.setWifiMac(deviceInformation2.getWiFiMAC());
            // Both key hash getters, and the two SHA-256 getters further down, are copied
            // unchanged; no hashing happens in this method.
            deviceInfoCommand.setSamsungSdkLicenceKeyHash(deviceInformation2.getSamsungBackwardLicenceKeyHash());
            deviceInfoCommand.setSamsungKpeLicenceKeyHash(deviceInformation2.getSamsungKpeLicenceKeyHash());
            deviceInfoCommand.setDeviceOwner(deviceInformation2.isDeviceOwner());
            deviceInformation = deviceInformation2;
            deviceInfoCommand.setRequiredPermissions(deviceInformation.hasRequiredPermissions());
            // The integrity checks from here on cover rooting apps, cloaking apps, a modified ROM
            // or system properties, and writable dangerous paths. Each is copied one to one from
            // DeviceInformation.
            deviceInfoCommand.setRootingAppDetected(deviceInformation.isRootingAppPresent());
            deviceInfoCommand.setDangerousAppDetected(deviceInformation.isDangerousAppDetected());
            deviceInfoCommand.setDangerousBinaryDetected(deviceInformation.isDangerousBinaryDetected());
            deviceInfoCommand.setRootingCloakingAppDetected(deviceInformation.isRootingCloakingAppDetected());
            deviceInfoCommand.setRomModified(deviceInformation.isRomModified());
            deviceInfoCommand.setSystemPropertyModified(deviceInformation.isSystemPropertyModified());
            deviceInfoCommand.setWritingInDangerousPathAllowed(deviceInformation.isWritingInDangerousPathAllowed());
            deviceInfoCommand.setSamsungBackwardLicenceKeySha256(deviceInformation.getSamsungBackwardLicenceKeySha256());
            deviceInfoCommand.setSamsungKpeLicenceKeySha256(deviceInformation.getSamsungKpeLicenceKeySha256());
            // Success and the last-command record are set only after every setter has run.
            deviceInfoCommand.setResultCode(ActionResult.Success);
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return deviceInfoCommand;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            // Fields set before the failure stay in the message. The wrapping Exception keeps only
            // the message text, not the original type or stack trace.
            deviceInfoCommand.setResultCode(ActionResult.Error);
            deviceInfoCommand.setException(new Exception(e.getMessage()));
            return deviceInfoCommand;
        }
    }
}
