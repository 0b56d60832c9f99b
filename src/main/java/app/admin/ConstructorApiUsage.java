package app.admin;

import app.prefs.AppDataStore;

/**
 * Whether the vendor (constructor) APIs are used beside the device owner, as the company
 * parameters set it.
 */
public final class ConstructorApiUsage {
    /**
     * Read from the stored company parameters on every call; never cached here.
     */
    public boolean isEnabled() {
        return AppDataStore.INSTANCE.isUseConstructorApiWithDo();
    }
}
