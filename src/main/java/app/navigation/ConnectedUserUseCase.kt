package app.navigation

import app.mdm.registration.SettingsStateProvider
import com.midevan.clientmdm.domain.models.ConnectedUserModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The user connected on the device, as the store keeps it.
 */
class ConnectedUserUseCase(private val settingsState: SettingsStateProvider) {
    /**
     * An unchecked cast: a mismatched element type surfaces only as ClassCastException when a
     * value is used.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): StateFlow<ConnectedUserModel> =
        settingsState.settingsState as StateFlow<ConnectedUserModel>
}
