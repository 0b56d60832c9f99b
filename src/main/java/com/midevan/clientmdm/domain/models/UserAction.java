/*
 * Models the actions the app asks the user or device to carry out, as a set of nested subclasses
 * of an abstract base. Each subclass fixes a priority number in its constructor. Some also carry
 * the data needed to perform the action, such as a token, license keys, permission names, a
 * certificate or a command id. The base also holds a mutable failure count, starting at zero, that
 * callers read and set through getFailures and setFailures; nothing here changes it by itself.
 */
package com.midevan.clientmdm.domain.models;

import app.kiosk.model.CertificateInfo2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class UserAction {
    /**
     * Count of failed attempts; starts at 0 and changes only through setFailures, so callers
     * decide when to increment or reset it.
     */
    private int failures;
    /**
     * Fixed per subclass at construction. The shown values run from 100 to 1030, and
     * WaitMdmMigrationEnd and WaitMultiUserLogout both use 1030, so priority alone does not tell
     * those two apart.
     */
    private final int priority;

    /**
     * Subclasses pass null for the marker, which is ignored; this delegates to the private
     * constructor that stores the priority.
     */
    public UserAction(int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(i);
    }

    public static final class ActivateAdminRights extends UserAction {
        public ActivateAdminRights() {
            super(100, null);
        }
    }


    public static final class ActivateBackgroundLocationPermission extends UserAction {
        public ActivateBackgroundLocationPermission() {
            super(111, null);
        }
    }

    public static final class ActivateResetPasswordToken extends UserAction {
        private final byte[] token;

        /**
         * Stores the array reference as given, with no copy and no null check, so later changes to
         * the caller's array show through getToken.
         */
        public ActivateResetPasswordToken(byte[] bArr) {
            super(190, null);
            this.token = bArr;
        }

        public final byte[] getToken() {
            return this.token;
        }
    }

    public static final class ActivateSamsungLicence extends UserAction {
        private final String backwardLicenseKey;
        private final String hashBackwardLicenseKey;
        private final String hashKpeLicenseKey;
        private final String kpeLicenseKey;
        private final String sha256BackwardLicenseKey;
        private final String sha256KpeLicenseKey;

        /**
         * Arguments come in the order kpe key, its hash, its SHA-256, then backward key, its hash,
         * its SHA-256. Each is checked non-null, and a null throws before any field is set.
         */
        public ActivateSamsungLicence(String str, String str2, String str3, String str4, String str5, String str6) {
            super(140, null);
            Intrinsics.checkNotNullParameter(str, "kpeLicenseKey");
            Intrinsics.checkNotNullParameter(str2, "hashKpeLicenseKey");
            Intrinsics.checkNotNullParameter(str3, "sha256KpeLicenseKey");
            Intrinsics.checkNotNullParameter(str4, "backwardLicenseKey");
            Intrinsics.checkNotNullParameter(str5, "hashBackwardLicenseKey");
            Intrinsics.checkNotNullParameter(str6, "sha256BackwardLicenseKey");
            this.kpeLicenseKey = str;
            this.hashKpeLicenseKey = str2;
            this.sha256KpeLicenseKey = str3;
            this.backwardLicenseKey = str4;
            this.hashBackwardLicenseKey = str5;
            this.sha256BackwardLicenseKey = str6;
        }

        public final String getBackwardLicenseKey() {
            return this.backwardLicenseKey;
        }

        public final String getHashBackwardLicenseKey() {
            return this.hashBackwardLicenseKey;
        }

        public final String getHashKpeLicenseKey() {
            return this.hashKpeLicenseKey;
        }

        public final String getKpeLicenseKey() {
            return this.kpeLicenseKey;
        }

        public final String getSha256BackwardLicenseKey() {
            return this.sha256BackwardLicenseKey;
        }

        public final String getSha256KpeLicenseKey() {
            return this.sha256KpeLicenseKey;
        }
    }


    public static final class ActivateScheduleExactAlarmPermission extends UserAction {
        public ActivateScheduleExactAlarmPermission() {
            super(109, null);
        }
    }

    public static final class ActivatePermissions extends UserAction {
        private final List<String> permissions;

        /**
         * The list reference is kept as given; the check rejects a null list but accepts an empty
         * one.
         */
        public ActivatePermissions(List<String> list) {
            super(110, null);
            Intrinsics.checkNotNullParameter(list, "permissions");
            this.permissions = list;
        }

        public final List<String> getPermissions() {
            return this.permissions;
        }
    }

    public static final class ChangeDevicePassword extends UserAction {
        public ChangeDevicePassword() {
            super(130, null);
        }
    }

    public static final class EncryptInternalStorage extends UserAction {
        public EncryptInternalStorage() {
            super(180, null);
        }
    }

    public static final class InstallCertificate extends UserAction {
        private final CertificateInfo2 certificate;

        /**
         * Rejects a null certificate; the object is stored by reference.
         */
        public InstallCertificate(CertificateInfo2 certificateInfo) {
            super(170, null);
            Intrinsics.checkNotNullParameter(certificateInfo, "certificate");
            this.certificate = certificateInfo;
        }

        public final CertificateInfo2 getCertificate() {
            return this.certificate;
        }
    }

    public static final class LaunchPushManagerService extends UserAction {
        public LaunchPushManagerService() {
            super(120, null);
        }
    }

    public static final class RegisterOnMdmServer extends UserAction {
        public RegisterOnMdmServer() {
            super(150, null);
        }
    }

    /**
     * RequestActiveSyncPassword, RequestEapWifiPassword, RequestMultiUserLogin,
     * WaitMdmMigrationEnd and WaitMultiUserLogout use 1000 and above. All the other actions use
     * values from 100 to 190.
     */
    public static final class RequestActiveSyncPassword extends UserAction {
        public RequestActiveSyncPassword() {
            super(1000, null);
        }
    }

    public static final class RequestEapWifiPassword extends UserAction {
        public RequestEapWifiPassword() {
            super(1010, null);
        }
    }

    public static final class RequestMultiUserLogin extends UserAction {
        public RequestMultiUserLogin() {
            super(1020, null);
        }
    }

    public static final class WaitMdmMigrationEnd extends UserAction {
        public WaitMdmMigrationEnd() {
            super(1030, null);
        }
    }

    public static final class WaitMdmRegistrationEnd extends UserAction {
        public WaitMdmRegistrationEnd() {
            super(160, null);
        }
    }

    public static final class WaitMultiUserLogout extends UserAction {
        private final String commandId;

        /**
         * Reuses priority 1030, the same as WaitMdmMigrationEnd; the command id must be non-null.
         */
        public WaitMultiUserLogout(String str) {
            super(1030, null);
            Intrinsics.checkNotNullParameter(str, "commandId");
            this.commandId = str;
        }

        public final String getCommandId() {
            return this.commandId;
        }
    }

    /**
     * Private, so subclasses reach it through the marker constructor.
     */
    private UserAction(int i) {
        this.priority = i;
    }

    public final int getFailures() {
        return this.failures;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * Accepts any value, including negatives; no bounds are enforced.
     */
    public final void setFailures(int i) {
        this.failures = i;
    }
}
