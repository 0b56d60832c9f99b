package app.download;

import device.policy.PolicyAdapter;

import java.util.List;

/**
 * Interface for accessing package/application information.
 */
public interface PackageInfoSource {

    /**
     * Get all installed applications on the device.
     * @return List of application information.
     */
    List getApplications(PolicyAdapter policyAdapter);

    /**
     * Get the version name of a specific package.
     * @param packageName The package name to check.
     * @return The version name, or null if package not found.
     */
    String getVersionName(String packageName);

    /**
     * Check if a package is enabled.
     * @param packageName The package name to check.
     * @param systemOnly Whether to match system packages only.
     * @return true if enabled, false otherwise.
     */
    boolean isEnabled(String packageName, boolean systemOnly);

    /**
     * Get the version code of a package.
     * @param packageName The package name to check.
     * @return The long version code, or null if package not found.
     */
    Long getVersionCode(String packageName);

    /**
     * Check if a package is trusted (system app or same signature as system).
     * @param packageName The package name to check.
     */
    boolean isTrustedPackage(String packageName);
}
