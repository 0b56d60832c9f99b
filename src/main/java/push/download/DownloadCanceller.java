package push.download;

import c6.s_2;

import app.devicepolicy.WorkScheduler;

/**
 * Cancels a queued download by removing its work entry keyed by remote URI.
 */
public final class DownloadCanceller implements RemoveDownloadUseCase {
    private final WorkScheduler downloadsRepository;

    public DownloadCanceller(WorkScheduler downloadsRepository) {
        s_2.f(downloadsRepository, "downloadsRepository");
        this.downloadsRepository = downloadsRepository;
    }

    @Override // push.download.RemoveDownloadUseCase
    public void cancel(String remoteUri) {
        // Null is rejected before the repository is touched.
        s_2.f(remoteUri, "remoteUri");
        this.downloadsRepository.isScheduled(remoteUri);
    }
}
