package app.helper;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the device's setup wizard has ended, as the system records it.
 */
public final class WizardState {
    private final Context context;

    public WizardState(Context context) {
        this.context = context;
    }

    /**
     * A missing setting reads as 0, so the wizard counts as not ended.
     */
    public boolean isEnded() {
        return Settings.Secure.getInt(context.getContentResolver(), "user_setup_complete", 0) != 0;
    }
}
