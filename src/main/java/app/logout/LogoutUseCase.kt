package app.logout

import app.navigation.NavigationController

/**
 * Logs the connected user out: the main screen opens the logout page.
 */
class LogoutUseCase(private val navigationController: NavigationController) {
    /**
     * Only asks the navigation controller; the logout itself runs on the listening main screen.
     */
    operator fun invoke() = navigationController.onStatusUpdated()
}
