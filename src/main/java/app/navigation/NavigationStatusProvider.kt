package app.navigation

import com.midevan.clientmdm.domain.models.NavigationStatusModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The pages and menu entries the device's state allows, and the page to show first.
 */
interface NavigationStatusProvider {
    /**
     * Because this is a StateFlow, a new collector gets the current status at once.
     */
    val navigationStatus: StateFlow<NavigationStatusModel>
}
