/*
 * Remove-download use case built on an injected WorkScheduler. Both the scheduler and the remote
 * URI are checked with Kotlin null intrinsics, which throw on null, before the URI is handed to
 * the scheduler.
 */
package push.download;

import kotlin.jvm.internal.Intrinsics;

import app.devicepolicy.WorkScheduler;

public final class DownloadCanceller implements RemoveDownloadUseCase {
    private final WorkScheduler downloadsRepository;

    public DownloadCanceller(WorkScheduler downloadsRepository) {
        Intrinsics.checkNotNullParameter(downloadsRepository, "downloadsRepository");
        this.downloadsRepository = downloadsRepository;
    }

    @Override // push.download.RemoveDownloadUseCase
    public void cancel(String remoteUri) {
        Intrinsics.checkNotNullParameter(remoteUri, "remoteUri");
        this.downloadsRepository.isScheduled(remoteUri);
    }
}
