package app.blocking;

/**
 * Lifts the device blocking and forgets its policy.
 */
public interface DeviceBlockingAction {
    /**
     * Afterwards no policy remains stored for clearBlocking to start again.
     */
    void removeBlock();
}
