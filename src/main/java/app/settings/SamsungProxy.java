/*
 * Holds a proxy server address and port as two strings, with equality, hashing and text form based
 * only on those two fields. The constructor and both setters reject null, so both fields always
 * hold a string. The port is stored as text and is never parsed.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SamsungProxy {

    private String serverAddress;
    private String serverPort;


    /**
     * Kotlin's checkNotNullParameter throws when given null, which is why hashCode below can skip
     * null checks.
     */
    public SamsungProxy(String serverAddress, String serverPort) {
        Intrinsics.checkNotNullParameter(serverAddress, "serverAddress");
        Intrinsics.checkNotNullParameter(serverPort, "serverPort");

        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
    }

    public String getServerAddress() {
        return this.serverAddress;
    }

    public String getServerPort() {
        return this.serverPort;
    }

    public void setServerAddress(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.serverAddress = str;
    }

    public void setServerPort(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.serverPort = str;
    }

    public boolean equals(Object oObj) {
        if (this == oObj) {
            return true;
        }
        if (!(oObj instanceof SamsungProxy)) {
            return false;
        }

        SamsungProxy samsungProxy = (SamsungProxy) oObj;
        return !Intrinsics.areEqual(this.serverAddress, samsungProxy.serverAddress) ? false : Intrinsics.areEqual(this.serverPort, samsungProxy.serverPort);
    }

    public int hashCode() {
        // Calls hashCode on both fields with no null guard, relying on the non-null checks. For
        // example, address "a" (97) and port "b" (98) give 97 * 31 + 98 = 3105.
        return (this.serverAddress.hashCode() * 31) + this.serverPort.hashCode();
    }

    public String toString() {
        return "SamsungProxy(serverAddress=" + this.serverAddress + ", serverPort=" + this.serverPort + ")";
    }

    // Each bit set in the mask replaces the matching argument with an empty string.
    public SamsungProxy(String str, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2);
    }
}
