package app.display

import com.midevan.clientmdm.domain.models.DisplayAdvancedModel

/**
 * Builds what the advanced settings page shows.
 */
interface DisplayModelProvider {
    /**
     * Suspends; call it from a coroutine.
     */
    suspend fun provideDisplayModel(): DisplayAdvancedModel
}
