package app.multiuser

import app.prefs.AppDataStore
import com.midevan.clientmdm.domain.models.MultiUserStatusModel
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device is shared between users, and who is logged in.
 */
class MultiUserStatusUseCase {
    /**
     * Reads straight from the AppDataStore singleton, not from an injected source.
     */
    fun execute(): StateFlow<MultiUserStatusModel> = AppDataStore.multiUserStatusFlow
}
