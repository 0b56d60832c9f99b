/*
 * Each RestrictionsApi call builds the DevicePolicyManager and the admin ComponentName afresh,
 * logs the call verbosely, then passes it to the matching device-admin method.
 */
package app.storage;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import app.restrictions.RestrictionsApi;
import logging.ErrorLogger2;
import logging.VerboseLogger;

/**
 * Applies the camera restriction and the storage encryption request through DevicePolicyManager as
 * this app's device admin. A refused call (the admin not active) is logged and changes nothing.
 */
public final class StorageApiImpl implements RestrictionsApi {
    private final Context context;
    private final ErrorLogger2 logErrorWithException;
    private final VerboseLogger logVerbose;

    public StorageApiImpl(Context context, ErrorLogger2 logErrorWithException, VerboseLogger logVerbose) {
        this.context = context;
        this.logErrorWithException = logErrorWithException;
        this.logVerbose = logVerbose;
    }

    /**
     * The manager is looked up on every call rather than cached, so nothing beyond the context is
     * held between calls.
     */
    private DevicePolicyManager manager() {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    private ComponentName admin() {
        return new ComponentName(context, DeviceAdminReceiver.class);
    }

    @Override
    public void setRestricted(boolean restricted) {
        logVerbose.log("RestrictionsApi.setRestricted(" + restricted + ")");
        try {
            // Only SecurityException is caught here, and the label "camera" goes into the logged
            // message.
            manager().setCameraDisabled(admin(), restricted);
        } catch (SecurityException e) {
            logErrorWithException.log(R.string.native_restriction_failed, e, "camera");
        }
    }

    @Override
    public boolean isRestricted() {
        // Unlike the two setters, this read is not wrapped in a try, so any exception it throws
        // reaches the caller.
        boolean restricted = manager().getCameraDisabled(admin());
        logVerbose.log("RestrictionsApi.isRestricted()=" + restricted);
        return restricted;
    }

    @Override
    public void setLocked(boolean locked) {
        logVerbose.log("RestrictionsApi.setLocked(" + locked + ")");
        try {
            // locked is passed as the request to encrypt storage: true asks for encryption and
            // false withdraws the request.
            manager().setStorageEncryption(admin(), locked);
        } catch (SecurityException e) {
            logErrorWithException.log(R.string.native_restriction_failed, e, "storage encryption");
        }
    }
}
