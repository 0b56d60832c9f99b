package app.blocking;

/**
 * Starts the device blocking from the stored policy again, as at boot.
 */
public interface BlockingClearer {
    /**
     * Compare removeBlock, which lifts the blocking and also forgets its policy.
     */
    void clearBlocking();
}
