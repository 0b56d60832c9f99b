/*
 * Sets and reads device restriction flags through a RestrictionsApi created from the factory on
 * every call. The constructor also starts a background thread that selects a PolicyAdapter for the
 * context and, if the adapter has a license key, calls getEnrollmentUrl. The constructor returns
 * without waiting for that thread.
 */
package app.devicepolicy;

import android.content.Context;
import app.factory.StorageFactory;
import logging.ErrorLogger2;
import logging.VerboseLogger;
import app.restrictions.RestrictionsApi;
import device.policy.DevicePolicyFactory;
import device.policy.PolicyAdapter;

public final class RestrictionRepositoryImpl implements RestrictionRepository {

    private final Context context;
    private final StorageFactory restrictionsApiFactory;
    private final ErrorLogger2 errorLogger;

    public RestrictionRepositoryImpl(
            Context context,
            StorageFactory restrictionsApiFactory,
            ErrorLogger2 logErrorWithException,
            VerboseLogger logVerbose
    ) {
        this.context = context;
        this.restrictionsApiFactory = restrictionsApiFactory;
        this.errorLogger = logErrorWithException;

        logVerbose.log("RestrictionRepository.init");

        // تهيئة مدير السياسة في خيط منفصل
        try {
            Thread thread = new Thread() {

                @Override
                public void run() {
                    PolicyAdapter policyManager = null;
                    try {
                        // A null adapter skips both the license check and the reset below.
                        policyManager = DevicePolicyFactory.INSTANCE.select(context, true);

                        if (policyManager != null && policyManager.hasLicenseKey()) {
                            // The returned value is discarded.
                            policyManager.getEnrollmentUrl(false);
                        }
                    } catch (Exception exception) {
                        // Failures go to the error logger with a fixed numeric id and the
                        // exception, and are not rethrown, so the thread simply ends.
                        errorLogger.log(2131952103, exception);
                    } finally {
                        // reset runs whether or not the enrollment call succeeded, as long as an
                        // adapter was obtained.
                        if (policyManager != null) {
                            policyManager.reset();
                        }
                    }
                }
            };
            // Errors while creating or starting the thread are ignored below, so the repository is
            // still built.
            thread.start();
        } catch (Exception unused) {
            // يتم تجاهل الأخطاء
        }
    }

    @Override
    public void setRestricted(boolean value) {
        ((RestrictionsApi) restrictionsApiFactory.create()).setRestricted(value);
    }

    @Override
    public boolean isRestricted() {
        return ((RestrictionsApi) restrictionsApiFactory.create()).isRestricted();
    }

    @Override
    public void setLocked(boolean value) {
        ((RestrictionsApi) restrictionsApiFactory.create()).setLocked(value);
    }
}
