/*
 * Writes a list of APN entries to the device through the Knox APN settings policy, and removes
 * entries it wrote before. applyApnList first clears old entries through removeApns. It then
 * creates or updates one device APN per entry and stores each returned row id on that entry before
 * serializing the list. That serialized string is what a later call passes back as
 * previousConfiguration, because removeApns reads the row ids from it to delete exactly those
 * rows.
 */
package app.enterprise;

import android.content.Context;
import android.util.Pair;

import app.core.AppLogger;
import app.settings.ApnEntry;
import app.settings.ApnList;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.apn.ApnSettings;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;

import resources.ResourceStrings;

import java.util.List;
import java.util.Objects;

/**
 * Helper class to apply and remove APN settings through Samsung Knox.
 */
public final class ApnHelper {

    public static final ApnHelper INSTANCE = new ApnHelper();

    private ApnHelper() {
    }

    /**
     * Queries the policy on every call, so a lookup made later in the same loop also sees rows
     * created earlier in that loop.
     */
    private List<ApnSettings> fetchApnList(ApnSettingsPolicy apnSettingsPolicy) {
        return apnSettingsPolicy.getApnList();
    }

    /**
     * Apply APN list.
     *
     * @return the serialized APN list and an error message, empty on success
     */
    public Pair<String, String> applyApnList(Context context, ApnList apnList, String previousConfiguration) {
        final EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);

        // Runs before any entry is written. With isModified() true, every APN the device lists is
        // deleted; otherwise only the rows recorded in previousConfiguration are deleted. The text
        // it returns is discarded here.
        removeApns(context, previousConfiguration, apnList.isModified());

        ApnSettingsPolicy apnSettingsPolicy = edm.getApnSettingsPolicy();
        StringBuilder errorMessage = new StringBuilder();
        for (ApnEntry apn : apnList.getApns()) {
            ApnSettings settings = new ApnSettings();
            settings.apn = apn.getDisplayName();
            settings.name = apn.getApnName();
            // Optional fields are copied only when set: null strings, an auth type below zero and
            // numeric values of zero or less leave the ApnSettings defaults in place.
            if (apn.getAuthType() > -1) {
                settings.authType = apn.getAuthType();
            }
            if (apn.getRoamingProtocol() != null) {
                settings.mcc = apn.getRoamingProtocol();
            }
            if (apn.getMcc() != null) {
                settings.mnc = apn.getMcc();
            }
            if (apn.getOperatorNumeric() != null) {
                settings.proxy = apn.getOperatorNumeric();
            }
            if (apn.getMaxConnections() > 0) {
                settings.port = apn.getMaxConnections();
            }
            if (apn.getApnProxy() != null) {
                settings.mmsc = apn.getApnProxy();
            }
            if (apn.getProtocolType() != null) {
                settings.password = apn.getProtocolType();
            }
            if (apn.getMnc() != null) {
                settings.mmsProxy = apn.getMnc();
            }
            if (apn.getBearer() > 0) {
                settings.mmsPort = "" + apn.getBearer();
            }
            if (apn.getApnType() != null) {
                settings.type = apn.getApnType();
            }
            if (apn.getServer() != null) {
                settings.user = apn.getServer();
            }

            // -1 means no matching device APN. A match needs both name and apn to be equal, and an
            // exception while listing is logged and treated as no match, which leads to a create.
            long apnId = -1;
            try {
                // look for such an apn
                for (ApnSettings item : fetchApnList(apnSettingsPolicy)) {
                    if (Objects.equals(item.name, settings.name) && Objects.equals(item.apn, settings.apn)) {
                        AppLogger.logDebug(context, "Samsung APN found existing " + settings.name);
                        apnId = item.id;
                        break;
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(context, e);
            }
            if (apnId < 0) {
                AppLogger.logDebug(context, "Samsung APN create " + settings.name);
                long id = apnSettingsPolicy.createApnSettings(settings);
                // The id from the policy is stored on the entry so that the serialized list can
                // later drive removeApns; an id of -1 is treated below as a failure.
                apn.setRowId(id);
            } else {
                AppLogger.logDebug(context, "Samsung APN update " + settings.name);
                settings.id = apnId;
                apnSettingsPolicy.updateApnSettings(settings);
                apn.setRowId(apnId);
            }
            if (apn.getRowId() == -1) {
                // The prefix is added once, before the first failing entry; e.g. entries
                // Net/internet and Mms/mms that both fail give the prefix followed by "
                // Net/internet  Mms/mms ".
                if (errorMessage.toString().length() == 0) {
                    errorMessage.append(context.getString(ResourceStrings.apnErrorPrefix));
                }
                errorMessage.append(" ").append(apn.getDisplayName()).append("/").append(apn.getApnName()).append(" ");
            }
        }
        return new Pair<String, String>(apnList.serialize(), errorMessage.toString());
    }

    /**
     * Remove APN.
     */
    public String removeApns(Context context, String apnListData, boolean create) {

        // Records the work done as well as errors: each deleted row adds ";remove <name>" and each
        // SecurityException adds its message.
        StringBuilder errorMessage = new StringBuilder();

        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        ApnSettingsPolicy apnSettingsPolicy = edm.getApnSettingsPolicy();

        if (create) { // remove all
            for (ApnSettings apn : fetchApnList(apnSettingsPolicy)) {
                try {
                    apnSettingsPolicy.deleteApn(apn.id);
                    errorMessage.append(";remove ").append(apn.name);
                } catch (SecurityException e) {
                    errorMessage.append(e.getMessage());
                }
            }
        } else { // remove previous
            // The row ids come from the serialized previous list, as stored by applyApnList.
            ApnList apnList = new ApnList(apnListData);
            for (ApnEntry apn : apnList.getApns()) {
                try {
                    apnSettingsPolicy.deleteApn(apn.getRowId());
                    errorMessage.append(";remove ").append(apn.getApnName());
                } catch (SecurityException e) {
                    errorMessage.append(e.getMessage());
                }
            }
        }
        return errorMessage.toString();
    }

}
