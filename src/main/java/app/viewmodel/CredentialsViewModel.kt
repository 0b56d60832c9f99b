/*
 * Validates a login and password as they are typed and, once both pass, lets the caller send them
 * as a managed-application configuration message. Each setter checks its own field. A valid field
 * runs the combined check, which publishes its outcome to submitStateFlow, while an invalid field
 * stores its error and clears that state at once. saveCredentials reads that state and does
 * nothing until it is true.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Message
import app.helper.MdmMessageHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.mdm.message.ConfigureManagedApplicationCommand
import app.prefs.AppDataStore
import validation.ValidateMultiUserCredentials
import validation.ValidateMultiUserLogin
import validation.ValidateMultiUserPassword

class CredentialsViewModel(
    private val validateMultiUserLogin: ValidateMultiUserLogin,
    private val validateMultiUserPassword: ValidateMultiUserPassword,
    private val validateMultiUserCredentials: ValidateMultiUserCredentials,
) : ViewModel() {

    var login = ""
        set(value) {
            // Assigning the same text again returns early, so no validation, error change or
            // submit-state change happens.
            if (value == field) return
            // The field is stored before validation because submitCredentials reads both login and
            // password, so the combined check must see the new value.
            field = value
            val result = validateMultiUserLogin(value)
            loginError = if (result.isSuccess) {
                submitCredentials()
                null
            } else {
                submitState.value = false
                result.message
            }
        }

    var password = ""
        set(value) {
            if (value == field) return
            field = value
            val result = validateMultiUserPassword(value)
            // Only a valid password triggers the combined check; an invalid one records the
            // error and clears the submit state.
            passwordError = if (result.isSuccess) {
                submitCredentials()
                null
            } else {
                submitState.value = false
                result.message
            }
        }

    var loginError: Message? = null
        private set
    var passwordError: Message? = null
        private set

    private val submitState = MutableStateFlow(false)
    val submitStateFlow get() = submitState.asStateFlow()

    private fun submitCredentials() {
        val result = validateMultiUserCredentials(login, password)
        // The outcome is emitted from a coroutine on Dispatchers.Default, so submitStateFlow can
        // change after the setter returns, whereas a failed field check clears it immediately.
        CoroutineScope(Dispatchers.Default).launch {
            submitState.emit(result.isSuccess)
        }
    }

    fun saveCredentials(context: Context) {
        // Nothing is sent while the submit state is false, as it is at start and right after any
        // field fails its own check.
        if (!submitState.value) return
        viewModelScope.launch {
            val message = ConfigureManagedApplicationCommand(context).apply {
                setLogin(login)
                setPassword(password)
            }
            AppDataStore.setLoginInProgressUser(login)
            MdmMessageHandler.startSending(context, message)
        }
    }
}
