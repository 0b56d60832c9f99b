/*
 * Keeps a catalog of applications, categories and the links between them in step through three
 * DAOs, which must all be assigned before any method runs. Saving an application stores its entry,
 * then finds each category by label or inserts it, and records one link per category. saveAll
 * clears links and categories, replays the category and application lists, then bulk-inserts plain
 * entries. Lookups and paged queries are left to subclasses.
 */
package app.catalog.dao

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryEntity
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryLinkEntity
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationEntity
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationWithCategories
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

abstract class CatalogSynchronizer {
    lateinit var applicationDao: ApplicationDao
    lateinit var categoryDao: CatalogApplicationCategoryDao
    lateinit var linkDao: CategoryLinkDao

    /**
     * Links are removed first, so no link is left after the application or category rows it joins
     * are gone.
     */
    open suspend fun deleteAll() {
        linkDao.deleteAll()
        applicationDao.deleteAll()
        categoryDao.clearAll()
    }

    fun observeCategoryLabels(): Flow<List<String>> {
        return categoryDao.observeAll().map { entities -> entities.map { it.label }.toList() }
    }

    open suspend fun saveAllCategoryLinks(items: List<CatalogApplicationWithCategories>) {
        items.forEach { saveCategoryLinks(it) }
    }

    open suspend fun saveCategoryLinks(item: CatalogApplicationWithCategories) {
        // Unlike saveApplication, this always inserts and never looks for a stored row; the
        // returned id keys every link below.
        val appId = applicationDao.insert(item.entry)

        item.categories.forEach { category ->
            val categoryId = categoryDao.findByKey(category.label) ?: categoryDao.insert(category)
            linkDao.insert(CatalogApplicationCategoryLinkEntity(appId, categoryId))
        }
    }

    open suspend fun saveApplications(items: List<CatalogApplicationWithCategories>) {
        items.forEach { saveApplication(it) }
    }

    open suspend fun saveApplication(item: CatalogApplicationWithCategories) {
        // Take over the id of the stored application with the same bundle id and version
        item.id = findApplication(item.bundleId, item.version)?.id ?: 0L
        if (item.id != 0L) {
            applicationDao.update(item.entry)
        } else {
            item.id = applicationDao.insert(item.entry)
        }

        item.categories.forEach { category ->
            val categoryId = categoryDao.findByKey(category.label) ?: categoryDao.insert(category)
            linkDao.insert(CatalogApplicationCategoryLinkEntity(item.id, categoryId))
        }
    }

    open suspend fun saveAll(
        categories: List<CatalogApplicationWithCategories>?,
        applications: List<CatalogApplicationWithCategories>?,
        catalogs: List<CatalogApplicationEntity>?,
    ) {
        // Applications are kept here, so saveApplication can match stored rows and update them
        // instead of duplicating them.
        linkDao.deleteAll()
        categoryDao.clearAll()

        if (!categories.isNullOrEmpty()) {
            saveAllCategoryLinks(categories)
        }
        if (!applications.isNullOrEmpty()) {
            saveApplications(applications)
        }

        // A null or empty catalogs list ends the call after the category and application lists are
        // saved.
        if (catalogs.isNullOrEmpty()) return

        applicationDao.insertAll(catalogs)
    }

    /**
     * Subclasses supply lookups by label or by package name and version, and page loaders that
     * take a limit and offset.
     */
    abstract suspend fun findCategoryByLabel(label: String): CatalogApplicationWithCategories?

    abstract suspend fun findApplication(
        packageName: String,
        version: String
    ): CatalogApplicationWithCategories?

    abstract suspend fun loadPageManaged(limit: Int, offset: Int): List<CatalogApplicationWithCategories>

    abstract suspend fun loadPageApplications(limit: Int, offset: Int): List<CatalogApplicationWithCategories>

    abstract suspend fun loadPageUpdates(limit: Int, offset: Int): List<CatalogApplicationWithCategories>

    abstract suspend fun loadPageInstalled(limit: Int, offset: Int): List<CatalogApplicationWithCategories>

    abstract suspend fun loadPageByQuery(name: String?, limit: Int, offset: Int): List<CatalogApplicationWithCategories>

    abstract suspend fun loadPageByCategoryAndText(
        name: String?,
        categories: List<String>,
        limit: Int,
        offset: Int
    ): List<CatalogApplicationWithCategories>

    companion object
}
