/*
 * Keeps an IMEI registration form in sync with the stored registration record, validates it on
 * every edit and can start the upload. The three private fields are seeded once from
 * registrationData in init and then changed only through the setters. Each setter that accepts a
 * new value calls updateImeiValidity to republish whole-record validity into loadingState. The URL
 * and security-code setters also store a per-field message in a plain property that the UI must
 * re-read. startEnrolment rebuilds an IMEI record from the fields and validates it, then in
 * viewModelScope forwards registration errors into errorFlow while clearing the old error and
 * uploading.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Message
import logging.Logger
import app.mdm.registration.RegistrationFlowProvider as GetRegistrationDataUseCase
import app.mdm.registration.RegistrationErrorSource as GetRegistrationErrorUseCase
import app.mdm.registration.MobileSiteUrlValidator
import app.mdm.registration.SecurityCodeValidator
import app.mdm.registration.RegistrationDataSaver as SetRegistrationDataUseCase
import app.mdm.registration.RegistrationDataUploader as StartRegistrationUseCase
import app.mdm.registration.ImeiRegistrationDataValidator as ValidateRegistrationByImeiDataUseCase
import com.midevan.clientmdm.domain.models.RegistrationDataModel
import com.midevan.clientmdm.domain.models.RegistrationErrorModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ImeiRegistrationViewModel(
    getRegistrationData: GetRegistrationDataUseCase,
    private val setRegistrationData: SetRegistrationDataUseCase,
    private val getRegistrationError: GetRegistrationErrorUseCase,
    private val startRegistration: StartRegistrationUseCase,
    private val validateMobileSiteUrl: MobileSiteUrlValidator,
    private val validateSecurityCode: SecurityCodeValidator,
    private val validateRegistrationByImeiData: ValidateRegistrationByImeiDataUseCase,
    private val log: Logger,
) : ViewModel() {

    /**
     * The provider's flow must really be a StateFlow; any other Flow makes this cast throw, and
     * the view model cannot be constructed.
     */
    val registrationData: StateFlow<RegistrationDataModel> = getRegistrationData.flow as StateFlow<RegistrationDataModel>

    var mobileSiteUrlError: Message? = null
        private set

    var securityCodeError: Message? = null
        private set

    /**
     * Despite its name, this holds whether the current IMEI record passes validation, as written
     * by updateImeiValidity; it starts false.
     */
    private val loadingState = MutableStateFlow(false)
    private val errorState = MutableStateFlow<RegistrationErrorModel?>(null)

    /**
     * These start empty, so a setter called from init with an empty value returns early and leaves
     * its error null; if all three stored values are empty, loadingState also stays false.
     */
    private var mobileSiteUrl: String = ""
    private var securityCode: String = ""
    private var imei: String = ""

    val loadingFlow = loadingState.asStateFlow()
    val errorFlow = errorState.asStateFlow()

    init {
        val data = registrationData.value
        log.log("${this::class.simpleName}: init, data = $data")
        // The setters run before the auto-start check because startEnrolment reads these private
        // fields, not data; a null stored imei becomes an empty string.
        setMobileSiteUrl(data.mobileSiteUrl)
        setSecurityCode(data.securityCode)
        setImei(data.imei ?: "")
        // Enrolment starts automatically only for a stored IMEI-type record that already
        // validates; startEnrolment then validates its rebuilt record again.
        if (data.type == RegistrationDataModel.Type.IMEI
            && validateRegistrationByImeiData.validate(data).isSuccess
        ) {
            startEnrolment()
        }
    }

    fun switchToManualEntry() {
        val oldData = registrationData.value

        // Only an IMEI-type record is rewritten as MANUAL, and any other type saves nothing; the
        // local fields and error messages are left unchanged.
        if (oldData.type == RegistrationDataModel.Type.IMEI) {
            val newData = oldData.copy(type = RegistrationDataModel.Type.MANUAL)
            setRegistrationData.saveRegistrationData(newData)
        }
    }

    fun startEnrolment() {
        // Only type and the three edited fields are passed, so every other field of the stored
        // record takes the model's default values.
        val data = RegistrationDataModel(
            type = RegistrationDataModel.Type.IMEI,
            mobileSiteUrl = mobileSiteUrl,
            securityCode = securityCode,
            imei = imei,
        )

        val result = validateRegistrationByImeiData.validate(data)

        // An invalid record starts nothing and reports no error; callers see validity only through
        // loadingFlow.
        if (result.isSuccess) {
            log.log("${this::class.simpleName}: start enrolment")
            viewModelScope.launch {
                // This child runs alongside the upload and forwards each registration error into
                // errorState; collectLatest drops an unfinished emit when a newer error arrives.
                launch {
                    getRegistrationError.errors
                        .collectLatest { errorState.emit(it as RegistrationErrorModel?) }
                }
                launch {
                    // Any earlier error is cleared before the upload, so errorFlow does not show a
                    // stale failure during the new attempt.
                    errorState.emit(null)
                    startRegistration.upload(data)
                }
            }
        }
    }

    /**
     * Unlike the other setters, an invalid IMEI sets no error message.
     */
    fun setImei(value: String) {
        // A repeated value is ignored, so validity is not re-emitted for it.
        if (value == imei) {
            return
        }

        imei = value
        updateImeiValidity()
    }

    fun setMobileSiteUrl(value: String) {
        if (value == mobileSiteUrl) {
            return
        }

        mobileSiteUrl = value
        // Whole-record validity is refreshed before the field check, and the two are independent:
        // a URL that passes validateMobileSiteUrl clears mobileSiteUrlError even while the full
        // record still fails.
        updateImeiValidity()
        val result = validateMobileSiteUrl.validate(mobileSiteUrl)
        if (result.isSuccess) {
            mobileSiteUrlError = null
        } else {
            // The property is not observable, so the UI must read it after calling this setter to
            // show the failing result's message.
            mobileSiteUrlError = result.message
        }
    }

    fun setSecurityCode(value: String) {
        if (value == securityCode) {
            return
        }

        securityCode = value
        updateImeiValidity()
        val result = validateSecurityCode.validate(securityCode)
        if (result.isSuccess) {
            securityCodeError = null
        } else {
            securityCodeError = result.message
        }
    }

    /**
     * Emits whether the whole IMEI record is currently valid into loadingState, after each edit.
     */
    private fun updateImeiValidity() {
        val data = RegistrationDataModel(
            type = RegistrationDataModel.Type.IMEI,
            mobileSiteUrl = mobileSiteUrl,
            securityCode = securityCode,
            imei = imei,
        )

        // Validation runs synchronously, so the value emitted below is a snapshot of the fields at
        // the time of this call.
        val result = validateRegistrationByImeiData.validate(data)

        // The emit runs on a new Default-dispatcher scope rather than viewModelScope, so clearing
        // the view model does not cancel it.
        CoroutineScope(Dispatchers.Default).launch {
            loadingState.emit(result.isSuccess)
        }
    }
}
