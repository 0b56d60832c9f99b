/*
 * Mutable proxy description: a ConfigMode, an auto-config URL, and a server address and port, all
 * kept as strings apart from the mode. The constructor and setters reject null. The two conversion
 * methods copy only address and port into a newly built object, leaving type and autoConfigUrl
 * behind. Neither checks type first, so callers choose which conversion fits the mode. equals,
 * hashCode and toString use all four fields.
 */
package app.activesync;

import app.config.DeviceOwnerProxy;
import app.dataplan.type.ConfigMode;
import app.settings.SamsungProxy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProxySettings {

    private ConfigMode type;

    private String autoConfigUrl;

    private String serverAddress;

    /**
     * A string, not a number; nothing here parses it or checks its range, so "8080" and "abc" are
     * both stored unchanged.
     */
    private String serverPort;


    public ProxySettings(ConfigMode type, String autoConfigUrl, String serverAddress, String serverPort) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(autoConfigUrl, "autoConfigUrl");
        Intrinsics.checkNotNullParameter(serverAddress, "serverAddress");
        Intrinsics.checkNotNullParameter(serverPort, "serverPort");
        this.type = type;
        this.autoConfigUrl = autoConfigUrl;
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
    }


    /**
     * Each call builds a new object and passes address, then port, to its setters. A later change
     * to this ProxySettings does not reach an object returned earlier. autoConfigUrl is not
     * carried over, so an automatic-mode setting converts to an object holding only the stored
     * address and port.
     */
    public final DeviceOwnerProxy toHttpProxyConfig() {
        DeviceOwnerProxy deviceOwnerProxy = new DeviceOwnerProxy(null, null, 3, null);
        deviceOwnerProxy.setServerAddress(this.serverAddress);
        deviceOwnerProxy.setServerPort(this.serverPort);
        return deviceOwnerProxy;
    }


    /**
     * Does the same as toHttpProxyConfig but builds the other proxy type; the two returned objects
     * are separate and share nothing.
     */
    public final SamsungProxy toSocksProxyConfig() {
        SamsungProxy socksProxy = new SamsungProxy(null, null, 3, null);
        socksProxy.setServerAddress(this.serverAddress);
        socksProxy.setServerPort(this.serverPort);
        return socksProxy;
    }


    public final String getAutoConfigUrl() {
        return this.autoConfigUrl;
    }


    public final String getServerAddress() {
        return this.serverAddress;
    }


    public final String getServerPort() {
        return this.serverPort;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ProxySettings)) return false;
        ProxySettings other = (ProxySettings) obj;
        // type is compared by reference with !=, while the three strings go through
        // Intrinsics.areEqual and so are compared by content.
        if (this.type != other.type) return false;
        if (!Intrinsics.areEqual(this.autoConfigUrl, other.autoConfigUrl)) return false;
        if (!Intrinsics.areEqual(this.serverAddress, other.serverAddress)) return false;
        if (!Intrinsics.areEqual(this.serverPort, other.serverPort)) return false;
        return true;
    }


    public final ConfigMode getType() {
        return this.type;
    }


    public final void setAutoConfigUrl(String autoConfigUrl) {
        Intrinsics.checkNotNullParameter(autoConfigUrl, "<set-?>");
        this.autoConfigUrl = autoConfigUrl;
    }


    public final void setServerAddress(String serverAddress) {
        Intrinsics.checkNotNullParameter(serverAddress, "<set-?>");
        this.serverAddress = serverAddress;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal settings give equal hashes. Changing any
        // of them through a setter changes the hash.
        return (((((this.type.hashCode() * 31) + this.autoConfigUrl.hashCode()) * 31) + this.serverAddress.hashCode()) * 31) + this.serverPort.hashCode();
    }


    public final void setServerPort(String serverPort) {
        Intrinsics.checkNotNullParameter(serverPort, "<set-?>");
        this.serverPort = serverPort;
    }


    public final void setType(ConfigMode type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    @Override
    public String toString() {
        ConfigMode type = this.type;
        String autoConfigUrl = this.autoConfigUrl;
        String serverAddress = this.serverAddress;
        String serverPort = this.serverPort;
        // The label starts with "Proxy(" rather than the class name, so searches of this output
        // must look for that prefix.
        return "Proxy(type=" + type + ", autoConfigUrl=" + autoConfigUrl + ", serverAddress=" + serverAddress + ", serverPort=" + serverPort + ")";
    }


    // Uses the default value for every parameter whose bit is set in mask.
    public ProxySettings(ConfigMode type, String autoConfigUrl, String serverAddress, String serverPort, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects type and defaults it to ConfigMode.Automatic. Bits 2, 4 and 8 select
        // autoConfigUrl, serverAddress and serverPort and default them to empty strings. For
        // example, mask 15 ignores every argument, and mask 1 keeps the three strings but forces
        // automatic mode.
        this((mask & 1) != 0 ? ConfigMode.Automatic : type, (mask & 2) != 0 ? "" : autoConfigUrl, (mask & 4) != 0 ? "" : serverAddress, (mask & 8) != 0 ? "" : serverPort);
    }
}
