/*
 * Configures and removes an email account through the Configuration API, optionally with a client
 * certificate installed from PKCS#12 data under the alias "PushASNativeClientCertificate". The
 * ApnProfile getters are used as they stand: getUsername holds Base64 certificate data,
 * getPassword holds its password, and getAuthType is the key passed to removeEmailAccount.
 * addEasAccount returns 0 on success, -3 when the feature is missing, -4 when certificate install
 * returns -2, and -1 otherwise. removeEasAccount returns 1 on success, 0 on an exception and -3
 * when the feature is missing.
 */
package devicepolicy.control;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.util.Base64;

import app.core.AppLogger;
import app.profile.ApnProfile;

import kotlin.jvm.internal.Intrinsics;

import com.sonymobile.enterprise.Configuration;

import enterprise.policy.EnterpriseSupport;
import enterprise.policy.EnterpriseSupport.PolicyFeature;

public final class EasAccountManager {
    public static final EasAccountManager instance = new EasAccountManager();

    private EasAccountManager() {
    }

    /**
     * When account removal is supported, it first deletes the account from oldConfiguration (if
     * non-empty), then any account keyed by the new profile's getAuthType value, then the
     * certificate alias, so no account under the same key remains from earlier.
     */
    public final int addEasAccount(Context context, ApnProfile apnProfile, String oldConfiguration, DeviceAdminReceiver deviceAdminReceiver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apnProfile, "configuration");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");
        AppLogger.logDebug(context, "Sony AS : try configuring AS account " + apnProfile.getServerAddress());
        if (!EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.ADD_EAS_ACCOUNT_WITH_CLIENT_CERT)) {
            AppLogger.logDebug(context, "Sony API to add AS account is not available on this device");
            return -3;
        }
        int result = -1;
        try {
            ComponentName componentName = new ComponentName(context, deviceAdminReceiver.getClass());
            Configuration configuration = new Configuration(context);
            if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.ADD_REMOVE_EMAIL_ACCOUNT)) {
                // A null or empty oldConfiguration skips parsing and removing the old account.
                if (!(oldConfiguration == null || oldConfiguration.length() == 0)) {
                    ApnProfile oldProfile = new ApnProfile(oldConfiguration);
                    AppLogger.logDebug(context, "Sony AS : try deleting old account : " + oldProfile.getAuthType());
                    configuration.removeEmailAccount(componentName, oldProfile.getAuthType());
                }
                AppLogger.logDebug(context, "Sony AS : try deleting a possible configured AS account with the same mail : " + apnProfile.getAuthType());
                configuration.removeEmailAccount(componentName, apnProfile.getAuthType());
                AppLogger.logDebug(context, "Sony AS : try deleting a possible installed certificate for previous AS account");
                // A failure while removing the certificate is only logged and does not stop
                // account creation.
                try {
                    if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.LIST_REMOVE_CERTIFICATES)) {
                        if (configuration.removeCertificate(componentName, 2, 2, "PushASNativeClientCertificate")) {
                            AppLogger.logDebug(context, "Sony AS : certificate successfully removed");
                        } else {
                            AppLogger.logDebug(context, "Sony AS : certificate not removed");
                        }
                    } else {
                        AppLogger.logDebug(context, "Sony API to remove certificate is not available on this device");
                    }
                } catch (Exception e) {
                    AppLogger.logException(context, e);
                }
            }
            AppLogger.logDebug(context, "Sony AS : try adding new AS Account");
            // A client certificate is used only when both its data and its password are set
            boolean createAccount = true;
            boolean withCertificate;
            CharSequence username = apnProfile.getUsername();
            CharSequence password;
            // A certificate is used only when both getUsername and getPassword are non-null and
            // non-empty; decoding with flag 0 is Base64.DEFAULT.
            if (username != null && username.length() != 0 && (password = apnProfile.getPassword()) != null && password.length() != 0) {
                AppLogger.logDebug(context, "Sony AS : certificate have to be installed");
                withCertificate = true;
                // Without silent certificate install, withCertificate stays true, so the account
                // still names the alias even though nothing was installed here.
                if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.INSTALL_CERTIFICATES_SILENTLY)) {
                    int installCertFromPkcs12 = configuration.installCertFromPkcs12(new ComponentName(context, deviceAdminReceiver.getClass()), Base64.decode(apnProfile.getUsername(), 0), "PushASNativeClientCertificate", apnProfile.getPassword(), 2, true, AndroidVersion.INSTANCE.certPath(context));
                    // Only -2 stops creation and gives -4; a result of 0 is logged, and any other
                    // code proceeds to creation without a log line.
                    if (installCertFromPkcs12 == -2) {
                        result = -4;
                        AppLogger.logDebug(context, "Error installing certificate for AS account creation passcode not defined");
                        createAccount = false;
                    } else if (installCertFromPkcs12 == 0) {
                        AppLogger.logDebug(context, "Sony AS : installation of certificate creation ok");
                    }
                }
            } else {
                withCertificate = false;
            }
            if (createAccount) {
                AppLogger.logDebug(context, "Sony AS : creation");
                // "SSL" is passed when getEnabled is true and null otherwise. The method returns 0
                // once addEasAccount returns without throwing; its return value is not read.
                configuration.addEasAccount(new ComponentName(context, deviceAdminReceiver.getClass()), apnProfile.getServerAddress(), apnProfile.getAuthType(), apnProfile.getApnName(), apnProfile.getMmsc(), apnProfile.getMcc(), apnProfile.getMnc(), apnProfile.getPort(), apnProfile.getEnabled() ? "SSL" : null, apnProfile.getVisible(), null, withCertificate ? "PushASNativeClientCertificate" : null, apnProfile.isActive(), true, true);
                return 0;
            }
        } catch (Exception e) {
            // Any exception leaves the result at its initial -1.
            AppLogger.logException(context, e);
        }
        return result;
    }

    /**
     * Deletes the account keyed by getAuthType, then the certificate alias. A certificate failure
     * is only logged and still gives 1; an exception from the account removal gives 0.
     */
    public final int removeEasAccount(Context context, ApnProfile apnProfile, DeviceAdminReceiver deviceAdminReceiver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apnProfile, "configuration");
        Intrinsics.checkNotNullParameter(deviceAdminReceiver, "adminReceiver");
        AppLogger.logDebug(context, "Sony AS : try deleting account : " + apnProfile.getAuthType());
        int result;
        try {
            if (!EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.ADD_REMOVE_EMAIL_ACCOUNT)) {
                AppLogger.logDebug(context, "Sony API to remove AS account is not available on this device");
                return -3;
            }
            ComponentName componentName = new ComponentName(context, deviceAdminReceiver.getClass());
            Configuration configuration = new Configuration(context);
            configuration.removeEmailAccount(componentName, apnProfile.getAuthType());
            AppLogger.logDebug(context, "Sony AS : Try deleting a possible installed certificate for previous AS account");
            try {
                if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.LIST_REMOVE_CERTIFICATES)) {
                    if (configuration.removeCertificate(componentName, 2, 2, "PushASNativeClientCertificate")) {
                        AppLogger.logDebug(context, "Sony AS : Certificate successfully removed");
                    } else {
                        AppLogger.logDebug(context, "Sony AS : Certificate not removed");
                    }
                } else {
                    AppLogger.logDebug(context, "Sony API to remove certificate is not available on this device");
                }
            } catch (Exception e) {
                AppLogger.logException(context, e);
            }
            result = 1;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            result = 0;
        }
        return result;
    }
}
