/*
 * Knox vendor whose availability depends on a stored premium license key and an active license
 * check, and whose feature support depends on the Knox API level. supportsApi first checks
 * isAvailable, then compares the level against a minimum for each feature. When the key is present
 * but the license is no longer active, isAvailable logs through the certificate store and clears
 * all four stored license values before returning false.
 */
package mdm.vendor;

import android.content.Context;

import app.enterprise.KnoxSdkHelper;
import app.enterprise.LicenseHelper;
import logging.CertificateStore;
import org.jetbrains.annotations.NotNull;
import app.prefs.AppDataStore;

public final class KnoxVendor implements KnoxVendorBase {

    private final Context context;
    private final CertificateStore logWarning;

    public KnoxVendor(@NotNull Context context, @NotNull CertificateStore logWarning) {
        this.context = context;
        this.logWarning = logWarning;
    }

    @Override
    public int getSdkVersion() {
        return KnoxSdkHelper.INSTANCE.getApiLevel(this.context);
    }

    @Override
    public String getVendorName() {
        return "Knox";
    }

    /**
     * Any feature not listed, such as PERMISSION or APPLICATION_CONFIGURATION, is unsupported;
     * level 2, for example, supports SECURITY and VPN but not APPLICATION_CONTROL or CERTIFICATE.
     */
    public boolean supportsApi(@NotNull MdmFeature api) {
        if (!this.isAvailable()) {
            return false;
        } else {
            int version = this.getSdkVersion();
            switch (api) {
                case ACTIVE_SYNC:
                case APN:
                case APPLICATION:
                case BOOKMARK:
                case KIOSK:
                case PROXY:
                case RESTRICTIONS:
                case WIFI:
                    return version > 0;
                case CERTIFICATE:
                    return version >= 11;
                case APPLICATION_CONTROL:
                    return version >= 3;
                case SECURITY:
                case VPN:
                    return version >= 2;
                default:
                    return false;
            }
        }
    }

    /**
     * Every call that gets past the key check asks LicenseHelper again, because nothing is cached
     * here.
     */
    public boolean isAvailable() {
        AppDataStore store = AppDataStore.INSTANCE;
        if (store.getPremiumLicenseKey().length() == 0) {
            return false;
        } else if (!LicenseHelper.instance.isLicenseActive(this.context)) {
            // The log call comes first, then the premium, regular and both Samsung license values
            // are set to empty strings.
            this.logWarning.log(2131952108);
            store.setPremiumLicenseKey("");
            store.setLicenseKey("");
            store.setSha256SamsungKpeLicence("");
            store.setSha256SamsungBackwardLicence("");
            return false;
        } else {
            return true;
        }
    }

}
