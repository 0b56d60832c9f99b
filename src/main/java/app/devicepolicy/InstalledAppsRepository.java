package app.devicepolicy;

import device.policy.PolicyAdapter;

import java.util.List;

/**
 * Contract for querying installed apps and their versions and enabled state by package name.
 */
public interface InstalledAppsRepository {
    List getInstalledApps(PolicyAdapter policyManager);
    String getVersionName(String packageName);
    boolean isEnabled(String packageName, boolean systemOnly);
    Long getVersionCode(String packageName);
    boolean isInstalled(String packageName);
}
