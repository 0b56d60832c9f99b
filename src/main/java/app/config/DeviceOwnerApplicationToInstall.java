/*
 * Plain value class for an application name, an identifier and a file path. Equality, hash and
 * text form are built from all three fields. All three stay non-null: the main constructor and the
 * setters reject null, and the mask constructor substitutes "" for defaulted arguments, so
 * hashCode cannot hit a null.
 */
package app.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceOwnerApplicationToInstall {
   private String applicationName;
   private String identifier;
   private String filePath;

   public DeviceOwnerApplicationToInstall(String applicationName, String identifier, String filePath) {
      Intrinsics.checkNotNullParameter(applicationName, "applicationName");
      Intrinsics.checkNotNullParameter(identifier, "identifier");
      Intrinsics.checkNotNullParameter(filePath, "filePath");
      this.applicationName = applicationName;
      this.identifier = identifier;
      this.filePath = filePath;
   }

   public DeviceOwnerApplicationToInstall() {
      // Mask 7 sets bits 1, 2 and 4, so all three fields become "" and the null arguments are
      // never used.
      this(null, null, null, 7, null);
   }

   // Bits of mask select which arguments are replaced by "".
   public DeviceOwnerApplicationToInstall(String applicationName, String identifier, String filePath, int mask, DefaultConstructorMarker marker) {
      // Example: mask 2 with ("App", null, "/f") gives ("App", "", "/f"). A null argument whose
      // bit is not set still reaches the main constructor and is rejected there.
      this((mask & 1) != 0 ? "" : applicationName, (mask & 2) != 0 ? "" : identifier, (mask & 4) != 0 ? "" : filePath);
   }

   public final String getApplicationName() {
      return this.applicationName;
   }

   public final String getFilePath() {
      return this.filePath;
   }

   public final String getIdentifier() {
      return this.identifier;
   }

   public final void setApplicationName(String applicationName) {
      Intrinsics.checkNotNullParameter(applicationName, "<set-?>");
      this.applicationName = applicationName;
   }

   public final void setFilePath(String filePath) {
      Intrinsics.checkNotNullParameter(filePath, "<set-?>");
      this.filePath = filePath;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DeviceOwnerApplicationToInstall)) {
         return false;
      } else {
         DeviceOwnerApplicationToInstall that = (DeviceOwnerApplicationToInstall)other;
         if (!Intrinsics.areEqual(this.applicationName, that.applicationName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.identifier, that.identifier)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.filePath, that.filePath);
         }
      }
   }

   public final void setIdentifier(String identifier) {
      Intrinsics.checkNotNullParameter(identifier, "<set-?>");
      this.identifier = identifier;
   }

   @Override
   public int hashCode() {
      // Combines the three hashes with multiplier 31, in the same field order as equals.
      return (this.applicationName.hashCode() * 31 + this.identifier.hashCode()) * 31 + this.filePath.hashCode();
   }

   @Override
   public String toString() {
      String applicationName = this.applicationName;
      String identifier = this.identifier;
      String filePath = this.filePath;
      // Produces text such as DeviceOwnerApplicationToInstall(applicationName=App, identifier=id,
      // filePath=/f).
      StringBuilder sb = new StringBuilder("DeviceOwnerApplicationToInstall(applicationName=");
      sb.append(applicationName);
      sb.append(", identifier=");
      sb.append(identifier);
      sb.append(", filePath=");
      sb.append(filePath);
      sb.append(")");
      return sb.toString();
   }
}
