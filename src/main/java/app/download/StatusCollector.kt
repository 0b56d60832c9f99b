/*
 * Passes each id it collects to the repository's delete, which reads that download's status and
 * publishes any final result.
 */
package app.download

import kotlinx.coroutines.flow.FlowCollector

internal class StatusCollector(
    private val repository: DownloadManagerRepository
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        handleStatus(value)
    }

    private fun handleStatus(downloadId: Long) {
        repository.delete(downloadId)
    }
}
