/*
 * Keeps the device's managed certificates in step with a local table that records which ones were
 * applied through this class. Each operation gets a new CertificateApi from the factory. Before
 * clearing or replacing, any certificates held in AppDataStore are first removed through that API.
 * clearActions then removes everything recorded in the DAO and empties it, while replaceActions
 * passes the removed, new and recorded lists to updateManaged and then rewrites the DAO with the
 * trusted entries. The provider, remover and installer methods at the end delegate to these.
 */
package app.devicepolicy

import app.catalog.dao.CertificateDao
import app.certificate.CertificateApi
import app.certificates.CertificateInstaller
import app.certificates.CertificateRemover
import app.certificates.InstalledCertificatesProvider
import app.factory.AdminFeatureFactory
import app.kiosk.model.CertificateList
import app.kiosk.model.CertificateInfo2 as CommonCertificate
import app.result.Outcome
import com.midevan.clientmdm.R
import logging.InfoLogger
import app.prefs.AppDataStore
import com.midevan.clientmdm.data.dto.entities.CertificateEntity
import mapper.CertificateEntityMapper
import mapper.CertificateModelMapper
import kotlinx.coroutines.runBlocking

class CertificateRepository(
    private val certificateDao: CertificateDao,
    private val certificateApiFactory: AdminFeatureFactory,
    private val logInfo: InfoLogger,
) : UserActionSync, InstalledCertificatesProvider, CertificateRemover, CertificateInstaller {

    /**
     * Converters between the shared certificate model and the stored entity, used in both
     * directions when reading and writing the DAO.
     */
    private val toEntityConverter: (CommonCertificate) -> CertificateEntity = CertificateModelMapper.INSTANCE::toCertificateEntity
    private val toCommonConverter: (CertificateEntity) -> CommonCertificate = CertificateEntityMapper.INSTANCE::toCertificate

    // Sends the certificates saved in preferences once, then clears the saved value.
    private fun applyStoredCertificates(certificateApi: CertificateApi) {
        val installedCertificates = AppDataStore.installedCertificates
        if (installedCertificates.isNotEmpty()) {
            val certificateList = CertificateList(installedCertificates)
            // Each certificate's subjectCommonName is overwritten with its displayName before
            // removal.
            if (certificateApi is CertificateApi) {
                // The map changes each element in place and returns the same objects, so
                // removeManaged receives the altered certificates.
                certificateApi.removeManaged(certificateList.map {
                    it.subjectCommonName = it.displayName
                    it
                })
            } else {
                certificateApi.removeManaged(certificateList)
            }
        }
        // Runs even when nothing was stored; if removeManaged throws first, the stored value is
        // kept and sent again on the next call.
        AppDataStore.setInstalledCertificates("")
    }

    override suspend fun fetchActions(): Outcome {
        // The factory's result is cast, so a different type from create() throws
        // ClassCastException before any work is done.
        val certificateApi = certificateApiFactory.create() as CertificateApi
        return certificateApi.listInstalled()
    }

    override suspend fun clearActions(): List<Outcome> {
        val certificateApi = certificateApiFactory.create() as CertificateApi

        applyStoredCertificates(certificateApi)

        val previousCertificates = (certificateDao.getAll() as List<CertificateEntity>).map(toCommonConverter)
        // Whatever removeManaged returns is what clearActions returns.
        val newCertificates = certificateApi.removeManaged(previousCertificates)
        // The table is emptied only after removal returns, so a thrown exception leaves the
        // records for another attempt.
        certificateDao.deleteAll()

        return newCertificates
    }

    override suspend fun replaceActions(
        removedCertificates: List<CommonCertificate>,
        newCertificates: List<CommonCertificate>,
    ): List<Outcome> {
        val certificateApi = certificateApiFactory.create() as CertificateApi

        applyStoredCertificates(certificateApi)

        val previousCertificates = (certificateDao.getAll() as List<CertificateEntity>).map(toCommonConverter)

        // The store is emptied only after merging, so if updateManaged throws the stored
        // certificates stay.
        val mergedCertificates = certificateApi.updateManaged(removedCertificates, newCertificates, previousCertificates)
        certificateDao.deleteAll()
        // Only trusted certificates from both lists are stored again.
        val filteredCertificates = (removedCertificates + newCertificates).filter { it.isTrusted }.map(toEntityConverter)
        certificateDao.insertAll(filteredCertificates)

        return mergedCertificates
    }

    override suspend fun applyPolicy(action: CommonCertificate) {
        // The flag is set on the caller's object itself before it is converted, so the caller sees
        // the change too; the name is then logged.
        action.isTrusted = true
        certificateDao.insertAll(listOf(toEntityConverter(action)))
        logInfo.log(R.string.message_certificate_was_set, action.subjectCommonName)
    }

    /**
     * runBlocking blocks the calling thread until the suspend fetch finishes.
     */
    override fun listInstalled(): Outcome = runBlocking { fetchActions() }

    override suspend fun removeAll(): List<Outcome> = clearActions()

    /**
     * Ordinary certificates go in as the removed list and the Wi-Fi certificates as the new list
     * of replaceActions.
     */
    override suspend fun applyCertificates(
        certificates: Collection<CommonCertificate>,
        wifiCertificates: Collection<CommonCertificate>,
    ): List<Outcome> = replaceActions(certificates.toList(), wifiCertificates.toList())
}
