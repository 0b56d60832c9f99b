package state

import com.midevan.clientmdm.domain.models.NavigationStatusModel

/**
 * What the main screen shows: the navigation button and the pages the navigation status allows.
 */
data class NavigationState(
    val visibility: NavigationVisibility,
    val status: NavigationStatusModel
)
