/*
 * Activates a Knox license key, reports whether the license is active, and maps numeric license
 * error codes to the LicenseError enum. The two activate methods pass the key to two different
 * license managers and report no result themselves. isLicenseActive chooses its check by the level
 * from KnoxSdkHelper.
 */
package app.enterprise;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.license.ActivationInfo;
import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

public final class LicenseHelper {
    public static final LicenseHelper instance = new LicenseHelper();

    private LicenseHelper() { }

    public final void activateLicense2(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        EnterpriseLicenseManager.getInstance(context).activateLicense(str);
    }

    /**
     * Works like activateLicense2 but goes through KnoxEnterpriseLicenseManager.
     */
    public final void activateKnoxLicense(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        KnoxEnterpriseLicenseManager.getInstance(context).activateLicense(str);
    }

    /**
     * Returns true only when the check succeeds. Any exception, including one thrown while reading
     * the level, gives false.
     */
    public final boolean isLicenseActive(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            if (KnoxSdkHelper.INSTANCE.getApiLevel(context) >= 33) {
                ActivationInfo licenseActivationInfo = KnoxEnterpriseLicenseManager.getInstance(context).getLicenseActivationInfo();
                // A null ActivationInfo turns into null, which never equals ACTIVE, so it counts
                // as inactive.
                return (licenseActivationInfo != null ? licenseActivationInfo.getState() : null) == ActivationInfo.State.ACTIVE;
            }
            // On older levels a protected call only succeeds with an active license
            EnterpriseDeviceManager.getInstance(context).getApplicationPolicy().getInstalledApplicationsIDList();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each code is unique, so each code maps to at most one constant.
     */
    public enum LicenseError {
        ERROR_NONE(0),
        ERROR_NULL_PARAMS(101),
        ERROR_UNKNOWN(102),
        ERROR_INVALID_LICENSE(201),
        ERROR_LICENSE_TERMINATED(203),
        ERROR_INVALID_PACKAGE_NAME(204),
        ERROR_NOT_CURRENT_DATE(205),
        ERROR_SIGNATURE_MISMATCH(206),
        ERROR_VERSION_CODE_MISMATCH(207),
        ERROR_INVALID_BINDING(208),
        ERROR_INTERNAL(301),
        ERROR_INTERNAL_SERVER(401),
        ERROR_NETWORK_DISCONNECTED(501),
        ERROR_NETWORK_GENERAL(502),
        ERROR_USER_DISAGREES_LICENSE_AGREEMENT(601),
        ERROR_ANOTHER_PROCESS_IN_PLACE(602),
        ERROR_LICENSE_DEACTIVATED(700),
        ERROR_LICENSE_EXPIRED(701),
        ERROR_LICENSE_QUANTITY_EXHAUSTED(702),
        ERROR_LICENSE_ACTIVATION_NOT_FOUND(703),
        ERROR_LICENSE_QUANTITY_EXHAUSTED_ON_AUTO_RELEASE(704);

        /**
         * Shared lookup instance. The marker argument is ignored and the constructor delegates to
         * the private one.
         */
        public static final LicenseErrorLookup lookup = new LicenseErrorLookup(null);
        private final int code;

        LicenseError(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }

        public static final class LicenseErrorLookup {
            public LicenseErrorLookup(DefaultConstructorMarker marker) {
                this();
            }

            // Unknown codes map to ERROR_UNKNOWN
            public final LicenseError fromCode(int code) {
                // Linear scan over values() that stops at the first matching code. For example,
                // 203 yields ERROR_LICENSE_TERMINATED, 999 runs off the end and yields
                // ERROR_UNKNOWN, and 102 yields ERROR_UNKNOWN by a direct match.
                LicenseError[] values = LicenseError.values();
                int length = values.length;
                int index = 0;
                LicenseError licenseError;
                while (true) {
                    if (index >= length) {
                        licenseError = null;
                        break;
                    }
                    licenseError = values[index];
                    if (licenseError.getCode() == code) {
                        break;
                    }
                    index++;
                }
                return licenseError == null ? LicenseError.ERROR_UNKNOWN : licenseError;
            }

            private LicenseErrorLookup() { }
        }
    }
}
