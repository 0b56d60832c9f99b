/*
 * Collects the stored server URL and device GUID, the organization name, device-owner state, kiosk
 * installation and registration status into one DisplayAdvancedModel. Three of these become flags
 * that each switch on one advanced option.
 */
package app.display

import android.content.Context
import app.dataplan.type.TaskStatus
import app.devicepolicy2.DeviceOwnerChecker.isCompleteDeviceOwner
import app.helper.SecureKioskHelper
import app.prefs.AppDataStore
import app.registration.RegistrationStatusUseCase
import com.midevan.clientmdm.domain.models.DisplayAdvancedModel

class DisplayAdvancedModelProvider(private val context: Context, private val getCompanyName: OrganizationProvider, private val getRegistrationStatus: RegistrationStatusUseCase) : DisplayModelProvider {
	override suspend fun provideDisplayModel(): DisplayAdvancedModel {
		val appDataStore = AppDataStore
		val serverUrl = appDataStore.mdmServerUrl
		val guid = appDataStore.guid
		val companyName = getCompanyName.getOrganization()
		// True only when the app is not a complete device owner, and it is this negated value that
		// enables the uninstall option.
		val isDeviceOwner = isCompleteDeviceOwner(context).not()
		val hasConfiguration = SecureKioskHelper.isKioskInstalled(context)
		// Only a Success status counts as registered; any other status turns off sending logs by
		// email.
		val isRegistered = getRegistrationStatus.execute().value.registrationStatus == TaskStatus.Success

		return DisplayAdvancedModel(
			isAllowUninstallClientAvailable = isDeviceOwner,
			isSendLogsByEmailAvailable = isRegistered,
			isLaunchKioskManuallyAvailable = hasConfiguration,
			serverUrl = serverUrl,
			deviceGuid = guid,
			companyName = companyName
		)
	}
}
