package app.devicepolicy

import app.catalog.dao.CertificateDao
import app.certificate.CertificateApi
import app.certificate.CertificateApi2
import app.factory.AdminFeatureFactory
import app.kiosk.model.CertificateList
import app.kiosk.model.CommonCertificate
import logging.InfoLogger
import app.prefs.AppDataStore
import com.midevan.clientmdm.data.dto.entities.CertificateEntity
import mapper.CertificateEntityMapper
import mapper.CertificateModelMapper

class CertificateRepository(
    private val certificateDao: CertificateDao,
    private val certificateApiFactory: AdminFeatureFactory,
    private val logInfo: InfoLogger,
) : UserActionSync {

    private val toEntityConverter: (CommonCertificate) -> CertificateEntity = CertificateEntityMapper::convert
    private val toCommonConverter: (CertificateEntity) -> CommonCertificate = CertificateModelMapper::convert

    // Sends the certificates saved in preferences once, then clears the saved value.
    private fun applyStoredCertificates(certificateApi: CertificateApi) {
        val installedCertificates = AppDataStore.installedCertificates
        if (installedCertificates.isNotEmpty()) {
            val certificateList = CertificateList(installedCertificates)
            // For CertificateApi2, each certificate's subjectCommonName is overwritten with its
            // displayName before upload. The other API type receives the list unchanged.
            if (certificateApi is CertificateApi2) {
                certificateApi.uploadCertificates(certificateList.map {
                    it.subjectCommonName = it.displayName
                    it
                })
            } else {
                certificateApi.uploadCertificates(certificateList)
            }
        }
        // The stored value is cleared even when it was already empty or an upload threw. If an
        // upload throws, this line is not reached and the value stays.
        AppDataStore.setInstalledCertificates("")
    }

    override suspend fun fetchActions(): List<CommonCertificate> {
        val certificateApi = certificateApiFactory.createCertificateApi()
        return certificateApi.fetchCertificates()
    }

    override suspend fun clearActions(): List<CommonCertificate> {
        val certificateApi = certificateApiFactory.createCertificateApi()

        applyStoredCertificates(certificateApi)

        // Certificates are read before deletion so they can be uploaded. They are deleted only
        // after uploadCertificates returns; if it throws, the local copies remain.
        val previousCertificates = certificateDao.getAll().map(toCommonConverter)
        val newCertificates = certificateApi.uploadCertificates(previousCertificates)
        certificateDao.deleteAll()

        return newCertificates
    }

    override suspend fun replaceActions(
        removedCertificates: List<CommonCertificate>,
        newCertificates: List<CommonCertificate>,
    ): List<CommonCertificate> {
        val certificateApi = certificateApiFactory.createCertificateApi()

        applyStoredCertificates(certificateApi)

        val previousCertificates = certificateDao.getAll().map(toCommonConverter)

        // The store is emptied before merging and refilled afterwards. If mergeCertificates
        // throws, the store is left empty.
        certificateDao.deleteAll()

        val mergedCertificates = certificateApi.mergeCertificates(removedCertificates, newCertificates, previousCertificates)
        // Only trusted certificates from both lists are stored again.
        val filteredCertificates = (removedCertificates + newCertificates).filter { it.trusted }.map(toEntityConverter)
        certificateDao.insertAll(filteredCertificates)

        return mergedCertificates
    }

    override suspend fun applyPolicy(action: CommonCertificate) {
        // The certificate is marked trusted before it is saved, so replaceActions keeps it when it
        // appears in a later list. Note that this changes the caller's object.
        action.trusted = true
        certificateDao.insertAll(listOf(toEntityConverter(action)))
        logInfo.log(R.string.message_certificate_was_set, action.subjectCommonName)
    }
}
