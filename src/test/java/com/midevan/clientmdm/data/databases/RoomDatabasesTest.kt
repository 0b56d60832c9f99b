/*
 * Stores one record in each of three Room databases under Robolectric and reads it back through
 * their DAOs: the catalogue, the certificates and the download requests. Each test builds its
 * database on its own file name. The catalogue test assigns three more DAOs onto the version DAO
 * before calling it and then reads the application back both by package and version and through a
 * paged load.
 */
package com.midevan.clientmdm.data.databases

import androidx.room.Room
import com.midevan.clientmdm.data.dto.entities.CertificateEntity
import com.midevan.clientmdm.data.dto.entities.DownloadRequestEntity
import com.midevan.clientmdm.domain.enums.DownloadMethod
import com.midevan.clientmdm.domain.models.CatalogModel
import kotlinx.coroutines.runBlocking
import mapper.CatalogModelEntityMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigInteger
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RoomDatabasesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun catalogKeepsAnApplicationWithItsCategories() = runBlocking {
        val db = Room.databaseBuilder(context, CatalogDatabase::class.java, "catalog.db").build()
        // The three DAO properties are assigned before any call on the version DAO, so saveAll and
        // both lookups run with them set.
        val synchronizer = db.catalogVersionDao.apply {
            applicationDao = db.catalogSettingDao
            categoryDao = db.catalogItemDao
            linkDao = db.catalogCategoryDao
        }
        val model = CatalogModel(0, CatalogModel.Type.InternalApp, "12", Date(1000), Date(2000), "Notes",
            "com.example.notes", "2.1", listOf("Office", "Tools"), "", "", "", "https://host/app.apk", "",
            false, false, true, false, false)

        synchronizer.saveAll(listOf(CatalogModelEntityMapper.INSTANCE.toEntity(model)), null, null)

        val found = synchronizer.findApplication("com.example.notes", "2.1")!!
        assertEquals("Notes", found.name)
        // The categories come back as labels in the order the model listed them, "Office" then
        // "Tools".
        assertEquals(listOf("Office", "Tools"), found.categories.map { it.label })
        // The paged load with arguments 10 and 0 must return exactly one application, carrying the
        // same two categories.
        assertEquals(listOf("Office", "Tools"), synchronizer.loadPageApplications(10, 0).single().categories.map { it.label })
    }

    @Test
    fun certificatesComeBackWithTheirSerialNumbers() = runBlocking {
        val dao = Room.databaseBuilder(context, CertificateDatabase::class.java, "certificates.db").build().certificateDao
        // Thirty digits is far beyond a Long, which holds at most nineteen, so a matching value
        // shows the serial survived storage whole.
        val serial = BigInteger("123456789012345678901234567890")

        dao.insertAll(listOf(CertificateEntity("Root CA", "CERT", serial, "Root CA", 1)))

        // The result of getAll is cast through List<*> and must hold exactly one certificate.
        val stored = (dao.getAll() as List<*>).single() as CertificateEntity
        assertEquals(serial, stored.serialNumber)
        assertEquals("CERT", stored.type)
    }

    @Test
    fun aDownloadRequestIsStoredAndPoppedByItsUri() {
        // allowMainThreadQueries is needed because this test calls the DAO directly on the
        // Robolectric test thread, without runBlocking.
        val dao = Room.databaseBuilder(context, DownloadRequestDatabase::class.java, "download_requests.db")
            .addMigrations(DownloadRequestDatabase.migration1To2()).allowMainThreadQueries().build().downloadRequestDao()
        val request = DownloadRequestEntity("https://host/app.apk", DownloadMethod.HTTP_REQUEST, 7, "/data/app.apk", "App", "", 0)

        // upsert returns null when no request with that URI was stored before.
        assertNull(dao.upsert(request))

        // popByUri returns the stored request and removes it, so the lookup by the same URI that
        // follows finds nothing.
        assertEquals(request, dao.popByUri("https://host/app.apk"))
        assertNull(dao.getByUri("https://host/app.apk"))
    }
}
