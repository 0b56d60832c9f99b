/*
 * Parcelable holder for an application name, an identifier and a file path, so an instance can
 * travel inside an Android Parcel, for example in the list written by DeviceOwnerApplications.
 * writeToParcel writes the three strings in one order and readFromParcel reads them in the same
 * order, so the two methods must change together. CREATOR rebuilds instances through the private
 * Parcel constructor, which first applies the empty-string defaults and then overwrites them.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceOwnerApplication implements Parcelable {
   /**
    * Has no state or methods of its own and is created only in the static block.
    */
   public static final Companion Companion;
   public static final Creator<DeviceOwnerApplication> CREATOR;
   private String applicationName;
   private String filePath;
   private String identifier;

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }
   }

   public DeviceOwnerApplication() {
      this.applicationName = "";
      this.identifier = "";
      this.filePath = "";
   }

   private DeviceOwnerApplication(Parcel parcel) {
      this();
      this.readFromParcel(parcel);
   }

   public DeviceOwnerApplication(Parcel parcel, DefaultConstructorMarker marker) {
      this(parcel);
   }

   private final void readFromParcel(Parcel parcel) {
      // readString can return null, so after unparcelling these fields may be null even though the
      // no-arg constructor sets them to "".
      this.applicationName = parcel.readString();
      this.identifier = parcel.readString();
      this.filePath = parcel.readString();
   }

   public final String getIdentifier() {
      return this.identifier;
   }

   public final String getFilePath() {
      return this.filePath;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public final void setApplicationName(String applicationName) {
      this.applicationName = applicationName;
   }

   public final void setIdentifier(String identifier) {
      this.identifier = identifier;
   }

   public final void setFilePath(String filePath) {
      this.filePath = filePath;
   }

   @Override
   public void writeToParcel(Parcel parcel, int i) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // The order must match readFromParcel.
      parcel.writeString(this.applicationName);
      parcel.writeString(this.identifier);
      parcel.writeString(this.filePath);
   }

   static {
      Companion = new Companion((DefaultConstructorMarker)null);
      CREATOR = new Creator<DeviceOwnerApplication>() {
         @Override
         public DeviceOwnerApplication createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DeviceOwnerApplication(parcel, (DefaultConstructorMarker)null);
         }

         @Override
         public DeviceOwnerApplication[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new DeviceOwnerApplication[size];
         }
      };
   }
}
