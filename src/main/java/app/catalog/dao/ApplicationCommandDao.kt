/*
 * Reads and writes application command rows through Room; the open wrappers run a query inside a
 * transaction and pass results to verification hooks, and refreshCommand reads the existing row
 * before the REPLACE insert overwrites it.
 */
package app.catalog.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.midevan.clientmdm.data.dto.entities.ApplicationCommandEntity

@Dao
abstract class ApplicationCommandDao {
    @Query("SELECT * FROM application_commands WHERE type = :type AND commandText = :text LIMIT 1")
    abstract suspend fun fetchCommand(
        type: ApplicationCommandEntity.Type,
        text: String
    ): ApplicationCommandEntity?

    @Transaction
    open suspend fun findByTextAndType(
        type: ApplicationCommandEntity.Type,
        text: String
    ): ApplicationCommandEntity? =
        fetchCommand(type, text)?.also { verifyEntity(it) }

    @Query("SELECT * FROM application_commands WHERE commandText = :commandText AND type = :type LIMIT 1")
    abstract suspend fun findByCommandText(
        commandText: String,
        type: ApplicationCommandEntity.Type = ApplicationCommandEntity.Type.Installation
    ): ApplicationCommandEntity?

    @Query("SELECT * FROM application_commands")
    abstract suspend fun fetchAllCommands(): List<ApplicationCommandEntity>

    @Transaction
    open suspend fun getAllCommands(): List<ApplicationCommandEntity> {
        // verifyAllEntities runs once, after the whole list is read.
        return fetchAllCommands().also { verifyAllEntities() }
    }

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    abstract suspend fun saveCommand(entity: ApplicationCommandEntity)

    @Transaction
    open suspend fun refreshCommand(entity: ApplicationCommandEntity): ApplicationCommandEntity? {
        // The lookup runs before the save, so the row returned is the one stored before
        // replacement, matched on type and bundleId, or null if none existed.
        return findByTextAndType(entity.type, entity.bundleId).also {
            saveCommand(entity)
        }
    }

    abstract suspend fun verifyEntity(entity: ApplicationCommandEntity)

    abstract suspend fun verifyAllEntities()
}
