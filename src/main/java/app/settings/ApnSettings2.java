/*
 * Serializable set of APN profile settings: profile name, APN address, server, proxy and MMS
 * fields, credentials, network type, port and ratio, plus boolean flags. Flags start true, numbers
 * start at zero and strings stay null until set. Apart from the setters, the String constructor
 * fills only the profile name, APN address, server and note, taken from pipe-separated text. The
 * Companion holds no state or members.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.io.Serializable;

public final class ApnSettings2 implements Serializable {
    /**
     * active, enabled, editable, visible, roamingAllowed and defaultApn all start true under both
     * constructors, because field initializers run before either body.
     */
    private boolean active = true;

    private boolean enabled = true;
    /**
     * Zero until setNetworkType is called; no range is checked here.
     */
    private int networkType;
    private String note;
    private boolean editable = true;
    /**
     * proxyHost, proxyPort, proxyAddress and port are independent fields that no setter keeps in
     * step; proxyPort is text while port is an int.
     */
    private String proxyHost;
    private String proxyPort;
    private String server;
    private boolean visible = true;
    private String username;
    private String password;
    private boolean roamingAllowed = true;
    private boolean defaultApn = true;
    private String apnAddress;
    private String profileName;
    private int port;
    private String proxyAddress;
    private String mmsc;
    /**
     * Zero until set; any double is accepted.
     */
    private double ratio;
    private String mmsProxy;
    /**
     * Shared instance with no members. Because it is static, Java serialization does not write it
     * with each object.
     */
    public static final ApnSettings2.Companion COMPANION = new ApnSettings2.Companion((DefaultConstructorMarker)null);

    public final String getProxyHost() {
        return this.proxyHost;
    }

    public final void setProxyHost(String value) {
        this.proxyHost = value;
    }

    public final String getProxyPort() {
        return this.proxyPort;
    }

    public final void setProxyPort(String value) {
        this.proxyPort = value;
    }

    public final String getApnAddress() {
        return this.apnAddress;
    }

    public final void setApnAddress(String value) {
        this.apnAddress = value;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String value) {
        this.note = value;
    }

    public final void setNetworkType(int value) {
        this.networkType = value;
    }

    public final int getNetworkType() {
        return this.networkType;
    }

    public final void setEditable(boolean value) {
        this.editable = value;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String value) {
        this.username = value;
    }

    public final double getRatio() {
        return this.ratio;
    }

    public final void setRatio(double value) {
        this.ratio = value;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String value) {
        this.password = value;
    }

    public final String getServer() {
        return this.server;
    }

    public final void setServer(String value) {
        this.server = value;
    }

    public final String getProxyAddress() {
        return this.proxyAddress;
    }

    public final void setProxyAddress(String value) {
        this.proxyAddress = value;
    }

    public final String getMmsc() {
        return this.mmsc;
    }

    public final void setMmsc(String value) {
        this.mmsc = value;
    }

    public final String getMmsProxy() {
        return this.mmsProxy;
    }

    public final void setMmsProxy(String value) {
        this.mmsProxy = value;
    }

    public final int getPort() {
        return this.port;
    }

    public final void setPort(int value) {
        this.port = value;
    }

    public final String getProfileName() {
        return this.profileName;
    }

    public final void setProfileName(String value) {
        this.profileName = value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isDefaultApn() {
        return this.defaultApn;
    }

    public final void setDefaultApn(boolean value) {
        this.defaultApn = value;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean value) {
        this.active = value;
    }

    public final boolean isRoamingAllowed() {
        return this.roamingAllowed;
    }

    public final void setRoamingAllowed(boolean value) {
        this.roamingAllowed = value;
    }

    /**
     * Leaves every string null and the flags at their true defaults.
     */
    public ApnSettings2() {
    }

    // Parses "profileName|apnAddress|server[|note]"; each part is trimmed.
    public ApnSettings2(String serialized) {
        String[] serializedArray;
        // A null string leaves the object as the no-arg constructor would.
        if (serialized != null) {
            serializedArray = StringsKt.split(serialized, new String[]{"|"}, false, 0).toArray(new String[0]);
        }
        else {
            return;
        }

        // Fewer than three parts sets nothing. "" splits into one empty part, so it also sets
        // nothing, while "a||b" gives an empty apnAddress.
        if (serializedArray.length >= 3) {
            this.profileName = serializedArray[0].trim();
            this.apnAddress = serializedArray[1].trim();
            this.server = serializedArray[2].trim();
            String note;
            // Parts after the fourth are ignored; e.g. "Office|internet|gw|x|y" sets the note to
            // "x" and drops "y".
            if (serializedArray.length >= 4) {
                note = serializedArray[3].trim();
            } else {
                // With exactly three parts the note becomes empty text instead of staying null.
                note = "";
            }
            this.note = note;
        }
    }

    /**
     * Holds no members; COMPANION is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
