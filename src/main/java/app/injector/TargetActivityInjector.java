/*
 * Static helper that stores an InfoLogger in an OverlayPermissionActivity's logInfo field; the
 * assignment is unchecked and replaces any earlier logger.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.OverlayPermissionActivity;

import logging.InfoLogger;

public abstract class TargetActivityInjector {
    public static void injectLogger(OverlayPermissionActivity overlayPermissionActivity,
                          InfoLogger infoLogger) {
        overlayPermissionActivity.logInfo = infoLogger;
    }
}
