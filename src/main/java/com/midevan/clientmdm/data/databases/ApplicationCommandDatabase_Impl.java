/*
 * Concrete Room database for the single application_commands_table at schema version 5. On a fresh
 * install the open delegate creates the table and its unique bundleId index and records the
 * identity hash in room_master_table. On each open it compares the actual table with the expected
 * columns and index. The DAO is created on first use and cached, and the invalidation tracker
 * watches only this table.
 */
package com.midevan.clientmdm.data.databases;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import app.catalog.dao.ApplicationCommandDao;
import app.catalog.dao.ApplicationCommandDao2;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.room.RoomOpenDelegate;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ApplicationCommandDatabase_Impl extends ApplicationCommandDatabase {
    /**
     * Holds the single ApplicationCommandDao2 for this database, created on the first
     * getCommandDao call.
     */
    private final Lazy commandDaoLazy;

    public ApplicationCommandDatabase_Impl() {
        ApplicationCommandDatabase_Impl database = this;
        // The lambda captures this database so the DAO is bound to it.
        this.commandDaoLazy = LazyKt.lazy(() -> {
            return createCommandDao(database);
        });
    }

    private static final ApplicationCommandDao2 createCommandDao(ApplicationCommandDatabase_Impl database) {
        return new ApplicationCommandDao2(database);
    }

    public static final void initConnection(ApplicationCommandDatabase_Impl database, SQLiteConnection connection) {
        // Called from onOpen so the invalidation tracker is initialized when the database opens.
        database.internalInitInvalidationTracker(connection);
    }

    @Override
    public Set getRequiredAutoMigrationSpecClasses() {
        // No auto-migration specs; upgrades rely on manual Migration objects.
        return new LinkedHashSet();
    }

    @Override
    protected Map getRequiredTypeConverterClasses() {
        Map converters = (Map) (new LinkedHashMap());
        // Registers the converters the DAO requires, keyed by the DAO interface's Kotlin class.
        converters.put(Reflection.getOrCreateKotlinClass(ApplicationCommandDao.class), ApplicationCommandDao2.Companion.getRequiredConverters());
        return converters;
    }

    @Override
    public ApplicationCommandDao getCommandDao() {
        return (ApplicationCommandDao) this.commandDaoLazy.getValue();
    }

    @Override
    public void clearAllTables() {
        // Deletes all rows of the only table.
        performClear(false, "application_commands_table");
    }

    @Override
    public List createAutoMigrations(Map autoMigrationSpecs) {
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        // Empty list, in line with the empty set of required auto-migration specs.
        return new ArrayList();
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 5 matches the last manual step (4→5); Room compares the stored identity hash
        // with these hashes when it opens an existing file.
        return new RoomOpenDelegate(5, "18355bd90c03faaa34e116ad37e2ef0c", "d4e287833d9fe76d05b6f88368cc23a4") {
            public void createAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // This DDL is used for fresh installs and must produce the same table the 1→5
                // migrations produce, or the check in onValidateSchema fails.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `application_commands_table` (`bundleId` TEXT NOT NULL, `type` TEXT NOT NULL, `expirationDate` INTEGER NOT NULL, `format` TEXT, `creationDate` INTEGER NOT NULL, `commandText` TEXT NOT NULL, PRIMARY KEY(`creationDate`))");
                // The index name must match the one migrateFrom3To4 creates and the one
                // onValidateSchema expects.
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_application_commands_table_bundleId` ON `application_commands_table` (`bundleId`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that later opens are checked against.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18355bd90c03faaa34e116ad37e2ef0c')");
            }

            public void dropAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Removes only the command table; room_master_table is not dropped here.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `application_commands_table`");
            }

            public void onCreate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            public void onOpen(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Attaches the invalidation tracker to the newly opened connection.
                ApplicationCommandDatabase_Impl.initConnection(ApplicationCommandDatabase_Impl.this, connection);
            }

            public void onPostMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            public void onPreMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Runs before migrations; no FTS table is declared in this schema, so there are no
                // sync triggers of its own to drop.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                Map columns = (Map) (new LinkedHashMap());
                // Column arguments are name, type, not-null flag, primary-key position (0 for
                // none) and default value; only creationDate has position 1 and only format is
                // nullable.
                columns.put("bundleId", new TableInfo.Column("bundleId", "TEXT", true, 0, (String) null, 1));
                columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, (String) null, 1));
                columns.put("expirationDate", new TableInfo.Column("expirationDate", "INTEGER", true, 0, (String) null, 1));
                columns.put("format", new TableInfo.Column("format", "TEXT", false, 0, (String) null, 1));
                columns.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 1, (String) null, 1));
                columns.put("commandText", new TableInfo.Column("commandText", "TEXT", true, 0, (String) null, 1));
                Set foreignKeys = (Set) (new LinkedHashSet());
                Set indices = (Set) (new LinkedHashSet());
                // Expected unique ascending index on bundleId.
                indices.add(new TableInfo.Index("index_application_commands_table_bundleId", true, kotlin.collections.CollectionsKt.listOf("bundleId"), kotlin.collections.CollectionsKt.listOf("ASC")));
                TableInfo expected = new TableInfo("application_commands_table", columns, foreignKeys, indices);
                TableInfo found = TableInfo.Companion.read(connection, "application_commands_table");
                // Room treats a false result as a failed open and reports this message showing
                // both the expected and the found schema.
                if (!expected.equals(found)) {
                    String mismatch = expected + "\n Found:\n" + found;
                    return new RoomOpenDelegate.ValidationResult(false, "application_commands_table(com.midevan.clientmdm.data.dto.entities.ApplicationCommandEntity).\n Expected:\n" + mismatch);
                } else {
                    return new RoomOpenDelegate.ValidationResult(true, (String) null);
                }
            }
        };
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        LinkedHashMap shadowTables = new LinkedHashMap();
        LinkedHashMap viewTables = new LinkedHashMap();
        // Only application_commands_table is observed; there are no shadow or view tables.
        return new androidx.room.InvalidationTracker(this, shadowTables, viewTables, "application_commands_table");
    }
}
