/*
 * Stores and reads ApplicationCommandEntity rows in application_commands_table through Room's
 * connection API. Writes go through two reusable adapters: one inserts with replace-on-conflict,
 * the other deletes by creationDate. Each query binds its arguments, finds column indexes by name
 * and builds entities row by row. Type and Format are stored as their constant names by the
 * private converter pairs, and reading a string that matches no constant throws. Three inherited
 * methods are wrapped so the base body runs inside one database transaction, and every prepared
 * statement is closed in a finally block whether or not stepping throws.
 */
package app.catalog.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.midevan.clientmdm.data.dto.entities.ApplicationCommandEntity
import com.midevan.clientmdm.data.dto.entities.ApplicationCommandEntity.Format
import com.midevan.clientmdm.data.dto.entities.ApplicationCommandEntity.Type

/**
 * Every method hands the given RoomDatabase to performSuspending or
 * performInTransactionSuspending, and the two adapters below are built once per DAO instance and
 * reused on every call.
 */
class ApplicationCommandDao2(
    private val database: RoomDatabase,
) : ApplicationCommandDao() {
    /**
     * With INSERT OR REPLACE, a new row that breaks a uniqueness constraint of the table makes
     * SQLite delete the old row and store the new one instead of raising a constraint error.
     */
    private val insertAdapter =
        object : EntityInsertAdapter<ApplicationCommandEntity>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `application_commands_table` (`bundleId`,`type`,`expirationDate`,`format`,`creationDate`,`commandText`) VALUES (?,?,?,?,?,?)"

            // Placeholder indexes start at 1 and follow the column list in createQuery, so
            // commandText is bound sixth here, after creationDate.
            override fun bind(
                statement: SQLiteStatement,
                entity: ApplicationCommandEntity,
            ) {
                statement.bindText(1, entity.bundleId)
                statement.bindText(2, typeToString(entity.type))
                statement.bindLong(3, entity.expirationDate)
                // format is nullable: null is stored as SQL NULL, and the read paths use isNull to
                // turn that back into null rather than calling parseFormat.
                val _tmpFormat = entity.format
                if (_tmpFormat == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, formatToString(_tmpFormat))
                }
                statement.bindLong(5, entity.creationDate)
                statement.bindText(6, entity.commandText)
            }
        }

    private val deleteAdapter = ApplicationCommandDeleter()

    /**
     * Only creationDate appears in the WHERE clause, so every row that shares the entity's
     * creationDate is removed, whatever its bundleId or type; for example, two commands both saved
     * with creationDate 1000 are deleted together.
     */
    private class ApplicationCommandDeleter :
        EntityDeleteOrUpdateAdapter<ApplicationCommandEntity>() {
        override fun createQuery(): String = "DELETE FROM `application_commands_table` WHERE `creationDate` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: ApplicationCommandEntity,
        ) {
            statement.bindLong(1, entity.creationDate)
        }
    }

    /**
     * The two flags open a write connection without a transaction, as in verifyEntity and verifyAllEntities.
     * That is enough for a single statement.
     */
    override suspend fun saveCommand(entity: ApplicationCommandEntity) {
      performSuspending(database, false, true) { _connection ->
        insertAdapter.insert(_connection, entity)
      }
    }

    /**
     * Removes the row or rows whose creationDate equals entity.creationDate through deleteAdapter,
     * and ignores the entity's other fields.
     */
    override suspend fun verifyEntity(entity: ApplicationCommandEntity) {
      performSuspending(database, false, true) { _connection ->
        deleteAdapter.handle(_connection, entity)
      }
    }

    /**
     * Empties the whole table with one unconditional DELETE statement.
     */
    override suspend fun verifyAllEntities() {
        performSuspending(database, false, true) { _connection ->
            val _sql: String = "DELETE FROM application_commands_table"
            _connection.prepare(_sql).apply {
                try {
                    // A DELETE yields no result rows, so a single step runs it to completion.
                    step()
                } finally {
                    close()
                }
            }
        }
    }

    /**
     * The inherited findByTextAndType runs inside one transaction, so its steps either all apply or are
     * all rolled back.
     */
    override suspend fun findByTextAndType(type: ApplicationCommandEntity.Type, bundleId: String): ApplicationCommandEntity? =
        performInTransactionSuspending(database) {
            // The labelled super call runs the base class body; a plain call would dispatch back
            // to this override and recurse without end.
            super@ApplicationCommandDao2.findByTextAndType(type, bundleId)
        }

    /**
     * LIKE with no wildcards added still treats % and _ inside the bound values as patterns, and
     * SQLite's LIKE ignores ASCII case, so a bundleId "a_b" also matches a stored "A-B".
     */
    override suspend fun fetchCommand(type: ApplicationCommandEntity.Type, bundleId: String):
            ApplicationCommandEntity? {
        // Per Room's signature, the flags (true, false) ask for a read-only connection with no
        // transaction.
        return performSuspending(database, true, false) { _connection ->
            val _sql: String = """
        |SELECT * FROM application_commands_table
        |        WHERE bundleId LIKE ?
        |        AND type LIKE ?
        |        LIMIT 1
        |    """.trimMargin()
            _connection.prepare(_sql).run {
                try {
                    var _argIndex = 1
                    bindText(_argIndex, bundleId)
                    _argIndex = 2
                    // The type is bound as its constant name, the same string the insert adapter
                    // stored.
                    bindText(_argIndex, typeToString(type))
                    // Indexes are looked up by name, so the column order of SELECT * does not
                    // matter, and a missing column throws before any row is read.
                    val _columnIndexOfBundleId: Int = getColumnIndexOrThrow(this, "bundleId")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(this, "type")
                    val _columnIndexOfExpirationDate: Int = getColumnIndexOrThrow(this,
                        "expirationDate")
                    val _columnIndexOfFormat: Int = getColumnIndexOrThrow(this, "format")
                    val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(this, "creationDate")
                    val _columnIndexOfCommandText: Int = getColumnIndexOrThrow(this, "commandText")
                    // step() returns false when nothing matches, which yields null; LIMIT 1 means
                    // at most one row is read, and with no ORDER BY it is not fixed which match
                    // comes back.
                    val _result: ApplicationCommandEntity?
                    if (step()) {
                        val _tmpBundleId: String
                        _tmpBundleId = getText(_columnIndexOfBundleId)
                        val _tmpType: Type
                        _tmpType = parseType(getText(_columnIndexOfType))
                        val _tmpExpirationDate: Long
                        _tmpExpirationDate = getLong(_columnIndexOfExpirationDate)
                        val _tmpFormat: Format?
                        if (isNull(_columnIndexOfFormat)) {
                            _tmpFormat = null
                        } else {
                            _tmpFormat = parseFormat(getText(_columnIndexOfFormat))
                        }
                        val _tmpCreationDate: Long
                        _tmpCreationDate = getLong(_columnIndexOfCreationDate)
                        val _tmpCommandText: String
                        _tmpCommandText = getText(_columnIndexOfCommandText)
                        // The constructor takes commandText before creationDate, which is the
                        // reverse of the column order used by the insert adapter.
                        _result =
                            ApplicationCommandEntity(
                                _tmpBundleId,
                                _tmpType,
                                _tmpExpirationDate,
                                _tmpFormat,
                                _tmpCommandText,
                                _tmpCreationDate,
                            )
                    } else {
                        _result = null
                    }
                    _result
                } finally {
                    close()
                }
            }
        }
    }

    /**
     * The bound text is wrapped in % on both sides, so it matches any stored commandText that
     * contains it; for example, "install" matches "reinstall app", and an empty string matches
     * every row of the given type.
     */
    override suspend fun findByCommandText(commandText: String, type: ApplicationCommandEntity.Type):
            ApplicationCommandEntity? {
        return performSuspending(database, true, false) { _connection ->
            val _sql: String = """
        |SELECT * FROM application_commands_table
        |        WHERE type LIKE ?
        |        AND commandText LIKE '%' || ? || '%'
        |        LIMIT 1
        |    """.trimMargin()
            _connection.prepare(_sql).run {
                try {
                    var _argIndex = 1
                    // Unlike fetchCommand, the first placeholder here is the type and the second
                    // is the search text, matching the order of the WHERE clause.
                    bindText(_argIndex, typeToString(type))
                    _argIndex = 2
                    bindText(_argIndex, commandText)
                    val _columnIndexOfBundleId: Int = getColumnIndexOrThrow(this, "bundleId")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(this, "type")
                    val _columnIndexOfExpirationDate: Int = getColumnIndexOrThrow(this,
                        "expirationDate")
                    val _columnIndexOfFormat: Int = getColumnIndexOrThrow(this, "format")
                    val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(this, "creationDate")
                    val _columnIndexOfCommandText: Int = getColumnIndexOrThrow(this, "commandText")
                    val _result: ApplicationCommandEntity?
                    if (step()) {
                        val _tmpBundleId: String
                        _tmpBundleId = getText(_columnIndexOfBundleId)
                        val _tmpType: Type
                        _tmpType = parseType(getText(_columnIndexOfType))
                        val _tmpExpirationDate: Long
                        _tmpExpirationDate = getLong(_columnIndexOfExpirationDate)
                        val _tmpFormat: Format?
                        if (isNull(_columnIndexOfFormat)) {
                            _tmpFormat = null
                        } else {
                            _tmpFormat = parseFormat(getText(_columnIndexOfFormat))
                        }
                        val _tmpCreationDate: Long
                        _tmpCreationDate = getLong(_columnIndexOfCreationDate)
                        val _tmpCommandText: String
                        _tmpCommandText = getText(_columnIndexOfCommandText)
                        _result =
                            ApplicationCommandEntity(
                                _tmpBundleId,
                                _tmpType,
                                _tmpExpirationDate,
                                _tmpFormat,
                                _tmpCommandText,
                                _tmpCreationDate,
                            )
                    } else {
                        _result = null
                    }
                    _result
                } finally {
                    close()
                }
            }
        }
    }

    /**
     * Returns every row as an entity with no ORDER BY, so the order is whatever SQLite produces,
     * and an empty table gives an empty list.
     */
    override suspend fun fetchAllCommands(): List<ApplicationCommandEntity> {
        return performSuspending(database, true, false) { _connection ->
            val _sql: String = "SELECT * FROM application_commands_table"
            _connection.prepare(_sql).run {
                try {
                    val _columnIndexOfBundleId: Int = getColumnIndexOrThrow(this, "bundleId")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(this, "type")
                    val _columnIndexOfExpirationDate: Int = getColumnIndexOrThrow(this,
                        "expirationDate")
                    val _columnIndexOfFormat: Int = getColumnIndexOrThrow(this, "format")
                    val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(this, "creationDate")
                    val _columnIndexOfCommandText: Int = getColumnIndexOrThrow(this, "commandText")
                    val _result: MutableList<ApplicationCommandEntity> = mutableListOf()
                    // Each step() moves to the next row until it returns false, and one entity is
                    // built per row with the same mapping as the single-row queries.
                    while (step()) {
                        val _item: ApplicationCommandEntity
                        val _tmpBundleId: String
                        _tmpBundleId = getText(_columnIndexOfBundleId)
                        val _tmpType: Type
                        _tmpType = parseType(getText(_columnIndexOfType))
                        val _tmpExpirationDate: Long
                        _tmpExpirationDate = getLong(_columnIndexOfExpirationDate)
                        val _tmpFormat: Format?
                        if (isNull(_columnIndexOfFormat)) {
                            _tmpFormat = null
                        } else {
                            _tmpFormat = parseFormat(getText(_columnIndexOfFormat))
                        }
                        val _tmpCreationDate: Long
                        _tmpCreationDate = getLong(_columnIndexOfCreationDate)
                        val _tmpCommandText: String
                        _tmpCommandText = getText(_columnIndexOfCommandText)
                        _item =
                            ApplicationCommandEntity(
                                _tmpBundleId,
                                _tmpType,
                                _tmpExpirationDate,
                                _tmpFormat,
                                _tmpCommandText,
                                _tmpCreationDate,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    close()
                }
            }
        }
    }

    /**
     * The inherited refreshCommand runs inside a transaction, so the table is never left with only part
     * of the refresh applied.
     */
    override suspend fun refreshCommand(newCommand: ApplicationCommandEntity): ApplicationCommandEntity? =
        performInTransactionSuspending(database) {
            // The labelled super call runs the base refreshCommand, so the transaction wraps
            // exactly that body.
            super@ApplicationCommandDao2.refreshCommand(newCommand)
        }

    /**
     * The inherited getAllCommands runs in a transaction, so a failure partway through rolls everything
     * back.
     */
    override suspend fun getAllCommands(): List<ApplicationCommandEntity> =
        performInTransactionSuspending(database) {
            // The labelled super call reaches the base getAllCommands, which is a different method
            // from fetchAllCommands above.
            super@ApplicationCommandDao2.getAllCommands()
        }

    /**
     * The when has no else branch, so adding a Format constant stops compilation until it is
     * mapped here and in parseFormat.
     */
    private fun formatToString(_value: Format): String = when (_value) {
        Format.APK -> "APK"
        Format.APKM -> "APKM"
        Format.XAPK -> "XAPK"
    }

    /**
     * Matching is exact and case-sensitive, so a stored "apk" throws; a throw during a read aborts
     * the whole query, so one bad row makes fetchAllCommands fail rather than skip that row.
     */
    private fun parseFormat(_value: String): Format = when (_value) {
        "APK" -> Format.APK
        "APKM" -> Format.APKM
        "XAPK" -> Format.XAPK
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
                _value)
    }

    /**
     * The when has no else branch, so a new Type constant must be mapped here and in parseType
     * before the code compiles.
     */
    private fun typeToString(_value: Type): String = when (_value) {
        Type.Installation -> "Installation"
        Type.Removal -> "Removal"
    }

    /**
     * Any stored text other than the two names throws IllegalArgumentException, which ends the
     * query that is reading the row.
     */
    private fun parseType(_value: String): Type = when (_value) {
        "Installation" -> Type.Installation
        "Removal" -> Type.Removal
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
                _value)
    }

    companion object {
        /**
         * Returns an empty list because the enum fields are converted by the private functions
         * above, not by registered converter classes.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
