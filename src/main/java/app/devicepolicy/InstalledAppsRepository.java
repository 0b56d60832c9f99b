package app.devicepolicy;

import device.policy.PolicyAdapter;

import java.util.List;

/**
 * Contract for querying installed apps and suspending them by package name.
 */
public interface InstalledAppsRepository {
    List getInstalledApps(PolicyAdapter policyManager);
    String getInstallerPackage(String packageName);
    boolean setApplicationSuspended(String packageName, boolean isSuspended);
    Long getInstallTime(String packageName);
    boolean isInstalled(String packageName);
}
