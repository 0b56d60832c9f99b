/*
 * Converts an ApplicationPermissions object into integer grant states: one default code and one
 * code per permission key. All codes are computed once in the constructor and only read
 * afterwards. Companion.getStateCode does the conversion: Default 0, Granted 1, Denied 2.
 * getPermissionState falls back to the default code for keys not in the map, and
 * hasPermissionState reports whether a key had its own entry.
 */
package app.config;

import app.kiosk.model.ApplicationPermissions;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Set;

public final class PermissionPolicy {
   public static final Companion Companion;
   private final int defaultState;
   /**
    * Keys are permission names from applicationPermissions.getMap(), and values are Integer codes
    * from getStateCode.
    */
   private final HashMap permissionStates;

   public final int getPermissionState(String permission) {
      Intrinsics.checkNotNullParameter(permission, "permission");
      // Example: with a Denied default and an entry coded 1 for one permission, this returns 1 for
      // that permission and 2 for any other.
      Integer state = (Integer)this.permissionStates.get(permission);
      int result;
      if (state != null) {
         result = state;
      } else {
         result = this.defaultState;
      }

      return result;
   }

   public final boolean hasPermissionState(String permission) {
      Intrinsics.checkNotNullParameter(permission, "permissions");
      // True only for keys copied in the constructor; the default state does not count.
      return this.permissionStates.get(permission) != null;
   }

   static {
      Companion = new Companion((DefaultConstructorMarker)null);
   }

   public PermissionPolicy(ApplicationPermissions applicationPermissions) {
      Intrinsics.checkNotNullParameter(applicationPermissions, "applicationPermissions");
      this.permissionStates = new HashMap();
      Companion companion = Companion;
      this.defaultState = companion.getStateCode(applicationPermissions.getDefaultGrantState());

      for (String permission : (Set<String>) applicationPermissions.getMap().keySet()) {
         this.permissionStates.put(permission, Companion.getStateCode(applicationPermissions.getGrantState(permission)));
      }

   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final int getStateCode(ApplicationPermissions.GrantState grantState) {
         Intrinsics.checkNotNullParameter(grantState, "grantState");
         switch (grantState) {
            case Default:
               return 0;
            case Granted:
               return 1;
            case Denied:
               return 2;
            default:
               // Reached only for an enum value other than the three listed.
               throw new NoWhenBranchMatchedException();
         }
      }

      private Companion() {
      }
   }
}
