/*
 * Decides whether the catalogue is activated, usable on this device and holding data, using the
 * stored catalogue status and, for server versions above 799, a live device-info call.
 */
package app.catalog

import app.devicepolicy.MdmStateStore
import app.download.MdmApi
import com.midevan.clientmdm.domain.models.CatalogStatusModel
import kotlinx.coroutines.runBlocking

class CatalogStatusChecker(
    private val settingsRepository: MdmStateStore,
    private val catalogApi: MdmApi,
) : CatalogStatusProvider {

    override fun getCatalogStatus(): CatalogStatusModel {
        val catalogStatus = settingsRepository.getCatalogStatus()
        var hasData = false
        var isCatalogAvailableOnDevice = false
        if (catalogStatus.isActivated) {
            // Only values above 799 call the server, blocking the calling thread until it answers.
            // hasData is true only for a 200 response with a non-empty body.
            if (catalogStatus.maxSupportedVersionByServer > 799) {
                runBlocking {
                    val result = catalogApi.getDeviceInfo()
                    val resultData = result
                    if (resultData.code == 200) {
                        hasData = !resultData.data.isNullOrEmpty()
                    }
                }
            }
            // Example: 500 gives available without data, and 799 gives unavailable. 800 follows
            // hasData. A negative value stays unavailable, because no call was made.
            isCatalogAvailableOnDevice =
                if (catalogStatus.maxSupportedVersionByServer != 799) {
                    (catalogStatus.maxSupportedVersionByServer in 0..<799 || hasData)
                } else {
                    false
                }
        }
        return CatalogStatusModel(
            catalogStatus.isActivated,
            isCatalogAvailableOnDevice,
            hasData
        )
    }
}
