package push.download;

import c6.s_2;

import kotlinx.coroutines.flow.Flow;

import app.devicepolicy.WorkScheduler;

/**
 * Supplies the repository's work-info flow to observers.
 */
public final class RepositoryDownloadFlowProvider implements DownloadFlowProvider {
    private final WorkScheduler downloadsRepository;

    public RepositoryDownloadFlowProvider(WorkScheduler downloadsRepository) {
        s_2.f(downloadsRepository, "downloadsRepository");
        this.downloadsRepository = downloadsRepository;
    }

    @Override // push.download.DownloadFlowProvider
    public Flow getFlow() {
        return this.downloadsRepository.getWorkInfoFlow();
    }
}
