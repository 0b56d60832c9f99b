/*
 * Decides whether the KPE and backward license keys passed to activateLicense differ from the ones
 * the device already has and, if so, queues an activation action with the admin configuration
 * handler. Each key is compared with a SHA-256 stored in AppDataStore; when none is stored yet,
 * the key is checked against an older stored hash, BCrypt or legacy according to a stored flag,
 * and on a match its SHA-256 is saved so later calls compare SHA-256 values directly. When neither
 * key needs activation, the older stored hashes may be rehashed with BCrypt. Whether BCrypt or the
 * legacy hash is produced depends on the server's maximum supported version reaching 520.
 */
package app.helper;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.models.UserAction;

import app.core.AppLogger;
import app.enterprise.KnoxSdkHelper;
import app.prefs.AppDataStore;
import org.mindrot.jbcrypt.BCrypt;
import app.security.Sha256Util;
import handlers.AdminConfigHandler;
import injection.DeviceOwnerEntryPoint;
import injection.AdminEntryPoint;

public final class LicenseHelper {
    public static final LicenseHelper instance = new LicenseHelper();

    private LicenseHelper() {
    }

    /**
     * Checks the Samsung KPE and backward license keys against the stored ones and
     * queues an activation when either of them has changed.
     */
    public final boolean activateLicense(Context context, String kpeLicenseKey, String backwardLicenseKey, boolean allowSamsungApi) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(kpeLicenseKey, "kpeLicenseKey");
        Intrinsics.checkNotNullParameter(backwardLicenseKey, "backwardLicenseKey");

        int apiLevel = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        // An API level below 6 returns false before anything is checked, stored or queued.
        if (apiLevel < 6) {
            return false;
        }

        if (kpeLicenseKey.length() == 0) {
            AppLogger.logDebug(context, "LicenseHelper: No Samsung KPE license key");
            return false;
        }

        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        // On a device-owner device the method stops here unless the last argument is true.
        if (((DeviceOwnerEntryPoint) componentholder.ComponentResolver.getComponent(appContext, DeviceOwnerEntryPoint.class)).getDeviceOwnerChecker().isDeviceOwner() && !allowSamsungApi) {
            AppLogger.logDebug(context, "LicenseHelper: Samsung API are not allowed in DO");
            return false;
        }

        boolean activateSamsung = false;

        // Both checks run every time, and each may store a SHA-256 as a side effect, so neither
        // call may be skipped by short-circuiting.
        boolean needToActivate1 = needsKpeActivation(context, kpeLicenseKey);
        if (needToActivate1) {
            AppLogger.logDebug(context, "LicenseHelper: KPE license key is different => activate it");
            activateSamsung = true;
        } else {
            AppLogger.logDebug(context, "LicenseHelper: no need to activate KPE license key");
        }

        boolean needToActivate2 = needsBackwardActivation(context, backwardLicenseKey);
        if (needToActivate2) {
            AppLogger.logDebug(context, "LicenseHelper: Backward license key is different => activate it");
            activateSamsung = true;
        } else {
            AppLogger.logDebug(context, "LicenseHelper: no need to activate Backward license key");
        }

        // Migration runs only when neither key changed, that is, when the stored hashes already
        // match the given keys.
        if (!activateSamsung) {
            migrateSamsungLicense(context, kpeLicenseKey, backwardLicenseKey);
        }

        if (activateSamsung) {
            sendActivationAction(context, kpeLicenseKey, backwardLicenseKey);
        }

        // True means an activation was queued; false covers both "nothing changed" and every early
        // exit above.
        return activateSamsung;
    }

    /**
     * Receives the KPE key in the parameter named deviceOwner and returns true when it must be
     * activated.
     */
    private boolean needsKpeActivation(Context context, String deviceOwner) {
        AppLogger.logDebug(context, "LicenseHelper: KPE license key received => check it");

        boolean deviceOwnerLicenceActivationRequired = false;

        String previousLicenceKey = AppDataStore.INSTANCE.getSha256SamsungKpeLicence();
        int currentLicenceKeyLength = deviceOwner.length();

        // Without a stored SHA-256, fall back to the older stored license hash
        if (previousLicenceKey.length() == 0) {
            deviceOwnerLicenceActivationRequired = true;
            // Keys longer than 69 characters skip the older-hash comparison and therefore always
            // need activation on this path.
            if (currentLicenceKeyLength <= 69) {
                String previousLicenseKey = AppDataStore.INSTANCE.getPremiumLicenseKey();
                if (previousLicenseKey.length() != 0 && matchesLicense(context, AppDataStore.INSTANCE.isHashedWithBcrypt(), deviceOwner, previousLicenseKey)) {
                    // Saving the SHA-256 here means the next call takes the matchesHash branch
                    // instead of repeating this comparison.
                    AppDataStore.INSTANCE.setSha256SamsungKpeLicence(sha256Hash(context, deviceOwner));
                    deviceOwnerLicenceActivationRequired = false;
                }
            }
        } else if (!matchesHash(context, deviceOwner, previousLicenceKey)) {
            // A stored SHA-256 exists but differs from the hash of the given key, so the key is
            // treated as new.
            deviceOwnerLicenceActivationRequired = true;
        }

        return deviceOwnerLicenceActivationRequired;
    }

    /**
     * An empty backward key never requires activation, and nothing is read or written for it.
     */
    private boolean needsBackwardActivation(Context context, String samsungOwner) {
        boolean samsungOwnerLicenceActivationRequired = false;
        int currentLicenceKeyLength = samsungOwner.length();

        if (currentLicenceKeyLength > 0) {
            AppLogger.logDebug(context, "LicenseHelper: Backward license key received => check it");
            String previousLicenceKey = AppDataStore.INSTANCE.getSha256SamsungBackwardLicence();

            // Without a stored SHA-256, fall back to the older stored license hash
            if (previousLicenceKey.length() == 0) {
                samsungOwnerLicenceActivationRequired = true;
                if (currentLicenceKeyLength <= 69) {
                    // Unlike the KPE check, this compares against the stored license key rather
                    // than the premium license key.
                    String previousLicenseKey = AppDataStore.INSTANCE.getLicenseKey();
                    if (previousLicenseKey.length() != 0 && matchesLicense(context, AppDataStore.INSTANCE.isHashedWithBcrypt(), samsungOwner, previousLicenseKey)) {
                        AppDataStore.INSTANCE.setSha256SamsungBackwardLicence(sha256Hash(context, samsungOwner));
                        samsungOwnerLicenceActivationRequired = false;
                    }
                }
            } else if (!matchesHash(context, samsungOwner, previousLicenceKey)) {
                samsungOwnerLicenceActivationRequired = true;
            }

            return samsungOwnerLicenceActivationRequired;
        } else {
            return false;
        }
    }

    private void migrateSamsungLicense(Context context, String deviceOwner, String samsungOwner) {
        // Requires a non-empty KPE key, no BCrypt flag yet, and a server version of at least 520.
        if (deviceOwner.length() > 0 && !AppDataStore.INSTANCE.isHashedWithBcrypt() && AppDataStore.INSTANCE.getMaxSupportedVersionByServer() >= 520) {
            AppLogger.logDebug(context, "LicenseHelper: Migrate Samsung license from MD5 to BCrypt");

            // The flag is set before hashing; hashLicense picks BCrypt because the same version
            // condition holds, so both stored values match the new flag.
            AppDataStore.INSTANCE.setHashedWithBcrypt(true);

            AppDataStore.INSTANCE.setPremiumLicenseKey(hashLicense(context, deviceOwner));

            if (deviceOwner.length() > 0) {
                AppDataStore.INSTANCE.setLicenseKey(hashLicense(context, samsungOwner));
            }
        }
    }

    private boolean matchesLicense(Context context, boolean hashedWithBcrypt, String licenseKey, String licenseFromDatabase) {
        if (hashedWithBcrypt) {
            // BCrypt hashes carry their own random salt, so they must be verified with checkpw
            // rather than string equality.
            return BCrypt.checkpw(licenseKey, licenseFromDatabase);
        } else {
            // The legacy path recomputes the hash of the given key and compares it as a string
            // with the stored value.
            String enteredHashed = hashLicense(context, licenseKey);
            return Intrinsics.areEqual(licenseFromDatabase, enteredHashed);
        }
    }

    private boolean matchesHash(Context context, String licenseKey, String storedSha256) {
        // The SHA-256 from Sha256Util is compared by plain equality with the stored value.
        String enteredPasswordHash = Sha256Util.hash(context, licenseKey);
        return Intrinsics.areEqual(storedSha256, enteredPasswordHash);
    }

    private String hashLicense(Context context, String licenseKey) {
        if (AppDataStore.INSTANCE.getMaxSupportedVersionByServer() >= 520) {
            // Cost factor 12 with a fresh salt, so two calls on the same key return different
            // strings.
            String salt = BCrypt.gensalt(12);
            String hash = BCrypt.hashpw(licenseKey, salt);
            Intrinsics.checkNotNull(hash);
            return hash;
        } else {
            // Below server version 520 the legacy hash from Sha256Util is stored instead.
            String hash = Sha256Util.legacyHash(context, licenseKey);
            Intrinsics.checkNotNull(hash);
            return hash;
        }
    }

    private String sha256Hash(Context context, String licenseKey) {
        String hash = Sha256Util.hash(context, licenseKey);
        Intrinsics.checkNotNullExpressionValue(hash, "sha256(...)");
        return hash;
    }

    private void sendActivationAction(Context context, String deviceOwner, String samsungOwner) {
        AdminConfigHandler queue = ((AdminEntryPoint) componentholder.ComponentResolver.getComponent(context, AdminEntryPoint.class)).getAdminConfigHandler();
        String kpeHash = "";
        String kpeSha256 = "";
        String samsungHash = "";
        String samsungSha256 = "";

        // The backward hashes are computed only when the KPE key is also present; with KPE "K" and
        // backward "", both backward hash fields are sent as empty strings.
        if (deviceOwner.length() > 0) {
            kpeHash = hashLicense(context, deviceOwner);
            kpeSha256 = sha256Hash(context, deviceOwner);
            if (samsungOwner.length() > 0) {
                samsungHash = hashLicense(context, samsungOwner);
                samsungSha256 = sha256Hash(context, samsungOwner);
            }
        }

        // The queued action carries each raw key together with its stored-format hash and its
        // SHA-256.
        queue.handle(new UserAction.ActivateSamsungLicence(deviceOwner, kpeHash, kpeSha256, samsungOwner, samsungHash, samsungSha256));
    }
}
