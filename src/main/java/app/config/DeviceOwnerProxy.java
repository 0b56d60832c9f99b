/*
 * Value class pairing a proxy server address with a port, both held as strings; the port is not
 * parsed here. equals, hashCode and toString use both fields in the same order. The checked
 * constructor, the mask constructor and the setters keep both fields non-null.
 */
package app.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceOwnerProxy {
   private String serverAddress;
   private String serverPort;

   public DeviceOwnerProxy(String serverAddress, String serverPort) {
      Intrinsics.checkNotNullParameter(serverAddress, "serverAddress");
      Intrinsics.checkNotNullParameter(serverPort, "serverPort");
      this.serverAddress = serverAddress;
      this.serverPort = serverPort;
   }

   // Bits of mask select which arguments are replaced by "".
   public DeviceOwnerProxy(String serverAddress, String serverPort, int mask, DefaultConstructorMarker marker) {
      // Mask 1 replaces the address, mask 2 the port and mask 3 both. Example: (null, "8080", 1)
      // gives ("", "8080").
      this((mask & 1) != 0 ? "" : serverAddress, (mask & 2) != 0 ? "" : serverPort);
   }

   public final String getServerAddress() {
      return this.serverAddress;
   }

   public final String getServerPort() {
      return this.serverPort;
   }

   public final void setServerAddress(String serverAddress) {
      Intrinsics.checkNotNullParameter(serverAddress, "<set-?>");
      this.serverAddress = serverAddress;
   }

   public final void setServerPort(String serverPort) {
      Intrinsics.checkNotNullParameter(serverPort, "<set-?>");
      this.serverPort = serverPort;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DeviceOwnerProxy)) {
         return false;
      } else {
         DeviceOwnerProxy that = (DeviceOwnerProxy)other;
         if (!Intrinsics.areEqual(this.serverAddress, that.serverAddress)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.serverPort, that.serverPort);
         }
      }
   }

   @Override
   public int hashCode() {
      // Example: address "a" and port "b" give 97 * 31 + 98 = 3105.
      return this.serverAddress.hashCode() * 31 + this.serverPort.hashCode();
   }

   @Override
   public String toString() {
      String serverAddress = this.serverAddress;
      String serverPort = this.serverPort;
      StringBuilder sb = new StringBuilder("DeviceOwnerProxy(serverAddress=");
      sb.append(serverAddress);
      sb.append(", serverPort=");
      sb.append(serverPort);
      sb.append(")");
      return sb.toString();
   }
}
