/*
 * Mutable record of an access point: name, country and network codes, authentication, credentials,
 * server, port and MMS address, plus three flags. The String constructor fills only the name, the
 * codes and the auth type from a pipe-delimited line. Every other field keeps its default: null, 0
 * or true.
 */
package app.profile;

import kotlin.text.StringsKt;

import java.util.List;

public final class ApnProfile {
    /**
     * active, enabled and visible start true, and neither constructor changes them.
     */
    private boolean active = true;
    private boolean enabled = true;
    private String mcc;
    private String mmsc;
    private boolean visible = true;
    private String mnc;
    private String authType;
    private String username;
    private String password;
    private String serverAddress;
    private int port;
    private String apnName;

    public ApnProfile() {
    }

    public final String getApnName() {
        return this.apnName;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final int getPort() {
        return this.port;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final String getMmsc() {
        return this.mmsc;
    }

    public final String getServerAddress() {
        return this.serverAddress;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getMcc() {
        return this.mcc;
    }

    public final String getMnc() {
        return this.mnc;
    }

    public final String getAuthType() {
        return this.authType;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean value) {
        this.active = value;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final void setAuthType(String str) {
        this.authType = str;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setMcc(String str) {
        this.mcc = str;
    }

    public final void setMmsc(String str) {
        this.mmsc = str;
    }

    public final void setPassword(String str) {
        this.password = str;
    }

    public final void setPort(int i) {
        this.port = i;
    }

    public final void setServerAddress(String str) {
        this.serverAddress = str;
    }

    public final void setUsername(String str) {
        this.username = str;
    }

    public final void setApnName(String str) {
        this.apnName = str;
    }

    public final void setMnc(String str) {
        this.mnc = str;
    }

    /**
     * Parses "name|mcc|mnc[|auth]" and trims each part, so " a | b | c " gives apnName "a", mcc
     * "b", mnc "c" and authType "". Null input, or fewer than three parts, leaves every field at
     * its default. Parts after the fourth are ignored.
     */
    public ApnProfile(String str) {
        List parts;
        String authTypeValue;
        if (str != null) {
            // Limit 0 keeps every piece, including empty ones, so "a|b|" still gives three parts
            // with an empty mnc.
            parts = StringsKt.split(str, new String[]{"|"}, false, 0);
            if (parts.size() >= 3) {
                this.apnName = ((String) parts.get(0)).trim();
                this.mcc = ((String) parts.get(1)).trim();
                this.mnc = ((String) parts.get(2)).trim();
                if (parts.size() >= 4) {
                    authTypeValue = ((String) parts.get(3)).trim();
                } else {
                    authTypeValue = "";
                }
                this.authType = authTypeValue;
            }
        }
    }
}
