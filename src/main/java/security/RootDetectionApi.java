package security;

/**
 * Checks for signs that the device is rooted or modified.
 */
public interface RootDetectionApi {
    boolean hasRootManagementApps();

    boolean hasDangerousSystemProperties();

    boolean hasRootCloakingApps();

    boolean hasDangerousApps();

    boolean hasRomModification();

    boolean hasDangerousBinaries();

    boolean canWriteDangerousPaths();

    /**
     * The other methods each test one kind of sign; this one answers for the device.
     */
    boolean isDeviceCompromised();
}
