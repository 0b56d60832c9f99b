package app.download;

import android.content.Context;

/**
 * Holds a context for the {@link AppComponent} implementation.
 */
public final class ContextHolder implements AppComponent {
    private final Context context;

    /**
     * The context is only stored; this class exposes nothing else.
     */
    public ContextHolder(Context context) {
        this.context = context;
    }
}
