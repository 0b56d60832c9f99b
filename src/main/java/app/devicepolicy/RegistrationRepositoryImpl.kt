/*
 * Keeps the device's registration data as a state flow built by merging the stored settings with
 * each managed configuration that arrives, plus a flag telling whether the merged IMEI validates.
 * At construction the merged flow is seeded from stored data merged with the current
 * configuration. A coroutine started in init then merges every later configuration onto the latest
 * merged value, stopping once registration status is Success. The merged result is saved, and
 * saving writes settings before emitting to the merged flow on an IO coroutine. clearRegistration
 * and refreshRegistration replace the merged value directly, and later merges build on that value.
 */
package app.devicepolicy

import android.content.Context
import app.config.managed.ManagedConfiguration
import app.dataplan.type.TaskStatus
import app.download.ServiceController
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.RegistrationDataModel
import com.midevan.clientmdm.domain.models.RegistrationDataModel.Type
import com.midevan.clientmdm.domain.models.RegistrationStatusModel
import com.midevan.clientmdm.old.activities.RegistrationInProgressActivity
import app.devicepolicy2.DeviceOwnerChecker
import app.prefs.AppDataStore
import device.DeviceImeiProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.InfoLogger
import logging.VerboseLogger
import app.mdm.registration.ActivationCodeValidator
import app.mdm.registration.DeviceImeiValidator
import app.mdm.registration.MobileSiteUrlValidator
import app.mdm.registration.SecurityCodeValidator
import app.mdm.registration.UserIdentifierValidator

class RegistrationRepositoryImpl(
    private val context: Context,
    private val managedConfigurationApi: ServiceController,
    private val settingsRepository: SettingsRepository,
    private val getDeviceImei: DeviceImeiProvider,
    private val hasAnyDeviceOwnerDelegation: DeviceOwnerChecker,
    private val logVerbose: VerboseLogger,
    private val logInfo: InfoLogger,
    private val validateActivationCode: ActivationCodeValidator,
    private val validateDeviceImei: DeviceImeiValidator,
    private val validateMobileSiteUrl: MobileSiteUrlValidator,
    private val validateSecurityCode: SecurityCodeValidator,
    private val validateUserIdentifier: UserIdentifierValidator,
) : RegistrationRepository {

    private val registrationState: StateFlow<RegistrationStatusModel> =
        AppDataStore.mdmStatusFlow
    private val managedConfigFlow: StateFlow<ManagedConfiguration> =
        managedConfigurationApi.state as StateFlow<ManagedConfiguration>
    /**
     * Starts from the device's own IMEI, and only when the app holds device owner rights. Later
     * updates from the init collector test the merged IMEI instead.
     */
    private val canRegisterFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(hasValidDeviceImei())
    /**
     * Declared before init, so it already holds a value when the collector's first merge reads it.
     */
    private val mergedConfigFlow: MutableStateFlow<RegistrationDataModel> =
        MutableStateFlow(
            mergeConfigurations(
                old = settingsRepository.getRegistrationData(),
                new = managedConfigFlow.value,
            ),
        )

    init {
        CoroutineScope(Dispatchers.IO).launch {
            // A StateFlow hands the collector its current value first, so the configuration merged
            // above is merged once more. Identical consecutive values are not delivered again.
            managedConfigFlow.collect { newManaged ->
                logVerbose.log("MdmRegistrationRepository: new managed configuration managed configuration")
                val currentStatus = registrationState.value.registrationStatus
                // Skips only this value; collection continues, and a later configuration is merged
                // again if the status has left Success.
                if (currentStatus == TaskStatus.Success) {
                    logInfo.log(R.string.device_already_registered)
                    return@collect
                }
                val oldMerged = mergedConfigFlow.value
                val newMerged = mergeConfigurations(oldMerged, newManaged)
                // True only when the merged IMEI is non-null and passes validation. That IMEI
                // comes from the configuration if valid, else from the device.
                canRegisterFlow.emit(
                    newMerged.imei?.let(validateDeviceImei::validate)?.isSuccess == true
                )
                saveRegistration(newMerged)
            }
        }
    }

    private fun hasValidDeviceImei(): Boolean {
        // Without device owner rights the IMEI is dropped and the result is false, so validation
        // never runs.
        return getDeviceImei.deviceImeiFlow.value.takeIf { hasAnyDeviceOwnerDelegation.hasDeviceOwnerRights(context) }
            ?.let(validateDeviceImei::validate)
            ?.isSuccess
            ?: false
    }

    private fun buildRegistrationFromConfig(managedConfig: ManagedConfiguration): RegistrationDataModel? {
        // Null tells mergeConfigurations that the configuration offers nothing, so only the IMEI
        // gets refreshed there.
        if (managedConfig.mobileSiteUrl.isNullOrEmpty()
            && managedConfig.activationCode.isNullOrEmpty()
            && managedConfig.userEmail.isNullOrEmpty()
            && managedConfig.deviceImei.isNullOrEmpty()
        ) return null
        // Order sets the priority: a configuration with both an email and an IMEI becomes USER,
        // and its IMEI is not carried over.
        val newType = when {
            !managedConfig.userEmail.isNullOrEmpty() -> Type.USER
            !managedConfig.deviceImei.isNullOrEmpty() -> Type.IMEI
            else -> Type.MANUAL
        }
        return when (newType) {
            Type.USER -> RegistrationDataModel(
                type = newType,
                mobileSiteUrl = managedConfig.mobileSiteUrl ?: "",
                activationCode = managedConfig.activationCode ?: "",
                userIdentifier = managedConfig.userEmail ?: "",
            )

            // For IMEI registration the configured activation code is used as the security code
            Type.IMEI -> RegistrationDataModel(
                type = newType,
                mobileSiteUrl = managedConfig.mobileSiteUrl ?: "",
                securityCode = managedConfig.activationCode ?: "",
                imei = managedConfig.deviceImei ?: "",
            )

            else -> RegistrationDataModel(
                type = newType,
                mobileSiteUrl = managedConfig.mobileSiteUrl ?: "",
            )
        }
    }

    private fun mergeConfigurations(
        old: RegistrationDataModel,
        new: ManagedConfiguration,
    ): RegistrationDataModel {
        logVerbose.log("MdmRegistrationRepository.mergeConfigurations:")
        logVerbose.log("\told=$old")
        logVerbose.log("\tnew=$new")
        val newRegistrationData = buildRegistrationFromConfig(new)
        // Each field of the old data is replaced only when the new value is non-null and passes
        // its validator. A rejected value leaves the old one in place.
        val merged = RegistrationDataModel.Builder(old).apply {
            // MANUAL never overrides, so a URL-only configuration keeps an earlier USER or IMEI
            // type.
            if (newRegistrationData?.type != null && newRegistrationData.type != Type.MANUAL) {
                type = newRegistrationData.type
            }
            if (newRegistrationData?.mobileSiteUrl != null && validateMobileSiteUrl.validate(newRegistrationData.mobileSiteUrl).isSuccess) {
                mobileSiteUrl = newRegistrationData.mobileSiteUrl
            }
            if (newRegistrationData?.activationCode != null && validateActivationCode.validate(newRegistrationData.activationCode).isSuccess) {
                activationCode = newRegistrationData.activationCode
            }
            if (newRegistrationData?.userIdentifier != null && validateUserIdentifier.validate(newRegistrationData.userIdentifier).isSuccess) {
                userIdentifier = newRegistrationData.userIdentifier
            }
            if (newRegistrationData?.securityCode != null && validateSecurityCode.validate(newRegistrationData.securityCode).isSuccess) {
                securityCode = newRegistrationData.securityCode
            }
            // Unlike the other fields, a missing or invalid IMEI falls back to the device's IMEI
            // rather than the old value. Example: with a null configuration every check fails and
            // only the IMEI changes.
            if (newRegistrationData?.imei != null && validateDeviceImei.validate(newRegistrationData.imei).isSuccess) {
                imei = newRegistrationData.imei
            } else {
                imei = getDeviceImei.deviceImeiFlow.value
            }
        }.build()
        logVerbose.log("\tmerged=$merged")
        return merged
    }

    override fun getRegistrationFlow(): StateFlow<RegistrationDataModel?> = mergedConfigFlow.asStateFlow()

    /**
     * Resets to MANUAL with only the device IMEI, then persists that reset and calls the
     * configuration controller's start.
     */
    override fun clearRegistration(): Unit = run {
        logVerbose.log("MdmRegistrationRepository.deleteConfiguration()")
        val manual = RegistrationDataModel(type = Type.MANUAL, imei = getDeviceImei.deviceImeiFlow.value)
        // The next merge starts from the reset data, so it can't save the cleared registration back.
        mergedConfigFlow.value = manual
        saveRegistration(manual)
        managedConfigurationApi.start()
    }

    override fun getRegistrationStateFlow(): StateFlow<Boolean> = canRegisterFlow.asStateFlow()

    /**
     * Returns before anything is written. The emit follows the settings write, so collectors see
     * the value only after it is stored.
     */
    override fun saveRegistration(registrationData: RegistrationDataModel): Unit = run {
        logVerbose.log("MdmRegistrationRepository.setConfiguration($registrationData)")
        CoroutineScope(Dispatchers.IO).launch {
            settingsRepository.setRegistrationData(registrationData)
            mergedConfigFlow.emit(registrationData)
        }
    }

    /**
     * Reloads stored data without merging managed configuration and leaves the can-register flag
     * unchanged.
     */
    override fun refreshRegistration(): Unit = run {
        logVerbose.log("MdmRegistrationRepository.synchronizeConfiguration()")
        CoroutineScope(Dispatchers.IO).launch {
            mergedConfigFlow.emit(settingsRepository.getRegistrationData())
        }
    }

    override fun updateRegistration(registrationData: RegistrationDataModel): Unit = run {
        logVerbose.log("MdmRegistrationRepository.register($registrationData)")
        // Called directly on the caller's thread, unlike saveRegistration, and the merged flow is
        // not updated here.
        settingsRepository.setRegistrationData(registrationData)
        RegistrationInProgressActivity.start(context, isSilent = false)
    }
}
