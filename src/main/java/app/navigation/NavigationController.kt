package app.navigation

import com.midevan.clientmdm.domain.models.NavigationStatusModel

/**
 * Navigation requests from outside the main screen, passed on to the screen that listens.
 */
interface NavigationController {

    /**
     * Null when no screen is listening.
     */
    var listener: NavigationListener?

    /** Go back to the default page, or open it */
    fun navigateToDefaultPage(defaultPage: NavigationStatusModel.DefaultPage)

    /** Start the logout of the connected user */
    fun onStatusUpdated()

    /**
     * The main screen.
     */
    interface NavigationListener {
        fun popBackStack(defaultPage: NavigationStatusModel.DefaultPage)

        fun startLogout()
    }
}
