/*
 * Keeps a user-based registration form (mobile site URL, user identifier, activation code) in sync
 * with the stored registration record and validates each edit. init seeds the private fields
 * through the setters and starts enrolment by itself when the stored record is a valid USER
 * record. Each setter that accepts a new value republishes whole-record validity into loadingState
 * through updateUserValidity, then sets or clears its own error message. startEnrolment rebuilds a
 * USER record from the fields and, if it validates, runs the error collector and the upload as
 * sibling coroutines in viewModelScope.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Message
import logging.Logger
import app.mdm.registration.ActivationCodeValidator
import app.mdm.registration.RegistrationFlowProvider as GetRegistrationDataUseCase
import app.mdm.registration.RegistrationErrorSource as GetRegistrationErrorUseCase
import app.mdm.registration.MobileSiteUrlValidator
import app.mdm.registration.RegistrationDataSaver as SetRegistrationDataUseCase
import app.mdm.registration.RegistrationDataUploader as StartRegistrationUseCase
import app.mdm.registration.UserIdentifierValidator
import app.mdm.registration.UserRegistrationDataValidator as ValidateRegistrationByUserDataUseCase
import com.midevan.clientmdm.domain.models.RegistrationDataModel
import com.midevan.clientmdm.domain.models.RegistrationErrorModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UserRegistrationViewModel(
    getRegistrationData: GetRegistrationDataUseCase,
    private val getRegistrationErrorUseCase: GetRegistrationErrorUseCase,
    private val log: Logger,
    private val setRegistrationData: SetRegistrationDataUseCase,
    private val startRegistrationUseCase: StartRegistrationUseCase,
    private val validateMobileSiteUrl: MobileSiteUrlValidator,
    private val validateActivationCode: ActivationCodeValidator,
    private val validateUserIdentifier: UserIdentifierValidator,
    private val validateRegistrationByUserData: ValidateRegistrationByUserDataUseCase,
) : ViewModel() {

    /**
     * The cast throws unless the provider's flow is a StateFlow; init reads its current value
     * straight away.
     */
    val registrationData: StateFlow<RegistrationDataModel> = getRegistrationData.flow as StateFlow<RegistrationDataModel>

    var mobileSiteUrlError: Message? = null
        private set

    var activationCodeError: Message? = null
        private set

    var userIdentifierError: Message? = null
        private set

    /**
     * Despite its name, this carries the result of updateUserValidity, true only while the full
     * USER record validates; it starts false.
     */
    private val loadingState = MutableStateFlow(false)
    private val errorState = MutableStateFlow<RegistrationErrorModel?>(null)

    /**
     * Because these start empty, an empty stored value makes its setter return early in init, so
     * its error message stays null.
     */
    private var mobileSiteUrl: String = ""
    private var activationCode: String = ""
    private var userIdentifier: String = ""

    val loadingFlow = loadingState.asStateFlow()
    val errorFlow = errorState.asStateFlow()

    init {
        val data = registrationData.value
        log.log("${this::class.simpleName}: init, data = $data")
        // These must run before startEnrolment, which builds its record from these fields rather
        // than from data.
        setMobileSiteUrl(data.mobileSiteUrl)
        setUserIdentifier(data.userIdentifier)
        setActivationCode(data.activationCode)
        // Auto-start needs both the USER type and a passing validation of the stored record;
        // startEnrolment validates the rebuilt record once more.
        if (data.type == RegistrationDataModel.Type.USER && validateRegistrationByUserData.validate(data).isSuccess
        ) {
            log.log("${this::class.simpleName}: automatic enrolment enrolment")
            startEnrolment()
        }
    }

    fun switchToManualEntry() {
        val oldData = registrationData.value

        // Only a USER-type record is rewritten as MANUAL and saved; any other type is a no-op, and
        // the form fields stay as they are.
        if (oldData.type == RegistrationDataModel.Type.USER) {
            val newData = oldData.copy(type = RegistrationDataModel.Type.MANUAL)
            setRegistrationData.saveRegistrationData(newData)
        }
    }

    fun startEnrolment() {
        // Only the type and the three form fields are set, so all other record fields take the
        // model's default values.
        val data = RegistrationDataModel(
            type = RegistrationDataModel.Type.USER,
            mobileSiteUrl = mobileSiteUrl,
            activationCode = activationCode,
            userIdentifier = userIdentifier,
        )

        val result = validateRegistrationByUserData.validate(data)

        // A failing record returns silently: no log, no error emission and no upload.
        if (result.isSuccess) {
            viewModelScope.launch {
                log.log("${UserRegistrationViewModel::class.simpleName}: start enrolment")
                launch {
                    // Each registration error is forwarded into errorState for errorFlow
                    // observers; collectLatest abandons an unfinished emit when a newer error
                    // arrives.
                    getRegistrationErrorUseCase.errors
                        .collectLatest { errorState.emit(it as RegistrationErrorModel?) }
                }
                launch {
                    // The previous error is reset to null before the upload, so errorFlow does not
                    // show a stale failure for the new attempt.
                    errorState.emit(null)
                    startRegistrationUseCase.upload(data)
                }
            }
        }
    }

    fun setActivationCode(value: String) {
        // An unchanged value skips both the whole-record validity update and the field-level
        // check.
        if (value == activationCode)
            return

        activationCode = value
        updateUserValidity()
        // The field message is computed apart from whole-record validity: an activation code can
        // pass here, clearing activationCodeError, while loadingState still gets false.
        val result = validateActivationCode.validate(activationCode)
        if (result.isSuccess) {
            activationCodeError = null
        } else {
            activationCodeError = result.message
        }
    }

    fun setMobileSiteUrl(value: String) {
        if (value == mobileSiteUrl) {
            return
        }

        mobileSiteUrl = value
        // Validity is republished first, with the new URL already stored in its field.
        updateUserValidity()
        val result = validateMobileSiteUrl.validate(mobileSiteUrl)
        if (result.isSuccess) {
            mobileSiteUrlError = null
        } else {
            mobileSiteUrlError = result.message
        }
    }

    fun setUserIdentifier(value: String) {
        if (value == userIdentifier) {
            return
        }

        userIdentifier = value
        updateUserValidity()
        // On failure, the message from the validator result becomes userIdentifierError; the UI
        // must re-read this plain property after the call.
        val result = validateUserIdentifier.validate(userIdentifier)
        if (result.isSuccess) {
            userIdentifierError = null
        } else {
            userIdentifierError = result.message
        }
    }

    /**
     * Emits whether the full USER record passes validation into loadingState, after each edit.
     */
    private fun updateUserValidity() {
        val data = RegistrationDataModel(
            type = RegistrationDataModel.Type.USER,
            mobileSiteUrl = mobileSiteUrl,
            activationCode = activationCode,
            userIdentifier = userIdentifier,
        )

        // The result is computed before the launch, so each emission reflects the fields as they
        // were when this was called.
        val result = validateRegistrationByUserData.validate(data)

        // The emission runs on a new Default-dispatcher scope outside viewModelScope, so it is not
        // cancelled when the view model is cleared.
        CoroutineScope(Dispatchers.Default).launch {
            loadingState.emit(result.isSuccess)
        }
    }
}
