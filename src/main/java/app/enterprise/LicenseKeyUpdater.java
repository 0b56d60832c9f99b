package app.enterprise;

import android.content.Context;

import app.mdm.message.CheckInMessage;

/**
 * Tells the server about newly activated Samsung licence keys: the check-in carries their hashes.
 */
public final class LicenseKeyUpdater {
    private final Context context;

    public LicenseKeyUpdater(Context context) {
        this.context = context;
    }

    /**
     * Sends a full check-in, built anew on each call, not a message about the keys alone.
     */
    public void refresh() {
        new CheckInMessage(context).sendCheckIn(context);
    }
}
