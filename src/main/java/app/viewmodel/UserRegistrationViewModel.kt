package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Message
import logging.Logger
import app.usecase.ActivationCodeValidator
import app.usecase.GetRegistrationDataUseCase
import app.usecase.GetRegistrationErrorUseCase
import app.usecase.MobileSiteUrlValidator
import app.usecase.SetRegistrationDataUseCase
import app.usecase.StartRegistrationUseCase
import app.usecase.UserIdentifierValidator
import app.usecase.ValidateRegistrationByUserDataUseCase
import com.midevan.clientmdm.domain.models.RegistrationDataModel
import com.midevan.clientmdm.domain.models.RegistrationErrorModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Drives user-based registration: keeps site URL, activation code and user identifier, per-field
 * error messages and a combined-validity flag.
 */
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
     * Read once in init to seed the fields; later changes to this flow do not update them.
     */
    val registrationData: StateFlow<RegistrationDataModel> = getRegistrationData()

    var mobileSiteUrlError: Message? = null
        private set

    var activationCodeError: Message? = null
        private set

    var userIdentifierError: Message? = null
        private set

    private val loadingState = MutableStateFlow(false)
    private val errorState = MutableStateFlow<RegistrationErrorModel?>(null)

    private var mobileSiteUrl: String = ""
    private var activationCode: String = ""
    private var userIdentifier: String = ""

    val loadingFlow = loadingState.asStateFlow()
    val errorFlow = errorState.asStateFlow()

    /**
     * The setters seed the fields so that validation and error messages apply as for typed input.
     * Because the fields start as "", an empty stored value returns early and leaves its error
     * null.
     */
    init {
        val data = registrationData.value
        log.log("${this::class.simpleName}: init, data = $data")
        setMobileSiteUrl(data.mobileSiteUrl)
        setUserIdentifier(data.userIdentifier)
        setActivationCode(data.activationCode)
        // Automatic enrolment happens only for stored USER-type data that already passes full
        // validation.
        if (data.type == RegistrationDataModel.Type.USER && validateRegistrationByUserData.invoke(data).isSuccess
        ) {
            log.log("${this::class.simpleName}: automatic enrolment enrolment")
            startEnrolment()
        }
    }

    /**
     * Only a USER-type record is switched to MANUAL; other types are not touched.
     */
    fun switchToManualEntry() {
        val oldData = registrationData.value

        if (oldData.type == RegistrationDataModel.Type.USER) {
            val newData = oldData.copy(type = RegistrationDataModel.Type.MANUAL)
            setRegistrationData.invoke(newData)
        }
    }

    /**
     * Validates and sends the current field values, not registrationData. Invalid data does
     * nothing.
     */
    fun startEnrolment() {
        val data = RegistrationDataModel(
            type = RegistrationDataModel.Type.USER,
            mobileSiteUrl = mobileSiteUrl,
            activationCode = activationCode,
            userIdentifier = userIdentifier,
        )

        val result = validateRegistrationByUserData.invoke(data)

        if (result.isSuccess) {
            viewModelScope.launch {
                log.log("${UserRegistrationViewModel::class.simpleName}: start enrolment")
                // Launched before the registration so its errors are collected into errorState.
                launch {
                    getRegistrationErrorUseCase.invoke()
                        .collectLatest { errorState.emit(it) }
                }
                launch {
                    // Clears the previous attempt's error before registering again.
                    errorState.emit(null)
                    startRegistrationUseCase.invoke(data)
                }
            }
        }
    }

    fun setActivationCode(value: String) {
        // An unchanged value skips revalidation and leaves the error and loadingState as they are.
        if (value == activationCode)
            return

        activationCode = value
        val result = validateActivationCode.invoke(activationCode)
        if (result.isSuccess) {
            updateUserValidity()
            activationCodeError = null
        } else {
            // On failure updateUserValidity is not called, so loadingState keeps its previous
            // value.
            activationCodeError = result.message
        }
    }

    fun setMobileSiteUrl(value: String) {
        if (value == mobileSiteUrl) {
            return
        }

        mobileSiteUrl = value
        val result = validateMobileSiteUrl.invoke(mobileSiteUrl)
        if (result.isSuccess) {
            updateUserValidity()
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
        val result = validateUserIdentifier.invoke(userIdentifier)
        if (result.isSuccess) {
            updateUserValidity()
            userIdentifierError = null
        } else {
            userIdentifierError = result.message
        }
    }

    /**
     * Emits whether the full USER record passes validation into loadingState; this runs only after
     * one field has validated successfully.
     */
    private fun updateUserValidity() {
        val data = RegistrationDataModel(
            type = RegistrationDataModel.Type.USER,
            mobileSiteUrl = mobileSiteUrl,
            activationCode = activationCode,
            userIdentifier = userIdentifier,
        )

        val result = validateRegistrationByUserData.invoke(data)

        CoroutineScope(l6.c0_2.a()).launch {
            loadingState.emit(result.isSuccess)
        }
    }
}
