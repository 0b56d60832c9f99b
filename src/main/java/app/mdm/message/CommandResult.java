package app.mdm.message;

import android.content.Context;
import android.content.pm.PackageManager;

import app.prefs.AppDataStore;

/**
 * Base of the messages the agent sends to its MDM server. Each message carries the device id it
 * was built for (the enrolment guid at that time) and the client's version.
 */
public abstract class CommandResult {
    private final Context context;
    private final String deviceId;

    public CommandResult(Context context) {
        this.context = context;
        // Read once here, so a message keeps this guid even if the stored guid changes before it
        // is sent.
        this.deviceId = AppDataStore.INSTANCE.getGuid();
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getClientVersion() {
        // Looked up on every call rather than cached.
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the clientVersion attribute is sent empty.
            return "";
        }
    }
}
