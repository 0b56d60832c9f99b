package app.usecase

import app.devicepolicy.InstalledAppsRepository
import com.midevan.clientmdm.domain.models.ApplicationInfoModel

/** The applications installed on the device, read without a policy backend. */
class GetInstalledApplicationsUseCase(private val installedApps: InstalledAppsRepository) {
    /**
     * Null asks without a policy backend; the cast is unchecked, so a wrong element type fails
     * only when an item is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(): List<ApplicationInfoModel> = installedApps.getInstalledApps(null) as List<ApplicationInfoModel>
}
