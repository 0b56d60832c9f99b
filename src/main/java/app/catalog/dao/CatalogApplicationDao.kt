/*
 * Reads and writes a catalog of applications and their categories through Room's low-level SQLite
 * connection API. Each read method prepares one statement and steps through its rows once,
 * collecting application ids into a LongSparseArray. It then resets the statement, lets
 * loadCategories fill each id's list from the link and category tables, and steps the rows again
 * to build CatalogApplicationWithCategories values. This order is required: the category lists
 * must exist before the second pass looks them up, or that lookup throws. The delete and save
 * methods wrap the inherited CatalogSynchronizer bodies in a transaction on the same database, and
 * parseType and the converter field handle the type text and the date numbers.
 */
package app.catalog.dao

import androidx.room.RoomDatabase
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import mapper.ValueConverter
import androidx.collection.LongSparseArray
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryEntity
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationEntity
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationWithCategories
import com.midevan.clientmdm.domain.models.CatalogModel
import java.util.Date

/**
 * Every query and transaction in the class runs against the RoomDatabase passed in here. The
 * parent class supplies the deleteAll and save bodies that the overrides below reach through
 * super, so those overrides add only the transaction around them.
 */
class CatalogApplicationDao(private val database: RoomDatabase) : CatalogSynchronizer() {

    /**
     * One converter is created per DAO instance and shared by all read methods. Each of them
     * passes the stored creationDate and updateDate numbers through it to get Date objects.
     */
    private val converter = ValueConverter()

    /**
     * Runs the inherited deleteAll inside the call performInTransactionSuspending makes with database.
     */
    override suspend fun deleteAll() {
        // If super.deleteAll throws, the exception leaves the transaction block without the
        // transaction being marked successful, so none of the deletions made so far are kept.
        performInTransactionSuspending(database) { super.deleteAll() }
    }

    /**
     * Returns one application whose bundleId matches label under SQLite LIKE rules, so ASCII case
     * is ignored and a % or _ inside label acts as a wildcard. For example, label "com.example.%"
     * matches any bundleId with that prefix. The result is null when no row matches, and with
     * LIMIT 1 and no ORDER BY, SQLite decides which of several matches is returned. The two true
     * flags mark the block as a read-only call inside a transaction, so the row query and the
     * category query see the same data.
     */
    override suspend fun findCategoryByLabel(label: String): CatalogApplicationWithCategories? =
        performSuspending(database, true, true) { connection ->
            val sql = "SELECT * FROM catalog_applications_table " +
                    "WHERE bundleId LIKE ? LIMIT 1"

            // The statement is prepared once and used for both passes. The finally block closes it
            // whether the method returns an entity, returns null or throws, for example on an
            // unknown type value.
            val statement = connection.prepare(sql)
            try {
                // Position 1 is the single ? in the query. Bindings survive the reset below, so
                // the second pass runs with the same filter without binding again.
                statement.bindText(1, label)
                // Column positions are found by name, not assumed, so a different column order in
                // the table does not shift the reads below. If any of the 21 named columns is
                // missing from the result, getColumnIndexOrThrow throws before any row is read.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val serverIdIndex = getColumnIndexOrThrow(statement, "serverId")
                val creationDateIndex = getColumnIndexOrThrow(statement, "creationDate")
                val updateDateIndex = getColumnIndexOrThrow(statement, "updateDate")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val bundleIdIndex = getColumnIndexOrThrow(statement, "bundleId")
                val versionIndex = getColumnIndexOrThrow(statement, "version")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val supportIndex = getColumnIndexOrThrow(statement, "support")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val urlIndex = getColumnIndexOrThrow(statement, "url")
                val installedVersionIndex = getColumnIndexOrThrow(statement, "installedVersion")
                val isInstalledIndex = getColumnIndexOrThrow(statement, "isInstalled")
                val isBeingModifiedIndex = getColumnIndexOrThrow(statement, "isBeingModified")
                val isModificationRequestedByUserIndex = getColumnIndexOrThrow(statement, "isModificationRequestedByUser")
                val errorIndex = getColumnIndexOrThrow(statement, "error")
                val isNewIndex = getColumnIndexOrThrow(statement, "isNew")
                val isUpdatedIndex = getColumnIndexOrThrow(statement, "isUpdated")
                val isRecommendedIndex = getColumnIndexOrThrow(statement, "isRecommended")
                val isUpdateNeededIndex = getColumnIndexOrThrow(statement, "isUpdateNeeded")
                // Holds one list per application id, keyed by id. The lists start empty and are
                // filled in place by loadCategories, and the second pass later picks them up by
                // the same key.
                val parentMap = LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>>()
                // The first pass reads only the id column. Because of LIMIT 1 this loop runs at
                // most once, so the map ends with zero or one key.
                while (statement.step()) {
                    val key = statement.getLong(idIndex)
                    // The containsKey check keeps a list that is already present from being
                    // replaced by a fresh empty one if the same id appears twice.
                    if (!parentMap.containsKey(key)) {
                        parentMap.put(key, ArrayList())
                    }
                }
                // Rewinds the statement so that the next step starts again at the first row.
                // Without this reset, the step below would report no more rows and the method
                // would always return null.
                statement.reset()
                // Runs the category query on the same connection. When no row matched, the map is
                // empty and loadCategories returns without touching the database.
                loadCategories(connection, parentMap)
                val _result: CatalogApplicationWithCategories?
                if (statement.step()) {
                    val _tmpEntity: CatalogApplicationEntity
                    val tmpId: Long
                    tmpId = statement.getLong(idIndex)
                    val tmpType: CatalogModel.Type
                    val _tmp = statement.getText(typeIndex)
                    // parseType throws IllegalArgumentException for any text other than its three
                    // names. The exception passes through the finally block, which still closes
                    // the statement, and then leaves the method.
                    tmpType = parseType(_tmp)
                    val tmpServerId: String
                    tmpServerId = statement.getText(serverIdIndex)
                    val tmpCreationDate: Date
                    val _tmp_1: Long
                    _tmp_1 = statement.getLong(creationDateIndex)
                    // The stored Long is turned into a Date by converter.millisToDate. updateDate
                    // gets the same treatment just below.
                    tmpCreationDate = converter.millisToDate(_tmp_1)
                    val tmpUpdateDate: Date
                    val _tmp_2: Long
                    _tmp_2 = statement.getLong(updateDateIndex)
                    tmpUpdateDate = converter.millisToDate(_tmp_2)
                    val tmpName: String
                    tmpName = statement.getText(nameIndex)
                    val tmpBundleId: String
                    tmpBundleId = statement.getText(bundleIdIndex)
                    val tmpVersion: String
                    tmpVersion = statement.getText(versionIndex)
                    val tmpDescription: String
                    tmpDescription = statement.getText(descriptionIndex)
                    val tmpSupport: String
                    tmpSupport = statement.getText(supportIndex)
                    val tmpIcon: String
                    tmpIcon = statement.getText(iconIndex)
                    val tmpUrl: String
                    tmpUrl = statement.getText(urlIndex)
                    val tmpInstalledVersion: String
                    tmpInstalledVersion = statement.getText(installedVersionIndex)
                    val tmpIsInstalled: Boolean
                    val _tmp_3: Int
                    // Flags are stored as integers and read back as booleans: a stored 0 gives
                    // false, and a stored 1, or any other nonzero value such as 2, gives true.
                    _tmp_3 = statement.getLong(isInstalledIndex).toInt()
                    tmpIsInstalled = _tmp_3 != 0
                    val tmpIsBeingModified: Boolean
                    val _tmp_4: Int
                    _tmp_4 = statement.getLong(isBeingModifiedIndex).toInt()
                    tmpIsBeingModified = _tmp_4 != 0
                    val tmpIsModificationRequestedByUser: Boolean
                    val _tmp_5: Int
                    _tmp_5 = statement.getLong(isModificationRequestedByUserIndex).toInt()
                    tmpIsModificationRequestedByUser = _tmp_5 != 0
                    val tmpError: String?
                    if (statement.isNull(errorIndex)) {
                        tmpError = null
                    } else {
                        tmpError = statement.getText(errorIndex)
                    }
                    val tmpIsNew: Boolean
                    val _tmp_6: Int
                    _tmp_6 = statement.getLong(isNewIndex).toInt()
                    tmpIsNew = _tmp_6 != 0
                    val tmpIsUpdated: Boolean
                    val _tmp_7: Int
                    _tmp_7 = statement.getLong(isUpdatedIndex).toInt()
                    tmpIsUpdated = _tmp_7 != 0
                    val tmpIsRecommended: Boolean
                    val _tmp_8: Int
                    _tmp_8 = statement.getLong(isRecommendedIndex).toInt()
                    tmpIsRecommended = _tmp_8 != 0
                    // The constructor takes twenty values in this fixed order, so adding a column
                    // means changing both the column lookups above and this argument list.
                    // isUpdateNeeded is not among these arguments.
                    _tmpEntity = CatalogApplicationEntity(
                        tmpId,
                        tmpType,
                        tmpServerId,
                        tmpCreationDate,
                        tmpUpdateDate,
                        tmpName,
                        tmpBundleId,
                        tmpVersion,
                        tmpDescription,
                        tmpSupport,
                        tmpIcon,
                        tmpUrl,
                        tmpInstalledVersion,
                        tmpIsInstalled,
                        tmpIsBeingModified,
                        tmpIsModificationRequestedByUser,
                        tmpError,
                        tmpIsNew,
                        tmpIsUpdated,
                        tmpIsRecommended,
                    )
                    val _tmpUpdateNeeded: Boolean
                    val _tmp_9: Int
                    // isUpdateNeeded is read from its own column index and follows the same
                    // integer-to-boolean rule as the other flags. It is applied with
                    // setUpdateNeeded after construction because the constructor does not accept
                    // it.
                    _tmp_9 = statement.getLong(isUpdateNeededIndex).toInt()
                    _tmpUpdateNeeded = _tmp_9 != 0
                    _tmpEntity.setUpdateNeeded(_tmpUpdateNeeded)
                    val _tmpCategoriesCollection: ArrayList<CatalogApplicationCategoryEntity>
                    val _key = statement.getLong(idIndex)
                    // The id was stored in parentMap during the first pass, so this lookup finds a
                    // list unless the second pass yields an id the first did not. In that case
                    // error throws IllegalStateException. The list is empty, not null, for an
                    // application that has no category links.
                    _tmpCategoriesCollection = parentMap.get(_key) ?:
                        error("Required value was null.")
                    // Pairs the entity with the same list object that loadCategories filled, so no
                    // copy of the categories is made.
                    _result = CatalogApplicationWithCategories(_tmpEntity, _tmpCategoriesCollection)
                } else {
                    // Reached only when the query matched nothing. In that case the map was also
                    // empty and no category query ran.
                    _result = null
                }
                _result
            } finally {
                statement.close()
            }
        }

    /**
     * Matches both bundleId and version with LIKE, so both comparisons ignore ASCII case and treat
     * % and _ as wildcards. For example, version "1._" matches stored versions "1.2" and "1.9".
     * Apart from the second bound value, the body follows the same two-pass path as
     * findCategoryByLabel, returns null when nothing matches, and leaves the choice among several
     * matches to SQLite.
     */
    override suspend fun findApplication(bundleId: String, version: String): CatalogApplicationWithCategories? =
        performSuspending(database, true, true) { connection ->
            val sql = "SELECT * FROM catalog_applications_table " +
                    "WHERE bundleId LIKE ? AND version LIKE ? LIMIT 1"

            val statement = connection.prepare(sql)
            try {
                // Parameters bind by position: bundleId fills the first ? and version the second.
                // Swapping these two calls would swap the filters without any error.
                statement.bindText(1, bundleId)
                statement.bindText(2, version)
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val serverIdIndex = getColumnIndexOrThrow(statement, "serverId")
                val creationDateIndex = getColumnIndexOrThrow(statement, "creationDate")
                val updateDateIndex = getColumnIndexOrThrow(statement, "updateDate")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val bundleIdIndex = getColumnIndexOrThrow(statement, "bundleId")
                val versionIndex = getColumnIndexOrThrow(statement, "version")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val supportIndex = getColumnIndexOrThrow(statement, "support")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val urlIndex = getColumnIndexOrThrow(statement, "url")
                val installedVersionIndex = getColumnIndexOrThrow(statement, "installedVersion")
                val isInstalledIndex = getColumnIndexOrThrow(statement, "isInstalled")
                val isBeingModifiedIndex = getColumnIndexOrThrow(statement, "isBeingModified")
                val isModificationRequestedByUserIndex = getColumnIndexOrThrow(statement, "isModificationRequestedByUser")
                val errorIndex = getColumnIndexOrThrow(statement, "error")
                val isNewIndex = getColumnIndexOrThrow(statement, "isNew")
                val isUpdatedIndex = getColumnIndexOrThrow(statement, "isUpdated")
                val isRecommendedIndex = getColumnIndexOrThrow(statement, "isRecommended")
                val isUpdateNeededIndex = getColumnIndexOrThrow(statement, "isUpdateNeeded")
                val parentMap = LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>>()
                // Because of LIMIT 1, at most one id is collected here before the reset.
                while (statement.step()) {
                    val key = statement.getLong(idIndex)
                    if (!parentMap.containsKey(key)) {
                        parentMap.put(key, ArrayList())
                    }
                }
                // Rewinds the statement without clearing the two bound values, so the re-run
                // returns the same row.
                statement.reset()
                // Loads categories for the zero or one collected id before the row is decoded.
                loadCategories(connection, parentMap)
                val _result: CatalogApplicationWithCategories?
                if (statement.step()) {
                    val _tmpEntity: CatalogApplicationEntity
                    val tmpId: Long
                    tmpId = statement.getLong(idIndex)
                    val tmpType: CatalogModel.Type
                    val _tmp = statement.getText(typeIndex)
                    // An unknown type string aborts the lookup with IllegalArgumentException
                    // instead of returning null.
                    tmpType = parseType(_tmp)
                    val tmpServerId: String
                    tmpServerId = statement.getText(serverIdIndex)
                    val tmpCreationDate: Date
                    val _tmp_1: Long
                    _tmp_1 = statement.getLong(creationDateIndex)
                    tmpCreationDate = converter.millisToDate(_tmp_1)
                    val tmpUpdateDate: Date
                    val _tmp_2: Long
                    _tmp_2 = statement.getLong(updateDateIndex)
                    tmpUpdateDate = converter.millisToDate(_tmp_2)
                    val tmpName: String
                    tmpName = statement.getText(nameIndex)
                    val tmpBundleId: String
                    tmpBundleId = statement.getText(bundleIdIndex)
                    val tmpVersion: String
                    tmpVersion = statement.getText(versionIndex)
                    val tmpDescription: String
                    tmpDescription = statement.getText(descriptionIndex)
                    val tmpSupport: String
                    tmpSupport = statement.getText(supportIndex)
                    val tmpIcon: String
                    tmpIcon = statement.getText(iconIndex)
                    val tmpUrl: String
                    tmpUrl = statement.getText(urlIndex)
                    val tmpInstalledVersion: String
                    tmpInstalledVersion = statement.getText(installedVersionIndex)
                    val tmpIsInstalled: Boolean
                    val _tmp_3: Int
                    _tmp_3 = statement.getLong(isInstalledIndex).toInt()
                    tmpIsInstalled = _tmp_3 != 0
                    val tmpIsBeingModified: Boolean
                    val _tmp_4: Int
                    _tmp_4 = statement.getLong(isBeingModifiedIndex).toInt()
                    tmpIsBeingModified = _tmp_4 != 0
                    val tmpIsModificationRequestedByUser: Boolean
                    val _tmp_5: Int
                    _tmp_5 = statement.getLong(isModificationRequestedByUserIndex).toInt()
                    tmpIsModificationRequestedByUser = _tmp_5 != 0
                    val tmpError: String?
                    if (statement.isNull(errorIndex)) {
                        tmpError = null
                    } else {
                        tmpError = statement.getText(errorIndex)
                    }
                    val tmpIsNew: Boolean
                    val _tmp_6: Int
                    _tmp_6 = statement.getLong(isNewIndex).toInt()
                    tmpIsNew = _tmp_6 != 0
                    val tmpIsUpdated: Boolean
                    val _tmp_7: Int
                    _tmp_7 = statement.getLong(isUpdatedIndex).toInt()
                    tmpIsUpdated = _tmp_7 != 0
                    val tmpIsRecommended: Boolean
                    val _tmp_8: Int
                    _tmp_8 = statement.getLong(isRecommendedIndex).toInt()
                    tmpIsRecommended = _tmp_8 != 0
                    _tmpEntity = CatalogApplicationEntity(
                        tmpId,
                        tmpType,
                        tmpServerId,
                        tmpCreationDate,
                        tmpUpdateDate,
                        tmpName,
                        tmpBundleId,
                        tmpVersion,
                        tmpDescription,
                        tmpSupport,
                        tmpIcon,
                        tmpUrl,
                        tmpInstalledVersion,
                        tmpIsInstalled,
                        tmpIsBeingModified,
                        tmpIsModificationRequestedByUser,
                        tmpError,
                        tmpIsNew,
                        tmpIsUpdated,
                        tmpIsRecommended,
                    )
                    val _tmpUpdateNeeded: Boolean
                    val _tmp_9: Int
                    _tmp_9 = statement.getLong(isUpdateNeededIndex).toInt()
                    _tmpUpdateNeeded = _tmp_9 != 0
                    // Sets the isUpdateNeeded flag from its own column after the twenty
                    // constructor arguments have been used.
                    _tmpEntity.setUpdateNeeded(_tmpUpdateNeeded)
                    val _tmpCategoriesCollection: ArrayList<CatalogApplicationCategoryEntity>
                    val _key = statement.getLong(idIndex)
                    // Finds the list filled by loadCategories for this id. The error call is
                    // reached only if the second pass produces an id that the first pass never
                    // stored.
                    _tmpCategoriesCollection = parentMap.get(_key) ?:
                        error("Required value was null.")
                    _result = CatalogApplicationWithCategories(_tmpEntity, _tmpCategoriesCollection)
                } else {
                    _result = null
                }
                _result
            } finally {
                statement.close()
            }
        }

    /**
     * Returns one page of rows whose isRecommended column stores exactly 1, ordered by name. For
     * example, limit 20 and offset 40 give the 41st to 60th such rows in that order, and an offset
     * past the last row gives an empty list. The body uses the same two passes around
     * loadCategories as the single-row lookups, but it builds a list instead of at most one value.
     */
    override suspend fun loadPageManaged(limit: Int, offset: Int): List<CatalogApplicationWithCategories> =
        performSuspending(database, true, true) { connection ->
            val sql = "SELECT * FROM catalog_applications_table " +
                    "WHERE isRecommended = 1 ORDER BY name COLLATE NOCASE ASC  " +
                    "LIMIT ? OFFSET ?"

            val statement = connection.prepare(sql)
            try {
                var _argIndex = 1
                // limit fills the first ? and offset the second, each widened to Long for
                // bindLong. SQLite treats a negative LIMIT as no limit, so limit -1 returns every
                // row from the offset onward.
                statement.bindLong(_argIndex, limit.toLong())
                _argIndex = 2
                statement.bindLong(_argIndex, offset.toLong())
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val serverIdIndex = getColumnIndexOrThrow(statement, "serverId")
                val creationDateIndex = getColumnIndexOrThrow(statement, "creationDate")
                val updateDateIndex = getColumnIndexOrThrow(statement, "updateDate")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val bundleIdIndex = getColumnIndexOrThrow(statement, "bundleId")
                val versionIndex = getColumnIndexOrThrow(statement, "version")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val supportIndex = getColumnIndexOrThrow(statement, "support")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val urlIndex = getColumnIndexOrThrow(statement, "url")
                val installedVersionIndex = getColumnIndexOrThrow(statement, "installedVersion")
                val isInstalledIndex = getColumnIndexOrThrow(statement, "isInstalled")
                val isBeingModifiedIndex = getColumnIndexOrThrow(statement, "isBeingModified")
                val isModificationRequestedByUserIndex = getColumnIndexOrThrow(statement, "isModificationRequestedByUser")
                val errorIndex = getColumnIndexOrThrow(statement, "error")
                val isNewIndex = getColumnIndexOrThrow(statement, "isNew")
                val isUpdatedIndex = getColumnIndexOrThrow(statement, "isUpdated")
                val isRecommendedIndex = getColumnIndexOrThrow(statement, "isRecommended")
                val isUpdateNeededIndex = getColumnIndexOrThrow(statement, "isUpdateNeeded")
                val parentMap = LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>>()
                // The first pass walks the whole page, up to limit rows, and gives each id its own
                // empty list. Ids normally differ per row; the containsKey check still guarantees
                // one list per id.
                while (statement.step()) {
                    val key = statement.getLong(idIndex)
                    if (!parentMap.containsKey(key)) {
                        parentMap.put(key, ArrayList())
                    }
                }
                // The reset keeps limit and offset bound, so the second pass sees the same page of
                // rows.
                statement.reset()
                // A single category query covers every id on the page; past 999 ids,
                // loadCategories splits the work itself.
                loadCategories(connection, parentMap)
                // Rows are added in the order the second pass returns them, which is the name
                // order from ORDER BY, not the key order of parentMap.
                val _result: MutableList<CatalogApplicationWithCategories> = ArrayList()
                // Each iteration decodes one row. All column indices were resolved once before the
                // loops and are reused for every row.
                while (statement.step()) {
                    val _item: CatalogApplicationWithCategories
                    val _tmpEntity: CatalogApplicationEntity
                    val tmpId: Long
                    tmpId = statement.getLong(idIndex)
                    val tmpType: CatalogModel.Type
                    val _tmp = statement.getText(typeIndex)
                    tmpType = parseType(_tmp)
                    val tmpServerId: String
                    tmpServerId = statement.getText(serverIdIndex)
                    val tmpCreationDate: Date
                    val _tmp_1: Long
                    _tmp_1 = statement.getLong(creationDateIndex)
                    tmpCreationDate = converter.millisToDate(_tmp_1)
                    val tmpUpdateDate: Date
                    val _tmp_2: Long
                    _tmp_2 = statement.getLong(updateDateIndex)
                    tmpUpdateDate = converter.millisToDate(_tmp_2)
                    val tmpName: String
                    tmpName = statement.getText(nameIndex)
                    val tmpBundleId: String
                    tmpBundleId = statement.getText(bundleIdIndex)
                    val tmpVersion: String
                    tmpVersion = statement.getText(versionIndex)
                    val tmpDescription: String
                    tmpDescription = statement.getText(descriptionIndex)
                    val tmpSupport: String
                    tmpSupport = statement.getText(supportIndex)
                    val tmpIcon: String
                    tmpIcon = statement.getText(iconIndex)
                    val tmpUrl: String
                    tmpUrl = statement.getText(urlIndex)
                    val tmpInstalledVersion: String
                    tmpInstalledVersion = statement.getText(installedVersionIndex)
                    val tmpIsInstalled: Boolean
                    val _tmp_3: Int
                    _tmp_3 = statement.getLong(isInstalledIndex).toInt()
                    tmpIsInstalled = _tmp_3 != 0
                    val tmpIsBeingModified: Boolean
                    val _tmp_4: Int
                    _tmp_4 = statement.getLong(isBeingModifiedIndex).toInt()
                    tmpIsBeingModified = _tmp_4 != 0
                    val tmpIsModificationRequestedByUser: Boolean
                    val _tmp_5: Int
                    _tmp_5 = statement.getLong(isModificationRequestedByUserIndex).toInt()
                    tmpIsModificationRequestedByUser = _tmp_5 != 0
                    val tmpError: String?
                    if (statement.isNull(errorIndex)) {
                        tmpError = null
                    } else {
                        tmpError = statement.getText(errorIndex)
                    }
                    val tmpIsNew: Boolean
                    val _tmp_6: Int
                    _tmp_6 = statement.getLong(isNewIndex).toInt()
                    tmpIsNew = _tmp_6 != 0
                    val tmpIsUpdated: Boolean
                    val _tmp_7: Int
                    _tmp_7 = statement.getLong(isUpdatedIndex).toInt()
                    tmpIsUpdated = _tmp_7 != 0
                    val tmpIsRecommended: Boolean
                    val _tmp_8: Int
                    _tmp_8 = statement.getLong(isRecommendedIndex).toInt()
                    tmpIsRecommended = _tmp_8 != 0
                    _tmpEntity = CatalogApplicationEntity(
                        tmpId,
                        tmpType,
                        tmpServerId,
                        tmpCreationDate,
                        tmpUpdateDate,
                        tmpName,
                        tmpBundleId,
                        tmpVersion,
                        tmpDescription,
                        tmpSupport,
                        tmpIcon,
                        tmpUrl,
                        tmpInstalledVersion,
                        tmpIsInstalled,
                        tmpIsBeingModified,
                        tmpIsModificationRequestedByUser,
                        tmpError,
                        tmpIsNew,
                        tmpIsUpdated,
                        tmpIsRecommended,
                    )
                    val _tmpUpdateNeeded: Boolean
                    val _tmp_9: Int
                    _tmp_9 = statement.getLong(isUpdateNeededIndex).toInt()
                    _tmpUpdateNeeded = _tmp_9 != 0
                    // Applies the isUpdateNeeded column after construction, as in the single-row
                    // lookups.
                    _tmpEntity.setUpdateNeeded(_tmpUpdateNeeded)
                    val _tmpCategoriesCollection: ArrayList<CatalogApplicationCategoryEntity>
                    val _key = statement.getLong(idIndex)
                    // A missing list here would mean the two passes saw different rows. The shared
                    // transaction keeps both passes on the same data.
                    _tmpCategoriesCollection = parentMap.get(_key) ?:
                        error("Required value was null.")
                    _item = CatalogApplicationWithCategories(_tmpEntity, _tmpCategoriesCollection)
                    // The list grows by one entry per row, so its size never exceeds limit.
                    _result.add(_item)
                }
                _result
            } finally {
                statement.close()
            }
        }

    /**
     * Returns one name-ordered page of rows whose isInstalled column stores 0. Paging works as in
     * loadPageManaged: limit 10 with offset 0 gives the first ten such rows, and the next call
     * with offset 10 continues from the eleventh.
     */
    override suspend fun loadPageApplications(limit: Int, offset: Int): List<CatalogApplicationWithCategories> =
        performSuspending(database, true, true) { connection ->
            val sql = "SELECT * FROM catalog_applications_table " +
                    "WHERE isInstalled = 0 ORDER BY name COLLATE NOCASE ASC  " +
                    "LIMIT ? OFFSET ?"

            val statement = connection.prepare(sql)
            try {
                var _argIndex = 1
                // Only two placeholders exist here: limit at position 1 and offset at position 2.
                statement.bindLong(_argIndex, limit.toLong())
                _argIndex = 2
                statement.bindLong(_argIndex, offset.toLong())
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val serverIdIndex = getColumnIndexOrThrow(statement, "serverId")
                val creationDateIndex = getColumnIndexOrThrow(statement, "creationDate")
                val updateDateIndex = getColumnIndexOrThrow(statement, "updateDate")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val bundleIdIndex = getColumnIndexOrThrow(statement, "bundleId")
                val versionIndex = getColumnIndexOrThrow(statement, "version")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val supportIndex = getColumnIndexOrThrow(statement, "support")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val urlIndex = getColumnIndexOrThrow(statement, "url")
                val installedVersionIndex = getColumnIndexOrThrow(statement, "installedVersion")
                val isInstalledIndex = getColumnIndexOrThrow(statement, "isInstalled")
                val isBeingModifiedIndex = getColumnIndexOrThrow(statement, "isBeingModified")
                val isModificationRequestedByUserIndex = getColumnIndexOrThrow(statement, "isModificationRequestedByUser")
                val errorIndex = getColumnIndexOrThrow(statement, "error")
                val isNewIndex = getColumnIndexOrThrow(statement, "isNew")
                val isUpdatedIndex = getColumnIndexOrThrow(statement, "isUpdated")
                val isRecommendedIndex = getColumnIndexOrThrow(statement, "isRecommended")
                val isUpdateNeededIndex = getColumnIndexOrThrow(statement, "isUpdateNeeded")
                val parentMap = LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>>()
                // For example, if the page holds three rows with ids 7, 2 and 9, the map ends with
                // keys 2, 7 and 9. LongSparseArray keeps its keys sorted, whatever order they
                // arrive in.
                while (statement.step()) {
                    val key = statement.getLong(idIndex)
                    if (!parentMap.containsKey(key)) {
                        parentMap.put(key, ArrayList())
                    }
                }
                // Rewinds the statement before the second pass, so the same page is read again
                // from its first row.
                statement.reset()
                // All category lists for the page must be filled before the second pass reads them
                // from the map.
                loadCategories(connection, parentMap)
                val _result: MutableList<CatalogApplicationWithCategories> = ArrayList()
                // The second pass yields rows in name order, so the output follows the ORDER BY
                // and not the sorted map keys.
                while (statement.step()) {
                    val _item: CatalogApplicationWithCategories
                    val _tmpEntity: CatalogApplicationEntity
                    val tmpId: Long
                    tmpId = statement.getLong(idIndex)
                    val tmpType: CatalogModel.Type
                    val _tmp = statement.getText(typeIndex)
                    tmpType = parseType(_tmp)
                    val tmpServerId: String
                    tmpServerId = statement.getText(serverIdIndex)
                    val tmpCreationDate: Date
                    val _tmp_1: Long
                    _tmp_1 = statement.getLong(creationDateIndex)
                    tmpCreationDate = converter.millisToDate(_tmp_1)
                    val tmpUpdateDate: Date
                    val _tmp_2: Long
                    _tmp_2 = statement.getLong(updateDateIndex)
                    tmpUpdateDate = converter.millisToDate(_tmp_2)
                    val tmpName: String
                    tmpName = statement.getText(nameIndex)
                    val tmpBundleId: String
                    tmpBundleId = statement.getText(bundleIdIndex)
                    val tmpVersion: String
                    tmpVersion = statement.getText(versionIndex)
                    val tmpDescription: String
                    tmpDescription = statement.getText(descriptionIndex)
                    val tmpSupport: String
                    tmpSupport = statement.getText(supportIndex)
                    val tmpIcon: String
                    tmpIcon = statement.getText(iconIndex)
                    val tmpUrl: String
                    tmpUrl = statement.getText(urlIndex)
                    val tmpInstalledVersion: String
                    tmpInstalledVersion = statement.getText(installedVersionIndex)
                    val tmpIsInstalled: Boolean
                    val _tmp_3: Int
                    _tmp_3 = statement.getLong(isInstalledIndex).toInt()
                    // This value is always false in this method's output, because the WHERE clause
                    // admits only rows that store 0.
                    tmpIsInstalled = _tmp_3 != 0
                    val tmpIsBeingModified: Boolean
                    val _tmp_4: Int
                    _tmp_4 = statement.getLong(isBeingModifiedIndex).toInt()
                    tmpIsBeingModified = _tmp_4 != 0
                    val tmpIsModificationRequestedByUser: Boolean
                    val _tmp_5: Int
                    _tmp_5 = statement.getLong(isModificationRequestedByUserIndex).toInt()
                    tmpIsModificationRequestedByUser = _tmp_5 != 0
                    val tmpError: String?
                    if (statement.isNull(errorIndex)) {
                        tmpError = null
                    } else {
                        tmpError = statement.getText(errorIndex)
                    }
                    val tmpIsNew: Boolean
                    val _tmp_6: Int
                    _tmp_6 = statement.getLong(isNewIndex).toInt()
                    tmpIsNew = _tmp_6 != 0
                    val tmpIsUpdated: Boolean
                    val _tmp_7: Int
                    _tmp_7 = statement.getLong(isUpdatedIndex).toInt()
                    tmpIsUpdated = _tmp_7 != 0
                    val tmpIsRecommended: Boolean
                    val _tmp_8: Int
                    _tmp_8 = statement.getLong(isRecommendedIndex).toInt()
                    tmpIsRecommended = _tmp_8 != 0
                    _tmpEntity = CatalogApplicationEntity(
                        tmpId,
                        tmpType,
                        tmpServerId,
                        tmpCreationDate,
                        tmpUpdateDate,
                        tmpName,
                        tmpBundleId,
                        tmpVersion,
                        tmpDescription,
                        tmpSupport,
                        tmpIcon,
                        tmpUrl,
                        tmpInstalledVersion,
                        tmpIsInstalled,
                        tmpIsBeingModified,
                        tmpIsModificationRequestedByUser,
                        tmpError,
                        tmpIsNew,
                        tmpIsUpdated,
                        tmpIsRecommended,
                    )
                    val _tmpUpdateNeeded: Boolean
                    val _tmp_9: Int
                    _tmp_9 = statement.getLong(isUpdateNeededIndex).toInt()
                    _tmpUpdateNeeded = _tmp_9 != 0
                    // Sets the isUpdateNeeded flag from its own column, separate from the
                    // constructor.
                    _tmpEntity.setUpdateNeeded(_tmpUpdateNeeded)
                    val _tmpCategoriesCollection: ArrayList<CatalogApplicationCategoryEntity>
                    val _key = statement.getLong(idIndex)
                    // The id stored in the first pass finds its list here, and the list is empty
                    // when the application has no links.
                    _tmpCategoriesCollection = parentMap.get(_key) ?:
                        error("Required value was null.")
                    _item = CatalogApplicationWithCategories(_tmpEntity, _tmpCategoriesCollection)
                    _result.add(_item)
                }
                _result
            } finally {
                statement.close()
            }
        }

    /**
     * Returns rows with isInstalled = 1 whose version does not LIKE-match installedVersion. For
     * example, version "2.1" with installedVersion "2.0" is returned, while "2.0" against "2.0" is
     * not. LIKE ignores ASCII case, so "1.0b" against "1.0B" counts as equal and is left out. When
     * installedVersion is NULL, the LIKE gives NULL, the NOT keeps it NULL, and the row is left
     * out as well.
     */
    override suspend fun loadPageUpdates(limit: Int, offset: Int): List<CatalogApplicationWithCategories> =
        performSuspending(database, true, true) { connection ->
            val sql = "SELECT * FROM catalog_applications_table " +
                    "WHERE isInstalled = 1 AND NOT (version LIKE installedVersion) ORDER BY name COLLATE NOCASE ASC  " +
                    "LIMIT ? OFFSET ?"

            val statement = connection.prepare(sql)
            try {
                var _argIndex = 1
                // Paging parameters bind exactly as in the other page methods: limit first, offset
                // second.
                statement.bindLong(_argIndex, limit.toLong())
                _argIndex = 2
                statement.bindLong(_argIndex, offset.toLong())
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val serverIdIndex = getColumnIndexOrThrow(statement, "serverId")
                val creationDateIndex = getColumnIndexOrThrow(statement, "creationDate")
                val updateDateIndex = getColumnIndexOrThrow(statement, "updateDate")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val bundleIdIndex = getColumnIndexOrThrow(statement, "bundleId")
                val versionIndex = getColumnIndexOrThrow(statement, "version")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val supportIndex = getColumnIndexOrThrow(statement, "support")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val urlIndex = getColumnIndexOrThrow(statement, "url")
                val installedVersionIndex = getColumnIndexOrThrow(statement, "installedVersion")
                val isInstalledIndex = getColumnIndexOrThrow(statement, "isInstalled")
                val isBeingModifiedIndex = getColumnIndexOrThrow(statement, "isBeingModified")
                val isModificationRequestedByUserIndex = getColumnIndexOrThrow(statement, "isModificationRequestedByUser")
                val errorIndex = getColumnIndexOrThrow(statement, "error")
                val isNewIndex = getColumnIndexOrThrow(statement, "isNew")
                val isUpdatedIndex = getColumnIndexOrThrow(statement, "isUpdated")
                val isRecommendedIndex = getColumnIndexOrThrow(statement, "isRecommended")
                val isUpdateNeededIndex = getColumnIndexOrThrow(statement, "isUpdateNeeded")
                val parentMap = LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>>()
                // Collects the ids of the page's rows, which all store 1 in isInstalled, before
                // any category is loaded.
                while (statement.step()) {
                    val key = statement.getLong(idIndex)
                    if (!parentMap.containsKey(key)) {
                        parentMap.put(key, ArrayList())
                    }
                }
                // The reset rewinds to the first row of the same page while keeping both bound
                // values.
                statement.reset()
                // Fills the category lists for every row of this page with one query, or in chunks
                // when there are many ids.
                loadCategories(connection, parentMap)
                val _result: MutableList<CatalogApplicationWithCategories> = ArrayList()
                // Builds one entity per row in name order. The filter in the query guarantees that
                // version and installedVersion differ under LIKE, so they can still look alike in
                // letter case.
                while (statement.step()) {
                    val _item: CatalogApplicationWithCategories
                    val _tmpEntity: CatalogApplicationEntity
                    val tmpId: Long
                    tmpId = statement.getLong(idIndex)
                    val tmpType: CatalogModel.Type
                    val _tmp = statement.getText(typeIndex)
                    tmpType = parseType(_tmp)
                    val tmpServerId: String
                    tmpServerId = statement.getText(serverIdIndex)
                    val tmpCreationDate: Date
                    val _tmp_1: Long
                    _tmp_1 = statement.getLong(creationDateIndex)
                    tmpCreationDate = converter.millisToDate(_tmp_1)
                    val tmpUpdateDate: Date
                    val _tmp_2: Long
                    _tmp_2 = statement.getLong(updateDateIndex)
                    tmpUpdateDate = converter.millisToDate(_tmp_2)
                    val tmpName: String
                    tmpName = statement.getText(nameIndex)
                    val tmpBundleId: String
                    tmpBundleId = statement.getText(bundleIdIndex)
                    val tmpVersion: String
                    tmpVersion = statement.getText(versionIndex)
                    val tmpDescription: String
                    tmpDescription = statement.getText(descriptionIndex)
                    val tmpSupport: String
                    tmpSupport = statement.getText(supportIndex)
                    val tmpIcon: String
                    tmpIcon = statement.getText(iconIndex)
                    val tmpUrl: String
                    tmpUrl = statement.getText(urlIndex)
                    val tmpInstalledVersion: String
                    tmpInstalledVersion = statement.getText(installedVersionIndex)
                    val tmpIsInstalled: Boolean
                    val _tmp_3: Int
                    _tmp_3 = statement.getLong(isInstalledIndex).toInt()
                    // Always true here, because the WHERE clause admits only rows that store 1 in
                    // isInstalled.
                    tmpIsInstalled = _tmp_3 != 0
                    val tmpIsBeingModified: Boolean
                    val _tmp_4: Int
                    _tmp_4 = statement.getLong(isBeingModifiedIndex).toInt()
                    tmpIsBeingModified = _tmp_4 != 0
                    val tmpIsModificationRequestedByUser: Boolean
                    val _tmp_5: Int
                    _tmp_5 = statement.getLong(isModificationRequestedByUserIndex).toInt()
                    tmpIsModificationRequestedByUser = _tmp_5 != 0
                    val tmpError: String?
                    if (statement.isNull(errorIndex)) {
                        tmpError = null
                    } else {
                        tmpError = statement.getText(errorIndex)
                    }
                    val tmpIsNew: Boolean
                    val _tmp_6: Int
                    _tmp_6 = statement.getLong(isNewIndex).toInt()
                    tmpIsNew = _tmp_6 != 0
                    val tmpIsUpdated: Boolean
                    val _tmp_7: Int
                    _tmp_7 = statement.getLong(isUpdatedIndex).toInt()
                    tmpIsUpdated = _tmp_7 != 0
                    val tmpIsRecommended: Boolean
                    val _tmp_8: Int
                    _tmp_8 = statement.getLong(isRecommendedIndex).toInt()
                    tmpIsRecommended = _tmp_8 != 0
                    _tmpEntity = CatalogApplicationEntity(
                        tmpId,
                        tmpType,
                        tmpServerId,
                        tmpCreationDate,
                        tmpUpdateDate,
                        tmpName,
                        tmpBundleId,
                        tmpVersion,
                        tmpDescription,
                        tmpSupport,
                        tmpIcon,
                        tmpUrl,
                        tmpInstalledVersion,
                        tmpIsInstalled,
                        tmpIsBeingModified,
                        tmpIsModificationRequestedByUser,
                        tmpError,
                        tmpIsNew,
                        tmpIsUpdated,
                        tmpIsRecommended,
                    )
                    val _tmpUpdateNeeded: Boolean
                    val _tmp_9: Int
                    _tmp_9 = statement.getLong(isUpdateNeededIndex).toInt()
                    _tmpUpdateNeeded = _tmp_9 != 0
                    // Sets the isUpdateNeeded flag from its own column. The query's version
                    // comparison does not read this column, so it can be true or false here.
                    _tmpEntity.setUpdateNeeded(_tmpUpdateNeeded)
                    val _tmpCategoriesCollection: ArrayList<CatalogApplicationCategoryEntity>
                    val _key = statement.getLong(idIndex)
                    // Missing lists raise IllegalStateException through error, which aborts the
                    // whole page.
                    _tmpCategoriesCollection = parentMap.get(_key) ?:
                        error("Required value was null.")
                    _item = CatalogApplicationWithCategories(_tmpEntity, _tmpCategoriesCollection)
                    // The entry is appended in name order, and the returned list holds at most
                    // limit entries.
                    _result.add(_item)
                }
                _result
            } finally {
                statement.close()
            }
        }

    /**
     * Returns rows with isInstalled = 1 whose version LIKE-matches installedVersion, with
     * installedVersion as the pattern. Version "3.0" with installedVersion "3.0" is returned, and
     * so is version "3.1" with installedVersion "3._". An installed row with a NULL
     * installedVersion appears neither here nor in loadPageUpdates, since the LIKE gives NULL in
     * both queries.
     */
    override suspend fun loadPageInstalled(limit: Int, offset: Int): List<CatalogApplicationWithCategories> =
        performSuspending(database, true, true) { connection ->
            val sql = "SELECT * FROM catalog_applications_table " +
                    "WHERE isInstalled = 1 AND (version LIKE installedVersion) " +
                    "ORDER BY name COLLATE NOCASE ASC  " +
                    "LIMIT ? OFFSET ?"

            val statement = connection.prepare(sql)
            try {
                var _argIndex = 1
                // limit takes position 1 and offset position 2; an offset of 0 starts at the first
                // matching row.
                statement.bindLong(_argIndex, limit.toLong())
                _argIndex = 2
                statement.bindLong(_argIndex, offset.toLong())
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val serverIdIndex = getColumnIndexOrThrow(statement, "serverId")
                val creationDateIndex = getColumnIndexOrThrow(statement, "creationDate")
                val updateDateIndex = getColumnIndexOrThrow(statement, "updateDate")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val bundleIdIndex = getColumnIndexOrThrow(statement, "bundleId")
                val versionIndex = getColumnIndexOrThrow(statement, "version")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val supportIndex = getColumnIndexOrThrow(statement, "support")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val urlIndex = getColumnIndexOrThrow(statement, "url")
                val installedVersionIndex = getColumnIndexOrThrow(statement, "installedVersion")
                val isInstalledIndex = getColumnIndexOrThrow(statement, "isInstalled")
                val isBeingModifiedIndex = getColumnIndexOrThrow(statement, "isBeingModified")
                val isModificationRequestedByUserIndex = getColumnIndexOrThrow(statement, "isModificationRequestedByUser")
                val errorIndex = getColumnIndexOrThrow(statement, "error")
                val isNewIndex = getColumnIndexOrThrow(statement, "isNew")
                val isUpdatedIndex = getColumnIndexOrThrow(statement, "isUpdated")
                val isRecommendedIndex = getColumnIndexOrThrow(statement, "isRecommended")
                val isUpdateNeededIndex = getColumnIndexOrThrow(statement, "isUpdateNeeded")
                val parentMap = LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>>()
                // The first pass gives every matched id an empty list. The page's rows are only
                // read fully in the second pass.
                while (statement.step()) {
                    val key = statement.getLong(idIndex)
                    if (!parentMap.containsKey(key)) {
                        parentMap.put(key, ArrayList())
                    }
                }
                // Without this reset, the second loop would start after the last row and return an
                // empty list.
                statement.reset()
                // Category loading needs the ids from the first pass, so it must sit between the
                // two loops.
                loadCategories(connection, parentMap)
                val _result: MutableList<CatalogApplicationWithCategories> = ArrayList()
                // Decodes each row of the page in name order.
                while (statement.step()) {
                    val _item: CatalogApplicationWithCategories
                    val _tmpEntity: CatalogApplicationEntity
                    val tmpId: Long
                    tmpId = statement.getLong(idIndex)
                    val tmpType: CatalogModel.Type
                    val _tmp = statement.getText(typeIndex)
                    tmpType = parseType(_tmp)
                    val tmpServerId: String
                    tmpServerId = statement.getText(serverIdIndex)
                    val tmpCreationDate: Date
                    val _tmp_1: Long
                    _tmp_1 = statement.getLong(creationDateIndex)
                    tmpCreationDate = converter.millisToDate(_tmp_1)
                    val tmpUpdateDate: Date
                    val _tmp_2: Long
                    _tmp_2 = statement.getLong(updateDateIndex)
                    tmpUpdateDate = converter.millisToDate(_tmp_2)
                    val tmpName: String
                    tmpName = statement.getText(nameIndex)
                    val tmpBundleId: String
                    tmpBundleId = statement.getText(bundleIdIndex)
                    val tmpVersion: String
                    tmpVersion = statement.getText(versionIndex)
                    val tmpDescription: String
                    tmpDescription = statement.getText(descriptionIndex)
                    val tmpSupport: String
                    tmpSupport = statement.getText(supportIndex)
                    val tmpIcon: String
                    tmpIcon = statement.getText(iconIndex)
                    val tmpUrl: String
                    tmpUrl = statement.getText(urlIndex)
                    val tmpInstalledVersion: String
                    tmpInstalledVersion = statement.getText(installedVersionIndex)
                    val tmpIsInstalled: Boolean
                    val _tmp_3: Int
                    _tmp_3 = statement.getLong(isInstalledIndex).toInt()
                    // Always true for rows from this query, since it filters on isInstalled = 1.
                    tmpIsInstalled = _tmp_3 != 0
                    val tmpIsBeingModified: Boolean
                    val _tmp_4: Int
                    _tmp_4 = statement.getLong(isBeingModifiedIndex).toInt()
                    tmpIsBeingModified = _tmp_4 != 0
                    val tmpIsModificationRequestedByUser: Boolean
                    val _tmp_5: Int
                    _tmp_5 = statement.getLong(isModificationRequestedByUserIndex).toInt()
                    tmpIsModificationRequestedByUser = _tmp_5 != 0
                    val tmpError: String?
                    if (statement.isNull(errorIndex)) {
                        tmpError = null
                    } else {
                        tmpError = statement.getText(errorIndex)
                    }
                    val tmpIsNew: Boolean
                    val _tmp_6: Int
                    _tmp_6 = statement.getLong(isNewIndex).toInt()
                    tmpIsNew = _tmp_6 != 0
                    val tmpIsUpdated: Boolean
                    val _tmp_7: Int
                    _tmp_7 = statement.getLong(isUpdatedIndex).toInt()
                    tmpIsUpdated = _tmp_7 != 0
                    val tmpIsRecommended: Boolean
                    val _tmp_8: Int
                    _tmp_8 = statement.getLong(isRecommendedIndex).toInt()
                    tmpIsRecommended = _tmp_8 != 0
                    _tmpEntity = CatalogApplicationEntity(
                        tmpId,
                        tmpType,
                        tmpServerId,
                        tmpCreationDate,
                        tmpUpdateDate,
                        tmpName,
                        tmpBundleId,
                        tmpVersion,
                        tmpDescription,
                        tmpSupport,
                        tmpIcon,
                        tmpUrl,
                        tmpInstalledVersion,
                        tmpIsInstalled,
                        tmpIsBeingModified,
                        tmpIsModificationRequestedByUser,
                        tmpError,
                        tmpIsNew,
                        tmpIsUpdated,
                        tmpIsRecommended,
                    )
                    val _tmpUpdateNeeded: Boolean
                    val _tmp_9: Int
                    _tmp_9 = statement.getLong(isUpdateNeededIndex).toInt()
                    _tmpUpdateNeeded = _tmp_9 != 0
                    // Applies the isUpdateNeeded flag read from its own column after the entity is
                    // built.
                    _tmpEntity.setUpdateNeeded(_tmpUpdateNeeded)
                    val _tmpCategoriesCollection: ArrayList<CatalogApplicationCategoryEntity>
                    val _key = statement.getLong(idIndex)
                    // The lookup uses the id read again in the second pass, which matches a key
                    // stored in the first pass.
                    _tmpCategoriesCollection = parentMap.get(_key) ?:
                        error("Required value was null.")
                    _item = CatalogApplicationWithCategories(_tmpEntity, _tmpCategoriesCollection)
                    // Appends in name order; the list is returned after the loop ends.
                    _result.add(_item)
                }
                _result
            } finally {
                statement.close()
            }
        }

    /**
     * Searches by substring: the bound name is wrapped as '%' || name || '%', so name "note"
     * matches "Notes" and "My notebook", ignoring ASCII case. A null name is bound as SQL NULL,
     * which makes the whole pattern NULL, so the result is an empty list. A % or _ inside name
     * also acts as a wildcard.
     */
    override suspend fun loadPageByQuery(
        name: String?,
        limit: Int,
        offset: Int,
    ): List<CatalogApplicationWithCategories> =
        performSuspending(database, true, true) { connection ->
            val sql = "SELECT * FROM catalog_applications_table " +
                    "WHERE name LIKE '%' || ? || '%' ORDER BY name COLLATE NOCASE ASC  " +
                    "LIMIT ? OFFSET ?"

            val statement = connection.prepare(sql)
            try {
                var _argIndex = 1
                // A null name is bound with bindNull because bindText takes a non-null String.
                if (name == null) {
                    statement.bindNull(_argIndex)
                } else {
                    statement.bindText(_argIndex, name)
                }
                // limit and offset follow the name, at positions 2 and 3. The name placeholder
                // sits inside the string concatenation but still counts first.
                _argIndex = 2
                statement.bindLong(_argIndex, limit.toLong())
                _argIndex = 3
                statement.bindLong(_argIndex, offset.toLong())
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val serverIdIndex = getColumnIndexOrThrow(statement, "serverId")
                val creationDateIndex = getColumnIndexOrThrow(statement, "creationDate")
                val updateDateIndex = getColumnIndexOrThrow(statement, "updateDate")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val bundleIdIndex = getColumnIndexOrThrow(statement, "bundleId")
                val versionIndex = getColumnIndexOrThrow(statement, "version")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val supportIndex = getColumnIndexOrThrow(statement, "support")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val urlIndex = getColumnIndexOrThrow(statement, "url")
                val installedVersionIndex = getColumnIndexOrThrow(statement, "installedVersion")
                val isInstalledIndex = getColumnIndexOrThrow(statement, "isInstalled")
                val isBeingModifiedIndex = getColumnIndexOrThrow(statement, "isBeingModified")
                val isModificationRequestedByUserIndex = getColumnIndexOrThrow(statement, "isModificationRequestedByUser")
                val errorIndex = getColumnIndexOrThrow(statement, "error")
                val isNewIndex = getColumnIndexOrThrow(statement, "isNew")
                val isUpdatedIndex = getColumnIndexOrThrow(statement, "isUpdated")
                val isRecommendedIndex = getColumnIndexOrThrow(statement, "isRecommended")
                val isUpdateNeededIndex = getColumnIndexOrThrow(statement, "isUpdateNeeded")
                val parentMap = LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>>()
                // With a null name no row matches, so the map stays empty and no category query
                // runs.
                while (statement.step()) {
                    val key = statement.getLong(idIndex)
                    if (!parentMap.containsKey(key)) {
                        parentMap.put(key, ArrayList())
                    }
                }
                // Rewinds the search statement while keeping all three bound values for the second
                // pass.
                statement.reset()
                // Loads categories only for the ids that matched the name search on this page.
                loadCategories(connection, parentMap)
                val _result: MutableList<CatalogApplicationWithCategories> = ArrayList()
                // Decodes each matched row in name order.
                while (statement.step()) {
                    val _item: CatalogApplicationWithCategories
                    val _tmpEntity: CatalogApplicationEntity
                    val tmpId: Long
                    tmpId = statement.getLong(idIndex)
                    val tmpType: CatalogModel.Type
                    val _tmp = statement.getText(typeIndex)
                    tmpType = parseType(_tmp)
                    val tmpServerId: String
                    tmpServerId = statement.getText(serverIdIndex)
                    val tmpCreationDate: Date
                    val _tmp_1: Long
                    _tmp_1 = statement.getLong(creationDateIndex)
                    tmpCreationDate = converter.millisToDate(_tmp_1)
                    val tmpUpdateDate: Date
                    val _tmp_2: Long
                    _tmp_2 = statement.getLong(updateDateIndex)
                    tmpUpdateDate = converter.millisToDate(_tmp_2)
                    val tmpName: String
                    tmpName = statement.getText(nameIndex)
                    val tmpBundleId: String
                    tmpBundleId = statement.getText(bundleIdIndex)
                    val tmpVersion: String
                    tmpVersion = statement.getText(versionIndex)
                    val tmpDescription: String
                    tmpDescription = statement.getText(descriptionIndex)
                    val tmpSupport: String
                    tmpSupport = statement.getText(supportIndex)
                    val tmpIcon: String
                    tmpIcon = statement.getText(iconIndex)
                    val tmpUrl: String
                    tmpUrl = statement.getText(urlIndex)
                    val tmpInstalledVersion: String
                    tmpInstalledVersion = statement.getText(installedVersionIndex)
                    val tmpIsInstalled: Boolean
                    val _tmp_3: Int
                    _tmp_3 = statement.getLong(isInstalledIndex).toInt()
                    tmpIsInstalled = _tmp_3 != 0
                    val tmpIsBeingModified: Boolean
                    val _tmp_4: Int
                    _tmp_4 = statement.getLong(isBeingModifiedIndex).toInt()
                    tmpIsBeingModified = _tmp_4 != 0
                    val tmpIsModificationRequestedByUser: Boolean
                    val _tmp_5: Int
                    _tmp_5 = statement.getLong(isModificationRequestedByUserIndex).toInt()
                    tmpIsModificationRequestedByUser = _tmp_5 != 0
                    val tmpError: String?
                    if (statement.isNull(errorIndex)) {
                        tmpError = null
                    } else {
                        tmpError = statement.getText(errorIndex)
                    }
                    val tmpIsNew: Boolean
                    val _tmp_6: Int
                    _tmp_6 = statement.getLong(isNewIndex).toInt()
                    tmpIsNew = _tmp_6 != 0
                    val tmpIsUpdated: Boolean
                    val _tmp_7: Int
                    _tmp_7 = statement.getLong(isUpdatedIndex).toInt()
                    tmpIsUpdated = _tmp_7 != 0
                    val tmpIsRecommended: Boolean
                    val _tmp_8: Int
                    _tmp_8 = statement.getLong(isRecommendedIndex).toInt()
                    tmpIsRecommended = _tmp_8 != 0
                    _tmpEntity = CatalogApplicationEntity(
                        tmpId,
                        tmpType,
                        tmpServerId,
                        tmpCreationDate,
                        tmpUpdateDate,
                        tmpName,
                        tmpBundleId,
                        tmpVersion,
                        tmpDescription,
                        tmpSupport,
                        tmpIcon,
                        tmpUrl,
                        tmpInstalledVersion,
                        tmpIsInstalled,
                        tmpIsBeingModified,
                        tmpIsModificationRequestedByUser,
                        tmpError,
                        tmpIsNew,
                        tmpIsUpdated,
                        tmpIsRecommended,
                    )
                    val _tmpUpdateNeeded: Boolean
                    val _tmp_9: Int
                    _tmp_9 = statement.getLong(isUpdateNeededIndex).toInt()
                    _tmpUpdateNeeded = _tmp_9 != 0
                    // Applies the isUpdateNeeded column after construction, as in every read
                    // method here.
                    _tmpEntity.setUpdateNeeded(_tmpUpdateNeeded)
                    val _tmpCategoriesCollection: ArrayList<CatalogApplicationCategoryEntity>
                    val _key = statement.getLong(idIndex)
                    // The list for this id is found in the map filled between the two passes, and
                    // it is empty for an application with no links.
                    _tmpCategoriesCollection = parentMap.get(_key) ?:
                        error("Required value was null.")
                    _item = CatalogApplicationWithCategories(_tmpEntity, _tmpCategoriesCollection)
                    _result.add(_item)
                }
                // The list is empty when nothing matched or when the offset is past the last
                // match.
                _result
            } finally {
                statement.close()
            }
        }

    /**
     * Combines the name substring filter of loadPageByQuery with a category filter. An application
     * qualifies when its name matches and at least one of its linked categories has a label in
     * categories. The joins give one row per matching link, and DISTINCT folds an application
     * linked to two requested labels back into one row before LIMIT and OFFSET apply. A null name
     * yields an empty list, as in loadPageByQuery.
     */
    override suspend fun loadPageByCategoryAndText(
        name: String?,
        categories: List<String>,
        limit: Int,
        offset: Int,
    ): List<CatalogApplicationWithCategories> {
      // The SQL text is built before the database call because its shape depends only on
      // categories.size: it contains one ? per label inside IN (...).
      val _sb: StringBuilder = StringBuilder()
      _sb.append("SELECT DISTINCT app.* FROM catalog_applications_table AS app INNER JOIN catalog_application_categories_link_table AS link ON app.id = link.entryId INNER JOIN catalog_application_categories_table AS cat ON cat.id = link.categoryId WHERE app.name LIKE '%' || ")
      _sb.append("?")
      _sb.append(" || '%' AND cat.label IN (")
      val _inputSize: Int = categories.size
      // appendPlaceholders writes _inputSize comma-separated ? marks. With an empty categories
      // list nothing is written, which leaves IN (). SQLite accepts that form and it matches no
      // row, so the result is an empty list.
      appendPlaceholders(_sb, _inputSize)
      // The LIMIT and OFFSET markers come after the label placeholders, so their positions shift
      // with the number of labels.
      _sb.append(")ORDER BY name COLLATE NOCASE ASC  LIMIT ")
      _sb.append("?")
      _sb.append(" OFFSET ")
      _sb.append("?")
      val _sql: String = _sb.toString()
      // The prepared statement runs inside a read-only transaction, like the other read methods.
      return performSuspending(database, true, true) { _connection ->
          val _stmt = _connection.prepare(_sql)
          try {
              var _argIndex: Int = 1
              if (name == null) {
                  _stmt.bindNull(_argIndex)
              } else {
                  _stmt.bindText(_argIndex, name)
              }
              _argIndex = 2
              // Labels take positions 2 through 1 + _inputSize, in list order. A repeated label
              // just binds twice and does not change which rows match.
              for (_item: String in categories) {
                  _stmt.bindText(_argIndex, _item)
                  _argIndex++
              }
              // The limit position skips one slot for the name and _inputSize slots for the
              // labels. For example, with categories ["Tools", "Games"], the name is at 1, the
              // labels at 2 and 3, limit at 4 and offset at 5.
              _argIndex = 1 + 1 + _inputSize
              _stmt.bindLong(_argIndex, limit.toLong())
              // The offset goes one past the limit; for the two-label example that is position 5,
              // the last placeholder.
              _argIndex = 1 + 1 + _inputSize + 1
              _stmt.bindLong(_argIndex, offset.toLong())
              // Indices are resolved against the app.* columns, so the same 21 names apply as in
              // the other queries.
              val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
              val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
              val _cursorIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
              val _cursorIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
              val _cursorIndexOfUpdateDate: Int = getColumnIndexOrThrow(_stmt, "updateDate")
              val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
              val _cursorIndexOfBundleId: Int = getColumnIndexOrThrow(_stmt, "bundleId")
              val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
              val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
              val _cursorIndexOfSupport: Int = getColumnIndexOrThrow(_stmt, "support")
              val _cursorIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
              val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
              val _cursorIndexOfInstalledVersion: Int = getColumnIndexOrThrow(_stmt, "installedVersion")
              val _cursorIndexOfIsInstalled: Int = getColumnIndexOrThrow(_stmt, "isInstalled")
              val _cursorIndexOfIsBeingModified: Int = getColumnIndexOrThrow(_stmt, "isBeingModified")
              val _cursorIndexOfIsModificationRequestedByUser: Int = getColumnIndexOrThrow(_stmt, "isModificationRequestedByUser")
              val _cursorIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
              val _cursorIndexOfIsNew: Int = getColumnIndexOrThrow(_stmt, "isNew")
              val _cursorIndexOfIsUpdated: Int = getColumnIndexOrThrow(_stmt, "isUpdated")
              val _cursorIndexOfIsRecommended: Int = getColumnIndexOrThrow(_stmt, "isRecommended")
              val _cursorIndexOfIsUpdateNeeded: Int = getColumnIndexOrThrow(_stmt, "isUpdateNeeded")
              val _collectionCategories: LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>> =
                  LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>>()
              // DISTINCT over app.* leaves one row per application, so each id is normally seen
              // once here.
              while (_stmt.step()) {
                  val _tmpKey: Long
                  _tmpKey = _stmt.getLong(_cursorIndexOfId)
                  if (!_collectionCategories.containsKey(_tmpKey)) {
                      _collectionCategories.put(_tmpKey, ArrayList<CatalogApplicationCategoryEntity>())
                  }
              }
              // Rewinds the joined query while keeping all the bound name, label, limit and offset
              // values.
              _stmt.reset()
              // loadCategories looks up links by entryId alone. Each returned application
              // therefore carries all of its linked categories, not only those named in
              // categories.
              loadCategories(_connection, _collectionCategories)
              val _result: MutableList<CatalogApplicationWithCategories> =
                  mutableListOf<CatalogApplicationWithCategories>()
              // The second pass reads the same distinct rows in name order.
              while (_stmt.step()) {
                  val _item_1: CatalogApplicationWithCategories
                  val _tmpEntity: CatalogApplicationEntity
                  val _tmpId: Long
                  _tmpId = _stmt.getLong(_cursorIndexOfId)
                  val _tmpType: CatalogModel.Type
                  val _tmp: String
                  _tmp = _stmt.getText(_cursorIndexOfType)
                  _tmpType = parseType(_tmp)
                  val _tmpServerId: String
                  _tmpServerId = _stmt.getText(_cursorIndexOfServerId)
                  val _tmpCreationDate: Date
                  val _tmp_1: Long
                  _tmp_1 = _stmt.getLong(_cursorIndexOfCreationDate)
                  _tmpCreationDate = converter.millisToDate(_tmp_1)
                  val _tmpUpdateDate: Date
                  val _tmp_2: Long
                  _tmp_2 = _stmt.getLong(_cursorIndexOfUpdateDate)
                  _tmpUpdateDate = converter.millisToDate(_tmp_2)
                  val _tmpName: String
                  _tmpName = _stmt.getText(_cursorIndexOfName)
                  val _tmpBundleId: String
                  _tmpBundleId = _stmt.getText(_cursorIndexOfBundleId)
                  val _tmpVersion: String
                  _tmpVersion = _stmt.getText(_cursorIndexOfVersion)
                  val _tmpDescription: String
                  _tmpDescription = _stmt.getText(_cursorIndexOfDescription)
                  val _tmpSupport: String
                  _tmpSupport = _stmt.getText(_cursorIndexOfSupport)
                  val _tmpIcon: String
                  _tmpIcon = _stmt.getText(_cursorIndexOfIcon)
                  val _tmpUrl: String
                  _tmpUrl = _stmt.getText(_cursorIndexOfUrl)
                  val _tmpInstalledVersion: String
                  _tmpInstalledVersion = _stmt.getText(_cursorIndexOfInstalledVersion)
                  val _tmpIsInstalled: Boolean
                  val _tmp_3: Int
                  _tmp_3 = _stmt.getLong(_cursorIndexOfIsInstalled).toInt()
                  _tmpIsInstalled = _tmp_3 != 0
                  val _tmpIsBeingModified: Boolean
                  val _tmp_4: Int
                  _tmp_4 = _stmt.getLong(_cursorIndexOfIsBeingModified).toInt()
                  _tmpIsBeingModified = _tmp_4 != 0
                  val _tmpIsModificationRequestedByUser: Boolean
                  val _tmp_5: Int
                  _tmp_5 = _stmt.getLong(_cursorIndexOfIsModificationRequestedByUser).toInt()
                  _tmpIsModificationRequestedByUser = _tmp_5 != 0
                  val _tmpError: String?
                  if (_stmt.isNull(_cursorIndexOfError)) {
                    _tmpError = null
                  } else {
                    _tmpError = _stmt.getText(_cursorIndexOfError)
                  }
                  val _tmpIsNew: Boolean
                  val _tmp_6: Int
                  _tmp_6 = _stmt.getLong(_cursorIndexOfIsNew).toInt()
                  _tmpIsNew = _tmp_6 != 0
                  val _tmpIsUpdated: Boolean
                  val _tmp_7: Int
                  _tmp_7 = _stmt.getLong(_cursorIndexOfIsUpdated).toInt()
                  _tmpIsUpdated = _tmp_7 != 0
                  val _tmpIsRecommended: Boolean
                  val _tmp_8: Int
                  _tmp_8 = _stmt.getLong(_cursorIndexOfIsRecommended).toInt()
                  _tmpIsRecommended = _tmp_8 != 0
                  // The same twenty-argument constructor is used as in the other read methods, and
                  // isUpdateNeeded follows via the setter below.
                  _tmpEntity =
                      CatalogApplicationEntity(_tmpId, _tmpType, _tmpServerId, _tmpCreationDate, _tmpUpdateDate, _tmpName, _tmpBundleId, _tmpVersion, _tmpDescription, _tmpSupport, _tmpIcon, _tmpUrl, _tmpInstalledVersion, _tmpIsInstalled, _tmpIsBeingModified, _tmpIsModificationRequestedByUser, _tmpError, _tmpIsNew, _tmpIsUpdated, _tmpIsRecommended)
                  val _tmpUpdateNeeded: Boolean
                  val _tmp_9: Int
                  _tmp_9 = _stmt.getLong(_cursorIndexOfIsUpdateNeeded).toInt()
                  _tmpUpdateNeeded = _tmp_9 != 0
                  // Sets the isUpdateNeeded flag from its own column, not from a constructor
                  // argument.
                  _tmpEntity.setUpdateNeeded(_tmpUpdateNeeded)
                  val _tmpCategoriesCollection: ArrayList<CatalogApplicationCategoryEntity>
                  val _key: Long
                  _key = _stmt.getLong(_cursorIndexOfId)
                  // The id from the second pass was stored during the first pass, so a list is
                  // found. A missing list throws IllegalStateException through error.
                  _tmpCategoriesCollection = _collectionCategories.get(_key) ?:
                      error("Required value was null.")
                  _item_1 = CatalogApplicationWithCategories(_tmpEntity, _tmpCategoriesCollection)
                  _result.add(_item_1)
              }
              // The page holds at most limit distinct applications.
              _result
          } finally {
              _stmt.close()
          }
      }
    }

    /**
     * Delegates to the inherited save inside performInTransactionSuspending with database.
     */
    override suspend fun saveCategoryLinks(values: CatalogApplicationWithCategories) {
        // Changes made by super.saveCategoryLinks are kept only if the block returns without
        // throwing.
        performInTransactionSuspending(database) { super.saveCategoryLinks(values) }
    }

    /**
     * Runs the inherited list version in one transaction. Either all of the block's writes are
     * kept, or none are when an exception escapes.
     */
    override suspend fun saveAllCategoryLinks(values: List<CatalogApplicationWithCategories>) {
        performInTransactionSuspending(database) { super.saveAllCategoryLinks(values) }
    }

    /**
     * Saves applications, categories and their links through the inherited implementation, all
     * inside a single performInTransactionSuspending call.
     */
    override suspend fun saveAll(
        applications: List<CatalogApplicationWithCategories>?,
        categories: List<CatalogApplicationWithCategories>?,
        links: List<CatalogApplicationEntity>?,
    ) {
        // One transaction spans all three lists, so an exception while saving links also discards
        // the applications and categories written earlier in the same call. How null arguments are
        // treated is left to super.saveAll.
        performInTransactionSuspending(database) { super.saveAll(applications, categories, links) }
    }

    /**
     * Maps the stored type text to CatalogModel.Type by exact, case-sensitive comparison with
     * three names: "PublicApp", "InternalApp" and "Document". Any other text, for example
     * "publicapp", throws IllegalArgumentException with the value in the message. That exception
     * aborts the whole read method that called it.
     */
    private fun parseType(_value: String): CatalogModel.Type = when (_value) {
        "PublicApp" -> CatalogModel.Type.PublicApp
        "InternalApp" -> CatalogModel.Type.InternalApp
        "Document" -> CatalogModel.Type.Document
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    /**
     * Fills each list in map with the categories linked to its key through the link table. The
     * lists are changed in place, and they are the same objects the callers later take from the
     * map; a key whose application has no link keeps its empty list. The caller passes the
     * connection it is using, so this query runs in the caller's transaction.
     */
    private fun loadCategories(_connection: SQLiteConnection, `map`: LongSparseArray<ArrayList<CatalogApplicationCategoryEntity>>) {
        // With no keys, there is nothing to load and no query with an empty IN list is built.
        if (map.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks of at most 999 bound parameters
        if (map.size() > 999) {
            // Each chunk map comes back into loadCategories and, being small enough, skips this
            // branch. The return below keeps the oversized map from also being queried directly.
            recursiveFetchLongSparseArray(map, true) { mapTmp ->
                loadCategories(_connection, mapTmp)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Selects the category id as column 0, the label as column 1 and the link's entryId as
        // column 2, joining the link table to the category table. The positions are fixed below,
        // so the order of this select list must stay as written.
        _stringBuilder.append("SELECT `catalog_application_categories_table`.`id` AS `id`,`catalog_application_categories_table`.`label` AS `label`,_junction.`entryId` FROM `catalog_application_categories_link_table` AS _junction INNER JOIN `catalog_application_categories_table` ON (_junction.`categoryId` = `catalog_application_categories_table`.`id`) WHERE _junction.`entryId` IN (")
        val _inputSize: Int = map.size()
        // Writes one placeholder per key; for example, three keys give IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        val _size: Int = map.size()
        // Binds the keys in the map's index order: parameter n takes keyAt(n - 1). For keys 2, 7
        // and 9 that means 2, 7 and 9 at positions 1 to 3.
        while (_argIndex <= _size) {
            val _key: Long = map.keyAt(_argIndex - 1)
            _stmt.bindLong(_argIndex, _key)
            _argIndex++
        }
        try {
            // Fixed positions that match the select list: 0 is the category id, 1 the label and 2
            // the entryId.
            val _stmtIndexOfKey: Int = 2
            val _cursorIndexOfId: Int = 0
            val _cursorIndexOfLabel: Int = 1
            while (_stmt.step()) {
                val _tmpKey: Long
                _tmpKey = _stmt.getLong(_stmtIndexOfKey)
                // Finds the list for the row's application. A null result means the row's entryId
                // is not a key in this map, and that row is skipped.
                val _values: ArrayList<CatalogApplicationCategoryEntity>? = map.get(_tmpKey)
                if (_values != null) {
                    val _item: CatalogApplicationCategoryEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(_cursorIndexOfLabel)
                    // One entity is added per link row, so an application linked to three
                    // categories gets three entries, in whatever order SQLite returns them.
                    _item = CatalogApplicationCategoryEntity(_tmpId, _tmpLabel)
                    _values.add(_item)
                }
            }
        } finally {
            // The statement is closed after all rows are read or when reading throws.
            _stmt.close()
        }
    }

    companion object {

        /**
         * Returns an empty read-only List without touching the database and without needing a DAO
         * instance.
         */
        fun create(): List<CatalogApplicationWithCategories> = emptyList()
    }
}
