/*
 * Collects device facts through setters into an insertion-ordered map keyed by report element
 * name, then writes them out in toString as the custom body of a CommandResultMessage. Booleans
 * are stored as "1" or "0", and numbers and strings are kept as set. The policy object is kept
 * apart and written last, inside an itPolicyInfo element that is left empty when none was set.
 * When the result code is not Success, only the base message is produced.
 */
package app.mdm.message;

import android.content.Context;

import app.activesync.CommonRestrictions;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.prefs.AppDataStore;
import text.XmlEscaper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Result of GetDeviceInfo: the device's state under the element names of the check-in report.
 */
public final class DeviceInfoCommand extends CommandResultMessage {
    /**
     * LinkedHashMap keeps the order of first insertion, so elements come out in the order their
     * setters were first called. Calling a setter again replaces the value in place, and a setter
     * never called writes no element.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();
    private CommonRestrictions policyInfo;

    public DeviceInfoCommand(Context context, String commandId) {
        super(context, commandId, RemoteCommand.GetDeviceInfo);
    }

    private void put(String element, Object value) {
        // For example, setWifiEnabled(true) stores "1" under isWiFiEnabled, and
        // setScreenWidth(1080) stores the Integer 1080 unchanged.
        values.put(element, value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value);
    }

    public void setSerialNumber(String value) { put("serialNumber", value); }
    public void setImei(String value) { put("imei", value); }
    public void setManufacturer(String value) { put("manufacturer", value); }
    public void setModelRef(String value) { put("modelRef", value); }
    public void setSimIsoCountryCode(String value) { put("simIsoCountryCode", value); }
    public void setSimNetworkOperatorName(String value) { put("simNetworkOperatorName", value); }
    public void setCurrentNetworkOperatorName(String value) { put("currentNetworkOperatorName", value); }
    public void setNetworkType(String value) { put("networkTypeUsed", value); }
    public void setIccid(String value) { put("iccid", value); }
    public void setSimState(String value) { put("simState", value); }
    public void setImsi(String value) { put("imsi", value); }
    public void setPhoneNumber(String value) { put("phoneNumber", value); }
    public void setCarrierId(String value) { put("carrierId", value); }
    public void setOsVersion(String value) { put("osVersion", value); }
    public void setOsBuildVersion(String value) { put("oSBuildVersion", value); }
    public void setAvailableInternalMemory(long value) { put("availableInternalMemory", value); }
    public void setMemoryCapacity(long value) { put("memoryCapacity", value); }
    public void setTotalInternalMemory(long value) { put("totalInternalMemory", value); }
    public void setAvailableSDCardMemory(long value) { put("availableSDCardMemory", value); }
    public void setTotalSDCardMemory(long value) { put("totalSDCardMemory", value); }
    public void setStorageEncryptionStatus(String value) { put("storageEncryptionStatus", value); }
    public void setPasscodeCompliant(boolean value) { put("isPassCodeCompliant", value); }
    public void setOnRoamingNetwork(boolean value) { put("isOnRoamingNetwork", value); }
    public void setCameraAvailable(boolean value) { put("isCameraAvailable", value); }
    public void setDeviceLocked(boolean value) { put("isDeviceLocked", value); }
    public void setWifiEnabled(boolean value) { put("isWiFiEnabled", value); }
    public void setCompromised(boolean value) { put("isCompromised", value); }
    public void setSdkVersion(String value) { put("constructorSDKVersion", value); }
    /**
     * Stores the value as the source of the itPolicyInfo summary rather than as a map entry.
     */
    public void setWifiInfo(CommonRestrictions value) { policyInfo = value; }
    public void setScreenWidth(int value) { put("screenWidth", value); }
    public void setScreenHeight(int value) { put("screenHeight", value); }
    public void setTablet(boolean value) { put("isTablet", value); }
    public void setDeviceAdminActivated(boolean value) { put("isDeviceAdminActivated", value); }
    public void setKnoxVersion(String value) { put("knoxVersion", value); }
    public void setKnoxStatus(String value) { put("knoxStatus", value); }
    public void setConstructorSerialNumber(String value) { put("constructorSerialNumber", value); }
    public void setSystemTime(String value) { put("systemTime", value); }
    public void setAndroidDeviceId(String value) { put("androidDeviceId", value); }
    public void setWifiMac(String value) { put("wiFiMAC", value); }
    public void setSamsungSdkLicenceKeyHash(String value) { put("samsungSDKLicenceKeyHash", value); }
    public void setDeviceOwner(boolean value) { put("isDeviceOwner", value); }
    public void setRequiredPermissions(boolean value) { put("hasRequiredPermissions", value); }
    public void setClientSystemApp(boolean value) { put("isPushManagerClientSystem", value); }
    public void setPasscodeResetTokenActive(boolean value) { put("isPasscodeResetTokenActive", value); }
    public void setResetPasscodeAvailable(boolean value) { put("isResetPasscodeAvailable", value); }
    public void setRootingAppDetected(boolean value) { put("isRootingAppDetected", value); }
    public void setDangerousAppDetected(boolean value) { put("isDangerousAppDetected", value); }
    public void setRootingCloakingAppDetected(boolean value) { put("isRootingCloakingAppDetected", value); }
    public void setRomModified(boolean value) { put("isRomModified", value); }
    public void setSystemPropertyModified(boolean value) { put("isSystemPropertyModified", value); }
    public void setDangerousBinaryDetected(boolean value) { put("isDangerousBinaryDetected", value); }
    public void setWritingInDangerousPathAllowed(boolean value) { put("isWritingInDangerousPathAllowed", value); }
    public void setSamsungKpeLicenceKeyHash(String value) { put("samsungKpeLicenceKeyHash", value); }
    public void setSamsungBackwardLicenceKeySha256(String value) { put("samsungBackwardLicenceKeySha256", value); }
    public void setSamsungKpeLicenceKeySha256(String value) { put("samsungKpeLicenceKeySha256", value); }

    @Override
    public String toString() {
        // A failed collection is reported as a plain error result.
        if (getResultCode() != ActionResult.Success) {
            // Returns the base message without setting a custom body here, so none of the
            // collected values are written.
            return super.toString();
        }
        StringBuilder sb = new StringBuilder("  <result>" + getResultCode() + "</result>\r\n");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // A null value still produces an empty element, so a setter called with null keeps its
            // element in the report.
            sb.append("  <").append(entry.getKey()).append('>').append(value == null ? "" : XmlEscaper.escape(value))
                    .append("</").append(entry.getKey()).append(">\r\n");
        }
        sb.append("  <itPolicyInfo>");
        if (policyInfo != null) {
            // The summary is given the context and the highest version the server supports, read
            // from AppDataStore when the message is rendered.
            sb.append(policyInfo.toSummary(getContext(), AppDataStore.INSTANCE.getMaxSupportedVersionByServer()));
        }
        sb.append("</itPolicyInfo>\r\n");
        // The body is stored before super.toString, so each call reflects the values set so far.
        setCustomMessage(sb.toString());
        return super.toString();
    }
}
