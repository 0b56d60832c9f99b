/*
 * Checks under Robolectric that the Room database of application commands upgrades an old file and
 * that its DAO keeps one command per package. open() builds the database on a fixed file name with
 * four migrations registered, so a file left at an older version is upgraded when it is first
 * queried. The migration test writes a raw version-1 file by hand before open() touches it, while
 * the replacement test starts from whatever open() creates.
 */
package com.midevan.clientmdm.data.databases

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.midevan.clientmdm.data.dto.entities.ApplicationCommandEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationCommandDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The file name must match the one the first test writes through getDatabasePath; under any
     * other name Room would create an empty database and no migration would run.
     */
    private fun open() = Room.databaseBuilder(context, ApplicationCommandDatabase::class.java, "pushmanagerApplicationStatus")
        .addMigrations(ApplicationCommandDatabase.getMigration1To3(), ApplicationCommandDatabase.getMigration2To3(),
            ApplicationCommandDatabase.getMigration3To4(), ApplicationCommandDatabase.getMigration4To5())
        .build()

    @Test
    fun version1PendingCommandsMigrateToTheCurrentSchema() = runBlocking {
        // The databases directory may not exist yet in a fresh test application, and
        // openOrCreateDatabase needs it to create the file.
        val file = context.getDatabasePath("pushmanagerApplicationStatus").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE pendingInstalls (bundleId TEXT NOT NULL PRIMARY KEY, commandText TEXT NOT NULL)")
            v1.execSQL("CREATE TABLE pendingRemovals (bundleId TEXT NOT NULL PRIMARY KEY, commandText TEXT NOT NULL)")
            v1.execSQL("INSERT INTO pendingInstalls VALUES ('com.example.notes', '<command type=\"installApplication\"/>')")
            v1.execSQL("INSERT INTO pendingRemovals VALUES ('com.example.old', '<command type=\"removeApplication\"/>')")
            // Version 1 makes Room upgrade through the registered migrations 1 to 3, 3 to 4 and 4
            // to 5 when the first query runs.
            v1.version = 1
        }

        val commands = open().commandDao.fetchAllCommands()
        // One row from each of the two old tables must arrive, so the count is 2.
        assertEquals(2, commands.size)
        // single fails on zero or several matches, so the removal row must have come through with
        // a different type.
        val command = commands.single { it.type == ApplicationCommandEntity.Type.Installation }

        assertEquals("com.example.notes", command.bundleId)
        assertEquals(ApplicationCommandEntity.Type.Installation, command.type)
        assertEquals("<command type=\"installApplication\"/>", command.commandText)
        // Version-1 rows had no format, so the migrated row is expected to keep it null.
        assertNull(command.format)
    }

    @Test
    fun aNewCommandForTheSamePackageReplacesAndReturnsTheOldOne() = runBlocking {
        val dao = open().commandDao
        val first = ApplicationCommandEntity("com.example.notes", ApplicationCommandEntity.Type.Installation, 1, ApplicationCommandEntity.Format.APK, "<a/>", 100)
        val second = ApplicationCommandEntity("com.example.notes", ApplicationCommandEntity.Type.Installation, 2, ApplicationCommandEntity.Format.APK, "<b/>", 200)

        // refreshCommand returns the command it replaced, null when none was stored for that
        // bundle id.
        assertNull(dao.refreshCommand(first))
        assertEquals(first, dao.refreshCommand(second))

        // Only the second entity is left after the replacement.
        assertEquals(listOf(second), dao.fetchAllCommands())
    }
}
