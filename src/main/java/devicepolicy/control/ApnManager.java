/*
 * Replaces the device's APN entries with those of an APN profile list through the enterprise
 * Configuration API, acting for a device admin component. applyApnList first calls removeApns to
 * clear old entries. It then builds one ApnInfo per profile, adds it, and searches the device list
 * again to write the id the device gave it into that profile's bearerType. A later removeApns call
 * on the serialized list can then delete those entries by id. Both removal paths move activation
 * away from an active APN before deleting it, adding a placeholder APN when no other entry exists.
 */
package devicepolicy.control;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.util.Pair;

import app.profile.ApnProfileList;
import app.profile.ApnSettings2;

import kotlin.jvm.internal.Intrinsics;

import com.sonymobile.enterprise.Configuration;
import com.sonymobile.enterprise.apninfo.ApnInfo;

import java.util.Iterator;
import java.util.List;

import res.Strings;

public final class ApnManager {
    public static final ApnManager instance = new ApnManager();

    private ApnManager() {
    }

    /**
     * Placeholder used by removeApns when the active APN is the only one on the device, so that
     * another entry exists to activate; apart from APN and name, every string is empty and carrier
     * enabled is 0.
     */
    private final ApnInfo createDefaultApn() {
        ApnInfo apnInfo = new ApnInfo();
        apnInfo.setApn("Apn");
        apnInfo.setName("Name");
        apnInfo.setAuthType("");
        apnInfo.setUser("");
        apnInfo.setPassword("");
        apnInfo.setMcc("");
        apnInfo.setMnc("");
        apnInfo.setType("");
        apnInfo.setProtocol("");
        apnInfo.setRoamingProtocol("");
        apnInfo.setCarrierEnabled(0);
        apnInfo.setServer("");
        apnInfo.setProxy("");
        apnInfo.setPort("");
        apnInfo.setMmsproxy("");
        apnInfo.setMmsport("");
        apnInfo.setMmsc("");
        apnInfo.setBearer("");
        apnInfo.setMvnoMatchData("");
        apnInfo.setMvnoType("");
        apnInfo.setNumeric("");
        return apnInfo;
    }

    /**
     * Reads the device's APN list afresh on each call, so entries added earlier in the same method
     * are seen; the Kotlin check throws if the API returns null.
     */
    private final List<ApnInfo> loadApnList(Configuration configuration) {
        List<ApnInfo> apnList = configuration.getApnList();
        Intrinsics.checkNotNullExpressionValue(apnList, "getApnList(...)");
        return apnList;
    }

    /**
     * Turns a null optional profile value into "", so every ApnInfo string set through it is
     * non-null.
     */
    private final String orEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Returns a Pair of the re-serialized profile list, now carrying device ids, and an error text
     * that is empty when every profile ended with an id. apnProfileList.isModified() decides
     * whether removeApns deletes every device APN or only those listed in oldProfileJson.
     */
    public final Pair applyApnList(Context context, ApnProfileList apnProfileList, String oldProfileJson, DeviceAdminReceiver deviceAdminReceiver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apnProfileList, "apnList");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");
        // Removal runs before any add, and its log string is discarded here.
        removeApns(context, oldProfileJson, apnProfileList.isModified(), deviceAdminReceiver);
        Configuration localAp = new Configuration(context);
        StringBuilder builder = new StringBuilder();
        Iterator<ApnSettings2> it = apnProfileList.getProfiles().iterator();
        while (it.hasNext()) {
            ApnSettings2 next = it.next();
            ApnInfo apnInfo = new ApnInfo();
            apnInfo.setApn(next.getCarrierName());
            apnInfo.setName(next.getProxyAddress());
            apnInfo.setAuthType(orEmpty(next.getAuthTypeCode()));
            apnInfo.setUser(orEmpty(next.getVpnType()));
            apnInfo.setPassword(orEmpty(next.getMmsUserAgent()));
            apnInfo.setMcc(orEmpty(next.getRoamingProtocol()));
            apnInfo.setMnc(orEmpty(next.getMnc()));
            apnInfo.setType(orEmpty(next.getApnTypeMask()));
            // A protocol of "NotDefined" is sent as "", as is null; any other value passes through
            // unchanged. The roaming protocol on the next line follows the same rule.
            apnInfo.setProtocol(!Intrinsics.areEqual(next.getServiceInfo(), "NotDefined") ? orEmpty(next.getServiceInfo()) : "");
            apnInfo.setRoamingProtocol(!Intrinsics.areEqual(next.getRoamingProtocolType(), "NotDefined") ? orEmpty(next.getRoamingProtocolType()) : "");
            apnInfo.setCarrierEnabled(next.getMtuValue());
            apnInfo.setServer(orEmpty(next.getProtocolType()));
            apnInfo.setProxy(orEmpty(next.getMmsUaProfile()));
            apnInfo.setPort(orEmpty(next.getMaxConnections()));
            apnInfo.setMmsproxy(orEmpty(next.getMmsPort()));
            apnInfo.setMmsport(orEmpty(next.getMmsProxyPort()));
            apnInfo.setMmsc(orEmpty(next.getMmsc()));
            apnInfo.setBearer("");
            apnInfo.setMvnoMatchData("");
            apnInfo.setMvnoType(orEmpty(next.getSipAddress()));
            apnInfo.setNumeric(orEmpty(next.getMcc()));
            int addApn = localAp.addApn(new ComponentName(context, deviceAdminReceiver.getClass()), apnInfo);
            // Only a non-negative addApn result leads to the id lookup; on a negative result the
            // profile's bearerType keeps whatever value it already had.
            if (addApn >= 0) {
                // Store the id the device gave to the new APN
                for (ApnInfo existingApn : loadApnList(localAp)) {
                    // An entry matches only when both name and APN are equal; if several device
                    // entries match, each overwrites the stored id, so the last match in the list
                    // wins.
                    if (Intrinsics.areEqual(existingApn.getName(), apnInfo.getName()) && Intrinsics.areEqual(existingApn.getApn(), apnInfo.getApn())) {
                        next.setBearerType(existingApn.getId());
                    }
                }
            }
            // A bearerType of -1 counts as a failure. The failure message is added only before the
            // first failed profile, and each failure then appends " carrier/proxy ", so two
            // failures A/x and B/y give "<message> A/x  B/y ".
            if (next.getBearerType() == -1) {
                CharSequence text = builder.toString();
                Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
                if (text.length() == 0) {
                    builder.append(context.getString(Strings.apnAddFailed));
                }
                builder.append(" " + next.getCarrierName() + '/' + next.getProxyAddress() + " ");
            }
        }
        // The serialized list includes the ids written above, which removeApns reads back as
        // bearerType on the next run.
        return new Pair(apnProfileList.serialize(), builder.toString());
    }

    /**
     * With removeAll, deletes every APN currently on the device; otherwise deletes the APNs listed
     * in oldProfileJson, using the id stored in each profile's bearerType. Returns one ";remove
     * <name> with result <bool>" entry per APN. An exception's message is appended in its place,
     * so one failure does not stop the rest.
     */
    public final String removeApns(Context context, String oldProfileJson, boolean removeAll, DeviceAdminReceiver deviceAdminReceiver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");
        StringBuilder builder = new StringBuilder();
        Configuration localAp = new Configuration(context);
        ComponentName componentName = new ComponentName(context, deviceAdminReceiver.getClass());
        // The old list is parsed even when removeAll is true, though only the else branch reads
        // it.
        ApnProfileList profiles = new ApnProfileList(oldProfileJson);
        if (removeAll) {
            for (ApnInfo apnInfo : loadApnList(localAp)) {
                try {
                    // The active APN is left first, adding a placeholder APN if it is the only one
                    if (localAp.getActiveApnId() == apnInfo.getId()) {
                        // Example: if the device holds one APN and it is active, a placeholder is
                        // added, giving two entries, and the placeholder is then activated so the
                        // original can be removed.
                        if (loadApnList(localAp).size() == 1) {
                            localAp.addApn(componentName, createDefaultApn());
                        }
                        for (ApnInfo existingApn : loadApnList(localAp)) {
                            // Every entry that differs from the one being deleted in APN or name
                            // is passed to activateApn, not only the first such entry.
                            if (!Intrinsics.areEqual(existingApn.getApn(), apnInfo.getApn()) || !Intrinsics.areEqual(existingApn.getName(), apnInfo.getName())) {
                                localAp.activateApn(componentName, existingApn.getId(), false);
                            }
                        }
                    }
                    boolean removeApn = localAp.removeApn(componentName, apnInfo.getId());
                    builder.append(";remove " + apnInfo.getName() + " with result " + removeApn);
                } catch (Exception e) {
                    builder.append(e.getMessage());
                }
            }
        } else {
            for (ApnSettings2 apnSettings : (List<ApnSettings2>) profiles.getProfiles()) {
                try {
                    // The active APN is left first, adding a placeholder APN if it is the only one
                    if (localAp.getActiveApnId() == apnSettings.getBearerType()) {
                        if (loadApnList(localAp).size() == 1) {
                            localAp.addApn(componentName, createDefaultApn());
                        }
                        for (ApnInfo existingApn : loadApnList(localAp)) {
                            // Carrier name and proxy address are compared with the device entry's
                            // APN and name, mirroring the fields applyApnList filled from them.
                            if (!Intrinsics.areEqual(existingApn.getApn(), apnSettings.getCarrierName()) || !Intrinsics.areEqual(existingApn.getName(), apnSettings.getProxyAddress())) {
                                localAp.activateApn(componentName, existingApn.getId(), false);
                            }
                        }
                    }
                    // The log names the entry by its proxy address value, which applyApnList used
                    // as the APN name.
                    boolean removeApn = localAp.removeApn(componentName, apnSettings.getBearerType());
                    builder.append(";remove " + apnSettings.getProxyAddress() + " with result " + removeApn);
                } catch (Exception e) {
                    builder.append(e.getMessage());
                }
            }
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }
}
