package app.download;

/**
 * Shows and hides the blocking screen.
 */
public interface BlockingScreenApi {
    /**
     * Neither call returns a result, so callers cannot tell whether the screen changed.
     */
    void show();

    void hide();
}
