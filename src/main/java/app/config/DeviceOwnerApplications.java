/*
 * Parcelable group of DeviceOwnerApplication entries under a profile name. writeToParcel writes
 * the profile name and then the list with writeTypedList. readFromParcel reads them back in that
 * order, using DeviceOwnerApplication.CREATOR for each entry. CREATOR goes through the private
 * Parcel constructor, so entries read from a parcel land in the ArrayList created by the no-arg
 * constructor.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class DeviceOwnerApplications implements Parcelable {
   public static final Companion Companion;
   public static final Creator<DeviceOwnerApplications> CREATOR;
   /**
    * getApplications returns this list directly and setApplications replaces it, so the caller's
    * list is the one written to a parcel.
    */
   private List applications;
   private String profileName;

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }
   }

   public DeviceOwnerApplications() {
      this.profileName = "";
      this.applications = new ArrayList();
   }

   private DeviceOwnerApplications(Parcel parcel) {
      this();
      this.readFromParcel(parcel);
   }

   public DeviceOwnerApplications(Parcel parcel, DefaultConstructorMarker marker) {
      this(parcel);
   }

   private final void readFromParcel(Parcel parcel) {
      // The profile name may be null after reading, because readString can return null.
      this.profileName = parcel.readString();
      parcel.readTypedList(this.applications, DeviceOwnerApplication.CREATOR);
   }

   public final List getApplications() {
      return this.applications;
   }

   public final String getProfileName() {
      return this.profileName;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public final void setApplications(List applications) {
      Intrinsics.checkNotNullParameter(applications, "<set-?>");
      this.applications = applications;
   }

   public final void setProfileName(String profileName) {
      this.profileName = profileName;
   }

   @Override
   public void writeToParcel(Parcel parcel, int i) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeString(this.profileName);
      // Each element is written through its own writeToParcel. Elements must be
      // DeviceOwnerApplication so that readTypedList with that CREATOR can rebuild them.
      parcel.writeTypedList((List)this.applications);
   }

   static {
      Companion = new Companion((DefaultConstructorMarker)null);
      CREATOR = new Creator<DeviceOwnerApplications>() {
         @Override
         public DeviceOwnerApplications createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DeviceOwnerApplications(parcel, (DefaultConstructorMarker)null);
         }

         @Override
         public DeviceOwnerApplications[] newArray(int size) {
            return new DeviceOwnerApplications[size];
         }
      };
   }
}
