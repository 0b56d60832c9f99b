/*
 * Holds the screen-level state a UI observes: the connected user's display name and email, the
 * title, a search dialog, and navigation visibility plus status. Each piece lives in a private
 * MutableStateFlow exposed read-only. The init block collects two upstream flows for the lifetime
 * of viewModelScope and feeds user updates and navigation status into their flows. The setters let
 * the UI change the title, the dialog and the visibility directly.
 */
package app.viewmodel

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.ConnectedUserModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.ConnectedUserUseCase
import app.navigation.NavigationStatusProvider
import state.DialogState
import state.SearchVisibility
import state.NavigationState
import state.NavigationVisibility
import state.UserInfo

/**
 * ViewModel holding the connected user, title, dialog and navigation state.
 *
 * @property context context for reading string resources
 * @property getConnectedUser observes the connected user
 * @property getNavigationStatus observes the navigation status
 */
class UserStatusViewModel(private val context: Context, private val getConnectedUser: ConnectedUserUseCase, private val getNavigationStatus: NavigationStatusProvider) : ViewModel() {
    var isStarted = false

    // ── Navigation visibility + status ────────────────────────────────────────

    private val navigationMutable = MutableStateFlow(NavigationState(visibility = NavigationVisibility.NONE, status = getNavigationStatus.navigationStatus.value))
    /**
     * Starts with visibility NONE and the provider's current status. After that, the status part
     * follows the provider, while visibility changes only through setNavigationVisibility.
     */
    val navigationStateFlow = navigationMutable.asStateFlow()

    // ── Dialog ────────────────────────────────────────────────────

    private val dialogMutable = MutableStateFlow(DialogState(visibility = SearchVisibility.NONE, message = null))
    val dialogStateFlow = dialogMutable.asStateFlow()

    // ── Title ────────────────────────────────────────────────────

    private val titleMutable = MutableStateFlow(context.getString(R.string.select_device))
    val titleStateFlow = titleMutable.asStateFlow()

    // ── Connected user ────────────────────────────────────────────
    private val userMutable = MutableStateFlow(buildUserInfo(user = null))
    /**
     * Seeded with the fallback strings before the first user arrives from the use case.
     */
    val userStateFlow = userMutable.asStateFlow()

    init {
        // Observe connected user
        viewModelScope.launch {
            // Each emitted user, including null, is mapped through buildUserInfo, so the UI
            // receives display strings rather than the raw model.
            getConnectedUser().collectLatest { user ->
                userMutable.emit(buildUserInfo(user))
            }
        }

        // Observe navigation status
        viewModelScope.launch {
            // Copies the current state so that a status change keeps whatever visibility was last
            // set.
            getNavigationStatus.navigationStatus.collectLatest { status ->
                navigationMutable.emit(navigationMutable.value.copy(status = status))
            }
        }
    }

    /**
     * Builds a [UserInfo] from a [ConnectedUserModel],
     * falling back to localized string resources for null/invalid fields.
     */
    private fun buildUserInfo(user: ConnectedUserModel?): UserInfo {
        val rawName = user?.userName ?: ""
        val rawEmail = user?.userEmail ?: ""
        // An email that fails Patterns.EMAIL_ADDRESS is dropped to empty, so it falls back just
        // like a missing one. For example, a user named "" with email "abc" yields the
        // supervisor_name and unknown_user_email strings, exactly as a null user does.
        val validEmail = if (Patterns.EMAIL_ADDRESS.matcher(rawEmail).matches()) rawEmail else ""
        val name = rawName.ifEmpty { context.getString(R.string.supervisor_name) }
        val email = validEmail.ifEmpty { context.getString(R.string.unknown_user_email) }
        return UserInfo(userName = name, userEmail = email)
    }

    fun setNavigationVisibility(visibility: NavigationVisibility) {
        navigationMutable.update { it.copy(visibility = visibility) }
    }

    fun setDialogMessage(message: String?) {
        dialogMutable.update { it.copy(message = message) }
    }

    fun setDialogVisibility(visibility: SearchVisibility) {
        dialogMutable.update { it.copy(visibility = visibility) }
    }

    fun setTitle(title: String) {
        // The constant lambda simply replaces the title. Setting an equal string causes no new
        // emission because StateFlow skips equal values.
        titleMutable.update { title }
    }
}
