/*
 * Schedules downloads through WorkScheduler, gated by the current download settings. enqueue
 * null-checks its four reference arguments. It then compares the scheduler's work info for the URI
 * with the app download method in the latest settings. Only when they differ does it pass every
 * argument to the scheduler's default-argument helper; otherwise the call does nothing.
 */
package push.download;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.models.DownloadSettingsModel;

import app.core.Message;

import app.devicepolicy.WorkScheduler;

public final class DownloadStarterImpl implements DownloadStarter {
    private final WorkScheduler downloadsRepository;
    /**
     * Read again on each enqueue, so changed settings affect later calls without rebuilding this
     * object.
     */
    private final SettingsFlowProvider downloadSettingsUseCase;

    public DownloadStarterImpl(WorkScheduler downloadsRepository, SettingsFlowProvider getDownloadSettings) {
        Intrinsics.checkNotNullParameter(downloadsRepository, "downloadsRepository");
        Intrinsics.checkNotNullParameter(getDownloadSettings, "getDownloadSettings");
        this.downloadsRepository = downloadsRepository;
        this.downloadSettingsUseCase = getDownloadSettings;
    }

    @Override // push.download.DownloadStarter
    public void enqueue(String remoteUri, String localPath, Message title, Message description, int retries) {
        Intrinsics.checkNotNullParameter(remoteUri, "remoteUri");
        Intrinsics.checkNotNullParameter(localPath, "localPath");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        // StateFlow.getValue returns the latest value without suspending, so this check can run in
        // a plain method.
        if (this.downloadsRepository.getWorkInfo(remoteUri) != ((DownloadSettingsModel) this.downloadSettingsUseCase.getSettingsFlow().getValue()).getAppDownloadMethod()) {
            // The 0 mask and null tell the default helper to use every supplied argument as given.
            WorkScheduler.WorkSchedulerDefaults.enqueueWithDefaults(this.downloadsRepository, remoteUri, localPath, title, description, retries, 0, null);
        }
    }
}
