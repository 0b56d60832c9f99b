package app.device;

/**
 * Rings the device; the network-usage alert rings after its notification.
 */
public interface RingDevice {
    /**
     * Takes no duration; how long it rings is up to the implementation.
     */
    void ring();
}
