package app.restrictions;

/**
 * Whether the camera is restricted on this device.
 */
public interface CameraState {
    /**
     * Only reads the current state; it never changes it.
     */
    boolean isRestricted();
}
