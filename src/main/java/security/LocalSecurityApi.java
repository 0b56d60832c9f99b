/*
 * Runs root and tamper checks for a device without vendor support. Most checks ask the RootBeer
 * library, and some inspect build tags and file paths directly. The checks log a warning through
 * logWarning when they find something, or an info line through logInfo when they do not, usually
 * add a verbose line with the boolean, and return that boolean. isDeviceCompromised combines three
 * of the file and tag checks. Wipe and lock are not offered: both return an Unavailable error
 * naming the vendor.
 */
package security;

import android.content.Context;

import app.core.Message;
import app.result.ErrorReason;
import app.result.Outcome;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.R;
import com.scottyab.rootbeer.RootBeer;

import kotlin.text.StringsKt;

import java.io.File;

import logging.CertificateStore;
import logging.ErrorLogger2;
import logging.InfoLogger;
import logging.VerboseLogger;

import mdm.vendor.BaseVendor;

/**
 * Security checks based on RootBeer; device wipe is not available on this platform.
 */
public final class LocalSecurityApi implements ExtendedSecurityApi {
    public static final Companion Companion = new Companion(null);
    private final Context context;
    private final BaseVendor androidApi;
    private final VerboseLogger logVerbose;
    private final InfoLogger logInfo;
    /**
     * Receives each device_potentially_compromised message from the checks.
     */
    private final CertificateStore logWarning;
    /**
     * Used only when a check throws, always with the security_check_failed message.
     */
    private final ErrorLogger2 logErrorWithException;

    public LocalSecurityApi(
        Context context,
        BaseVendor constructorAndroidApi,
        VerboseLogger logVerbose,
        InfoLogger logInfo,
        CertificateStore logWarning,
        ErrorLogger2 logErrorWithException) {
        // Each argument is checked first, and a null throws at construction with the parameter's
        // name, so the fields are never null afterwards.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(constructorAndroidApi, "constructorAndroidApi");
        Intrinsics.checkNotNullParameter(logVerbose, "logVerbose");
        Intrinsics.checkNotNullParameter(logInfo, "logInfo");
        Intrinsics.checkNotNullParameter(logWarning, "logWarning");
        Intrinsics.checkNotNullParameter(logErrorWithException, "logErrorWithException");

        this.context = context;
        this.androidApi = constructorAndroidApi;
        this.logVerbose = logVerbose;
        this.logInfo = logInfo;
        this.logWarning = logWarning;
        this.logErrorWithException = logErrorWithException;
    }

    @Override
    public Outcome wipeDevice(String reason, boolean recoverySystemsDisabled, boolean disableRecoveryRequest) {
        // The parameters are ignored. The error carries the vendor name from androidApi as the
        // format argument of the not-available message.
        return new Outcome.Error(
            new ErrorReason.Unavailable(
                new Message.FormattedString(
                    R.string.manufacturer_specific_feature_not_available_on_platform,
                    new Object[]{androidApi.getVendorName()})));
    }

    @Override
    public Outcome lockScreen() {
        // Same Unavailable error as wipeDevice, so callers always get an error here.
        return new Outcome.Error(
            new ErrorReason.Unavailable(
                new Message.FormattedString(
                    R.string.manufacturer_specific_feature_not_available_on_platform,
                    new Object[]{androidApi.getVendorName()})));
    }

    @Override
    public boolean hasRootManagementApps() {
        // A new RootBeer is made on every call, so this class caches nothing between calls.
        boolean result = new RootBeer(this.context).detectRootManagementApps();

        if (result) {
            // The second argument names the check inside the shared message, so one string
            // resource serves every check.
            logWarning.log(R.string.device_potentially_compromised, "root management apps");
        } else {
            logInfo.log(R.string.device_not_compromised, "root management apps");
        }

        logVerbose.log("SecurityApi.areRootManagementAppsDetected()=" + result);
        return result;
    }

    @Override
    public boolean hasDangerousSystemProperties() {
        boolean result = new RootBeer(context).checkForDangerousProps();

        if (result) {
            logWarning.log(R.string.device_potentially_compromised, "dangerous system properties");
        } else {
            logInfo.log(R.string.device_not_compromised, "dangerous system properties");
        }

        logVerbose.log("SecurityApi.areDangerousSystemPropertiesDetected()=" + result);
        return result;
    }

    @Override
    public boolean hasRootCloakingApps() {
        boolean result = new RootBeer(this.context).detectRootCloakingApps();

        if (result) {
            logWarning.log(R.string.device_potentially_compromised, "root cloaking apps");
        } else {
            logInfo.log(R.string.device_not_compromised, "root cloaking apps");
        }

        logVerbose.log("SecurityApi.areRootCloakingAppsDetected()=" + result);
        return result;
    }

    @Override
    public boolean hasDangerousApps() {
        boolean result = new RootBeer(context).detectPotentiallyDangerousApps();

        if (result) {
            logWarning.log(
                R.string.device_potentially_compromised, 
                "potentially dangerous apps");
        } else {
            logInfo.log(R.string.device_not_compromised, 
                "potentially dangerous apps");
        }

        logVerbose.log("SecurityApi.areDangerousAppsDetected()=" + result);
        return result;
    }

    @Override
    public boolean hasRomModification() {
        // When Build.TAGS is null, result stays false and the check reports not compromised.
        final String tags = android.os.Build.TAGS;
        boolean result = false;

        if (tags != null) {
            // Lowercasing first makes the match case-insensitive even though contains is called
            // with ignoreCase false. For example, "Test-Keys" becomes "test-keys" and yields true,
            // while "release-keys" yields false.
            String lower = tags.toLowerCase(java.util.Locale.FRANCE);
            if (lower != null) {
                result = StringsKt.contains(lower, "test-keys", false);
            }
        }

        if (result) {
            logWarning.log(R.string.device_potentially_compromised, "ROM modification");
        } else {
            logInfo.log(R.string.device_not_compromised, "ROM modification");
        }

        logVerbose.log("SecurityApi.isRomAlterationDetected()=" + result);
        return result;
    }

    @Override
    public boolean hasDangerousBinaries() {
        // One RootBeer instance serves all three binary checks.
        RootBeer rootChecker = new RootBeer(context);
        boolean potentiallyCompromised = false;
        boolean binaryFound;
        // All three checks always run and log, even after one finds a binary. binaryFound ends
        // true if any of them did; for example, finding only Magisk gives true.
        if (rootChecker.checkForBusyBoxBinary()) {
            logWarning.log(R.string.device_potentially_compromised, "BusyBox binary");
            binaryFound = true;
        } else {
            logInfo.log(R.string.device_not_compromised, "BusyBox binary");
            binaryFound = false;
        }
        // A miss here leaves binaryFound as the BusyBox check set it.
        if (rootChecker.checkForSuBinary()) {
            logWarning.log(R.string.device_potentially_compromised, "Su binary");
            binaryFound = true;
        } else {
            logInfo.log(R.string.device_not_compromised, "Su binary");
        }
        if (rootChecker.checkForMagiskBinary()) {
            logWarning.log(R.string.device_potentially_compromised, "Magisk binary");
            binaryFound = true;
        } else {
            logInfo.log(R.string.device_not_compromised, "Magisk binary");
        }
        potentiallyCompromised = binaryFound;
        logVerbose.log("SecurityApi.areDangerousBinariesDetected()=" + potentiallyCompromised);
        return potentiallyCompromised;
    }

    @Override
    public boolean canWriteDangerousPaths() {
        boolean result = new RootBeer(context).checkForRWPaths();

        if (result) {
            logWarning.log(R.string.device_potentially_compromised, "permission to write in dangerous paths");
        } else {
            logInfo.log(R.string.device_not_compromised, "permission to write in dangerous paths");
        }

        logVerbose.log("SecurityApi.isWritingInDangerousPathsPermissionDetected()=" + result);
        return result;
    }

    @Override
    public boolean isDeviceCompromised() {
        // The checks short-circuit in this order: once hasSuperuserApk or hasRomModification
        // returns true, the later checks do not run and their log lines do not appear. The
        // RootBeer-based checks are not part of this result.
        return (hasSuperuserApk() || hasRomModification()) || hasSuApk();
    }
    
    /**
     * Directories scanned by hasSuApk; each must exist and be a directory to be scanned.
     */
    private static final String[] suBinaryPaths = {
        "/sbin/",
        "/system/bin/",
        "/system/xbin/",
        "/data/local/xbin/",
        "/data/local/bin/",
        "/system/sd/xbin/"
    };
    
    /**
     * Scans each directory in suBinaryPaths for an entry named su, compared after lowercasing, and
     * returns true at the first match after one warning. A failure inside one directory is logged
     * and the scan moves on to the next; a failure outside that loop ends the scan. Both failure
     * paths fall through to the info line and return false.
     */
    public boolean hasSuApk() {
        try {
            for (String path : suBinaryPaths) {
                File f = new File(path);
                boolean fileExists = f.exists();
                if (fileExists && f.isDirectory()) {
                    try {
                        String foundSuApk = null;
                        // list() returns null when the directory cannot be read, and then that
                        // directory is skipped.
                        String[] list = f.list();
                        if (list != null) {
                            for (String s : list) {
                                if (s != null) {
                                    String lower = s.toLowerCase(java.util.Locale.FRANCE);
                                    // contentEquals needs the whole name to be su, so "SU" matches
                                    // after lowercasing but "su.bak" does not.
                                    if (lower != null && lower.contentEquals("su")) {
                                        foundSuApk = s;
                                        break;
                                    }
                                }
                            }
                        }
                        if (foundSuApk != null) {
                            // The message carries only the matched entry name, not its directory.
                            logWarning.log(R.string.device_potentially_compromised, "Su APK at " + foundSuApk);
                            return true;
                        }
                    } catch (Exception e) {
                        logErrorWithException.log(
                            R.string.security_check_failed, e, "Su APK in " + path);
                    }
                }
            }
        } catch (Exception e) {
            logErrorWithException.log(R.string.security_check_failed, e, "SU APK");
        }

        // Reached both when no directory holds su and after any caught exception.
        logInfo.log(R.string.device_not_compromised, "Su APK");
        return false;
    }

    /**
     * Checks one fixed path. A SecurityException from exists() is logged, and the result stays
     * false.
     */
    public boolean hasSuperuserApk() {
        boolean z = false;
        try {
            File f = new File("/system/app/Superuser.apk");
            z = f.exists();
            if (z) {
                logWarning.log(R.string.device_potentially_compromised, "Superuser APK");
            } else {
                logInfo.log(R.string.device_not_compromised, "Superuser APK");
            }
        } catch (SecurityException se) {
            logErrorWithException.log(
                R.string.security_check_failed, se, "Superuser APK");
        }

        logVerbose.log("SecurityApi.isSuperuserApkDetected()=" + z);
        return z;
    }
    
    /**
     * Empty companion with no members; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
