package app.packages;

import android.content.Context;

/**
 * The package name of this Push Manager client, which the permission APIs whitelist background
 * location for.
 */
public final class PushManagerClientPackageProvider {
    private final Context context;

    public PushManagerClientPackageProvider(Context context) {
        this.context = context;
    }

    /**
     * The running app's own package name, so it follows whatever application id the build uses.
     */
    public String getPackageName() {
        return context.getPackageName();
    }
}
