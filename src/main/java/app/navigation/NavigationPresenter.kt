package app.navigation

import com.midevan.clientmdm.domain.models.NavigationStatusModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * NavigationPresenter forwards navigation events to its listener.
 *
 * @property navigationStatusUseCase - provider for the current status of the navigation on the devices
 */
class NavigationPresenter(
    private val navigationStatusUseCase: NavigationStatusProvider
) : NavigationController {

    /**
     * With no listener set, events posted by this presenter are dropped without error.
     */
    override var listener: NavigationController.NavigationListener? = null

    /**
     * Passes the default page to the listener on a new coroutine
     * @param defaultPage DefaultPage - the default page to navigate to
     */
    override fun navigateToDefaultPage(defaultPage: NavigationStatusModel.DefaultPage) {
        // Each call launches on a fresh scope that is never kept or cancelled, so the listener
        // runs later, not inside this call, and events sent in quick succession may reach it in a
        // different order.
        CoroutineScope(Dispatchers.Main).launch {
            listener?.popBackStack(defaultPage)
        }
    }

    override fun onStatusUpdated() {
        CoroutineScope(Dispatchers.Main).launch {
            listener?.startLogout()
        }
    }
}
