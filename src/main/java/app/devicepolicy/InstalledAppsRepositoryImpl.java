/*
 * Answers installed-app queries by delegating each one to PackageInfoSource. On construction it
 * also registers an InstalledApplicationsStatusReceiver through ReceiverApi, so the receiver
 * starts getting the intents matching its filter.
 */
package app.devicepolicy;

import app.download.PackageInfoSource;
import app.foreground.ReceiverApi;
import logging.VerboseLogger;
import com.midevan.common.data.receivers.InstalledApplicationsStatusReceiver;
import device.policy.PolicyAdapter;

import java.util.List;

public final class InstalledAppsRepositoryImpl implements InstalledAppsRepository {
    private final PackageInfoSource installedApplicationApi;
    /**
     * Created and owned here; the field keeps the same registered instance referenced for the
     * repository's lifetime.
     */
    private final InstalledApplicationsStatusReceiver statusReceiver;

    public InstalledAppsRepositoryImpl(PackageInfoSource installedApplicationApi, ReceiverApi receiverApi, VerboseLogger logVerbose) {
        this.installedApplicationApi = installedApplicationApi;
        this.statusReceiver = new InstalledApplicationsStatusReceiver();

        logVerbose.log("InstalledApplicationRepository.init");

        // Registration happens in the constructor, so each new instance of this repository
        // registers one more receiver; the false flag is passed to ReceiverApi unchanged.
        receiverApi.registerReceiver(statusReceiver, InstalledApplicationsStatusReceiver.Companion.getIntentFilter(), false);
    }

    @Override
    public List getInstalledApps(PolicyAdapter policyManager) {
        return installedApplicationApi.getApplications(policyManager);
    }

    @Override
    public String getVersionName(String packageName) {
        return installedApplicationApi.getVersionName(packageName);
    }

    @Override
    public boolean isEnabled(String packageName, boolean systemOnly) {
        return installedApplicationApi.isEnabled(packageName, systemOnly);
    }

    @Override
    public Long getVersionCode(String packageName) {
        return installedApplicationApi.getVersionCode(packageName);
    }

    @Override
    public boolean isInstalled(String packageName) {
        // A package is installed when the package info source finds its version.
        return installedApplicationApi.getVersionCode(packageName) != null;
    }
}
