/*
 * Exposes the WorkScheduler's work-info flow as the download flow. getFlow returns that flow
 * directly with no mapping, so collectors receive exactly what the scheduler emits.
 */
package push.download;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

import app.devicepolicy.WorkScheduler;

public final class RepositoryDownloadFlowProvider implements DownloadFlowProvider {
    private final WorkScheduler downloadsRepository;

    public RepositoryDownloadFlowProvider(WorkScheduler downloadsRepository) {
        Intrinsics.checkNotNullParameter(downloadsRepository, "downloadsRepository");
        this.downloadsRepository = downloadsRepository;
    }

    @Override // push.download.DownloadFlowProvider
    public Flow getFlow() {
        return this.downloadsRepository.getWorkInfoFlow();
    }
}
